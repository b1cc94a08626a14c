/*
 * Shows the account settings screen. It sets the title from a string resource, opens
 * EditPwdActivity when change password is tapped, and loads no data.
 */
package com.zalvaren.mobile.n8q4link.ui.activity

import android.content.Intent

import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.databinding.ActivityMyAccountBinding

class MyAccountActivity : BaseActivity<ActivityMyAccountBinding>() {
    override fun getLayout(): Int = R.layout.activity_my_account

    override fun initView() {
        binding.titleBar.commTitle.setText(R.string.me_account_settings)
        binding.changePassword.setOnClickListener {
            startActivity(Intent(this, EditPwdActivity::class.java))
        }
    }

    override fun initData() = Unit
}
