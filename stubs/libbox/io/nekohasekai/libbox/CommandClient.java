/*
 * Stand-in for io.nekohasekai.libbox.CommandClient of sing-box's libbox. Written from this
 * project's calls only. It connects to the CommandServer running in this process and hands its
 * handler a StatusMessage every statusInterval milliseconds until it disconnects or the server
 * closes.
 */
package io.nekohasekai.libbox;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class CommandClient {
    private final CommandClientHandler handler;
    private final CommandClientOptions options;
    private ScheduledExecutorService timer;

    CommandClient(CommandClientHandler handler, CommandClientOptions options) {
        this.handler = handler;
        this.options = options;
    }

    public synchronized void connect() throws Exception {
        if (timer != null) {
            return;
        }
        if (options.getCommand() != Libbox.CommandStatus) {
            throw new Exception("connect: unknown command " + options.getCommand());
        }
        final CommandServer server = CommandServer.current();
        if (server == null) {
            throw new Exception("connect: command server is not running");
        }
        long interval = Math.max(1L, options.getStatusInterval());
        ScheduledExecutorService started = Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(runnable, "libbox-command-client");
            thread.setDaemon(true);
            return thread;
        });
        timer = started;
        started.scheduleAtFixedRate(() -> {
            if (CommandServer.current() != server) {
                disconnect();
                return;
            }
            handler.writeStatus(server.readStatus());
        }, 0L, interval, TimeUnit.MILLISECONDS);
    }

    public synchronized void disconnect() {
        if (timer != null) {
            timer.shutdownNow();
            timer = null;
        }
    }
}
