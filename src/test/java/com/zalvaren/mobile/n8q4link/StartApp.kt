package com.zalvaren.mobile.n8q4link

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.zalvaren.mobile.n8q4link.ui.activity.GuideActivity
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import kotlin.system.exitProcess

/**
 * The start command (README): runs the app in Robolectric from the manifest's launcher activity,
 * with the backend stand-in running, follows the activities it starts as Android would, and prints
 * each screen's visible texts. On a first start that is the Guide: its picture goes to
 * target/start-guide.png, then Skip is tapped as a user would, and the screen it leads to (Main)
 * goes to target/start.png.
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
@Config(qualifiers = "w360dp-h640dp")
class StartRun {
    private val dir = File(System.getProperty("start.dir", "target"))

    @Test
    fun start() {
        AppHost.pointAppAtBackend()
        var screen = follow(AppHost.launchLauncher<Activity>())
        if (screen is GuideActivity) {
            picture(screen, "start-guide.png")
            println("== tapped Skip")
            screen.findViewById<View>(R.id.skipButton).performClick()
            screen = follow(screen, showFirst = false)
        }
        picture(screen, "start.png")
    }

    /** Shows [first], then each activity it leads to by itself; returns the one where it stops. */
    private fun follow(first: Activity, showFirst: Boolean = true): Activity {
        var screen = first
        var show = showFirst
        while (true) {
            if (show) {
                println("== ${screen.javaClass.simpleName}")
                AppHost.visibleTexts(screen.window.decorView, onScreenOnly = true).forEach { println("   $it") }
            }
            show = true
            var next: Activity? = null
            AppHost.waitUntil(8_000) {
                AppHost.advance(100)
                next = AppHost.followNext(screen)
                next != null
            }
            screen = next ?: return screen
        }
    }

    private fun picture(screen: Activity, name: String) {
        val root = screen.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(dir, name)
        dir.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("(picture of ${screen.javaClass.simpleName}: ${file.path})")
    }
}
