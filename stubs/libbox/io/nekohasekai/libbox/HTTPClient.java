/*
 * Stand-in for io.nekohasekai.libbox.HTTPClient of sing-box's libbox. Written from this project's
 * calls only. Requests go out with java.net's HttpURLConnection and the JVM's trust store;
 * modernTLS() limits HTTPS to TLS 1.2 and 1.3. close() aborts open requests and refuses new ones.
 */
package io.nekohasekai.libbox;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class HTTPClient {
    private final Set<HttpURLConnection> openConnections = new HashSet<>();
    private SSLSocketFactory modernSocketFactory;
    private boolean closed;

    HTTPClient() {
    }

    public synchronized void modernTLS() {
        modernSocketFactory = new ModernTLSSocketFactory(HttpsURLConnection.getDefaultSSLSocketFactory());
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
        if (connection instanceof HttpsURLConnection && modernSocketFactory != null) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(modernSocketFactory);
        }
        openConnections.add(connection);
        return connection;
    }

    synchronized void release(HttpURLConnection connection) {
        openConnections.remove(connection);
    }

    private static final class ModernTLSSocketFactory extends SSLSocketFactory {
        private final SSLSocketFactory delegate;

        ModernTLSSocketFactory(SSLSocketFactory delegate) {
            this.delegate = delegate;
        }

        @Override
        public String[] getDefaultCipherSuites() {
            return delegate.getDefaultCipherSuites();
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return delegate.getSupportedCipherSuites();
        }

        @Override
        public Socket createSocket() throws IOException {
            return restrict(delegate.createSocket());
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
            return restrict(delegate.createSocket(socket, host, port, autoClose));
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException {
            return restrict(delegate.createSocket(host, port));
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
            return restrict(delegate.createSocket(host, port, localHost, localPort));
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            return restrict(delegate.createSocket(host, port));
        }

        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
            return restrict(delegate.createSocket(address, port, localAddress, localPort));
        }

        private static Socket restrict(Socket socket) throws IOException {
            if (socket instanceof SSLSocket) {
                SSLSocket sslSocket = (SSLSocket) socket;
                List<String> modern = new ArrayList<>();
                for (String protocol : sslSocket.getSupportedProtocols()) {
                    if ("TLSv1.2".equals(protocol) || "TLSv1.3".equals(protocol)) {
                        modern.add(protocol);
                    }
                }
                if (modern.isEmpty()) {
                    socket.close();
                    throw new IOException("TLS 1.2 or 1.3 is not supported");
                }
                sslSocket.setEnabledProtocols(modern.toArray(new String[0]));
            }
            return socket;
        }
    }
}
