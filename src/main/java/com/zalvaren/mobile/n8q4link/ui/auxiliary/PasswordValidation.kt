/*
 * Outcomes of comparing a password with its confirmation.
 */
package com.zalvaren.mobile.n8q4link.ui.auxiliary

enum class PasswordValidation { EMPTY, MISMATCH, VALID }
