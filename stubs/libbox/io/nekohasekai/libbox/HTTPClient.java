/*
 * Stand-in for io.nekohasekai.libbox.HTTPClient of sing-box's libbox. Written from this project's
 * calls only. Requests go out with java.net's HttpURLConnection and the JVM's trust store; the JDK
 * already limits HTTPS to TLS 1.2 and 1.3, so modernTLS() has nothing to add. close() aborts open
 * requests and refuses new ones.
 */
package io.nekohasekai.libbox;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

public final class HTTPClient {
    private final Set<HttpURLConnection> openConnections = new HashSet<>();
    private boolean closed;

    HTTPClient() {
    }

    public void modernTLS() {
    }

    public HTTPRequest newRequest() {
        return new HTTPRequest(this);
    }

    public synchronized void close() {
        closed = true;
        for (HttpURLConnection connection : openConnections) {
            connection.disconnect();
        }
        openConnections.clear();
    }

    synchronized HttpURLConnection open(URL url) throws IOException {
        if (closed) {
            throw new IOException("HTTP client closed");
        }
        String protocol = url.getProtocol();
        if (!"http".equals(protocol) && !"https".equals(protocol)) {
            throw new IOException("unsupported protocol: " + protocol);
        }
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        openConnections.add(connection);
        return connection;
    }

    synchronized void release(HttpURLConnection connection) {
        openConnections.remove(connection);
    }
}
