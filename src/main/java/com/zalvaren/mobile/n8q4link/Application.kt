/*
 * Sets up process-wide state when the app starts and hands out system services through lazily
 * resolved companion properties backed by a static reference to the running instance. That
 * reference is assigned in attachBaseContext, so it exists before onCreate runs. onCreate starts
 * the local storage, task engine, locale manager and third-party SDKs on the main thread. It then
 * prepares the libbox core directories and the profile updater on an IO coroutine. Locale changes
 * from the system are passed on to libbox so the core follows the app language.
 */
package com.zalvaren.mobile.n8q4link

import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.PowerManager

import androidx.core.content.getSystemService

import com.zalvaren.mobile.n8q4link.bg.UpdateProfileWork
import com.zalvaren.mobile.n8q4link.constant.Bugs
import com.zalvaren.mobile.n8q4link.i18n.AppLocaleManager
import com.zalvaren.mobile.n8q4link.utils.Task
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mmkv.MMKV
import com.xinstall.XInstall

import go.Seq

import io.nekohasekai.libbox.Libbox
import io.nekohasekai.libbox.SetupOptions

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class Application: android.app.Application() {

    companion object {
        /**
         * Read by every lazy service below, so none of them may be touched before
         * attachBaseContext has run.
         */
        lateinit var application: Application

        val notification by lazy {
            application.getSystemService<NotificationManager>()!!
        }
        val connectivity by lazy {
            application.getSystemService<ConnectivityManager>()!!
        }
        val packageManager: PackageManager by lazy {
            application.packageManager
        }
        val powerManager by lazy {
            application.getSystemService<PowerManager>()!!
        }
        val notificationManager by lazy {
            application.getSystemService<NotificationManager>()!!
        }
        val wifiManager by lazy {
            application.getSystemService<WifiManager>()!!
        }
        val clipboard: ClipboardManager by lazy {
            application.getSystemService<ClipboardManager>()!!
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Assigned here rather than in onCreate because Android creates content providers between
        // attachBaseContext and onCreate, and they may already need the instance.
        application = this
    }

    override fun onCreate() {
        super.onCreate()
        MMKV.initialize(this)
        Task.engine().init(this)
        AppLocaleManager.initialize()

        XInstall.init(this)
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false)

        // Gives the gomobile runtime its context before the first Libbox call in
        // updateLibboxLocale.
        Seq.setContext(this)
        updateLibboxLocale()
        // Runs in the same coroutine, so reconfigureUpdater starts only after initialize returns,
        // including when initialize exits early.
        GlobalScope.launch(Dispatchers.IO) {
            initialize()
            UpdateProfileWork.reconfigureUpdater()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AppLocaleManager.refreshFromSystemIfNoManualSelection()
        updateLibboxLocale()
    }

    private fun updateLibboxLocale() {
        // Turns a tag such as "zh-CN" into "zh_CN" before passing it to libbox.
        Libbox.setLocale(AppLocaleManager.current().languageTag.replace("-", "_"))
    }

    private fun initialize() {
        val baseDir = filesDir
        baseDir.mkdirs()
        // getExternalFilesDir returns null when shared storage is unavailable, and in that case
        // libbox setup and stderr redirection are skipped.
        val workingDir = getExternalFilesDir(null) ?: return
        workingDir.mkdirs()
        val tempDir = cacheDir
        tempDir.mkdirs()
        Libbox.setup(SetupOptions().apply {
            basePath = baseDir.path
            workingPath = workingDir.path
            tempPath = tempDir.path
            fixAndroidStack = Bugs.fixAndroidStack
        })
        Libbox.redirectStderr(File(workingDir, "stderr.log").path)
    }
}
