/*
 * Resolves each CountryFlag to its drawable resource through a when expression with no else
 * branch. Because of this, adding a flag constant breaks compilation until the constant is given
 * an icon here.
 */
package com.zalvaren.mobile.n8q4link.ui.line

import androidx.annotation.DrawableRes
import com.zalvaren.mobile.n8q4link.R

/**
 * The annotation lets lint check that callers use the returned Int as a drawable resource, not as
 * some other resource type.
 */
@DrawableRes
fun CountryFlag.drawableRes(): Int {
    return when (this) {
        CountryFlag.SAUDI_ARABIA -> R.drawable.zalvaren_flag_saudi_arabia
        CountryFlag.UNITED_ARAB_EMIRATES -> R.drawable.zalvaren_flag_united_arab_emirates
        CountryFlag.QATAR -> R.drawable.zalvaren_flag_qatar
        CountryFlag.TURKEY -> R.drawable.zalvaren_flag_turkey
        CountryFlag.ISRAEL -> R.drawable.zalvaren_flag_israel
        CountryFlag.UNITED_STATES -> R.drawable.zalvaren_flag_united_states
        // AUSTRALIA and RUSSIA point at resources outside the zalvaren_flag_ naming, so any
        // renaming or cleanup of flag assets by that prefix must cover them too.
        CountryFlag.AUSTRALIA -> R.drawable.icon_aozhou
        CountryFlag.RUSSIA -> R.drawable.icon_russia
        CountryFlag.SOUTH_KOREA -> R.drawable.zalvaren_flag_south_korea
        CountryFlag.CANADA -> R.drawable.zalvaren_flag_canada
        CountryFlag.JAPAN -> R.drawable.zalvaren_flag_japan
        CountryFlag.SWITZERLAND -> R.drawable.zalvaren_flag_switzerland
        CountryFlag.TAIWAN -> R.drawable.zalvaren_flag_taiwan
        CountryFlag.THAILAND -> R.drawable.zalvaren_flag_thailand
        CountryFlag.SINGAPORE -> R.drawable.zalvaren_flag_singapore
        CountryFlag.HONG_KONG -> R.drawable.zalvaren_flag_hong_kong
        CountryFlag.UNITED_KINGDOM -> R.drawable.zalvaren_flag_united_kingdom
        CountryFlag.CHINA -> R.drawable.zalvaren_flag_china
        CountryFlag.GERMANY -> R.drawable.zalvaren_flag_germany
        CountryFlag.FRANCE -> R.drawable.zalvaren_flag_france
        CountryFlag.NETHERLANDS -> R.drawable.zalvaren_flag_netherlands
        CountryFlag.MALAYSIA -> R.drawable.zalvaren_flag_malaysia
        CountryFlag.INDONESIA -> R.drawable.zalvaren_flag_indonesia
        CountryFlag.ITALY -> R.drawable.zalvaren_flag_italy
        CountryFlag.SPAIN -> R.drawable.zalvaren_flag_spain
        CountryFlag.INDIA -> R.drawable.zalvaren_flag_india
        // GENERIC has no flag of its own and shows the logo mark.
        CountryFlag.GENERIC -> R.drawable.zalvaren_logo_mark
    }
}
