/*
 * Formats network diagnostics as single-line key=value messages and hands each one to a Sink under
 * one fixed tag. Every logging method builds its text and funnels it through log, which splits
 * anything over 3000 characters into numbered chunks. The enabled flag gates only the request and
 * response detail dumps; stage, request, response, business, token, callback-failure and failure
 * lines are emitted whether or not it is set. Overloads without an operation argument fill in
 * "GENERAL".
 */
package com.zalvaren.mobile.n8q4link.net;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Small boundary for network diagnostics.
 *
 * <p>Keeps stage and failure logging away from OkhttpUtil so networking behavior stays readable.
 */
final class NetworkDebugLogger {
    /** Minimal logging seam that does not depend on Android's Log class. */
    interface Sink {
        void error(String tag, String message);
    }

    /**
     * Every message, including each chunk of a split message, is sent under this tag.
     */
    private static final String TAG = "OkhttpUtil";

    /**
     * Read only by requestDetails and responseDetails; no other method checks it.
     */
    private final boolean enabled;
    private final Sink sink;

    NetworkDebugLogger(boolean enabled, Sink sink) {
        this.enabled = enabled;
        this.sink = sink;
    }

    void stage(String operation, String method, String stage) {
        log("stage operation=" + operation + " method=" + method + " name=" + stage);
    }

    void request(String method) {
        request("GENERAL", method);
    }

    void request(String operation, String method) {
        log("request operation=" + operation + " method=" + method);
    }

    void response(String method, int statusCode) {
        response("GENERAL", method, statusCode);
    }

    void response(String operation, String method, int statusCode) {
        log("response operation=" + operation + " method=" + method + " status=" + statusCode);
    }

    void business(String operation, String code) {
        // A null, empty or whitespace-only code is written as "missing" through safe, so "code="
        // never appears with a blank value.
        log("business operation=" + operation + " code=" + safe(code));
    }

    void token(String operation, boolean present) {
        log("token operation=" + operation + " present=" + present);
    }

    void requestDetails(String operation, String method, String url, String headers, String body) {
        // Full dumps carry headers and bodies (tokens, credentials), so they are only written when enabled.
        if (!enabled) {
            return;
        }
        log("request-details operation=" + operation
                + " method=" + method
                + " url=" + url
                + "\nheaders=\n" + headers
                + "body=\n" + body);
    }

    void responseDetails(String operation,
            String method,
            int statusCode,
            String headers,
            String body) {
        // Same gate as requestDetails: when disabled, no message is built and nothing reaches the
        // sink.
        if (!enabled) {
            return;
        }
        log("response-details operation=" + operation
                + " method=" + method
                + " status=" + statusCode
                + "\nheaders=\n" + headers
                + "body=\n" + body);
    }

    void callbackFailure(String operation, String method, int code, String message) {
        log("callback-failure operation=" + operation
                + " method=" + method
                + " code=" + code
                + " message=" + message);
    }

    void failure(String method, int code, Throwable cause) {
        failure("GENERAL", method, code, cause);
    }

    /**
     * Emits a one-line summary carrying only the cause's simple class name. When a cause exists, a
     * second message carries the full stack trace, which log will usually split into chunks. A
     * null cause yields "cause=none" and no trace.
     */
    void failure(String operation, String method, int code, Throwable cause) {
        log("failure operation=" + operation
                + " method=" + method
                + " code=" + code
                + " cause=" + (cause == null ? "none" : cause.getClass().getSimpleName()));
        if (cause != null) {
            StringWriter trace = new StringWriter();
            cause.printStackTrace(new PrintWriter(trace));
            log("failure-details operation=" + operation + " method=" + method + " code=" + code + "\n" + trace);
        }
    }

    private String safe(String value) {
        return value == null || value.trim().isEmpty() ? "missing" : value;
    }

    private void log(String message) {
        // Long messages are split into bounded chunks before they reach the platform logger.
        if (message.length() <= 3000) {
            sink.error(TAG, message);
            return;
        }
        // Ceiling division. A 7000-character message gives (7000 + 2999) / 3000 = 3 chunks,
        // covering 0–3000, 3000–6000 and 6000–7000, prefixed "chunk=1/3", "chunk=2/3" and
        // "chunk=3/3". A message of exactly 3000 characters takes the single-call path above.
        int chunkCount = (message.length() + 2999) / 3000;
        for (int start = 0, chunk = 1; start < message.length(); start += 3000, chunk++) {
            int end = Math.min(message.length(), start + 3000);
            sink.error(TAG, "chunk=" + chunk + "/" + chunkCount + " " + message.substring(start, end));
        }
    }
}
