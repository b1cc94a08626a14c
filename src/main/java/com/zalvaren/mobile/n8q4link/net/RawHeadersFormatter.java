package com.zalvaren.mobile.n8q4link.net;

import okhttp3.Headers;

/**
 * Writes headers for the debug dumps: one "name: value" line per header, in the order OkHttp
 * holds them, each ending with a newline.
 */
final class RawHeadersFormatter {

    private RawHeadersFormatter() {
    }

    static String format(Headers headers) {
        if (headers == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < headers.size(); i++) {
            builder.append(headers.name(i)).append(": ").append(headers.value(i)).append('\n');
        }
        return builder.toString();
    }
}
