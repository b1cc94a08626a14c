package com.zalvaren.mobile.n8q4link.start

import com.zalvaren.mobile.n8q4link.AppHost
import com.zalvaren.mobile.n8q4link.utils.UserModel

/**
 * The app as on a first start, pointed at the backend stand-in. The test JVM keeps the app's
 * singletons from test to test: the engine is handed this test's preferences, and a login that an
 * earlier test left in memory is dropped (which clears the host lists too, so they are set again).
 */
fun firstStart() {
    AppHost.pointAppAtBackend()
    UserModel.exitLogin()
    AppHost.pointAppAtBackend()
}
