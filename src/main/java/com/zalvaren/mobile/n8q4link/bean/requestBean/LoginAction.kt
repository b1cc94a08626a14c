/*
 * Immutable set of login fields, all required strings with no defaults; as a data class it
 * compares and copies by value.
 */
package com.zalvaren.mobile.n8q4link.bean.requestBean

data class LoginAction(
    val account: String,
    val password: String,
    val verifyCode: String,
    val loginType: String,
    val uplineReferralCode: String,
    val regDeviceType: String,
    val tfUrl: String
)
