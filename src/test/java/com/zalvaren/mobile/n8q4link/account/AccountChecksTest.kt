/*
 * Robolectric tests that feed the login, sign-up, password-reset and change-password screens
 * malformed or wrong input, and check every refusal. They check the toast text, that the activity
 * stays open, and that nothing is started or stored. Accounts and mailed codes come from AppHost,
 * and the Screens helpers type into fields and tap buttons. Checks the screen makes on its own
 * compare the latest toast right after the tap. Refusals that come back from the server are
 * awaited with toasted, which polls until the toast text matches.
 */
package com.zalvaren.mobile.n8q4link.account

import android.content.Intent
import android.view.View
import com.zalvaren.mobile.n8q4link.AppHost
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.account.Screens.slide
import com.zalvaren.mobile.n8q4link.account.Screens.tap
import com.zalvaren.mobile.n8q4link.account.Screens.toasted
import com.zalvaren.mobile.n8q4link.account.Screens.type
import com.zalvaren.mobile.n8q4link.ui.activity.EditPwdActivity
import com.zalvaren.mobile.n8q4link.ui.activity.ForgetPasswordActivity
import com.zalvaren.mobile.n8q4link.ui.activity.LoginActivity
import com.zalvaren.mobile.n8q4link.ui.activity.MainActivity
import com.zalvaren.mobile.n8q4link.ui.activity.SignUpActivity
import com.zalvaren.mobile.n8q4link.utils.UserModel
import com.xinstall.XInstall
import com.xinstall.model.XAppData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** What the account screens check: e-mail, code, password, confirmation; nothing leaves the screen on a refusal. */
@RunWith(RobolectricTestRunner::class)
class AccountChecksTest {
    /**
     * The Robolectric application, used only as the context for building launch intents.
     */
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Runs before every test, so each one starts from the state firstStart sets up.
     */
    @Before
    fun setUp() = Screens.freshApp()

    @Test
    fun loginRefusesAnEmptyOrMalformedEmailAndAWrongPassword() {
        val email = AppHost.newAccount()
        val login: LoginActivity = AppHost.launch(LoginActivity.newIntent(context))
        val invalid = login.getString(R.string.auth_invalid_email)
        // Three inputs: an empty address, one without a domain and one with a space.
        // ShadowToast.reset clears the toast before each round, so the assertion reads the toast
        // from this input and not one left over from the last round.
        for (typed in listOf("", "user@", "user example.com")) {
            ShadowToast.reset()
            type(login, R.id.email to typed, R.id.password to AppHost.PASSWORD)
            // The button is disabled for these inputs, but the tap below still goes through
            // performClick, and the toast check shows that the click handler refuses the address
            // itself.
            assertFalse(login.findViewById<View>(R.id.loginButton).isEnabled)
            tap(login, R.id.loginButton)
            assertEquals(invalid, ShadowToast.getTextOfLatestToast())
        }
        // A password of only spaces is treated as missing, so the enter-password toast appears
        // before any request is made.
        type(login, R.id.email to email, R.id.password to "   ")
        tap(login, R.id.loginButton)
        assertEquals(login.getString(R.string.auth_enter_password), ShadowToast.getTextOfLatestToast())
        // A well-formed but wrong password reaches the server, and the server's message is
        // awaited.
        type(login, R.id.password to "Wrong123")
        tap(login, R.id.loginButton)
        assertTrue(toasted("Wrong e-mail address or password"))
        // After the refusal Login stays open, no session is stored and no next screen is started.
        assertFalse(login.isFinishing)
        assertFalse(UserModel.isLogin())
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun signUpTakesTheReferralCodeFromInstallAttribution() {
        // Install attribution that carries a referral code padded with spaces; the field is
        // expected to show it trimmed to "AB12CD".
        XInstall.setInstallData(XAppData("", mapOf("referralCode" to " AB12CD "), true))
        try {
            val signUp: SignUpActivity = AppHost.launch(Intent(context, SignUpActivity::class.java))
            // Polled, because the attribution value reaches the field only after launch.
            assertTrue(AppHost.waitUntil { Screens.text(signUp, R.id.referralCode) == "AB12CD" })
        } finally {
            // Cleared in finally so the attribution data cannot reach later tests, even when the
            // assertion fails.
            XInstall.setInstallData(null)
        }
    }

    @Test
    fun signUpRefusesAMalformedEmailAHalfSlideAndAWrongCode() {
        val signUp: SignUpActivity = AppHost.launch(Intent(context, SignUpActivity::class.java))
        // "new@example" has no top-level domain; it is refused before any slide dialog appears,
        // which is why the latest alert dialog is still null.
        type(signUp, R.id.email to "new@example")
        tap(signUp, R.id.sendCode)
        assertEquals(signUp.getString(R.string.auth_invalid_email), ShadowToast.getTextOfLatestToast())
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        // nanoTime makes the address unique, so the server has not seen it before.
        val email = "new${System.nanoTime()}@example.com"
        type(signUp, R.id.email to email)
        tap(signUp, R.id.sendCode)
        // a slide that stops short snaps back and sends nothing
        assertEquals(0, slide(0.5).progress)
        // After the short slide the dialog is still showing and the button has not changed its
        // label.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog()!!.isShowing)
        assertEquals(signUp.getString(R.string.auth_send_code), Screens.text(signUp, R.id.sendCode))
        // A full slide requests the code; the send button turning disabled shows that the request
        // went out.
        slide()
        assertTrue(AppHost.waitUntil { !signUp.findViewById<View>(R.id.sendCode).isEnabled })
        // Picks a code sure to differ from the mailed one: "111111" when the mailed code happens
        // to be "000000", otherwise "000000".
        val wrong = if (AppHost.mailCode(email) == "000000") "111111" else "000000"
        type(signUp, R.id.password to AppHost.PASSWORD)
        // The code field is still empty here, so the enter-code toast comes before any server
        // call.
        tap(signUp, R.id.signupButton)
        assertEquals(signUp.getString(R.string.auth_enter_code), ShadowToast.getTextOfLatestToast())
        type(signUp, R.id.code to wrong)
        tap(signUp, R.id.signupButton)
        assertTrue(toasted("The verification code is wrong or has expired"))
        assertFalse(signUp.isFinishing)
    }

    @Test
    fun passwordResetRefusesAWrongCode() {
        val email = AppHost.newAccount()
        val reset: ForgetPasswordActivity = AppHost.launch(Intent(context, ForgetPasswordActivity::class.java))
        // The blank password is checked first, even though an e-mail and a code are already filled
        // in.
        type(reset, R.id.email to email, R.id.code to "000000", R.id.password to "   ")
        tap(reset, R.id.resetButton)
        assertEquals(reset.getString(R.string.auth_enter_password), ShadowToast.getTextOfLatestToast())
        // Asks the backend directly to mail a code, so the typed code is checked against a code
        // that exists.
        AppHost.bss("GET", "verify/send?mailAddress=$email")
        type(reset, R.id.code to if (AppHost.mailCode(email) == "000000") "111111" else "000000", R.id.password to "Reset123")
        tap(reset, R.id.resetButton)
        assertTrue(toasted("The verification code is wrong or has expired"))
        assertFalse(reset.isFinishing)
    }

    @Test
    fun changePasswordRefusesAnEmptyPasswordAndADifferentConfirmation() {
        // Change password needs a logged-in session, so a fresh account is logged in before the
        // screen opens.
        AppHost.logIn<MainActivity>(AppHost.newAccount())
        val edit: EditPwdActivity = AppHost.launch(Intent(context, EditPwdActivity::class.java))
        // Both fields are still empty, which triggers the password-required toast.
        tap(edit, R.id.submit_password)
        assertEquals(edit.getString(R.string.password_required), ShadowToast.getTextOfLatestToast())
        // The two passwords differ only in their last digit, so the confirmation does not match.
        type(edit, R.id.new_password to "Second123", R.id.confirm_password to "Second124")
        tap(edit, R.id.submit_password)
        assertEquals(edit.getString(R.string.password_mismatch), ShadowToast.getTextOfLatestToast())
        // nothing was sent: submitting would have disabled the button until the answer
        assertTrue(edit.findViewById<View>(R.id.submit_password).isEnabled)
        assertFalse(edit.isFinishing)
    }
}
