/*
 * Runs the account flows through to success: login with a remembered e-mail and device binding,
 * password reset with a mailed code, the app-wide reaction to an ended session, and the terms and
 * privacy pages. AppHost creates accounts, launches screens and follows the activity a screen
 * starts. Results are checked on screen and also directly against the backend through Shop.call
 * and AppHost.bss. Results that arrive asynchronously are awaited by polling with
 * AppHost.waitUntil.
 */
package com.zalvaren.mobile.n8q4link.account

import android.app.Activity
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.CheckBox
import android.widget.TextView
import com.zalvaren.mobile.n8q4link.AppHost
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.account.Screens.slide
import com.zalvaren.mobile.n8q4link.account.Screens.tap
import com.zalvaren.mobile.n8q4link.account.Screens.text
import com.zalvaren.mobile.n8q4link.account.Screens.type
import com.zalvaren.mobile.n8q4link.auth.AuthDestination
import com.zalvaren.mobile.n8q4link.bean.responseBean.BaseResponse
import com.zalvaren.mobile.n8q4link.bean.responseBean.Coupon
import com.zalvaren.mobile.n8q4link.bg.BoxService
import com.zalvaren.mobile.n8q4link.commerce.Shop
import com.zalvaren.mobile.n8q4link.inter.HttpCallBack
import com.zalvaren.mobile.n8q4link.net.NetUtil
import com.zalvaren.mobile.n8q4link.net.OkhttpUtil
import com.zalvaren.mobile.n8q4link.ui.activity.ForgetPasswordActivity
import com.zalvaren.mobile.n8q4link.ui.activity.LoginActivity
import com.zalvaren.mobile.n8q4link.ui.activity.MainActivity
import com.zalvaren.mobile.n8q4link.ui.activity.SignUpActivity
import com.zalvaren.mobile.n8q4link.ui.activity.SplashActivity
import com.zalvaren.mobile.n8q4link.ui.activity.WebViewActivity
import com.zalvaren.mobile.n8q4link.ui.navigation.MainTab
import com.zalvaren.mobile.n8q4link.utils.UserModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Log in, forgotten password, session expiry, the legal pages from Login and Sign up. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    /**
     * The application context used to build the launch intents.
     */
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Each test starts from firstStart's logged-out state.
     */
    @Before
    fun setUp() = Screens.freshApp()

    @Test
    fun logInRemembersTheEmailBindsThisDeviceAndReturnsToTheWantedTab() {
        val email = AppHost.newAccount()
        // The PACKAGE destination means Main should open on the Package tab after a successful
        // login.
        val login: LoginActivity = AppHost.launch(LoginActivity.newIntent(context, destination = AuthDestination.PACKAGE))
        // In a fresh app the remember box starts unticked.
        assertFalse(login.findViewById<CheckBox>(R.id.rememberEmail).isChecked)
        // The address is typed with spaces around it; the next Login later shows it trimmed, which
        // proves it was trimmed before it was stored.
        type(login, R.id.email to " $email ", R.id.password to AppHost.PASSWORD)
        tap(login, R.id.rememberEmail)
        tap(login, R.id.loginButton)
        var main: MainActivity? = null
        // Polls until Login has started Main, then keeps that activity for the tab check.
        assertTrue(AppHost.waitUntil { main = AppHost.followNext(login); main != null })
        assertEquals(MainTab.PACKAGE.ordinal, main!!.mViewPager.currentItem)
        assertTrue(login.isFinishing)
        // The server's device list for this user now holds this device's ID, so login bound the
        // device.
        assertTrue(Shop.call("GET", "client-device/user-id").contains(OkhttpUtil.deviceID))
        // the next Login opens with the e-mail filled in and the box still ticked
        val next: LoginActivity = AppHost.launch(LoginActivity.newIntent(context))
        assertEquals(email, text(next, R.id.email))
        assertTrue(next.findViewById<CheckBox>(R.id.rememberEmail).isChecked)
    }

    @Test
    fun forgottenPasswordIsResetWithTheMailedCode() {
        val email = AppHost.newAccount()
        // The e-mail passed to newIntent fills in the field, and tapping forgot-password carries
        // it on to the reset screen.
        val login: LoginActivity = AppHost.launch(LoginActivity.newIntent(context, email))
        tap(login, R.id.forgotPassword)
        val reset: ForgetPasswordActivity = AppHost.followNext(login)!!
        assertEquals(email, text(reset, R.id.email))
        tap(reset, R.id.sendCode)
        slide()
        // Once the code has been sent, the button shows a 60-second countdown.
        assertTrue(AppHost.waitUntil { text(reset, R.id.sendCode) == reset.getString(R.string.auth_resend_in, 60) })
        type(reset, R.id.code to AppHost.mailCode(email), R.id.password to "Reset123")
        tap(reset, R.id.resetButton)
        // The reset screen closes itself on success.
        assertTrue(AppHost.waitUntil { reset.isFinishing })
        // A backend login with the new password that returns code "200" proves the reset took
        // effect.
        assertTrue(AppHost.bss("POST", "user/login", "{\"account\":\"$email\",\"password\":\"Reset123\",\"loginType\":\"1\"}").contains("\"code\":\"200\""))
    }

    @Test
    fun sessionExpiryStopsTheVpnLogsOutAndShowsLoginOnce() {
        // The login's own launches are drained first, so only activities started by the session
        // expiry are counted below.
        AppHost.logIn<MainActivity>(AppHost.newAccount())
        val app = shadowOf(context)
        while (app.nextStartedActivity != null) Unit
        // Ends the session on the server, so the client's next calls meet an expired token.
        Shop.call("POST", "user/logout")
        // two calls meet the ended session
        var failures = 0
        // Two calls fail on the same ended session; the single Login asserted below shows the
        // expiry is handled only once.
        repeat(2) {
            NetUtil.getCoupons(object : HttpCallBack<BaseResponse<ArrayList<Coupon>>> {
                override fun onResponse(response: BaseResponse<ArrayList<Coupon>>) = Unit
                override fun onFailure(code: Int, message: String?) { failures++ }
            })
        }
        assertTrue(AppHost.waitUntil { failures == 2 })
        assertFalse(UserModel.isLogin())
        // A stop broadcast for the VPN service was sent while the user was logged out.
        assertTrue(app.broadcastIntents.any { it.action == BoxService.ACTION_STOP })
        val started = generateSequence { app.nextStartedActivity }.toList()
        assertEquals(listOf(LoginActivity::class.java.name), started.map { it.component!!.className })
        // NEW_TASK together with CLEAR_TASK makes Login replace the whole back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK,
            started[0].flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    @Test
    fun termsAndPrivacyOpenFromLoginAndSignUp() {
        // Splash loads the page addresses from the server
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Splash moving on to its next screen is taken as the page addresses having loaded.
        assertTrue(AppHost.waitUntil { shadowOf(context).nextStartedActivity != null })
        // index % 2 pairs taps 0 and 2 with terms, and taps 1 and 3 with privacy.
        val pages = listOf("https://localhost:8432/h5/terms", "https://localhost:8432/h5/privacy")
        val login: LoginActivity = AppHost.launch(LoginActivity.newIntent(context))
        val signUp: SignUpActivity = AppHost.launch(Intent(context, SignUpActivity::class.java))
        val notice = signUp.findViewById<TextView>(R.id.agreementNotice)
        // The clickable spans in the sign-up notice; the assertions expect the first to open terms
        // and the second to open privacy.
        val links = (notice.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        // Each pair holds the activity whose next launch is followed and the action that opens the
        // page.
        val taps = listOf<Pair<Activity, () -> Unit>>(login to { tap(login, R.id.terms) }, login to { tap(login, R.id.privacy) },
            signUp to { links[0].onClick(notice) }, signUp to { links[1].onClick(notice) })
        for ((index, open) in taps.withIndex()) {
            open.second()
            val page: Activity = AppHost.followNext(open.first)!!
            assertTrue(page is WebViewActivity)
            assertEquals(pages[index % 2], shadowOf(page.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl)
            assertFalse(page.isFinishing)
        }
    }
}
