package com.zalvaren.mobile.n8q4link

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalvaren.mobile.n8q4link.utils.Commont
import com.zalvaren.mobile.n8q4link.utils.Engine
import com.zalvaren.mobile.n8q4link.utils.Task
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.HttpURLConnection
import java.net.Socket
import java.net.URL
import java.time.Duration
import javax.net.ssl.HttpsURLConnection

/**
 * What the tests and the start command share: the backend stand-in (stubs/backend) started once
 * per JVM and the app pointed at it through its own host settings, and the part of Android that
 * Robolectric leaves undone: following the activities that the app starts.
 */
object AppHost {
    private val backendDir = File(System.getProperty("backend.dir", "target/backend"))

    /** Starts the stand-in unless it runs already; it stops with this JVM. */
    @Synchronized
    fun startBackend() {
        if (listening(8432) && listening(20001)) return
        backendDir.mkdirs()
        val java = File(System.getProperty("java.home"), "bin/java").path
        val process = ProcessBuilder(java, "stubs/backend/Backend.java", backendDir.path)
            .redirectErrorStream(true)
            .redirectOutput(File(backendDir, "backend.log"))
            .start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        val deadline = System.currentTimeMillis() + 60_000
        while (!(listening(8432) && listening(20001))) {
            check(process.isAlive) { "backend stand-in ended: " + File(backendDir, "backend.log").readText() }
            check(System.currentTimeMillis() < deadline) { "backend stand-in did not start" }
            Thread.sleep(100)
        }
    }

    private fun listening(port: Int) = try {
        Socket("localhost", port).close(); true
    } catch (e: Exception) {
        false
    }

    /**
     * The app's host lists (SharedPreferences vpn_sp) point at the stand-in, and its host is chosen
     * from them as Splash does. The engine keeps the preferences of the first Application it was
     * given, and each test has an Application of its own: it is handed this one's first.
     */
    fun pointAppAtBackend(context: Context = RuntimeEnvironment.getApplication()) {
        startBackend()
        Engine::class.java.getDeclaredField("mSharedPreferences").apply { isAccessible = true }.set(Task.engine(), null)
        Task.engine().init(context)
        context.getSharedPreferences("vpn_sp", Context.MODE_PRIVATE).edit()
            .putString("BASEURLLIST", "[\"https://localhost\"]")
            .putString("UPDATEAPPURLLIST", "[\"https://localhost\"]")
            .commit()
        Commont.initUrl(null)
    }

    /** A test-only call to the stand-in (/test/<path>: POST with a body, else GET), returning its body. */
    fun backendTestCall(path: String, body: String? = null): String {
        val connection = URL("https://localhost:8432/test/$path").openConnection() as HttpsURLConnection
        if (body != null) {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        val code = connection.responseCode
        val text = (if (code < 400) connection.inputStream else connection.errorStream)?.bufferedReader()?.readText() ?: ""
        check(code == HttpURLConnection.HTTP_OK) { "test call $path: $code $text" }
        return text
    }

    /** The last mail code the stand-in sent to [address]. */
    fun mailCode(address: String): String =
        Regex("\"data\":\"(\\d+)\"").find(backendTestCall("mail-code?address=$address"))!!.groupValues[1]

    /** Membership for [email], granted by the test's own call (the stand-in's billing stays unpaid). */
    fun grantMembership(email: String, days: Int = 30, nodeSize: String = "2") {
        backendTestCall("membership", "{\"email\":\"$email\",\"days\":$days,\"nodeSize\":\"$nodeSize\"}")
    }

    /** A call to the stand-in's BSS API as the app makes it, returning the body. */
    fun bss(method: String, path: String, body: String? = null, token: String? = null): String =
        https("https://localhost:8432/ego/vpn-bss/$path", method, body, token)

    /** The answer at [url] (the stand-in's API or pages), with [token] as the app sends it. */
    fun https(url: String, method: String = "GET", body: String? = null, token: String? = null): String {
        val connection = URL(url).openConnection() as HttpsURLConnection
        connection.requestMethod = method
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
        if (token != null) connection.setRequestProperty("Authorization", token)
        if (body != null) {
            connection.doOutput = true
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        val code = connection.responseCode
        return (if (code < 400) connection.inputStream else connection.errorStream)?.bufferedReader()?.readText() ?: ""
    }

    /** A new account on the stand-in (mail code, then register), made by the test's own calls; its e-mail. */
    fun newAccount(password: String = PASSWORD): String {
        startBackend()
        val email = "user${System.nanoTime()}@example.com"
        bss("GET", "verify/send?mailAddress=$email")
        bss("POST", "user/register", "{\"email\":\"$email\",\"password\":\"$password\",\"verifyCode\":\"${mailCode(email)}\"," +
            "\"uplineReferralCode\":\"\",\"regDeviceType\":\"1\",\"tfUrl\":\"\"}")
        return email
    }

    const val PASSWORD = "Secret123"

    /** Logs [email] in through the app's Login screen; returns the Main screen it leads to. */
    fun <T : Activity> logIn(email: String, password: String = PASSWORD): T {
        pointAppAtBackend()
        val context = RuntimeEnvironment.getApplication()
        val login: Activity = launch(com.zalvaren.mobile.n8q4link.ui.activity.LoginActivity.newIntent(context, email))
        login.findViewById<TextView>(R.id.email).text = email
        login.findViewById<TextView>(R.id.password).text = password
        login.findViewById<View>(R.id.loginButton).performClick()
        var main: T? = null
        check(waitUntil { main = followNext(login); main != null }) { "login did not lead on" }
        return main!!
    }

    /** Runs the main looper, in real time too, until [done] holds (the server answers on other threads). */
    fun waitUntil(timeoutMs: Long = 15_000, done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return done()
    }

    /** Lets [ms] of the app's own clock pass (postDelayed work, countdowns). */
    fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Starts the activity that [intent] names, as Android would: created, started and resumed. */
    fun <T : Activity> launch(intent: Intent): T {
        val component = intent.component ?: RuntimeEnvironment.getApplication().packageManager
            .resolveActivity(intent, 0)!!.activityInfo.let { android.content.ComponentName(it.packageName, it.name) }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(component.className) as Class<T>
        return Robolectric.buildActivity(type, intent.setComponent(component)).setup().get()
    }

    /** The activity [from] started next, launched in turn; null when it started none. */
    fun <T : Activity> followNext(from: Activity): T? {
        val next = shadowOf(from).nextStartedActivity ?: return null
        return launch(next)
    }

    /** The app's launcher activity from the manifest, launched. */
    fun <T : Activity> launchLauncher(): T {
        val context = RuntimeEnvironment.getApplication()
        return launch(context.packageManager.getLaunchIntentForPackage(context.packageName)!!)
    }

    /** The texts of the visible views, in order; with [onScreenOnly], of those inside the screen too. */
    fun visibleTexts(root: View, onScreenOnly: Boolean = false): List<String> {
        val texts = mutableListOf<String>()
        fun walk(view: View) {
            if (view.visibility != View.VISIBLE) return
            if (onScreenOnly && !view.getGlobalVisibleRect(android.graphics.Rect())) return
            if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(root)
        return texts
    }
}
