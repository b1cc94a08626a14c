/*
 * Runs the sign-up screen, which collects an email, an emailed code, a password and an optional
 * referral code. Sending a code first needs a slide-verification check, then starts a one-second
 * countdown on a main-looper handler. While that countdown runs, countdownRunning keeps the send
 * button disabled. Registering saves the user, then opens login when no token is present, or binds
 * the device and opens the main screen. The referral field can be filled from install parameters,
 * and onDestroy clears any pending ticks.
 */
package com.zalvaren.mobile.n8q4link.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.auth.AuthDestination
import com.zalvaren.mobile.n8q4link.auth.AuthInputPolicy
import com.zalvaren.mobile.n8q4link.auth.VerificationCountdown
import com.zalvaren.mobile.n8q4link.bean.responseBean.BaseResponse
import com.zalvaren.mobile.n8q4link.bean.responseBean.UserBean
import com.zalvaren.mobile.n8q4link.databinding.ActivitySignUpBinding
import com.zalvaren.mobile.n8q4link.integration.ReferralCodeResolver
import com.zalvaren.mobile.n8q4link.inter.HttpCallBack
import com.zalvaren.mobile.n8q4link.net.NetUtil
import com.zalvaren.mobile.n8q4link.ui.dialog.SlideVerificationDialog
import com.zalvaren.mobile.n8q4link.ui.insets.EdgeToEdgePolicy
import com.zalvaren.mobile.n8q4link.utils.Task
import com.zalvaren.mobile.n8q4link.utils.ToastUtils
import com.zalvaren.mobile.n8q4link.utils.UserModel
import com.zalvaren.mobile.n8q4link.web.H5Route
import com.xinstall.XInstall
import com.xinstall.listener.XInstallAdapter
import com.xinstall.model.XAppData

class SignUpActivity : BaseActivity<ActivitySignUpBinding>() {
    override var isNeedLogin: Boolean = false
    override val edgeToEdgePolicy: EdgeToEdgePolicy = EdgeToEdgePolicy.ImeSafeContent

    /**
     * Main-looper handler, so each countdown tick updates views on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val countdown = VerificationCountdown()
    /**
     * Set in initView from the launching intent. openMain and openLogin both read it, so they must
     * not run before initView.
     */
    private lateinit var destination: AuthDestination
    /**
     * True from a successful code send until a tick returns 0. While true,
     * requestCodeAfterVerification ignores taps and updateCodeButton disables the button.
     */
    private var countdownRunning = false
    private var passwordVisible = false
    /**
     * Each run advances the countdown and redraws the button, then reposts itself one second later
     * only while seconds is above 0. Example: if tick returns 2, 1, 0, it reposts twice and the
     * third run re-enables the button.
     */
    private val countdownTick = object : Runnable {
        override fun run() {
            val seconds = countdown.tick()
            if (seconds == 0) countdownRunning = false
            updateCodeButton()
            if (seconds > 0) handler.postDelayed(this, 1000)
        }
    }

    override fun getLayout(): Int = R.layout.activity_sign_up

    override fun initView() {
        // A missing extra reaches AuthDestination.from as null. The result is forwarded to the
        // main or login screen.
        destination = AuthDestination.from(intent.getStringExtra("auth_destination"))
        findViewById<TextView>(R.id.zalvaren_toolbar_title).setText(R.string.signup_title)
        findViewById<View>(R.id.zalvaren_toolbar_back).setOnClickListener { finish() }
        // Every edit to email, code or password recomputes whether the sign-up button is enabled.
        binding.email.addTextChangedListener(simpleWatcher { updateSubmitState() })
        binding.code.addTextChangedListener(simpleWatcher { updateSubmitState() })
        binding.password.addTextChangedListener(simpleWatcher { updateSubmitState() })
        binding.sendCode.setOnClickListener { requestCodeAfterVerification() }
        binding.showPassword.setOnClickListener { togglePasswordVisibility() }
        binding.signupButton.setOnClickListener { submit() }
        binding.signIn.setOnClickListener { openLogin() }
        configureLegalNotice()
        // Starts the asynchronous install-parameter lookup once views and listeners are ready.
        loadXinstallReferralCode()
    }

    override fun initData() = Unit

    private fun loadXinstallReferralCode() {
        XInstall.getInstallParam(object : XInstallAdapter() {
            override fun onInstall(appData: XAppData) {
                // The callback can arrive after the screen is closing, so it returns before
                // touching the binding.
                if (isFinishing || isDestroyed) return
                val extraData = appData.extraData ?: emptyMap<String, String>()
                Log.d(
                    "XInstall",
                    "getInstall : channelCode=" + appData.channelCode
                        + " data=" + extraData
                        + " firstFetch=" + appData.isFirstFetch()
                )
                // The resolver receives the field's current text along with the extra data. The
                // field is rewritten only when the result is non-empty and differs, so an empty
                // result keeps whatever the user typed.
                val deepLinkCode = ReferralCodeResolver.resolve(
                    binding.referralCode.text.toString(),
                    extraData,
                )
                if (deepLinkCode.isNotEmpty() &&
                    binding.referralCode.text.toString() != deepLinkCode
                ) {
                    binding.referralCode.setText(deepLinkCode)
                }
            }
        })
    }

    private fun configureLegalNotice() {
        // Builds prefix, first label, join text, second label and suffix. Each ClickableSpan runs
        // from the length recorded before its label was appended to the length after, so it covers
        // exactly that label.
        val text = SpannableStringBuilder(getString(R.string.signup_agreement_prefix))
        listOf(
            R.string.terms_of_service to H5Route.TERMS,
            R.string.privacy_policy to H5Route.PRIVACY,
        ).forEachIndexed { index, (label, route) ->
            if (index > 0) text.append(getString(R.string.signup_agreement_join))
            val start = text.length
            text.append(getString(label))
            text.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = openLegalPage(label, route)
                // Draws the link in the primary color without an underline.
                override fun updateDrawState(paint: TextPaint) {
                    paint.color = ContextCompat.getColor(this@SignUpActivity, R.color.zalvaren_primary)
                    paint.isUnderlineText = false
                }
            }, start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        text.append(getString(R.string.signup_agreement_suffix))
        binding.agreementNotice.text = text
        // The movement method makes the spans respond to taps. The transparent highlight hides the
        // pressed-link background.
        binding.agreementNotice.movementMethod = LinkMovementMethod.getInstance()
        binding.agreementNotice.highlightColor = Color.TRANSPARENT
    }

    private fun openLegalPage(label: Int, route: H5Route) {
        // Terms and privacy URLs come from Task.engine(). Any other route returns without starting
        // an activity.
        val url = when (route) {
            H5Route.TERMS -> Task.engine().getService()
            H5Route.PRIVACY -> Task.engine().getProtocol()
            else -> return
        }
        startActivity(WebViewActivity.newIntent(this, label, route, url!!))
    }

    /**
     * The email is checked before the countdown flag, so an invalid email always shows a toast. A
     * code is requested only after the slide dialog invokes its callback.
     */
    private fun requestCodeAfterVerification() {
        val email = binding.email.text.toString().trim()
        if (!AuthInputPolicy.isValidEmail(email)) {
            ToastUtils.show(getString(R.string.auth_invalid_email))
            return
        }
        if (countdownRunning) return
        SlideVerificationDialog.show(this) { sendCode(email) }
    }

    private fun sendCode(email: String) {
        showProgress()
        // On success, the countdown is reset and a single tick chain is started. removeCallbacks
        // runs before the post, so repeated successes cannot stack two one-second loops.
        NetUtil.sendEmailCode(email, object : HttpCallBack<BaseResponse<Any?>> {
            override fun onResponse(response: BaseResponse<Any?>) {
                dismissProgress()
                ToastUtils.show(response.message)
                countdown.reset()
                countdownRunning = true
                handler.removeCallbacks(countdownTick)
                handler.postDelayed(countdownTick, 1000)
                updateCodeButton()
            }

            // A failure leaves the countdown idle, so the user can request a code again right
            // away.
            override fun onFailure(code: Int, message: String) {
                dismissProgress()
                ToastUtils.show(message)
            }
        })
    }

    /**
     * Re-validates even though the button state already depends on canRegister. The password is
     * not trimmed, so leading and trailing spaces are sent as typed.
     */
    private fun submit() {
        val email = binding.email.text.toString().trim()
        val code = binding.code.text.toString().trim()
        val password = binding.password.text.toString()
        if (!AuthInputPolicy.isValidEmail(email)) {
            ToastUtils.show(getString(R.string.auth_invalid_email)); return
        }
        if (code.isBlank()) {
            ToastUtils.show(getString(R.string.auth_enter_code)); return
        }
        if (password.isBlank()) {
            ToastUtils.show(getString(R.string.auth_enter_password)); return
        }
        showProgress()
        NetUtil.register(
            email,
            code,
            password,
            binding.referralCode.text.toString().trim().ifBlank { null },
            object : HttpCallBack<BaseResponse<UserBean>> {
                override fun onResponse(response: BaseResponse<UserBean>) {
                    dismissProgress()
                    // The registration is reported to XInstall, then the user is saved and the
                    // account email stored, before the success message is shown.
                    XInstall.reportRegister()
                    UserModel.saveUserModel(response.data)
                    Task.engine().setAccount(email)
                    // Prefers the trimmed data.retMsg when it is non-empty, and otherwise falls
                    // back to the trimmed top-level message or an empty string.
                    val registrationMessage = response.data?.retMsg?.trim()?.takeIf(String::isNotEmpty)
                        ?: response.message?.trim().orEmpty()
                    showRequestSuccess(registrationMessage) {
                        // No token after saving means login is still needed, so the login screen
                        // opens with this email prefilled.
                        if (Task.engine().getUserToken().isNullOrBlank()) openLogin(email)
                        else bindDeviceAndContinue()
                    }
                }

                override fun onFailure(code: Int, message: String) {
                    dismissProgress()
                    ToastUtils.show(message)
                }
            },
        )
    }

    private fun bindDeviceAndContinue() {
        // Both outcomes open the main screen, so a failed device binding never leaves the user
        // stuck here.
        NetUtil.addDeviceId(object : HttpCallBack<BaseResponse<Any?>> {
            override fun onResponse(response: BaseResponse<Any?>) = openMain()
            override fun onFailure(code: Int, message: String) = openMain()
        })
    }

    private fun openMain() {
        startActivity(Intent(this, MainActivity::class.java).putExtra("auth_destination", destination.name))
        // finishAffinity removes this screen and the other activities below it in the task.
        finishAffinity()
    }

    /**
     * By default, takes the trimmed email currently in the field, as used by the sign-in link.
     */
    private fun openLogin(email: String = binding.email.text.toString().trim()) {
        startActivity(LoginActivity.newIntent(this, email, destination))
        finish()
    }

    private fun updateSubmitState() {
        // The fourth argument is always true at this call.
        binding.signupButton.isEnabled = AuthInputPolicy.canRegister(
            binding.email.text.toString(),
            binding.code.text.toString(),
            binding.password.text.toString(),
            true,
        )
    }

    private fun updateCodeButton() {
        binding.sendCode.isEnabled = !countdownRunning
        binding.sendCode.text = if (countdownRunning) {
            // Shows the countdown's remaining value inside the resend label.
            getString(R.string.auth_resend_in, countdown.remaining)
        } else {
            getString(R.string.auth_send_code)
        }
    }

    private fun togglePasswordVisibility() {
        passwordVisible = !passwordVisible
        // HideReturnsTransformationMethod shows the plain text. PasswordTransformationMethod masks
        // it.
        binding.password.transformationMethod = if (passwordVisible) {
            HideReturnsTransformationMethod.getInstance()
        } else {
            PasswordTransformationMethod.getInstance()
        }
        binding.showPassword.setImageResource(
            if (passwordVisible) R.drawable.show_password else R.drawable.gone_password,
        )
        binding.showPassword.contentDescription = getString(
            if (passwordVisible) R.string.hide_password_content_description
            else R.string.show_password_content_description,
        )
        // Puts the cursor back at the end of the text after the transformation changes. An empty
        // or null text gives position 0.
        binding.password.setSelection(binding.password.text?.length ?: 0)
    }

    /**
     * Only afterTextChanged runs the block; the other two callbacks do nothing.
     */
    private fun simpleWatcher(block: () -> Unit) = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(s: Editable?) = block()
    }

    override fun onDestroy() {
        // Drops any queued tick, so the runnable cannot touch views after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
