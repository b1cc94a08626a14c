package com.zalvaren.mobile.n8q4link.start

import android.content.SharedPreferences
import com.zalvaren.mobile.n8q4link.AppHost
import com.zalvaren.mobile.n8q4link.utils.Engine
import com.zalvaren.mobile.n8q4link.utils.Task
import com.zalvaren.mobile.n8q4link.utils.UserModel
import org.robolectric.RuntimeEnvironment

/**
 * The app as on a first start, pointed at the backend stand-in. The test JVM keeps the app's
 * singletons from test to test: the engine keeps the first test's preferences (Engine.init keeps
 * the first SharedPreferences) and with them that test's login, so they are dropped here.
 */
fun firstStart() {
    Engine::class.java.getDeclaredField("mSharedPreferences").apply { isAccessible = true }
        .set(Task.engine(), null as SharedPreferences?)
    Task.engine().init(RuntimeEnvironment.getApplication())
    UserModel.exitLogin()
    AppHost.pointAppAtBackend()
}
