package com.zalvaren.mobile.n8q4link.network.request

import android.os.Handler
import android.os.Looper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Plain asynchronous GET for probes outside the BSS API: no auth header, no envelope. The callback
 * runs on the main thread: onSuccess or onFailed as RequestCallback.isRequestOk decides, then
 * onFinished.
 */
class RequestHelper private constructor() {

    private val client = OkHttpClient.Builder()
        .connectTimeout(5, TimeUnit.SECONDS)
        .readTimeout(5, TimeUnit.SECONDS)
        .writeTimeout(5, TimeUnit.SECONDS)
        .build()
    private val handler = Handler(Looper.getMainLooper())

    operator fun get(url: String, callback: RequestCallback) {
        val request = try {
            Request.Builder().url(url).get().build()
        } catch (e: IllegalArgumentException) {
            // A malformed URL is reported like any other failure, not thrown to the caller.
            deliver(callback) { callback.onFailed(-1, e.message.orEmpty()) }
            return
        }
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                deliver(callback) { callback.onFailed(-1, e.message.orEmpty()) }
            }

            override fun onResponse(call: Call, response: Response) {
                val code = response.code
                val body = response.use { it.body?.string().orEmpty() }
                deliver(callback) {
                    if (callback.isRequestOk(code)) callback.onSuccess(code, body)
                    else callback.onFailed(code, response.message)
                }
            }
        })
    }

    private fun deliver(callback: RequestCallback, result: () -> Unit) {
        handler.post {
            result()
            callback.onFinished()
        }
    }

    companion object {
        private val INSTANCE by lazy { RequestHelper() }

        @JvmStatic
        fun instance(): RequestHelper = INSTANCE
    }
}
