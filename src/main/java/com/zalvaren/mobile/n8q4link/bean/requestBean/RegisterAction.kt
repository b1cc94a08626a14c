/*
 * Immutable registration fields, all required strings; unlike LoginAction it takes email instead
 * of account and has no loginType.
 */
package com.zalvaren.mobile.n8q4link.bean.requestBean

data class RegisterAction(
    val email: String,
    val password: String,
    val verifyCode: String,
    val uplineReferralCode: String,
    val regDeviceType:String,
    val tfUrl: String
)
