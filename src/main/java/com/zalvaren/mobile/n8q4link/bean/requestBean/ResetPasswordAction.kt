/*
 * Immutable trio of mail, verification code and new password, all required, for resetting a
 * password.
 */
package com.zalvaren.mobile.n8q4link.bean.requestBean

data class ResetPasswordAction(
    val mail: String,
    val verifyCode: String,
    val newPassword: String
)
