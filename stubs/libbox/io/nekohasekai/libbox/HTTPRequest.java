/*
 * Stand-in for io.nekohasekai.libbox.HTTPRequest of sing-box's libbox: one GET request of an
 * HTTPClient. Written from this project's calls only.
 */
package io.nekohasekai.libbox;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class HTTPRequest {
    private static final int TIMEOUT_MILLIS = 30_000;

    private final HTTPClient client;
    private String userAgent;
    private String url;

    HTTPRequest(HTTPClient client) {
        this.client = client;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setURL(String url) {
        this.url = url;
    }

    /** Throws on a transport error or a status outside 2xx. */
    public HTTPResponse execute() throws Exception {
        if (url == null || url.isEmpty()) {
            throw new Exception("missing URL");
        }
        HttpURLConnection connection = client.open(new URL(url));
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            if (userAgent != null) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new Exception("HTTP " + code + " " + connection.getResponseMessage());
            }
            try (InputStream input = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                while ((read = input.read(buffer)) != -1) {
                    body.write(buffer, 0, read);
                }
                return new HTTPResponse(new StringBox(new String(body.toByteArray(), StandardCharsets.UTF_8)));
            }
        } finally {
            client.release(connection);
            connection.disconnect();
        }
    }
}
