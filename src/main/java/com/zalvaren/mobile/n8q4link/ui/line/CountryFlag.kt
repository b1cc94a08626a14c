/*
 * Lists the countries that have dedicated flag icons; in drawableRes, GENERIC maps to a logo-mark
 * drawable instead of a flag.
 */
package com.zalvaren.mobile.n8q4link.ui.line

enum class CountryFlag {
    SAUDI_ARABIA,
    UNITED_ARAB_EMIRATES,
    QATAR,
    TURKEY,
    ISRAEL,
    UNITED_STATES,
    AUSTRALIA,
    RUSSIA,
    SOUTH_KOREA,
    CANADA,
    JAPAN,
    SWITZERLAND,
    TAIWAN,
    THAILAND,
    SINGAPORE,
    HONG_KONG,
    UNITED_KINGDOM,
    CHINA,
    GERMANY,
    FRANCE,
    NETHERLANDS,
    MALAYSIA,
    INDONESIA,
    ITALY,
    SPAIN,
    INDIA,
    GENERIC
}
