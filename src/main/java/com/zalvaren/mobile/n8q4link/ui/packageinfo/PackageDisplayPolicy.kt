/*
 * Stateless rules for showing packages: cleaning a list of support strings, mapping a duration
 * unit and amount to artwork, and gating purchase.
 */
package com.zalvaren.mobile.n8q4link.ui.packageinfo

object PackageDisplayPolicy {

    /**
     * Trims each entry and drops blank ones; a null list gives an empty list, and unsupported is
     * ignored.
     */
    fun supportOnly(
        support: List<String>?,
        @Suppress("UNUSED_PARAMETER") unsupported: List<String>? = null,
    ): List<String> {
        return (support.orEmpty())
            .map { it.trim() }
            .filter { it.isNotEmpty() }
    }

    fun artwork(
        unit: String?,
        amount: String? = null,
    ): PackageArtwork {
        // Unit is matched after trimming and lowercasing; days map by exact amount, e.g. "30"
        // gives MONTH, "365" YEAR, "7" WEEK, while null or unknown units give MONTH.
        return when (unit.orEmpty().trim().lowercase()) {
            "year", "years" -> PackageArtwork.YEAR
            "week", "weeks" -> PackageArtwork.WEEK
            "day", "days" -> when (amount.orEmpty().trim()) {
                "30" -> PackageArtwork.MONTH
                "365" -> PackageArtwork.YEAR
                else -> PackageArtwork.WEEK
            }
            else -> PackageArtwork.MONTH
        }
    }

    /**
     * Agreement acceptance alone is not enough: purchase also requires a
     * package selected by the user.
     */
    fun canPurchase(
        hasSelectedPackage: Boolean,
        agreementAccepted: Boolean,
    ): Boolean = hasSelectedPackage && agreementAccepted
}
