/*
 * Resets a password by email code, and holds the state of the send button between taps.
 * countdownRunning and countdown are shared by the tick runnable, the send success path and
 * updateCodeButton, which redraws the button from them. Ticks are posted to a main-looper handler
 * once a second. onDestroy removes them so they stop touching views.
 */
package com.zalvaren.mobile.n8q4link.ui.activity

import android.os.Handler
import android.os.Looper
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.auth.AuthInputPolicy
import com.zalvaren.mobile.n8q4link.auth.VerificationCountdown
import com.zalvaren.mobile.n8q4link.bean.responseBean.BaseResponse
import com.zalvaren.mobile.n8q4link.inter.HttpCallBack
import com.zalvaren.mobile.n8q4link.net.NetUtil
import com.zalvaren.mobile.n8q4link.ui.dialog.SlideVerificationDialog
import com.zalvaren.mobile.n8q4link.ui.insets.EdgeToEdgePolicy
import com.zalvaren.mobile.n8q4link.utils.ToastUtils

/**
 * Password reset, reached from LoginActivity with the typed email in the "email" extra. A code is
 * mailed after the slide check (verify/send, then a 60 s countdown), and the code with the new
 * password goes to user/reset. On success the screen closes back to login.
 */
class ForgetPasswordActivity : BaseActivity<ViewBinding>() {
    override var isNeedLogin: Boolean = false
    override val edgeToEdgePolicy: EdgeToEdgePolicy = EdgeToEdgePolicy.ImeSafeContent

    /**
     * Bound to the main looper, so countdownTick runs on the UI thread and can change views.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val countdown = VerificationCountdown()
    /**
     * While this is true, sending is refused and the button is disabled. Only a send success sets
     * it, and only a tick reaching 0 clears it.
     */
    private var countdownRunning = false
    private var passwordVisible = false

    private lateinit var email: EditText
    private lateinit var code: EditText
    private lateinit var password: EditText
    private lateinit var sendCode: TextView
    private lateinit var showPassword: ImageView
    private lateinit var resetButton: TextView

    /**
     * Same countdown as sign-up: one tick a second until it reaches 0, which re-enables sending.
     */
    private val countdownTick = object : Runnable {
        override fun run() {
            // tick() returns the seconds still left. The button is redrawn on every tick,
            // including the last, where it goes back to the send text.
            val seconds = countdown.tick()
            if (seconds == 0) countdownRunning = false
            updateCodeButton()
            // A positive value means one more tick is posted. At 0 the chain stops, so only one
            // chain runs per send.
            if (seconds > 0) handler.postDelayed(this, 1000)
        }
    }

    override fun getLayout(): Int = R.layout.activity_forget_password

    /**
     * activity_forget_password has no binding class, so the layout is set directly and its views
     * are found by id.
     */
    override fun initCreate() {
        setContentView(getLayout())
        initView()
        initData()
    }

    override fun initView() {
        findViewById<TextView>(R.id.zalvaren_toolbar_title).setText(R.string.reset_password_title_zalvaren)
        findViewById<View>(R.id.zalvaren_toolbar_back).setOnClickListener { finish() }
        email = findViewById(R.id.email)
        code = findViewById(R.id.code)
        password = findViewById(R.id.password)
        sendCode = findViewById(R.id.sendCode)
        showPassword = findViewById(R.id.showPassword)
        resetButton = findViewById(R.id.resetButton)
        // A missing extra gives an empty field instead of null.
        email.setText(intent.getStringExtra(LoginActivity.EXTRA_EMAIL).orEmpty())
        sendCode.setOnClickListener { requestCodeAfterVerification() }
        showPassword.setOnClickListener { togglePasswordVisibility() }
        resetButton.setOnClickListener { submit() }
        // Draws the idle state, with the button enabled and showing the send text.
        updateCodeButton()
    }

    override fun initData() = Unit

    private fun requestCodeAfterVerification() {
        val address = email.text.toString().trim()
        if (!AuthInputPolicy.isValidEmail(address)) {
            ToastUtils.show(getString(R.string.auth_invalid_email))
            return
        }
        // The email is checked first, so an invalid address shows its toast even during a
        // countdown, while a valid one is ignored until the countdown ends.
        if (countdownRunning) return
        SlideVerificationDialog.show(this) { sendCode(address) }
    }

    private fun sendCode(address: String) {
        showProgress()
        NetUtil.sendEmailCode(address, object : HttpCallBack<BaseResponse<Any?>> {
            override fun onResponse(response: BaseResponse<Any?>) {
                dismissProgress()
                ToastUtils.show(response.message)
                // Restarts from the full count, so a second send gives a fresh wait.
                countdown.reset()
                countdownRunning = true
                // Removes any chain already queued before posting, so two chains never tick at
                // double speed.
                handler.removeCallbacks(countdownTick)
                handler.postDelayed(countdownTick, 1000)
                updateCodeButton()
            }

            // The countdown does not start on failure, so the user can try sending again at once.
            override fun onFailure(code: Int, message: String) {
                dismissProgress()
                ToastUtils.show(message)
            }
        })
    }

    private fun submit() {
        val address = email.text.toString().trim()
        val verifyCode = code.text.toString().trim()
        // As in sign-up, the password is sent exactly as typed.
        val newPassword = password.text.toString()
        if (!AuthInputPolicy.isValidEmail(address)) {
            ToastUtils.show(getString(R.string.auth_invalid_email)); return
        }
        if (verifyCode.isBlank()) {
            ToastUtils.show(getString(R.string.auth_enter_code)); return
        }
        if (!AuthInputPolicy.canResetPassword(newPassword)) {
            ToastUtils.show(getString(R.string.auth_enter_password)); return
        }
        // Disabled until a callback arrives, which blocks a double submit. Both callbacks enable
        // it again.
        resetButton.isEnabled = false
        showProgress()
        NetUtil.resetPassword(address, verifyCode, newPassword, object : HttpCallBack<BaseResponse<Any?>> {
            override fun onResponse(response: BaseResponse<Any?>) {
                dismissProgress()
                resetButton.isEnabled = true
                // A blank server message falls back to the local text. For example "  " trims to
                // empty and gives password_change_success.
                ToastUtils.show(response.message?.trim()?.takeIf(String::isNotEmpty)
                    ?: getString(R.string.password_change_success))
                // Login is still below this screen, so closing returns to it.
                finish()
            }

            override fun onFailure(code: Int, message: String) {
                dismissProgress()
                resetButton.isEnabled = true
                ToastUtils.show(message)
            }
        })
    }

    private fun updateCodeButton() {
        sendCode.isEnabled = !countdownRunning
        sendCode.text = if (countdownRunning) {
            // countdown.remaining goes into the resend format, so the label counts down with each
            // tick.
            getString(R.string.auth_resend_in, countdown.remaining)
        } else {
            getString(R.string.auth_send_code)
        }
    }

    private fun togglePasswordVisibility() {
        passwordVisible = !passwordVisible
        password.transformationMethod = if (passwordVisible) {
            HideReturnsTransformationMethod.getInstance()
        } else {
            PasswordTransformationMethod.getInstance()
        }
        showPassword.setImageResource(
            if (passwordVisible) R.drawable.show_password else R.drawable.gone_password,
        )
        showPassword.contentDescription = getString(
            if (passwordVisible) R.string.hide_password_content_description
            else R.string.show_password_content_description,
        )
        // Puts the cursor at the end of the text after the transformation change.
        password.setSelection(password.text?.length ?: 0)
    }

    override fun onDestroy() {
        // null removes every pending tick and message, so no countdownTick runs after the views
        // are gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
