/*
 * Signs the user in with email and password, then registers the device and opens MainActivity at a
 * chosen destination. initView works out the destination from the intent extras, fills in the
 * email from the intent or the remembered value, and wires text watchers so the login button
 * follows AuthInputPolicy.canLogin. login checks the input again and calls NetUtil.login. On
 * success it stores the user, account, session state and remembered email before
 * bindDeviceAndContinue. The result of the device-id call never blocks navigation, because both of
 * its callbacks continue to the destination.
 */
package com.zalvaren.mobile.n8q4link.ui.activity

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.TextView

import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.auth.AuthDestination
import com.zalvaren.mobile.n8q4link.auth.AuthInputPolicy
import com.zalvaren.mobile.n8q4link.bean.responseBean.BaseResponse
import com.zalvaren.mobile.n8q4link.bean.responseBean.UserBean
import com.zalvaren.mobile.n8q4link.databinding.ActivityLoginBinding
import com.zalvaren.mobile.n8q4link.inter.HttpCallBack
import com.zalvaren.mobile.n8q4link.net.NetUtil
import com.zalvaren.mobile.n8q4link.session.SessionExpiryHandler
import com.zalvaren.mobile.n8q4link.ui.insets.EdgeToEdgePolicy
import com.zalvaren.mobile.n8q4link.utils.Task
import com.zalvaren.mobile.n8q4link.utils.ToastUtils
import com.zalvaren.mobile.n8q4link.utils.UserModel
import com.zalvaren.mobile.n8q4link.web.H5Route

class LoginActivity : BaseActivity<ActivityLoginBinding>() {
    /**
     * Lazy, so the private preferences file is opened only on first use, once the activity has a
     * context.
     */
    private val preferences: SharedPreferences by lazy { getSharedPreferences(PREFERENCES, MODE_PRIVATE) }
    /**
     * Starts false, so the password starts masked; only togglePasswordVisibility flips it.
     */
    private var passwordVisible = false

    override val edgeToEdgePolicy: EdgeToEdgePolicy = EdgeToEdgePolicy.ImeSafeContent

    /**
     * Set to false because this screen is itself the sign-in step.
     */
    override var isNeedLogin: Boolean = false

    override fun getLayout(): Int = R.layout.activity_login

    override fun initData() = Unit

    override fun initView() {
        // 没有指定去向时,从 MyFragment 进入的登录回到 ME
        val destination = AuthDestination.from(
            intent.getStringExtra(EXTRA_DESTINATION)
                ?: intent.getStringExtra("name")?.takeIf { it == "MyFragment" }?.let { "ME" },
        )
        findViewById<TextView>(R.id.zalvaren_toolbar_title).setText(R.string.login_action_zalvaren)
        findViewById<View>(R.id.zalvaren_toolbar_back).setOnClickListener { finish() }
        // orEmpty turns a missing stored value into "", so the checks below never see null.
        val savedEmail = preferences.getString(KEY_EMAIL, "").orEmpty()
        binding.email.setText(intent.getStringExtra(EXTRA_EMAIL).orEmpty().ifBlank { savedEmail })
        // Starts checked only when an email was remembered, so unchecking it before a successful
        // login makes rememberEmail delete the stored value.
        binding.rememberEmail.isChecked = savedEmail.isNotBlank()
        // Both watchers re-check the button after every edit of either field.
        binding.email.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateSubmitState()
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })
        binding.password.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateSubmitState()
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })
        binding.showPassword.setOnClickListener { togglePasswordVisibility() }
        binding.loginButton.setOnClickListener { login(destination) }
        binding.forgotPassword.setOnClickListener {
            startActivity(
                Intent(this, ForgetPasswordActivity::class.java)
                    .putExtra(EXTRA_EMAIL, binding.email.text.toString().trim()),
            )
        }
        binding.createAccount.setOnClickListener {
            // Passes the resolved destination by name so sign-up can route to the same place.
            startActivity(Intent(this, SignUpActivity::class.java).putExtra(EXTRA_DESTINATION, destination.name))
        }
        // Terms and privacy open the same web view with different routes and different engine
        // values (service versus protocol).
        binding.terms.setOnClickListener {
            startActivity(
                WebViewActivity.newIntent(
                    this,
                    R.string.terms_of_service,
                    H5Route.TERMS,
                    Task.engine().service,
                ),
            )
        }
        binding.privacy.setOnClickListener {
            startActivity(
                WebViewActivity.newIntent(
                    this,
                    R.string.privacy_policy,
                    H5Route.PRIVACY,
                    Task.engine().protocol,
                ),
            )
        }
        // Sets the initial button state for the pre-filled fields before any edit fires a watcher.
        updateSubmitState()
    }

    /**
     * The visibility flag, transformation method, icon and content description change together, so
     * the spoken description always names the action the next tap performs.
     */
    private fun togglePasswordVisibility() {
        passwordVisible = !passwordVisible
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
        // Moves the cursor to the end of the password after the switch; a null text gives position
        // 0.
        binding.password.setSelection(binding.password.text?.length ?: 0)
    }

    /**
     * The email is trimmed but the password is not, so surrounding spaces stay part of the
     * password that is sent.
     */
    private fun login(destination: AuthDestination) {
        val email = binding.email.text.toString().trim()
        val password = binding.password.text.toString()
        // Each failed check shows a toast and returns before any progress dialog or network call.
        if (!AuthInputPolicy.isValidEmail(email)) {
            ToastUtils.show(getString(R.string.auth_invalid_email))
            return
        }
        // isBlank rejects a password made only of whitespace.
        if (password.isBlank()) {
            ToastUtils.show(getString(R.string.auth_enter_password))
            return
        }
        // The progress dialog is dismissed in both callbacks, so every request outcome clears it.
        showProgress()
        NetUtil.login(
            "",
            "",
            email,
            password,
            "",
            object : HttpCallBack<BaseResponse<UserBean>> {
                // Order on success: store the user, set the engine account, notify the session
                // handler, remember the email, then bind the device.
                override fun onResponse(response: BaseResponse<UserBean>) {
                    dismissProgress()
                    UserModel.saveUserModel(response.data)
                    Task.engine().setAccount(email)
                    SessionExpiryHandler.onAuthenticated()
                    rememberEmail(email)
                    bindDeviceAndContinue(destination)
                }

                // On failure the server message is shown and both fields keep their contents for a
                // retry.
                override fun onFailure(code: Int, message: String) {
                    dismissProgress()
                    ToastUtils.show(message)
                }
            },
        )
    }

    /**
     * Reads the checkbox at the moment of success: checked stores the trimmed email, unchecked
     * removes any saved one; apply writes asynchronously.
     */
    private fun rememberEmail(email: String) {
        preferences.edit().apply {
            if (binding.rememberEmail.isChecked) {
                putString(KEY_EMAIL, email)
            } else {
                remove(KEY_EMAIL)
            }
        }.apply()
    }

    /**
     * Navigation goes on whether addDeviceId succeeds or fails, so a device-binding error never
     * blocks a completed login.
     */
    private fun bindDeviceAndContinue(destination: AuthDestination) {
        NetUtil.addDeviceId(object : HttpCallBack<BaseResponse<Any>> {
            override fun onResponse(response: BaseResponse<Any>) = continueToDestination(destination)
            override fun onFailure(code: Int, message: String) = continueToDestination(destination)
        })
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the task, clearing screens
     * above it, and finish drops the login screen from the back stack.
     */
    private fun continueToDestination(destination: AuthDestination) {
        startActivity(
            Intent(this, MainActivity::class.java)
                .putExtra(EXTRA_DESTINATION, destination.name)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP),
        )
        finish()
    }

    private fun updateSubmitState() {
        // Only enables the button; login still runs its own checks when tapped.
        binding.loginButton.isEnabled = AuthInputPolicy.canLogin(
            binding.email.text.toString(),
            binding.password.text.toString(),
        )
    }

    companion object {
        /**
         * Extra keys shared with the sign-up, password-reset and main screens.
         */
        const val EXTRA_EMAIL = "email"
        const val EXTRA_DESTINATION = "auth_destination"

        private const val PREFERENCES = "zalvaren_auth"
        private const val KEY_EMAIL = "remembered_email"

        /**
         * With the defaults, the empty email makes initView fall back to the saved email, and the
         * destination is HOME.
         */
        fun newIntent(
            context: Context,
            email: String = "",
            destination: AuthDestination = AuthDestination.HOME,
        ): Intent = Intent(context, LoginActivity::class.java)
            .putExtra(EXTRA_EMAIL, email)
            .putExtra(EXTRA_DESTINATION, destination.name)
    }
}
