/*
 * Holds one app-wide coordinator whose cleanup stops BoxService, logs the user out and opens
 * LoginActivity in a fresh task with the old stack cleared; expireOnce triggers this at most once
 * until onAuthenticated re-arms it.
 */
package com.zalvaren.mobile.n8q4link.session

import android.content.Intent
import com.zalvaren.mobile.n8q4link.Application
import com.zalvaren.mobile.n8q4link.bg.BoxService
import com.zalvaren.mobile.n8q4link.ui.activity.LoginActivity
import com.zalvaren.mobile.n8q4link.utils.UserModel
import kotlin.jvm.JvmStatic

object SessionExpiryHandler {
    private val coordinator = SessionExpiryCoordinator {
        BoxService.stop()
        UserModel.exitLogin()
        Application.application.startActivity(
            Intent(Application.application, LoginActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
    }

    @JvmStatic
    fun expireOnce() = coordinator.expireOnce()

    @JvmStatic
    fun onAuthenticated() = coordinator.reset()
}
