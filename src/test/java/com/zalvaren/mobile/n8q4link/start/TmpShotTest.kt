package com.zalvaren.mobile.n8q4link.start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.zalvaren.mobile.n8q4link.AppHost
import com.zalvaren.mobile.n8q4link.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TmpShotTest {
    fun shot(a: Activity, name: String) {
        AppHost.advance(300)
        val root = a.window.decorView
        val b = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(b))
        File("/tmp/shots").mkdirs()
        File("/tmp/shots/$name.png").outputStream().use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== $name " + AppHost.visibleTexts(root))
    }

    @Test
    fun shots() {
        firstStart()
        val splash: Activity = AppHost.launchLauncher()
        shot(splash, "splash")
        var guide: Activity? = null
        AppHost.waitUntil { guide = AppHost.followNext(splash); guide != null }
        val pager = guide!!.findViewById<ViewPager2>(R.id.viewPager2)
        shot(guide!!, "guide1")
        pager.currentItem = 2
        shot(guide!!, "guide3")
        guide!!.findViewById<TextView>(R.id.continueButton).performClick()
        val main: Activity = AppHost.followNext(guide!!)!!
        AppHost.waitUntil(3000) { false }
        shot(main, "main")
    }
}
