/*
 * Stand-in for io.nekohasekai.libbox.BoxService of sing-box's libbox: one engine instance built
 * from a checked configuration. Written from this project's calls only. It opens no tunnel and
 * moves no packets; it keeps its run state and reports traffic (none) to the command server.
 */
package io.nekohasekai.libbox;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BoxService {
    private final JSONObject config;
    private boolean running;
    private boolean closed;

    BoxService(JSONObject config) {
        this.config = config;
    }

    public synchronized void start() throws Exception {
        if (closed) {
            throw new Exception("start service: already closed");
        }
        if (running) {
            throw new Exception("start service: already started");
        }
        if (!Libbox.isSetUp()) {
            throw new Exception("start service: Libbox.setup was not called");
        }
        running = true;
        Libbox.log("service started: " + count("inbounds") + " inbounds, " + count("outbounds") + " outbounds");
    }

    public synchronized void close() {
        if (running) {
            Libbox.log("service closed");
        }
        running = false;
        closed = true;
    }

    /** No tunnel carries traffic, so both rates are zero while the service runs. */
    synchronized StatusMessage status() {
        return new StatusMessage(0L, 0L);
    }

    private int count(String key) {
        JSONArray list = config.optJSONArray(key);
        return list == null ? 0 : list.length();
    }
}
