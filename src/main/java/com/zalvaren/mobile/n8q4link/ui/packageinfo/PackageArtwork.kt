/*
 * Artwork choices for a package, picked by PackageDisplayPolicy.artwork from its duration.
 */
package com.zalvaren.mobile.n8q4link.ui.packageinfo

enum class PackageArtwork {
    WEEK,
    MONTH,
    YEAR
}
