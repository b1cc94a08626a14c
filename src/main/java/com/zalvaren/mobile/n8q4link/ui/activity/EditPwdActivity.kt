/*
 * Lets the user set a new password: AuxiliaryPagePolicy checks the two fields, and only a VALID
 * result sends the trimmed password through NetUtil.editPwd. The submit button is disabled and a
 * progress indicator is shown while the request runs, and finishSubmitting undoes both on success,
 * server error and failure alike. On code 200 the screen closes; otherwise the server message or a
 * failure text is toasted and the form stays open for another try. Each eye icon toggles masking
 * of its own field.
 */
package com.zalvaren.mobile.n8q4link.ui.activity

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import android.widget.ImageView
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.bean.responseBean.BaseResponse
import com.zalvaren.mobile.n8q4link.bean.responseBean.UserBean
import com.zalvaren.mobile.n8q4link.databinding.ActivityEditPwdBinding
import com.zalvaren.mobile.n8q4link.inter.HttpCallBack
import com.zalvaren.mobile.n8q4link.net.NetUtil
import com.zalvaren.mobile.n8q4link.ui.auxiliary.AuxiliaryPagePolicy
import com.zalvaren.mobile.n8q4link.ui.auxiliary.PasswordValidation
import com.zalvaren.mobile.n8q4link.ui.insets.EdgeToEdgePolicy
import com.zalvaren.mobile.n8q4link.utils.ToastUtils

/**
 * パスワード変更ページです。
 * 共有タイトルバーを使用します。
 */
class EditPwdActivity : BaseActivity<ActivityEditPwdBinding>() {

    override val edgeToEdgePolicy: EdgeToEdgePolicy = EdgeToEdgePolicy.ImeSafeContent

    override fun getLayout(): Int = R.layout.activity_edit_pwd

    override fun initView() {
        binding.titleBar.commTitle.setText(R.string.change_password)
        binding.toggleNewPassword.setOnClickListener {
            toggleVisibility(binding.newPassword, binding.toggleNewPassword)
        }
        binding.toggleConfirmPassword.setOnClickListener {
            toggleVisibility(binding.confirmPassword, binding.toggleConfirmPassword)
        }
        binding.submitPassword.setOnClickListener { validateAndSubmit() }
    }

    override fun initData() = Unit

    private fun validateAndSubmit() {
        val newPassword = binding.newPassword.text.toString()
        val confirmation = binding.confirmPassword.text.toString()
        // Validation runs on the untrimmed text and only the VALID branch trims, so " abc " would
        // be sent as "abc".
        when (AuxiliaryPagePolicy.validatePasswords(newPassword, confirmation)) {
            PasswordValidation.EMPTY -> ToastUtils.show(getString(R.string.password_required))
            PasswordValidation.MISMATCH -> ToastUtils.show(getString(R.string.password_mismatch))
            PasswordValidation.VALID -> submit(newPassword.trim())
        }
    }

    private fun submit(password: String) {
        // Disabled before the request so that repeated taps cannot start a second change while one
        // is pending.
        binding.submitPassword.isEnabled = false
        showProgress()
        NetUtil.editPwd(password, object : HttpCallBack<BaseResponse<UserBean>> {
            override fun onResponse(response: BaseResponse<UserBean>) {
                finishSubmitting()
                // Only code 200 counts as success and closes the page; any other code keeps the
                // page open and shows the server message.
                if (response.code == "200") {
                    ToastUtils.show(getString(R.string.password_change_success))
                    finish()
                } else {
                    ToastUtils.show(response.message)
                }
            }

            override fun onFailure(code: Int, msg: String?) {
                finishSubmitting()
                ToastUtils.show(getString(R.string.password_change_failed, msg.orEmpty()))
            }
        })
    }

    private fun finishSubmitting() {
        dismissProgress()
        binding.submitPassword.isEnabled = true
    }

    /**
     * A masked field becomes plain text with the show_password icon; any other field becomes
     * masked with the gone_password icon.
     */
    private fun toggleVisibility(field: EditText, icon: ImageView) {
        val isMasked = field.transformationMethod is PasswordTransformationMethod
        field.transformationMethod =
            if (isMasked) HideReturnsTransformationMethod.getInstance()
            else PasswordTransformationMethod.getInstance()
        icon.setImageResource(if (isMasked) R.drawable.show_password else R.drawable.gone_password)
        // Changing the transformation method can move the cursor, so it is put back at the end of
        // the text; a null text gives position 0.
        field.setSelection(field.text?.length ?: 0)
    }
}
