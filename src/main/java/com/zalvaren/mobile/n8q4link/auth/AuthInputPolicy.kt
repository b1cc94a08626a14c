/*
 * Holds plain checks that decide whether auth forms may be submitted. The email is trimmed and
 * then matched case-insensitively, while the other fields only need text that is not blank.
 */
package com.zalvaren.mobile.n8q4link.auth

import kotlin.text.Regex
import kotlin.text.RegexOption

object AuthInputPolicy {
    private val emailPattern = Regex("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,}$", RegexOption.IGNORE_CASE)

    fun isValidEmail(value: String): Boolean = emailPattern.matches(value.trim())

    fun canLogin(email: String, password: String): Boolean =
        isValidEmail(email) && password.isNotBlank()

    fun canRegister(email: String, code: String, password: String, accepted: Boolean): Boolean =
        isValidEmail(email) && code.isNotBlank() && password.isNotBlank() && accepted

    fun canResetPassword(password: String): Boolean = password.isNotBlank()
}
