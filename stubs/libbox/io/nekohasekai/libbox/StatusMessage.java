/*
 * Stand-in for io.nekohasekai.libbox.StatusMessage of sing-box's libbox: one status report of a
 * running service, with its traffic rates in bytes per second. Written from this project's calls
 * only.
 */
package io.nekohasekai.libbox;

public final class StatusMessage {
    private final long uplink;
    private final long downlink;

    StatusMessage(long uplink, long downlink) {
        this.uplink = uplink;
        this.downlink = downlink;
    }

    public long getUplink() {
        return uplink;
    }

    public long getDownlink() {
        return downlink;
    }
}
