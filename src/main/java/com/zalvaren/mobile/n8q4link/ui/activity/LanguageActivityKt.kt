@file:JvmName("LanguageActivityKt")

package com.zalvaren.mobile.n8q4link.ui.activity

import com.zalvaren.mobile.n8q4link.i18n.AppLanguage

/**
 * The when covers every AppLanguage, so adding a language will not compile until it gets an id
 * here.
 */
fun checkedIdForLanguage(language: AppLanguage, englishId: Int, chineseId: Int, arabicId: Int): Int {
    return when (language) {
        AppLanguage.ENGLISH -> englishId
        AppLanguage.CHINESE -> chineseId
        AppLanguage.ARABIC -> arabicId
    }
}

/**
 * If two ids are equal, the first match wins. Any other id gives null.
 */
fun languageForCheckedId(checkedId: Int, englishId: Int, chineseId: Int, arabicId: Int): AppLanguage? {
    return when (checkedId) {
        englishId -> AppLanguage.ENGLISH
        chineseId -> AppLanguage.CHINESE
        arabicId -> AppLanguage.ARABIC
        else -> null
    }
}
