/*
 * Checks that the Help, Nav and Share screens load the server's page addresses, adding the login
 * token where the page needs it. It also covers Help's error state and retry, handing a picked
 * image to the page's file input, and refusing addresses that are not http(s). No real page loads,
 * so each test calls the WebView's client callbacks directly through its Robolectric shadow. Order
 * matters in the file-input steps: every onShowFileChooser call must be followed by
 * answerPermissions and, when permission is granted, by a chooser result delivered to the same
 * Main activity. The last test changes the engine's help and official addresses and restores the
 * saved values in its finally block, even if an assertion fails.
 */
package com.zalvaren.mobile.n8q4link.info

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.zalvaren.mobile.n8q4link.AppHost
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.ui.activity.AboutActivity
import com.zalvaren.mobile.n8q4link.ui.activity.MainActivity
import com.zalvaren.mobile.n8q4link.ui.activity.ReferrerCodeActivity
import com.zalvaren.mobile.n8q4link.ui.activity.WebViewActivity
import com.zalvaren.mobile.n8q4link.ui.navigation.MainTab
import com.zalvaren.mobile.n8q4link.utils.Task
import com.zalvaren.mobile.n8q4link.web.H5Route
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBitmapFactory
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Help, Nav and Share: the server's pages in the app's web views; unsafe page addresses refused. */
@RunWith(RobolectricTestRunner::class)
class WebPagesTest {
    /**
     * The Robolectric application. It supplies the cache and external file directories, string
     * resources, and, through its shadow, the permission grants.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = Info.startApp()

    @Test
    fun helpPageWithTheTokenRetriesAndUploadsAPickedImage() {
        val main: MainActivity = AppHost.logIn(AppHost.newAccount())
        val help = Info.tab(main, MainTab.HELP)
        val web = help.findViewById<WebView>(R.id.webView)
        val url = shadowOf(web).lastLoadedUrl
        // The token in the expected address comes from Info.bareToken(), read after the login
        // above, so it belongs to this test's new account.
        assertEquals("https://localhost:8432/h5/help?token=${Info.bareToken()}", url)

        // the page fails to load: the error state, then retry loads it again
        shadowOf(web).webViewClient.onReceivedError(web, mainFrame(url), object : WebResourceError() {
            // Only the fact that an error arrived for the main frame matters here; the assertions
            // below check visibility and never the code or description.
            override fun getErrorCode() = -6
            override fun getDescription() = "refused"
        })
        assertEquals(View.VISIBLE, help.findViewById<View>(R.id.help_error_state).visibility)
        assertEquals(View.INVISIBLE, web.visibility)
        // From here on the shadow runs the page-start and page-finish callbacks on every load, so
        // the reload that retry triggers reports success and Help can leave its error state.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks()
        help.findViewById<View>(R.id.retry_help).performClick()
        // Lets work the app posted after the click run before the visibility checks.
        AppHost.advance(50)
        assertEquals(View.GONE, help.findViewById<View>(R.id.help_error_state).visibility)
        assertEquals(View.VISIBLE, web.visibility)

        // the page's file input: permissions asked (refused first: the page gets no file), then the chooser
        var picked: Array<Uri>? = arrayOf()
        // The page's callback stores whatever the page is handed in picked. Since picked starts as
        // an empty array, a later assertNull shows the callback was called with null rather than
        // never called.
        fun choose() = shadowOf(web).webChromeClient.onShowFileChooser(web, { picked = it }, FileParams)
        choose()
        // A refusal ends the page's request with null and shows the permanently-denied toast
        // checked below.
        answerPermissions(main, PackageManager.PERMISSION_DENIED)
        assertNull(picked)
        assertEquals(main.getString(R.string.file_permission_permanently_denied), ShadowToast.getTextOfLatestToast())
        // Reset so the null from the refusal cannot pass for the answer to the next request.
        picked = arrayOf()
        choose()
        answerPermissions(main, PackageManager.PERMISSION_GRANTED)
        // Other intents may be queued before the chooser; startedForResult skips past them.
        val chooser = startedForResult(main, Intent.ACTION_CHOOSER)
        // The untyped getParcelableExtra overload is deprecated from API 33, which is why the
        // warning is suppressed.
        @Suppress("DEPRECATION")
        assertEquals("image/*", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.type)

        // an image picked in the chooser: compressed into the app's files and handed to the page through the file provider
        val shot = File(app.cacheDir, "shot.png")
        // A real 40 by 30 PNG, so decoding succeeds even once invalid image data is disallowed
        // further down.
        shot.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Returned as the chooser's result with a file Uri. The page then receives a content Uri
        // under the app's file provider authority instead.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(Uri.fromFile(shot)))
        val sent = picked!!.single()
        assertEquals("com.zalvaren.mobile.n8q4link.fileProvider", sent.authority)
        // The Uri's last path segment names the saved copy in the external "save" directory, and a
        // nonzero length shows bytes were written. The Uri is the failure message.
        assertTrue(sent.toString(), File(app.getExternalFilesDir("save"), sent.lastPathSegment!!).length() > 0)

        // a picked file that is no image (which Android, unlike Robolectric by default, cannot decode): the page gets no file
        ShadowBitmapFactory.setAllowInvalidImageData(false)
        choose()
        answerPermissions(main, PackageManager.PERMISSION_GRANTED)
        val notes = File(app.cacheDir, "notes.txt").apply { writeText("not a picture") }
        shadowOf(main).receiveResult(startedForResult(main, Intent.ACTION_CHOOSER), Activity.RESULT_OK, Intent().setData(Uri.fromFile(notes)))
        // picked still held the Uri from the earlier upload, so null here shows the page was
        // explicitly answered with no file.
        assertNull(picked)
    }

    @Test
    fun helpOpenedByItsLinkLoadsTheHelpPage() {
        AppHost.logIn<MainActivity>(AppHost.newAccount())
        // The "ext" extra set to "help" must both select the Help tab and load its page once the
        // account is logged in.
        val main: MainActivity = AppHost.launch(Intent(app, MainActivity::class.java).putExtra("ext", "help"))
        // The Help fragment is taken by the tab's ordinal from Main's fragment list, so it works
        // even though the tab was never clicked.
        val web = main.mFragmentList[MainTab.HELP.ordinal].requireView().findViewById<WebView>(R.id.webView)
        // The load happens some time after launch, so the test waits for a URL to be recorded
        // before comparing it.
        assertTrue(AppHost.waitUntil { shadowOf(web).lastLoadedUrl != null })
        assertEquals(MainTab.HELP.ordinal, main.mViewPager.currentItem)
        assertEquals("https://localhost:8432/h5/help?token=${Info.bareToken()}", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun navTabShowsTheLinkPageAndShareShowsTheReferralCode() {
        val main: MainActivity = AppHost.logIn(AppHost.newAccount())
        val nav = Info.tab(main, MainTab.NAV).findViewById<WebView>(R.id.webView)
        // Unlike Help and Share, the Nav address carries no token.
        assertEquals("https://localhost:8432/h5/links", shadowOf(nav).lastLoadedUrl)

        Info.tab(main, MainTab.ME).findViewById<View>(R.id.me_invitation).performClick()
        // The invitation row on Me starts ReferrerCodeActivity, which loads the share page with
        // the token.
        val share: ReferrerCodeActivity = AppHost.followNext(main)!!
        val url = shadowOf(share.findViewById<WebView>(R.id.webView)).lastLoadedUrl
        assertEquals("https://localhost:8432/h5/share?token=${Info.bareToken()}", url)
    }

    @Test
    fun unsafePageAddressesAreRefused() {
        val main: MainActivity = AppHost.logIn(AppHost.newAccount())
        // The same refusal text is expected for a bad launch address, a bad in-page link and a bad
        // help address.
        val refused = app.getString(R.string.web_address_blocked)
        // a page opened with an address that is not http(s): closed before anything loads
        val page: WebViewActivity = AppHost.launch(WebViewActivity.newIntent(app, R.string.privacy_policy, H5Route.PRIVACY, "javascript:alert(1)"))
        // Already finishing right after launch: the address was refused during creation, before
        // any load.
        assertTrue(page.isFinishing)
        assertEquals(refused, ShadowToast.getTextOfLatestToast())
        // a link inside a page to such an address: not followed
        val terms: WebViewActivity = AppHost.launch(WebViewActivity.newIntent(app, R.string.terms_of_service, H5Route.TERMS, "https://localhost:8432/h5/terms"))
        val web = terms.findViewById<WebView>(R.id.webView)
        // Clears the toast from the refused launch, so the next check sees only the link's
        // refusal.
        ShadowToast.reset()
        // Returning true means the WebView does not load the link itself.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, mainFrame("file:///data/data/secret")))
        assertEquals(refused, ShadowToast.getTextOfLatestToast())

        // The current addresses are saved here and put back in finally, since the engine outlives
        // this test.
        val help = Task.engine().helpPageUrl
        val official = Task.engine().officialUrl
        try {
            // a help page address from the server that is not http(s): the error state, nothing loaded
            Task.engine().setHelpPageUrl("intent://help#Intent;end")
            Task.engine().setOfficialUrl("ftp://localhost/site")
            // Opening Help with these values must toast the refusal and show the error state,
            // leaving the WebView with no loaded URL.
            val helpTab = Info.tab(main, MainTab.HELP)
            assertEquals(refused, ShadowToast.getTextOfLatestToast())
            assertEquals(View.VISIBLE, helpTab.findViewById<View>(R.id.help_error_state).visibility)
            assertNull(shadowOf(helpTab.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
            // the official site's address likewise: About refuses it
            val about: AboutActivity = AppHost.launch(Intent(app, AboutActivity::class.java))
            about.findViewById<View>(R.id.about_official).performClick()
            // About uses its own failure text, not the web refusal text, and shows it from a timer
            // thread, hence the wait.
            assertTrue(AppHost.waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.app_about_address_faile) }) // shown from a timer thread
            // No activity such as a browser was started for the refused address.
            assertNull(shadowOf(about).nextStartedActivity)
        } finally {
            Task.engine().setHelpPageUrl(help)
            Task.engine().setOfficialUrl(official)
        }
    }

    /**
     * Builds a main-frame GET request with a gesture and no redirect for the given address. It
     * serves both as the failed request for onReceivedError and as the link for
     * shouldOverrideUrlLoading.
     */
    private fun mainFrame(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /** Answers, as the system's permission screen does, the request the aliya helper made through [activity]. */
    private fun answerPermissions(activity: Activity, result: Int) {
        // The most recent permission request the shadow recorded, with its permissions and request
        // code.
        val asked = shadowOf(activity).lastRequestedPermission
        assertTrue(asked.requestedPermissions.contains(Manifest.permission.CAMERA))
        // Granting also in the shadow application makes later permission checks report granted; a
        // refusal leaves them ungranted.
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(app).grantPermissions(*asked.requestedPermissions)
        // Shaped like the platform's answer: the requested names plus one result per name, all set
        // to the same value.
        val answer = Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(asked.requestedPermissions.size) { result })
        // Activity sends results whose who-string starts with this prefix to
        // onRequestPermissionsResult, matched by the request code.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", asked.requestCode, Activity.RESULT_OK, answer)
        AppHost.advance(50)
    }

    /** The next intent [activity] started for a result with [action] (the queue holds every started one). */
    private fun startedForResult(activity: Activity, action: String): Intent =
        generateSequence { shadowOf(activity).nextStartedActivityForResult?.intent }.first { it.action == action }

    private object FileParams : WebChromeClient.FileChooserParams() {
        override fun getMode() = MODE_OPEN
        override fun getAcceptTypes() = arrayOf("image/*")
        override fun isCaptureEnabled() = false
        override fun getTitle(): CharSequence? = null
        override fun getFilenameHint(): String? = null
        override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT)
    }
}
