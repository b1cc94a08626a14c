/*
 * Payment modes produced by PaymentAvailabilityPolicy, including a pending loading state.
 */
package com.zalvaren.mobile.n8q4link.ui.commerce

enum class PaymentAvailability { LOADING, H5_IN_APP, H5_EXTERNAL, UNAVAILABLE }
