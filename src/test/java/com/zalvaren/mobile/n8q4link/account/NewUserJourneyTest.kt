/*
 * A single test walks a new user from Login through sign-up with a referral code, to a password
 * change from the Me tab and finally a logout. Each step depends on the one before: every screen
 * is reached by following the activity the previous screen started. Server-side effects are
 * confirmed by logging in at the backend through AppHost.bss.
 */
package com.zalvaren.mobile.n8q4link.account

import android.app.Activity
import android.app.Dialog
import android.view.View
import com.zalvaren.mobile.n8q4link.AppHost
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.auth.AuthDestination
import com.zalvaren.mobile.n8q4link.account.Screens.slide
import com.zalvaren.mobile.n8q4link.account.Screens.tap
import com.zalvaren.mobile.n8q4link.account.Screens.text
import com.zalvaren.mobile.n8q4link.account.Screens.toasted
import com.zalvaren.mobile.n8q4link.account.Screens.type
import com.zalvaren.mobile.n8q4link.start.firstStart
import com.zalvaren.mobile.n8q4link.ui.activity.EditPwdActivity
import com.zalvaren.mobile.n8q4link.ui.activity.LoginActivity
import com.zalvaren.mobile.n8q4link.ui.activity.MainActivity
import com.zalvaren.mobile.n8q4link.ui.activity.SignUpActivity
import com.zalvaren.mobile.n8q4link.ui.navigation.MainTab
import com.zalvaren.mobile.n8q4link.utils.Task
import com.zalvaren.mobile.n8q4link.utils.UserModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** As a new user goes: sign up from Login, change the password, log out. */
@RunWith(RobolectricTestRunner::class)
class NewUserJourneyTest {
    /**
     * Every run starts from firstStart's state.
     */
    @Before
    fun setUp() = firstStart()

    @Test
    fun signUpChangePasswordAndLogOut() {
        // Login, as the Me tab opens it for a user who is not logged in, leads on to Sign up
        val login: LoginActivity = AppHost.launch(LoginActivity.newIntent(RuntimeEnvironment.getApplication(), destination = AuthDestination.ME))
        // Create-account on Login starts Sign up, which followNext turns into the running
        // activity.
        tap(login, R.id.createAccount)
        val signUp: SignUpActivity = AppHost.followNext(login)!!

        // Slide check, code mailed, 60 s countdown, register with code, password and a referral code
        val upline = Regex("\"referralCode\":\"(\\w+)\"").find(AppHost.bss("POST", "user/login",
            "{\"account\":\"${AppHost.newAccount()}\",\"password\":\"${AppHost.PASSWORD}\",\"loginType\":\"1\"}"))!!.groupValues[1]
        // nanoTime keeps the new address unused on the server.
        val email = "new${System.nanoTime()}@example.com"
        type(signUp, R.id.email to email)
        tap(signUp, R.id.sendCode)
        slide()
        // Once the slide check passes and the code is sent, the button counts down from 60
        // seconds.
        assertTrue(AppHost.waitUntil { text(signUp, R.id.sendCode) == signUp.getString(R.string.auth_resend_in, 60) })
        assertFalse(signUp.findViewById<View>(R.id.sendCode).isEnabled)
        // Moving the clock 61 seconds runs past the countdown, so the button goes back to its send
        // label.
        AppHost.advance(61_000)
        assertEquals(signUp.getString(R.string.auth_send_code), text(signUp, R.id.sendCode))
        // The upline's referral code is typed in lowercase with spaces around it, so sign-up has
        // to accept the code in that form.
        type(signUp, R.id.code to AppHost.mailCode(email), R.id.password to "First123", R.id.referralCode to " ${upline.lowercase()} ")
        tap(signUp, R.id.signupButton)
        var done: Dialog? = null
        // Polls for the latest dialog that has a confirm view, passing over any other dialog that
        // is showing.
        assertTrue(AppHost.waitUntil { done = ShadowDialog.getLatestDialog()?.takeIf { it.findViewById<View>(R.id.confirm) != null }; done != null })
        done!!.findViewById<View>(R.id.confirm).performClick()
        var home: MainActivity? = null
        assertTrue(AppHost.waitUntil { home = AppHost.followNext(signUp); home != null })
        // The ME destination given to Login carries through sign-up, so Main opens on the Me tab.
        assertEquals(MainTab.ME.ordinal, home!!.mViewPager.currentItem)
        // The engine now holds the new user's address as its account.
        assertEquals(email, Task.engine().account)

        // Me -> My account -> Change password
        tap(home!!, R.id.me_account)
        // My account is followed as a plain Activity, because the test needs only its
        // change-password view.
        val account: Activity = AppHost.followNext(home!!)!!
        tap(account, R.id.change_password)
        val edit: EditPwdActivity = AppHost.followNext(account)!!
        type(edit, R.id.new_password to "Second123", R.id.confirm_password to "Second123")
        tap(edit, R.id.submit_password)
        // On success the edit screen closes itself and shows the success toast.
        assertTrue(AppHost.waitUntil { edit.isFinishing })
        assertTrue(toasted(edit.getString(R.string.password_change_success)))
        assertTrue(AppHost.bss("POST", "user/login",
            "{\"account\":\"$email\",\"password\":\"Second123\",\"loginType\":\"1\"}").contains("\"code\":\"200\""))

        // Log out from Me, confirmed: logged out, Main back on Home
        tap(home!!, R.id.me_logout)
        // Confirms the logout hint dialog that the Me fragment shows.
        Screens.confirm(home!!.mFragmentList[MainTab.ME.ordinal])
        assertFalse(UserModel.isLogin())
        // After logout Main is started again, with HOME as its destination extra.
        val again = shadowOf(home).nextStartedActivity
        assertEquals(MainActivity::class.java.name, again.component!!.className)
        assertEquals("HOME", again.getStringExtra(LoginActivity.EXTRA_DESTINATION))
    }
}
