/*
 * Base request callback with no-op hooks for subclasses to override; a request counts as OK on
 * HTTP 200 or 204.
 */
package com.zalvaren.mobile.n8q4link.network.request

import java.net.HttpURLConnection

open class RequestCallback {
    var start: Long = 0

    open fun isRequestOk(code: Int): Boolean = code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_NO_CONTENT
    open fun onSuccess(code: Int, response: String) {}
    open fun onFailed(code: Int, msg: String) {}
    open fun onFinished() {}
}
