package com.zalvaren.mobile.n8q4link

import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ApplicationTest {
    @Test
    fun onCreateRunsToTheEndWithTheStandIns() {
        val app = RuntimeEnvironment.getApplication() as Application
        assertSame(app, Application.application)
        // the last step of onCreate's background part: the engine set up and its stderr redirected
        val stderr = File(app.getExternalFilesDir(null), "stderr.log")
        assertTrue(AppHost.waitUntil { stderr.exists() })
    }
}
