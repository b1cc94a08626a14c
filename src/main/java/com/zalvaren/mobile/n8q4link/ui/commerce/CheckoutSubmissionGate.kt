/*
 * Checkout submission is allowed exactly when payment has been resolved.
 */
package com.zalvaren.mobile.n8q4link.ui.commerce

object CheckoutSubmissionGate {
    fun enabled(paymentResolved: Boolean): Boolean = paymentResolved
}
