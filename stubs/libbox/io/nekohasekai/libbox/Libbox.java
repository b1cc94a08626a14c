/*
 * Stand-in for io.nekohasekai.libbox.Libbox, the static entry point of sing-box's libbox (the
 * VPN engine, a gomobile-bound Go library). Written from this project's calls only. It opens no
 * tunnel: it sets up its folders, checks a profile's JSON configuration, runs the in-process
 * service and command server that report status, formats byte counts and makes plain HTTP(S)
 * requests with java.net.
 */
package io.nekohasekai.libbox;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Libbox {
    /** CommandClientOptions command that streams StatusMessages. */
    public static final int CommandStatus = 1;

    private static final String VERSION = "1.0.0-standin";
    private static final String[] BYTE_UNITS = {"B", "KB", "MB", "GB", "TB", "PB"};
    private static final Pattern INPUT_ECHO = Pattern.compile("^(.*? at character \\d+) of ", Pattern.DOTALL);

    private static volatile SetupOptions setupOptions;
    private static volatile String locale = "en_US";
    private static volatile PrintStream stderr;

    private Libbox() {
    }

    /** Creates the base, working and temp folders and keeps the options. */
    public static void setup(SetupOptions options) throws Exception {
        for (String path : new String[]{options.getBasePath(), options.getWorkingPath(), options.getTempPath()}) {
            if (path == null || path.isEmpty()) {
                throw new Exception("setup: missing path");
            }
            File folder = new File(path);
            if (!folder.isDirectory() && !folder.mkdirs()) {
                throw new Exception("setup: cannot create " + path);
            }
        }
        setupOptions = options;
    }

    /** Engine errors are appended to this file from now on. */
    public static void redirectStderr(String path) throws Exception {
        PrintStream previous = stderr;
        stderr = new PrintStream(new FileOutputStream(path, true), true, "UTF-8");
        if (previous != null) {
            previous.close();
        }
    }

    /** Language of the engine's messages, e.g. "zh_CN". */
    public static void setLocale(String localeTag) {
        locale = localeTag;
    }

    public static String version() {
        return VERSION;
    }

    /** 1023 gives "1023 B", 1536 gives "1.50 KB", 1048576 gives "1.00 MB". */
    public static String formatBytes(long length) {
        if (length < 1024) {
            return length + " B";
        }
        double value = length;
        int unit = 0;
        while (value >= 1024 && unit < BYTE_UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.ROOT, "%.2f %s", value, BYTE_UNITS[unit]);
    }

    public static HTTPClient newHTTPClient() {
        return new HTTPClient();
    }

    /** Throws with the reason when the configuration is empty or invalid. */
    public static void checkConfig(String configContent) throws Exception {
        parseConfig(configContent);
    }

    /** A service for the configuration; throws when it is empty or invalid. */
    public static BoxService newService(String configContent) throws Exception {
        return new BoxService(parseConfig(configContent));
    }

    public static CommandServer newCommandServer() {
        return new CommandServer();
    }

    public static CommandClient newCommandClient(CommandClientHandler handler, CommandClientOptions options) {
        return new CommandClient(handler, options);
    }

    static boolean isSetUp() {
        return setupOptions != null;
    }

    static void log(String message) {
        PrintStream stream = stderr;
        if (stream != null) {
            stream.println("[" + locale + "] " + message);
        }
    }

    /**
     * The configuration must be one JSON object; "inbounds" and "outbounds", where present, must be
     * arrays of objects that each name their "type".
     */
    private static JSONObject parseConfig(String content) throws Exception {
        if (content == null || content.trim().isEmpty()) {
            throw fail("empty configuration");
        }
        JSONObject config;
        try {
            JSONTokener tokener = new JSONTokener(content);
            Object value = tokener.nextValue();
            if (!(value instanceof JSONObject)) {
                throw fail("decode config: not a JSON object");
            }
            if (tokener.nextClean() != 0) {
                throw fail("decode config: unexpected content after the object");
            }
            config = (JSONObject) value;
        } catch (JSONException e) {
            throw fail("decode config: " + withoutInput(e.getMessage()));
        }
        checkTypedList(config, "inbounds");
        checkTypedList(config, "outbounds");
        return config;
    }

    /**
     * The parser's message ends with the whole input (" at character N of ..."), node passwords
     * included: only what failed and where is kept.
     */
    private static String withoutInput(String message) {
        Matcher matcher = INPUT_ECHO.matcher(String.valueOf(message));
        return matcher.find() ? matcher.group(1) : message;
    }

    private static void checkTypedList(JSONObject config, String key) throws Exception {
        if (!config.has(key)) {
            return;
        }
        JSONArray list = config.optJSONArray(key);
        if (list == null) {
            throw fail(key + ": not an array");
        }
        for (int index = 0; index < list.length(); index++) {
            JSONObject item = list.optJSONObject(index);
            if (item == null) {
                throw fail(key + "[" + index + "]: not an object");
            }
            if (item.optString("type").isEmpty()) {
                throw fail(key + "[" + index + "]: missing type");
            }
        }
    }

    private static Exception fail(String message) {
        log(message);
        return new Exception(message);
    }
}
