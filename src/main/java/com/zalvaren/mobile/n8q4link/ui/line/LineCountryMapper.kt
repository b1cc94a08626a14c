/*
 * Maps a free-form country string to a CountryFlag. normalize first reduces the input to one
 * lowercase key with no whitespace, hyphens, underscores or dots. flag then matches that key
 * against two-letter codes, English names, and Chinese and Arabic names. Anything unmatched,
 * including null or blank input, falls to GENERIC.
 */
package com.zalvaren.mobile.n8q4link.ui.line

object LineCountryMapper {
    /**
     * Keys must be written as normalize leaves them, so multi-word names have no spaces; for
     * example " United-States " trims to "United-States", lowercases to "united-states", loses the
     * hyphen and becomes "unitedstates", which gives UNITED_STATES, and an Arabic name typed with
     * spaces still matches its joined key. A "&" becomes "and" before spaces are dropped, and
     * non-ASCII letters such as "ü" stay, so "Türkiye" and "Turkiye" need separate entries.
     */
    fun flag(rawCountry: String?): CountryFlag =
        when (normalize(rawCountry)) {
            "jp", "japan", "日本", "اليابان" -> CountryFlag.JAPAN
            "cn", "china", "中国", "中國", "الصين" -> CountryFlag.CHINA
            "us", "usa", "unitedstates", "unitedstatesofamerica",
            "美国", "美國", "الولاياتالمتحدة",
            -> CountryFlag.UNITED_STATES
            "tw", "taiwan", "台湾", "台灣", "中国台湾", "中國台灣",
            "تايوان",
            -> CountryFlag.TAIWAN
            "kr", "korea", "southkorea", "republicofkorea", "韓國", "韩国", "كورياالجنوبية"
            -> CountryFlag.SOUTH_KOREA
            "hk", "hongkong", "hongkongsar", "中国香港", "中國香港", "香港", "هونغكونغ"
            -> CountryFlag.HONG_KONG
            "gb", "uk", "unitedkingdom", "greatbritain", "英国", "英國", "المملكةالمتحدة"
            -> CountryFlag.UNITED_KINGDOM
            "sg", "singapore", "新加坡", "سنغافورة"
            -> CountryFlag.SINGAPORE
            "au", "australia", "澳洲", "澳大利亚", "澳大利亞", "أستراليا"
            -> CountryFlag.AUSTRALIA
            "de", "germany", "deutschland", "德国", "德國", "ألمانيا"
            -> CountryFlag.GERMANY
            "fr", "france", "法国", "法國", "فرنسا"
            -> CountryFlag.FRANCE
            "ca", "canada", "加拿大", "كندا"
            -> CountryFlag.CANADA
            "in", "india", "印度", "الهند"
            -> CountryFlag.INDIA
            "my", "malaysia", "馬來西亞", "马来西亚", "ماليزيا"
            -> CountryFlag.MALAYSIA
            "th", "thailand", "泰国", "泰國", "تايلاند"
            -> CountryFlag.THAILAND
            "it", "italy", "意大利", "義大利", "إيطاليا"
            -> CountryFlag.ITALY
            "es", "spain", "西班牙", "إسبانيا"
            -> CountryFlag.SPAIN
            "sa", "saudiarabia", "沙特", "沙特阿拉伯",
            "السعودية",
            -> CountryFlag.SAUDI_ARABIA
            "ae",
            "uae",
            "unitedarabemirates",
            "阿拉伯联合酋长国",
            "阿拉伯聯合酋長國",
            "阿联酋",
            "阿聯酋",
            "الإماراتالعربيةالمتحدة",
            -> CountryFlag.UNITED_ARAB_EMIRATES
            "ru", "russia", "russianfederation", "俄罗斯", "俄羅斯", "روسيا"
            -> CountryFlag.RUSSIA
            "qa", "qatar", "卡塔尔", "卡塔爾", "قطر"
            -> CountryFlag.QATAR
            "nl", "netherlands", "holland", "荷兰", "荷蘭", "هولندا"
            -> CountryFlag.NETHERLANDS
            "il", "israel", "以色列", "إسرائيل"
            -> CountryFlag.ISRAEL
            "id", "indonesia", "印尼", "印度尼西亚", "印度尼西亞", "إندونيسيا"
            -> CountryFlag.INDONESIA
            "tr", "turkey", "turkiye", "türkiye", "土耳其", "تركيا"
            -> CountryFlag.TURKEY
            "ch", "switzerland", "瑞士", "سويسرا"
            -> CountryFlag.SWITZERLAND
            else -> CountryFlag.GENERIC
        }

    // Lowercases and drops whitespace and separators so spelling variants share one key.
    private fun normalize(rawCountry: String?): String =
        (rawCountry ?: "").trim()
            .lowercase()
            .replace("&", "and")
            .filterNot { it.isWhitespace() || it == '-' || it == '_' || it == '.' }
}
