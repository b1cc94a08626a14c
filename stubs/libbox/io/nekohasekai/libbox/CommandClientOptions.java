/*
 * Stand-in for io.nekohasekai.libbox.CommandClientOptions of sing-box's libbox. Written from this
 * project's calls only.
 */
package io.nekohasekai.libbox;

public final class CommandClientOptions {
    private int command;
    private long statusInterval;

    public int getCommand() {
        return command;
    }

    /** One of the Libbox.Command* constants. */
    public void setCommand(int command) {
        this.command = command;
    }

    public long getStatusInterval() {
        return statusInterval;
    }

    /** Milliseconds between two status messages. */
    public void setStatusInterval(long statusInterval) {
        this.statusInterval = statusInterval;
    }
}
