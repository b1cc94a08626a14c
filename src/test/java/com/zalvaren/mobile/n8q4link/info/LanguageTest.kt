/*
 * Checks that picking Chinese, Arabic and then English on the Language screen changes both the
 * Messages title and the Accept-Language header of the app's requests. By reflection it swaps
 * OkhttpUtil's static client for a copy with an interceptor that records each request's header.
 * The finally block puts the client back and clears the app locales, so later tests start in the
 * default language. After each tap the test applies the asked locale as Robolectric qualifiers
 * itself, since the comment inside marks that step as the system's part.
 */
package com.zalvaren.mobile.n8q4link.info

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import com.zalvaren.mobile.n8q4link.AppHost
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.net.OkhttpUtil
import com.zalvaren.mobile.n8q4link.ui.activity.LanguageActivity
import com.zalvaren.mobile.n8q4link.ui.activity.MainActivity
import com.zalvaren.mobile.n8q4link.ui.navigation.MainTab
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The language picked on the Language screen names the screens' texts and the requests' Accept-Language. */
@RunWith(RobolectricTestRunner::class)
class LanguageTest {
    @Before
    fun setUp() = Info.startApp()

    @Test
    fun switchingLanguageChangesTextsAndAcceptLanguage() {
        val main: MainActivity = AppHost.logIn(AppHost.newAccount())
        val me = Info.tab(main, MainTab.ME)
        // Home's update check ends by setting the request timeout to 10 s; requests are steady after it
        val client = OkhttpUtil::class.java.getDeclaredField("client").apply { isAccessible = true }
        // Waiting first means the copy below is built from the client as that check left it.
        assertTrue(AppHost.waitUntil { (client.get(null) as OkHttpClient).connectTimeoutMillis == 10_000 })
        // Synchronized because the interceptor may run on OkHttp's call threads while the test
        // clears and reads the list.
        val languages = java.util.Collections.synchronizedList(mutableListOf<String?>())
        val plain = client.get(null) as OkHttpClient
        client.set(null, plain.newBuilder()
            .addInterceptor { chain -> languages += chain.request().header("Accept-Language"); chain.proceed(chain.request()) }.build())
        try {
            me.findViewById<View>(R.id.me_language).performClick()
            val language: LanguageActivity = AppHost.followNext(main)!!
            for ((button, tag, title) in listOf(
                Triple(R.id.language_chinese, "zh-CN", "消息"),
                Triple(R.id.language_arabic, "ar", "الرسائل"),
                Triple(R.id.language_english, "en", "Messages"),
            )) {
                language.findViewById<View>(button).performClick()
                // the system's part: the app's locale, as asked for, becomes its configuration
                val asked = AppCompatDelegate.getApplicationLocales()[0]!!
                // Builds a qualifier from the asked locale: "zh" with country "CN" gives
                // "+zh-rCN", "ar" with no country gives "+ar".
                RuntimeEnvironment.setQualifiers("+" + asked.language + asked.country.let { if (it.isEmpty()) "" else "-r$it" })
                // Cleared before opening Messages, so the header checked comes from a request made
                // after the switch; last() takes the newest one.
                languages.clear()
                me.findViewById<View>(R.id.me_messages).performClick()
                val messages: Activity = AppHost.followNext(main)!!
                assertEquals(title, Info.text(messages.window.decorView, R.id.comm_title))
                assertTrue(AppHost.waitUntil { languages.isNotEmpty() })
                assertEquals(tag, languages.last())
            }
        } finally {
            // Restores the client saved before the swap, even when an assertion failed.
            client.set(null, plain)
            AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())
        }
    }
}
