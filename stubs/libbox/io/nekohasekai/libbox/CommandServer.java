/*
 * Stand-in for io.nekohasekai.libbox.CommandServer of sing-box's libbox, which serves status to
 * command clients. Written from this project's calls only. One server at a time listens inside
 * this process (no socket); it reports the status of the service set on it.
 */
package io.nekohasekai.libbox;

public final class CommandServer {
    private static CommandServer listening;

    private volatile BoxService service;

    CommandServer() {
    }

    public void start() throws Exception {
        synchronized (CommandServer.class) {
            if (listening != null && listening != this) {
                throw new Exception("start command server: another server is running");
            }
            listening = this;
        }
    }

    public void setService(BoxService service) {
        this.service = service;
    }

    public void close() {
        synchronized (CommandServer.class) {
            if (listening == this) {
                listening = null;
            }
        }
        service = null;
    }

    static synchronized CommandServer current() {
        return listening;
    }

    /** Zero traffic while no service is set yet. */
    StatusMessage readStatus() {
        BoxService current = service;
        return current == null ? new StatusMessage(0L, 0L) : current.status();
    }
}
