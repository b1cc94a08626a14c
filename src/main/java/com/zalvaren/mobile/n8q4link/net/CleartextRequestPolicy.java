/*
 * Decides whether a URL may be requested for a given purpose. HTTPS URLs are accepted for any
 * purpose. Plain HTTP is accepted only for node-health requests that go to the exact runtime host,
 * port, path and an empty query. requireAllowed turns a rejection into a SecurityException.
 */
package com.zalvaren.mobile.n8q4link.net;

import okhttp3.HttpUrl;

final class CleartextRequestPolicy {

    static final int NODE_HEALTH_PORT = 20001;
    private static final String NODE_HEALTH_PATH = "/server/api/v2/device/info";

    private CleartextRequestPolicy() {
    }

    static boolean isAllowed(String url, RequestPurpose purpose, String runtimeNodeHost) {
        HttpUrl parsedUrl;
        try {
            // Input that HttpUrl cannot parse, including schemes other than http and https, is
            // rejected.
            parsedUrl = HttpUrl.get(url);
        } catch (IllegalArgumentException e) {
            return false;
        }

        if ("https".equals(parsedUrl.scheme())) {
            return true;
        }
        // Plain HTTP that carries user info in the URL is refused outright, whatever the purpose.
        if (!"http".equals(parsedUrl.scheme())
                || !parsedUrl.username().isEmpty()
                || !parsedUrl.password().isEmpty()) {
            return false;
        }

        return purpose == RequestPurpose.NODE_HEALTH
                && runtimeNodeHost != null
                && parsedUrl.host().equalsIgnoreCase(runtimeNodeHost)
                && parsedUrl.port() == NODE_HEALTH_PORT
                && NODE_HEALTH_PATH.equals(parsedUrl.encodedPath())
                && parsedUrl.query() == null;
    }

    static void requireAllowed(String url, RequestPurpose purpose, String runtimeNodeHost) {
        if (!isAllowed(url, purpose, runtimeNodeHost)) {
            throw new SecurityException("Request URL is not allowed for purpose " + purpose);
        }
    }
}
