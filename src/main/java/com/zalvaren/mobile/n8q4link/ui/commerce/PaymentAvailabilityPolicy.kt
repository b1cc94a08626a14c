/*
 * Maps a pay type string, together with a loading flag or configured URLs, to a
 * PaymentAvailability.
 */
package com.zalvaren.mobile.n8q4link.ui.commerce

object PaymentAvailabilityPolicy {
    /**
     * Loading wins over any pay type, and unrecognized or null types give UNAVAILABLE.
     */
    fun from(payType: String?, loading: Boolean): PaymentAvailability = when {
        loading -> PaymentAvailability.LOADING
        payType == "h5pay_1" -> PaymentAvailability.H5_IN_APP
        payType == "h5pay_2" -> PaymentAvailability.H5_EXTERNAL
        else -> PaymentAvailability.UNAVAILABLE
    }

    /**
     * Reuses from with loading off, so LOADING never comes back; each mode needs its own non-blank
     * URL, the other URL is ignored, and a blank one downgrades the result to UNAVAILABLE.
     */
    fun fromH5Config(
        payType: String?,
        inAppUrl: String?,
        externalUrl: String?,
    ): PaymentAvailability = when (from(payType = payType, loading = false)) {
        PaymentAvailability.H5_IN_APP -> if (inAppUrl.isNullOrBlank()) {
            PaymentAvailability.UNAVAILABLE
        } else {
            PaymentAvailability.H5_IN_APP
        }
        PaymentAvailability.H5_EXTERNAL -> if (externalUrl.isNullOrBlank()) {
            PaymentAvailability.UNAVAILABLE
        } else {
            PaymentAvailability.H5_EXTERNAL
        }
        else -> PaymentAvailability.UNAVAILABLE
    }
}
