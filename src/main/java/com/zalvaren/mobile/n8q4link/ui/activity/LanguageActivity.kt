/*
 * Lets the user choose English, Chinese or Arabic. The radio group is pre-checked from
 * AppLocaleManager.current(). A click on any option maps that view's id back to an AppLanguage and
 * passes it to AppLocaleManager.set. The two top-level functions are inverse mappings between
 * languages and view ids, and they take the ids as parameters.
 */
package com.zalvaren.mobile.n8q4link.ui.activity

import android.view.View
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.databinding.ActivityLanguageBinding
import com.zalvaren.mobile.n8q4link.i18n.AppLanguage
import com.zalvaren.mobile.n8q4link.i18n.AppLocaleManager

class LanguageActivity : BaseActivity<ActivityLanguageBinding>() {
    /**
     * Opened without a login check, since the language can be changed before signing in.
     */
    override var isNeedLogin: Boolean = false

    override fun getLayout(): Int = R.layout.activity_language

    override fun initView() {
        binding.titleBar.commTitle.setText(R.string.language_settings)
        binding.languageGroup.check(
            checkedIdForLanguage(
                language = AppLocaleManager.current(),
                englishId = R.id.language_english,
                chineseId = R.id.language_chinese,
                arabicId = R.id.language_arabic
            )
        )

        // One listener is shared by all three options. It reads the clicked view's id rather than
        // the group's checked id.
        val selectLanguage = View.OnClickListener { view ->
            val language = languageForCheckedId(
                checkedId = view.id,
                englishId = R.id.language_english,
                chineseId = R.id.language_chinese,
                arabicId = R.id.language_arabic
            )
            // The result is null only for an id outside the three options, and then nothing is
            // changed.
            if (language != null) {
                AppLocaleManager.set(language)
            }
        }
        binding.languageEnglish.setOnClickListener(selectLanguage)
        binding.languageChinese.setOnClickListener(selectLanguage)
        binding.languageArabic.setOnClickListener(selectLanguage)
    }

    override fun initData() {
        // 纯本地语言设置页，不请求接口
    }
}

/**
 * The when has no else branch, so it must cover every AppLanguage value.
 */
fun checkedIdForLanguage(language: AppLanguage, englishId: Int, chineseId: Int, arabicId: Int): Int {
    return when (language) {
        AppLanguage.ENGLISH -> englishId
        AppLanguage.CHINESE -> chineseId
        AppLanguage.ARABIC -> arabicId
    }
}

/**
 * Branches are tried in order. For example, checkedId equal to chineseId returns CHINESE, and if
 * two ids were equal the earlier language would win.
 */
fun languageForCheckedId(checkedId: Int, englishId: Int, chineseId: Int, arabicId: Int): AppLanguage? {
    return when (checkedId) {
        englishId -> AppLanguage.ENGLISH
        chineseId -> AppLanguage.CHINESE
        arabicId -> AppLanguage.ARABIC
        else -> null
    }
}
