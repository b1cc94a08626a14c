/*
 * Wraps a Libbox HTTP client and turns on modern TLS at construction. Each getString call builds a
 * fresh request with the shared user agent, runs it and returns the unwrapped content. close
 * releases the underlying client.
 */
package com.zalvaren.mobile.n8q4link.utils

import com.zalvaren.mobile.n8q4link.ktx.unwrap

import io.nekohasekai.libbox.Libbox

import java.io.Closeable
import java.util.Locale

class HTTPClient : Closeable {

    companion object {
        /**
         * Built once, on first use. The default locale's dashes become underscores, so en-US
         * becomes en_US. Later locale changes are not picked up.
         */
        val userAgent by lazy {
            var value =
                "SFA/1.3.3 (33" + "; ExampleApp " + Libbox.version()
            value += "; language " + Locale.getDefault().toLanguageTag().replace("-", "_")
            value += ")"
            value
        }
    }

    private val client = Libbox.newHTTPClient()

    init {
        client.modernTLS()
    }

    fun getString(url: String): String {
        val request = client.newRequest()
        request.setUserAgent(userAgent)
        request.setURL(url)
        val response = request.execute()
        return response.content.unwrap
    }

    override fun close() {
        client.close()
    }

}
