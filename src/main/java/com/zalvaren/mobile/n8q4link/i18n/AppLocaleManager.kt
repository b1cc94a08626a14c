/*
 * Sets the app-wide locale through AppCompatDelegate and keeps a manual choice in private shared
 * preferences under one key. A stored choice beats the system language. initialize applies it at
 * start, set stores and applies a new one, and refreshFromSystemIfNoManualSelection follows the
 * system only while no choice is stored. current reads the locale AppCompat reports, falls back to
 * the stored tag and then the system tag, and maps the result through AppLanguage.
 */
package com.zalvaren.mobile.n8q4link.i18n

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import com.zalvaren.mobile.n8q4link.Application

object AppLocaleManager {
    private const val PREFERENCES = "zalvaren_locale"
    private const val KEY_LANGUAGE = "language"

    fun initialize() {
        val storedLanguage = Application.application
            .getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
            .getString(KEY_LANGUAGE, null)

        // Once a language is stored it decides; the system tag counts only while no key is stored.
        applyLanguage(AppLanguage.fromLanguageTag(storedLanguage ?: systemLanguageTag()))
    }

    fun refreshFromSystemIfNoManualSelection() {
        // This tests for the key itself, so any stored value blocks the system language.
        if (!preferences().contains(KEY_LANGUAGE)) {
            applyLanguage(AppLanguage.fromLanguageTag(systemLanguageTag()))
        }
    }

    fun current(): AppLanguage {
        // With no app locale set, the list is empty and entry 0 is null, so the stored tag and
        // then the system tag are used.
        val applicationLocale = AppCompatDelegate.getApplicationLocales()[0]?.toLanguageTag()
        val languageTag = if (applicationLocale.isNullOrBlank()) {
            preferences().getString(KEY_LANGUAGE, null) ?: systemLanguageTag()
        } else {
            applicationLocale
        }

        return AppLanguage.fromLanguageTag(languageTag)
    }

    /**
     * The tag is stored before it is applied, so the choice survives restarts and stops later
     * system refreshes; apply() writes in the background.
     */
    fun set(language: AppLanguage) {
        preferences().edit().putString(KEY_LANGUAGE, language.languageTag).apply()
        applyLanguage(language)
    }

    private fun applyLanguage(language: AppLanguage) {
        val currentLanguageTag = AppCompatDelegate.getApplicationLocales().toLanguageTags()
        // Compares the whole list string with one tag, so reapplying an unchanged choice such as
        // "zh-CN" skips setApplicationLocales.
        if (currentLanguageTag != language.languageTag) {
            AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(language.languageTag))
        }
    }

    private fun preferences(): SharedPreferences = Application.application
        .getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    /**
     * Reads the device configuration, which the app locale set here does not change. From API 24
     * it takes the first entry of the locale list.
     */
    private fun systemLanguageTag(): String =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Resources.getSystem().configuration.locales[0].toLanguageTag()
        } else {
            @Suppress("DEPRECATION")
            Resources.getSystem().configuration.locale.toLanguageTag()
        }
}
