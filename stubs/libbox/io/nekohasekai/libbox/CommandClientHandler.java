/*
 * Stand-in for io.nekohasekai.libbox.CommandClientHandler of sing-box's libbox: what a command
 * client reports to. Written from this project's calls only.
 */
package io.nekohasekai.libbox;

public interface CommandClientHandler {
    void writeStatus(StatusMessage message);
}
