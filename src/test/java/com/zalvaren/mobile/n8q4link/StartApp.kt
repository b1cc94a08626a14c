package com.zalvaren.mobile.n8q4link

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File
import kotlin.system.exitProcess

/**
 * The start command (README): runs the app in Robolectric from the manifest's launcher activity,
 * with the backend stand-in running, follows the activities it starts as Android would, then
 * prints the screen's visible texts and writes a PNG of it under target/.
 */
object StartApp {
    @JvmStatic
    fun main(args: Array<String>) {
        val result = JUnitCore.runClasses(StartRun::class.java)
        result.failures.forEach { System.err.println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

/** Not a test (surefire's patterns skip it): the run that the start command hands to JUnit. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartRun {
    @Test
    fun start() {
        AppHost.pointAppAtBackend()
        var screen: Activity = AppHost.launchLauncher()
        show(screen, "launcher")
        while (true) {
            var next: Activity? = null
            AppHost.waitUntil(8_000) {
                AppHost.advance(100)
                next = AppHost.followNext(screen)
                next != null
            }
            screen = next ?: break
            show(screen, "started")
        }
        val file = File(System.getProperty("start.png", "target/start.png"))
        file.parentFile.mkdirs()
        val root = screen.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen: ${screen.javaClass.simpleName} (picture: ${file.path})")
    }

    private fun show(activity: Activity, how: String) {
        println("== $how ${activity.javaClass.simpleName}")
        AppHost.visibleTexts(activity.window.decorView).forEach { println("   $it") }
    }
}
