/*
 * Stand-in for the VPN provider's server, which can't be had: the BSS API and the app-update API
 * (HTTPS, port 8432, under /ego/vpn-bss/), the H5 pages it hands out (https://localhost:8432/h5/...)
 * and the node probe (plain HTTP, 127.0.0.1:20001, /server/api/v2/device/info).
 * JDK only. Run: java stubs/backend/Backend.java <workdir> [seed file | --certificate-only]
 * State is in memory, seeded from backend-seed.txt beside this file; each seed record carries the time
 * it was loaded as its created time. Mail codes go to stdout instead of a mailbox.
 * Bills are created unpaid; only the test-only calls under /test/ mark one paid, grant or expire
 * membership, read a mail code or set the update answer.
 * Certificate: made with keytool into <workdir> when missing (keystore.p12 for this server,
 * truststore.p12 holding just its certificate), both with the password STORE_PASS below.
 */

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.Executors;
import javax.net.ssl.*;

public class Backend {
    static final String STORE_PASS = "backend-localhost";
    static final int API_PORT = 8432;
    static final int NODE_PORT = 20001;
    static final String BSS = "/ego/vpn-bss/";
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** The created time of notices and messages, in the form the app's Messages screen parses. */
    static final DateTimeFormatter MESSAGE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
    static final SecureRandom RANDOM = new SecureRandom();

    // Seed data
    static final Map<String, String> settings = new HashMap<>();
    static final Map<String, List<Map<String, String>>> seedByKind = new HashMap<>();
    static Map<String, String> version;

    // State
    static class User {
        long id;
        String email;
        String password;
        String referralCode;
        String nodeUser;
        String nodeSecret;
        String nodeSize;
        String line;
        String originLine;
        LocalDateTime deadline;
        final List<Map<String, Object>> devices = new ArrayList<>();
        final List<Map<String, Object>> messages = new ArrayList<>();
        final List<Map<String, String>> coupons = new ArrayList<>(); // id, template, used, dueTime
    }

    static class Bill {
        long id;
        String tradeNo;
        String email;
        String packageId;
        String lineId;
        String couponId;
        String totalPrices;
        String createdTime;
        String payChannel = "";
        String status = "1";
    }

    static final Map<String, User> users = new LinkedHashMap<>();           // by e-mail
    static final Map<String, Object[]> sessions = new HashMap<>();          // token -> {email, expiry}
    static final Map<String, Object[]> h5Tokens = new HashMap<>();          // token -> {email, expiry}
    static final Map<String, Object[]> mailCodes = new HashMap<>();         // e-mail -> {code, time}
    static final Map<String, Long> billOfH5Token = new HashMap<>();
    static final List<Bill> bills = new ArrayList<>();
    static long nextId = 1000;

    public static void main(String[] args) throws Exception {
        Path work = Paths.get(args.length > 0 ? args[0] : "target/backend");
        Path seedFile;
        if (args.length > 1) {
            seedFile = Paths.get(args[1]);
        } else {
            String source = System.getProperty("jdk.launcher.sourcefile", "stubs/backend/Backend.java");
            seedFile = Paths.get(source).resolveSibling("backend-seed.txt");
        }
        Files.createDirectories(work);
        SSLContext ssl = sslContext(work);
        // With --certificate-only the keystore and truststore are made above, and nothing is served.
        if (seedFile.toString().equals("--certificate-only")) {
            return;
        }
        loadSeed(seedFile);
        HttpHandler api = Backend::handleApi;
        for (InetAddress address : List.of(InetAddress.getByName("127.0.0.1"), InetAddress.getByName("::1"))) {
            try {
                HttpsServer https = HttpsServer.create(new InetSocketAddress(address, API_PORT), 50);
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                https.createContext("/", api);
                https.setExecutor(Executors.newFixedThreadPool(4));
                https.start();
            } catch (IOException e) {
                if (address.getAddress().length == 4) {
                    throw e;
                }
                System.out.println("no IPv6 loopback listener: " + e.getMessage());
            }
        }
        InetSocketAddress nodeAddress = new InetSocketAddress(InetAddress.getByName("127.0.0.1"), NODE_PORT);
        HttpServer node = HttpServer.create(nodeAddress, 50);
        node.createContext("/", Backend::handleNode);
        node.setExecutor(Executors.newFixedThreadPool(2));
        node.start();
        System.out.println("READY https://localhost:" + API_PORT + BSS + " http://127.0.0.1:" + NODE_PORT
                + " truststore=" + work.resolve("truststore.p12").toAbsolutePath());
        System.out.flush();
    }

    // ---------- seed and certificate ----------

    /**
     * Reads the seed file: one record a line, "KIND | key=value | key=value ...", blank lines and
     * "#" comments skipped. "setting" records fill settings (key, value), the one "version" record is
     * the update answer, and every other kind is a list of records, each stamped with this time as
     * its createdTime.
     */
    static void loadSeed(Path file) throws IOException {
        String loadedTime = now();
        for (String raw : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\|");
            Map<String, String> record = new LinkedHashMap<>();
            for (int i = 1; i < parts.length; i++) {
                int equals = parts[i].indexOf('=');
                if (equals > 0) {
                    record.put(parts[i].substring(0, equals).trim(), parts[i].substring(equals + 1).trim());
                }
            }
            String kind = parts[0].trim();
            if (kind.equals("setting")) {
                settings.put(record.get("key"), record.get("value"));
            } else if (kind.equals("version")) {
                version = record;
            } else {
                record.put("createdTime", loadedTime);
                seedByKind.computeIfAbsent(kind, newKind -> new ArrayList<>()).add(record);
            }
        }
    }

    static List<Map<String, String>> seed(String kind) {
        return seedByKind.getOrDefault(kind, List.of());
    }

    /** The seed record of this kind whose key has this value, or null. */
    static Map<String, String> find(String kind, String key, String value) {
        for (Map<String, String> record : seed(kind)) {
            if (Objects.equals(record.get(key), value)) {
                return record;
            }
        }
        return null;
    }

    static SSLContext sslContext(Path work) throws Exception {
        Path keystore = work.resolve("keystore.p12");
        Path truststore = work.resolve("truststore.p12");
        if (!Files.exists(keystore) || !Files.exists(truststore)) {
            Files.deleteIfExists(keystore);
            Files.deleteIfExists(truststore);
            Path certificate = work.resolve("localhost.crt");
            keytool("-genkeypair", "-alias", "localhost", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
                    "-keystore", keystore.toString(), "-storetype", "PKCS12",
                    "-storepass", STORE_PASS, "-keypass", STORE_PASS);
            keytool("-exportcert", "-rfc", "-alias", "localhost", "-keystore", keystore.toString(),
                    "-storepass", STORE_PASS, "-file", certificate.toString());
            // Stored without encryption or MAC, so a JVM reads the truststore with or without its password.
            keytool("-J-Dkeystore.pkcs12.certProtectionAlgorithm=NONE", "-J-Dkeystore.pkcs12.macAlgorithm=NONE",
                    "-importcert", "-noprompt", "-alias", "localhost", "-file", certificate.toString(),
                    "-keystore", truststore.toString(), "-storetype", "PKCS12", "-storepass", STORE_PASS);
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            keyStore.load(in, STORE_PASS.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, STORE_PASS.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }

    static void keytool(String... args) throws Exception {
        String program = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
        List<String> command = new ArrayList<>(List.of(program));
        command.addAll(List.of(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IOException("keytool failed: " + output);
        }
    }

    // ---------- HTTP plumbing ----------

    record Reply(int status, String type, String body) {}

    static Reply json(int status, Object value) {
        return new Reply(status, "application/json; charset=utf-8", Json.write(value));
    }

    static Reply ok(String message, Object data) {
        return json(200, envelope("200", message, data));
    }

    static Reply fail(String code, String message) {
        return json(200, envelope(code, message, null));
    }

    static Reply expired() {
        return fail("999.401", "Your session has expired, please log in again");
    }

    static Reply html(String title, String body) {
        return new Reply(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + escapeHtml(title)
                + "</title></head><body><h1>" + escapeHtml(title) + "</h1>" + body + "</body></html>");
    }

    /** The server's answer: {success, code, message, data}, where code "200" is success. */
    static Map<String, Object> envelope(String code, String message, Object data) {
        return jsonObject("success", code.equals("200"), "code", code, "message", message, "data", data);
    }

    /** A JSON object from keys and values in turn, keeping their order. */
    static Map<String, Object> jsonObject(Object... keysAndValues) {
        Map<String, Object> object = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return object;
    }

    /** Handles the HTTPS server: the BSS API, the H5 pages and the test-only calls, one request at a time. */
    static void handleApi(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            synchronized (Backend.class) {
                if (path.startsWith(BSS)) {
                    reply = api(method, path.substring(BSS.length()), query, body, exchange.getRequestHeaders());
                } else if (path.startsWith("/h5/")) {
                    reply = page(path.substring(4), query, body);
                } else if (path.startsWith("/test/")) {
                    reply = test(method, path.substring(6), query, body);
                } else {
                    reply = null;
                }
            }
            if (reply == null) {
                reply = json(404, envelope("404", "Not found", null));
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) { // bad JSON or number in the request
            reply = json(400, envelope("400", "Bad request: " + e.getMessage(), null));
        } catch (Exception e) {
            e.printStackTrace();
            reply = json(500, envelope("500", "Server error: " + e, null));
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + reply.status);
        send(exchange, reply);
    }

    static void send(HttpExchange exchange, Reply reply) throws IOException {
        byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    @SuppressWarnings("unchecked") // a JSON object parses to a Map<String, Object>
    static Map<String, Object> jsonBody(String body) {
        Object parsed = body.isBlank() ? null : Json.parse(body);
        return parsed instanceof Map ? (Map<String, Object>) parsed : new HashMap<>();
    }

    /** The value at key as text: "" when missing, whole numbers without ".0". */
    static String stringValue(Map<String, ?> map, String key) {
        Object value = map.get(key);
        if (value == null) {
            return "";
        }
        if (value instanceof Double number && number == Math.rint(number)) {
            return String.valueOf(number.longValue());
        }
        return value.toString();
    }

    // ---------- node probe ----------

    /** The node probe: OK for a member's node account and secret, EXPIRED when the membership ended, else DENIED. */
    static void handleNode(HttpExchange exchange) throws IOException {
        Reply reply;
        String path = exchange.getRequestURI().getPath();
        if (exchange.getRequestMethod().equals("POST") && path.equals("/server/api/v2/device/info")) {
            String raw = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String result = "DENIED";
            Map<String, Object> body;
            try {
                body = jsonBody(raw);
            } catch (RuntimeException e) {
                body = Map.of();
            }
            synchronized (Backend.class) {
                for (User user : users.values()) {
                    if (user.nodeUser.equals(stringValue(body, "id"))
                            && user.nodeSecret.equals(stringValue(body, "password"))) {
                        result = active(user) ? "OK" : "EXPIRED";
                    }
                }
            }
            reply = json(200, jsonObject("result", result));
        } else {
            reply = json(404, jsonObject("result", "NOT_FOUND"));
        }
        System.out.println("node " + exchange.getRequestMethod() + " " + exchange.getRequestURI()
                + " -> " + reply.body);
        send(exchange, reply);
    }

    // ---------- accounts ----------

    static String now() {
        return LocalDateTime.now(ZONE).format(TIME);
    }

    static boolean active(User user) {
        return user.deadline != null && user.deadline.isAfter(LocalDateTime.now(ZONE));
    }

    static String newToken() {
        byte[] bytes = new byte[24];
        RANDOM.nextBytes(bytes);
        return HexFormat.of().formatHex(bytes);
    }

    /** The user of the session named by the Authorization header ("Bearer " optional), or null. */
    static User authed(Headers headers) {
        String token = Optional.ofNullable(headers.getFirst("Authorization")).orElse("").trim();
        if (token.regionMatches(true, 0, "Bearer ", 0, 7)) {
            token = token.substring(7).trim();
        }
        Object[] session = sessions.get(token);
        if (session == null || ((LocalDateTime) session[1]).isBefore(LocalDateTime.now(ZONE))) {
            return null;
        }
        return users.get((String) session[0]);
    }

    static Map<String, Object> userBean(User user, String token, String retMsg) {
        return jsonObject("id", String.valueOf(user.id), "email", user.email, "account", user.email,
                "referralCode", user.referralCode, "serviceFlag", active(user) ? "1" : "0", "nodeSize", user.nodeSize,
                "deadline", user.deadline == null ? "" : user.deadline.format(TIME), "token", token, "retMsg", retMsg);
    }

    /** A new session for the user; its token. */
    static String login(User user) {
        String token = newToken();
        long hours = Long.parseLong(settings.get("tokenTtlHours"));
        sessions.put(token, new Object[]{user.email, LocalDateTime.now(ZONE).plusHours(hours)});
        return token;
    }

    static boolean codeMatches(String email, String code) {
        Object[] sent = mailCodes.get(email);
        if (sent == null || !sent[0].equals(code)) {
            return false;
        }
        long minutes = Long.parseLong(settings.get("mailCodeTtlMinutes"));
        return ((LocalDateTime) sent[1]).plusMinutes(minutes).isAfter(LocalDateTime.now(ZONE));
    }

    /** A new account: default tier and line, every seed coupon, and a welcome message. */
    static User register(String email, String password, String referral) {
        User user = new User();
        user.id = ++nextId;
        user.email = email;
        user.password = password;
        user.referralCode = Long.toString(user.id * 7919 + 104729, 36).toUpperCase();
        user.nodeUser = "u" + user.id;
        user.nodeSecret = newToken().substring(0, 16);
        user.nodeSize = settings.get("defaultNodeSize");
        user.line = settings.get("defaultLine");
        for (Map<String, String> coupon : seed("coupon")) {
            String dueTime = LocalDateTime.now(ZONE).plusDays(Long.parseLong(coupon.get("days"))).format(TIME);
            user.coupons.add(new HashMap<>(Map.of("id", String.valueOf(++nextId), "template", coupon.get("id"),
                    "used", "0", "dueTime", dueTime)));
        }
        String invited = referral.isEmpty() ? "" : " Invited with code " + referral + ".";
        message(user, "Welcome", "Your account " + email + " is ready." + invited);
        users.put(email, user);
        return user;
    }

    /** Puts a message first in the user's own notices. */
    static void message(User user, String title, String content) {
        String createdTime = ZonedDateTime.now(ZONE).format(MESSAGE_TIME);
        user.messages.add(0, jsonObject("id", "m" + (++nextId), "messageId", "m" + nextId, "type", "2",
                "status", "1", "description", title, "messageContent", content,
                "createdTime", createdTime, "updatedTime", createdTime));
    }

    // ---------- lines and membership ----------

    static boolean lineAllowed(Map<String, String> line, String size) {
        return Arrays.asList(line.get("sizes").split(";")).contains(size);
    }

    static boolean emergency(String lineId) {
        return lineId != null && lineId.startsWith("9");
    }

    /** A line as the app reads it; seed lines never change, so they were last updated when created. */
    static Map<String, Object> lineBean(Map<String, String> line) {
        return jsonObject("id", line.get("id"), "country", line.get("country"), "location", line.get("location"),
                "serviceType", line.get("serviceType"), "serviceDesc", line.get("serviceDesc"),
                "parentId", line.get("parentId"), "groupId", line.get("parentId"),
                "listOrder", Integer.parseInt(line.get("listOrder")),
                "createdTime", line.get("createdTime"), "updatedTime", line.get("createdTime"));
    }

    /** Hours of the current membership carried over to a package of another tier; 0 for the same tier. */
    static long transferHours(User user, Map<String, String> pricePackage) {
        if (!active(user) || pricePackage.get("size").equals(user.nodeSize)) {
            return 0;
        }
        return Duration.between(LocalDateTime.now(ZONE), user.deadline).toHours();
    }

    /**
     * Marks the bill paid: the same tier extends the membership, another tier starts it now with the
     * hours carried over; the bill's line becomes the user's and its coupon is used.
     */
    static void payBill(Bill bill, String channel) {
        User user = users.get(bill.email);
        Map<String, String> pricePackage = find("package", "id", bill.packageId);
        long days = Long.parseLong(pricePackage.get("time"));
        if (active(user) && pricePackage.get("size").equals(user.nodeSize)) {
            user.deadline = user.deadline.plusDays(days);
        } else {
            user.deadline = LocalDateTime.now(ZONE).plusDays(days).plusHours(transferHours(user, pricePackage));
        }
        user.nodeSize = pricePackage.get("size");
        if (!bill.lineId.isEmpty()) {
            user.line = bill.lineId;
            user.originLine = null;
        }
        for (Map<String, String> coupon : user.coupons) {
            if (coupon.get("id").equals(bill.couponId)) {
                coupon.put("used", "1");
            }
        }
        bill.status = "2";
        bill.payChannel = channel;
        message(user, "Payment received", "Order " + bill.tradeNo + " is paid; " + pricePackage.get("name")
                + " runs until " + user.deadline.format(TIME) + ".");
    }

    /** The sing-box configuration for the user's line: smart mode sends local names and addresses direct. */
    static String singBoxConfig(User user, boolean global) {
        List<Object> outbounds = new ArrayList<>();
        List<String> tags = new ArrayList<>();
        for (Map<String, String> node : seed("node")) {
            if (!node.get("line").equals(user.line)) {
                continue;
            }
            tags.add(node.get("name"));
            outbounds.add(jsonObject("type", "shadowsocks", "tag", node.get("name"), "server", node.get("host"),
                    "server_port", Integer.parseInt(node.get("port")), "method", "aes-256-gcm",
                    "password", user.nodeSecret));
        }
        outbounds.add(0, jsonObject("type", "selector", "tag", "proxy", "outbounds", tags,
                "default", tags.isEmpty() ? "" : tags.get(0)));
        outbounds.add(jsonObject("type", "direct", "tag", "direct"));
        outbounds.add(jsonObject("type", "dns", "tag", "dns-out"));
        List<String> direct = List.of(settings.get("smartDirectSuffixes").split(";"));
        List<Object> rules = new ArrayList<>(List.of(jsonObject("protocol", "dns", "outbound", "dns-out")));
        List<Object> dnsRules = new ArrayList<>();
        if (!global) {
            rules.add(jsonObject("ip_is_private", true, "outbound", "direct"));
            rules.add(jsonObject("domain_suffix", direct, "outbound", "direct"));
            dnsRules.add(jsonObject("domain_suffix", direct, "server", "local"));
        }
        List<Object> dnsServers = List.of(
                jsonObject("tag", "remote", "address", settings.get("dnsRemote"), "detour", "proxy"),
                jsonObject("tag", "local", "address", "local", "detour", "direct"));
        Map<String, Object> config = jsonObject(
                "log", jsonObject("level", "info", "timestamp", true),
                "dns", jsonObject("servers", dnsServers, "rules", dnsRules, "final", "remote"),
                "inbounds", List.of(jsonObject("type", "tun", "tag", "tun-in", "inet4_address", "172.19.0.1/30",
                        "auto_route", true, "strict_route", true, "stack", "mixed", "sniff", true)),
                "outbounds", outbounds,
                "route", jsonObject("rules", rules, "final", "proxy", "auto_detect_interface", true));
        return Json.write(config);
    }

    // ---------- the API ----------

    /**
     * The BSS API under /ego/vpn-bss/: first the calls open to everyone, then those that need a valid
     * session token. Null when no call matches.
     */
    static Reply api(String method, String path, Map<String, String> query, String body, Headers headers) {
        Map<String, Object> request = jsonBody(body);
        String call = method + " " + path;
        switch (call) { // calls open to everyone
            case "GET verify/send": {
                String email = query.getOrDefault("mailAddress", "").trim().toLowerCase();
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}")) {
                    return fail("001.001", "Please enter a valid e-mail address");
                }
                String code = String.format("%06d", RANDOM.nextInt(1_000_000));
                mailCodes.put(email, new Object[]{code, LocalDateTime.now(ZONE)});
                System.out.println("MAIL to " + email + ": your verification code is " + code);
                return ok("The verification code has been sent to " + email, null);
            }
            case "POST user/register": {
                String email = stringValue(request, "email").toLowerCase();
                String password = stringValue(request, "password");
                String referral = stringValue(request, "uplineReferralCode");
                if (users.containsKey(email)) {
                    return fail("001.003", "This e-mail address is already registered");
                }
                if (!codeMatches(email, stringValue(request, "verifyCode"))) {
                    return fail("001.002", "The verification code is wrong or has expired");
                }
                if (password.isEmpty()) {
                    return fail("001.004", "Please enter a password");
                }
                if (!referral.isEmpty()
                        && users.values().stream().noneMatch(other -> other.referralCode.equalsIgnoreCase(referral))) {
                    return fail("001.005", "Unknown referral code");
                }
                mailCodes.remove(email);
                User user = register(email, password, referral);
                return ok("Registration successful", userBean(user, login(user), "Registration successful, welcome!"));
            }
            case "POST user/login": {
                User user = users.get(stringValue(request, "account").toLowerCase());
                boolean byCode = "0".equals(stringValue(request, "loginType"));
                if (user == null) {
                    return fail("001.006", "Wrong e-mail address or password");
                }
                if (byCode) {
                    if (!codeMatches(user.email, stringValue(request, "verifyCode"))) {
                        return fail("001.006", "The verification code is wrong or has expired");
                    }
                    mailCodes.remove(user.email);
                } else if (!user.password.equals(stringValue(request, "password"))) {
                    return fail("001.006", "Wrong e-mail address or password");
                }
                return ok("Login successful", userBean(user, login(user), null));
            }
            case "PUT user/reset": {
                String email = stringValue(request, "mail").toLowerCase();
                User user = users.get(email);
                if (user == null || !codeMatches(email, stringValue(request, "verifyCode"))) {
                    return fail("001.002", "The verification code is wrong or has expired");
                }
                if (stringValue(request, "newPassword").isEmpty()) {
                    return fail("001.004", "Please enter a password");
                }
                user.password = stringValue(request, "newPassword");
                mailCodes.remove(email);
                sessions.values().removeIf(session -> session[0].equals(email));
                return ok("Your password has been reset, please log in", null);
            }
            case "GET price-packages/region": {
                List<Object> list = new ArrayList<>();
                for (Map<String, String> pricePackage : seed("package")) {
                    list.add(jsonObject("id", Integer.parseInt(pricePackage.get("id")),
                            "name", pricePackage.get("name"),
                            "origPrice", Long.parseLong(pricePackage.get("origPrice")),
                            "discountPrice", Long.parseLong(pricePackage.get("discountPrice")),
                            "description", pricePackage.get("description"), "tag", pricePackage.get("tag"),
                            "time", pricePackage.get("time"), "unit", pricePackage.get("unit"),
                            "size", pricePackage.get("size"), "region", query.getOrDefault("region", "ego"),
                            "firstPayFlag", "0", "createdTime", pricePackage.get("createdTime")));
                }
                return ok("OK", list);
            }
            case "GET price-packages/support-info": {
                Map<String, String> support = find("support", "size", query.get("size"));
                if (support == null) {
                    return fail("002.001", "Unknown package size");
                }
                return ok("OK", jsonObject("support", split(support.get("support")),
                        "unsupport", split(support.get("unsupport"))));
            }
            case "GET region-configs/size": {
                List<Object> list = new ArrayList<>();
                for (Map<String, String> line : seed("line")) {
                    if (!emergency(line.get("id")) && lineAllowed(line, query.getOrDefault("size", ""))) {
                        list.add(lineBean(line));
                    }
                }
                return ok("OK", list);
            }
            case "GET notices/login-rolling":
                return ok("OK", notices("guest", "rolling", null));
            case "GET notices/login-global":
                return ok("OK", notices("guest", "dialog", null));
            case "GET h5-page": {
                List<Object> list = new ArrayList<>();
                for (Map<String, String> page : seed("page")) {
                    if (!page.get("type").equals("0")) {
                        list.add(jsonObject("id", page.get("type"), "clientType", query.getOrDefault("clientType", "1"),
                                "pageType", page.get("type"), "pageUrl", page.get("url")));
                    }
                }
                return ok("OK", list);
            }
            case "GET version/version-upgrade/android":
                return ok("OK", jsonObject("latestVersion", version.get("latest"),
                        "minimumVersion", version.get("minimum"), "upgradeUrl", version.get("upgradeUrl"),
                        "blockedRegion", Boolean.parseBoolean(version.get("blockedRegion")),
                        "updateUrlFlag", version.get("updateUrlFlag"), "updateUrls", split(version.get("updateUrls")),
                        "forceUpdateUrlFlag", version.get("forceUpdateUrlFlag"),
                        "forceUpdateUrls", split(version.get("forceUpdateUrls"))));
        }
        User user = authed(headers);
        // Without a session these two answer HTTP 401; the others answer the expiry code in an HTTP 200.
        boolean raw = call.startsWith("GET serve-account-region/") || call.equals("POST statistics/user/connect");
        if (user == null) {
            if (raw) {
                return json(401, envelope("999.401", "Your session has expired, please log in again", null));
            }
            return expired();
        }
        switch (call) { // calls that need a valid token
            case "PUT user/token": {
                if (stringValue(request, "password").isEmpty()) {
                    return fail("001.004", "Please enter a password");
                }
                user.password = stringValue(request, "password");
                return ok("Your password has been changed", userBean(user, null, null));
            }
            case "GET user/token/h5": {
                String token = newToken();
                h5Tokens.put(token, new Object[]{user.email, LocalDateTime.now(ZONE).plusMinutes(30)});
                return ok("OK", token);
            }
            case "GET user/info":
                return ok("OK", userBean(user, null, null));
            case "POST user/logout": {
                sessions.values().removeIf(session -> session[0].equals(user.email));
                return ok("Logged out", null);
            }
            case "POST client-device/add": {
                String deviceId = stringValue(request, "deviceId");
                if (deviceId.isEmpty()) {
                    return fail("004.001", "Missing device id");
                }
                if (user.devices.stream().anyMatch(device -> device.get("deviceId").equals(deviceId))) {
                    return ok("Device already bound", null);
                }
                if (user.devices.size() >= Integer.parseInt(settings.get("maxDevices"))) {
                    return fail("004.002", "Device limit reached; unbind a device first");
                }
                user.devices.add(jsonObject("id", String.valueOf(++nextId), "deviceId", deviceId,
                        "deviceName", stringValue(request, "deviceName"), "createdTime", now()));
                return ok("Device bound", null);
            }
            case "GET client-device/user-id":
                return ok("OK", user.devices);
            case "DELETE client-device": {
                String deviceId = query.getOrDefault("clientDeviceId", "");
                if (!user.devices.removeIf(device -> device.get("deviceId").equals(deviceId))) {
                    return fail("004.003", "No such device");
                }
                return ok("Device unbound", null);
            }
            case "GET coupons": {
                List<Object> list = new ArrayList<>();
                for (Map<String, String> coupon : user.coupons) {
                    Map<String, String> template = find("coupon", "id", coupon.get("template"));
                    list.add(jsonObject(
                            "couponDTO", jsonObject("id", coupon.get("id"), "couponPackageId", template.get("id"),
                                    "used_flag", coupon.get("used"), "dueTime", coupon.get("dueTime"),
                                    "name", template.get("name")),
                            "couponPackageBean", jsonObject("id", template.get("id"), "name", template.get("name"),
                                    "type", template.get("type"),
                                    "discountValue", Long.parseLong(template.get("discountValue")),
                                    "conditionPrice", Long.parseLong(template.get("conditionPrice")),
                                    "description", template.get("description"))));
                }
                return ok("OK", list);
            }
            case "GET region-configs": {
                List<Object> list = new ArrayList<>();
                for (Map<String, String> line : seed("line")) {
                    boolean shown = !emergency(line.get("id")) || "true".equals(query.get("switchable"));
                    if (lineAllowed(line, user.nodeSize) && shown) {
                        list.add(lineBean(line));
                    }
                }
                return ok("OK", list);
            }
            case "PUT region-configs/switch": {
                Map<String, String> line = find("line", "id", query.get("newRegionConfigId"));
                if (line == null || emergency(line.get("id"))) {
                    return fail("003.001", "No such line");
                }
                if (!active(user)) {
                    return fail("003.004", "Your membership has expired; buy a package to switch lines");
                }
                if ("3".equals(user.nodeSize)) {
                    return fail("003.005", "A dedicated line cannot be switched");
                }
                if (!lineAllowed(line, user.nodeSize)) {
                    return fail("014.003", "This line is not in your package; upgrade to use it");
                }
                user.line = line.get("id");
                user.originLine = null;
                return ok("Switched to " + line.get("country") + "-" + line.get("location"), null);
            }
            case "PUT region-configs/emergency/switch-on": {
                Map<String, String> line = find("line", "id", query.get("newRegionConfigId"));
                if (line == null || !emergency(line.get("id"))) {
                    return fail("003.001", "No such emergency line");
                }
                if (!active(user)) {
                    return fail("003.004", "Your membership has expired; buy a package to switch lines");
                }
                if (!emergency(user.line)) {
                    user.originLine = user.line;
                }
                user.line = line.get("id");
                return ok("Switched to the emergency line " + line.get("country") + "-" + line.get("location"), null);
            }
            case "PUT region-configs/emergency/switch-off": {
                if (!emergency(user.line) || user.originLine == null) {
                    return fail("003.006", "You are not on an emergency line");
                }
                user.line = user.originLine;
                user.originLine = null;
                Map<String, String> line = find("line", "id", user.line);
                return ok("Back on your line " + line.get("country") + "-" + line.get("location"), null);
            }
            case "GET bills/user-id": {
                List<Object> list = new ArrayList<>();
                for (Bill bill : bills) {
                    if (!bill.email.equals(user.email)) {
                        continue;
                    }
                    Map<String, String> pricePackage = find("package", "id", bill.packageId);
                    list.add(0, jsonObject(
                            "billingDTO", jsonObject("id", String.valueOf(bill.id), "tradeNo", bill.tradeNo,
                                    "totalPrices", bill.totalPrices, "createdTime", bill.createdTime,
                                    "payChannel", bill.payChannel, "status", bill.status),
                            "pricePackageDTO", jsonObject("id", Integer.parseInt(pricePackage.get("id")),
                                    "name", pricePackage.get("name"),
                                    "origPrice", Long.parseLong(pricePackage.get("origPrice")))));
                }
                return ok("OK", list);
            }
            case "GET bills/upgrade/remain-time-transfer": {
                Map<String, String> pricePackage = find("package", "id", query.get("pricePackageId"));
                if (pricePackage == null) {
                    return fail("002.002", "No such package");
                }
                return ok("OK", transferHours(user, pricePackage));
            }
            case "GET serve-account-region": {
                Map<String, String> line = find("line", "id", user.line);
                List<Object> nodes = new ArrayList<>();
                if (active(user)) {
                    for (Map<String, String> node : seed("node")) {
                        if (node.get("line").equals(user.line)) {
                            nodes.add(jsonObject("account", user.nodeUser, "nodeIp", node.get("host"),
                                    "password", user.nodeSecret));
                        }
                    }
                }
                return ok("OK", jsonObject(
                        "regionConfigDTO", jsonObject("id", line.get("id"), "country", line.get("country"),
                                "location", line.get("location"), "createdTime", line.get("createdTime")),
                        "serveAccountDTO", jsonObject("androidpayType1", settings.get("payType"),
                                "nodeAccountDTOList", nodes,
                                "userDTO", jsonObject("id", String.valueOf(user.id),
                                        "serviceFlag", active(user) ? "1" : "0", "nodeSize", user.nodeSize,
                                        "deadline", user.deadline == null ? "" : user.deadline.format(TIME),
                                        "password", null))));
            }
            case "GET serve-account-region/config":
            case "GET serve-account-region/global-config": {
                boolean global = path.endsWith("global-config");
                if (!active(user)) {
                    return json(501, envelope("003.004", "Your membership has expired", null));
                }
                if (global && !"2".equals(user.nodeSize)) {
                    return json(403, envelope("014.003", "Global mode needs a premium package", null));
                }
                return new Reply(200, "application/json; charset=utf-8", singBoxConfig(user, global));
            }
            case "POST statistics/user/connect":
                System.out.println("STATS " + user.email + " " + request);
                return ok("Recorded", null);
            case "GET notices/rolling":
                return ok("OK", notices("user", "rolling", null));
            case "GET notices/user":
                return ok("OK", notices("user", "dialog", user));
        }
        return null;
    }

    /** The ";"-separated items of a seed value, trimmed, blank ones left out. */
    static List<String> split(String value) {
        List<String> list = new ArrayList<>();
        for (String item : (value == null ? "" : value).split(";")) {
            if (!item.isBlank()) {
                list.add(item.trim());
            }
        }
        return list;
    }

    /**
     * The seed notices for this audience and kind, after the user's own messages when a user is
     * given. Seed notices never change, so they were last updated when created. Times are in MESSAGE_TIME.
     */
    static List<Object> notices(String audience, String kind, User user) {
        List<Object> list = new ArrayList<>();
        if (user != null) {
            list.addAll(user.messages);
        }
        for (Map<String, String> notice : seed("notice")) {
            if (!notice.get("audience").equals(audience) || !notice.get("kind").equals(kind)) {
                continue;
            }
            String createdTime = LocalDateTime.parse(notice.get("createdTime"), TIME).atZone(ZONE).format(MESSAGE_TIME);
            list.add(jsonObject("id", notice.get("id"), "messageId", notice.get("id"), "type", notice.get("type"),
                    "status", "1", "description", notice.get("description"), "messageContent", notice.get("content"),
                    "createdTime", createdTime, "updatedTime", createdTime));
        }
        return list;
    }

    // ---------- H5 pages ----------

    static String escapeHtml(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * The plain pages under /h5/ named by the seed's page records, the help page's upload and the
     * two pay pages. A session token in the query names the user on the share and help pages.
     */
    static Reply page(String name, Map<String, String> query, String body) {
        Map<String, String> page = null;
        for (Map<String, String> record : seed("page")) {
            if (record.get("url").endsWith("/h5/" + name)) {
                page = record;
            }
        }
        if (name.equals("upload")) {
            return html("Help", "<p>Thank you, we received your file (" + body.length() + " bytes).</p>");
        }
        if (page == null) {
            return null;
        }
        String text = "<p>" + escapeHtml(page.get("body")) + "</p>";
        Object[] session = sessions.get(query.getOrDefault("token", ""));
        User user = session == null ? null : users.get((String) session[0]);
        switch (name) {
            case "share":
                if (user == null) {
                    text += "<p>Log in to see your referral code.</p>";
                } else {
                    text += "<p>Your referral code: <b id=\"code\">" + escapeHtml(user.referralCode) + "</b></p>";
                }
                break;
            case "help":
                text += (user == null ? "" : "<p>Signed in as " + escapeHtml(user.email) + ".</p>")
                        + "<form method=\"post\" action=\"/h5/upload\" enctype=\"multipart/form-data\">"
                        + "<input type=\"file\" name=\"file\"><button type=\"submit\">Send</button></form>";
                break;
            case "pay":
            case "pay-external":
                return payPage(page, query);
        }
        return html(page.get("title"), text);
    }

    /**
     * Creates the order as an unpaid bill and says so; the same H5 token shows the same bill again.
     * Nothing here takes or confirms a payment.
     */
    static Reply payPage(Map<String, String> page, Map<String, String> query) {
        String h5Token = query.getOrDefault("accessToken", "");
        Object[] tokenEntry = h5Tokens.get(h5Token);
        if (tokenEntry == null || ((LocalDateTime) tokenEntry[1]).isBefore(LocalDateTime.now(ZONE))) {
            return html("Payment", "<p>This payment link has expired.</p>");
        }
        User user = users.get((String) tokenEntry[0]);
        Bill bill = null;
        if (billOfH5Token.containsKey(h5Token)) {
            for (Bill candidate : bills) {
                if (candidate.id == billOfH5Token.get(h5Token)) {
                    bill = candidate;
                }
            }
        } else {
            Map<String, String> pricePackage = find("package", "id", query.get("pricePackageId"));
            Map<String, String> line = find("line", "id", query.get("regionConfigId"));
            if (pricePackage == null) {
                return html("Payment", "<p>Unknown package.</p>");
            }
            if (line == null || emergency(line.get("id")) || !lineAllowed(line, pricePackage.get("size"))) {
                return html("Payment", "<p>Pick a line of this package.</p>");
            }
            long price = Long.parseLong(pricePackage.get("discountPrice"));
            String couponParameter = query.getOrDefault("couponId", "");
            String couponId = couponParameter.equals("null") ? "" : couponParameter;
            if (!couponId.isEmpty()) {
                Map<String, String> coupon = user.coupons.stream()
                        .filter(candidate -> candidate.get("id").equals(couponId))
                        .findFirst()
                        .orElse(null);
                if (coupon == null || coupon.get("used").equals("1")
                        || LocalDateTime.parse(coupon.get("dueTime"), TIME).isBefore(LocalDateTime.now(ZONE))) {
                    return html("Payment", "<p>This coupon can't be used.</p>");
                }
                Map<String, String> template = find("coupon", "id", coupon.get("template"));
                long value = Long.parseLong(template.get("discountValue"));
                boolean amountOff = template.get("type").equals("2");
                if (price < Long.parseLong(template.get("conditionPrice")) || (amountOff && price < value)) {
                    return html("Payment", "<p>This order doesn't reach the coupon's minimum.</p>");
                }
                // Type 1 keeps this percent of the price; type 2 takes this amount off.
                if (template.get("type").equals("1")) {
                    price = Math.round(price * Math.min(100, value) / 100.0);
                } else {
                    price = price - value;
                }
            }
            bill = new Bill();
            bill.id = ++nextId;
            String stamp = LocalDateTime.now(ZONE).format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
            bill.tradeNo = "T" + stamp + bill.id;
            bill.email = user.email;
            bill.packageId = pricePackage.get("id");
            bill.lineId = line.get("id");
            bill.couponId = couponId;
            bill.totalPrices = String.valueOf(price);
            bill.createdTime = now();
            bills.add(bill);
            billOfH5Token.put(h5Token, bill.id);
            System.out.println("BILL " + bill.tradeNo + " for " + user.email + ": " + price + " (unpaid)");
        }
        Map<String, String> pricePackage = find("package", "id", bill.packageId);
        long total = Long.parseLong(bill.totalPrices);
        return html(page.get("title"), "<p>" + escapeHtml(page.get("body")) + "</p><p>Order <b id=\"tradeNo\">"
                + escapeHtml(bill.tradeNo) + "</b>: " + escapeHtml(pricePackage.get("name")) + ", "
                + String.format("$%d.%02d", total / 100, total % 100)
                + "</p><p id=\"status\">" + (bill.status.equals("2") ? "Paid" : "Awaiting payment") + "</p>");
    }

    // ---------- test-only calls ----------

    /**
     * Calls under /test/ that only the tests make: read the last mail code, grant or expire a
     * membership, mark an unpaid bill paid, and set the update answer. Null when no call matches.
     */
    static Reply test(String method, String path, Map<String, String> query, String body) {
        Map<String, Object> request = jsonBody(body);
        switch (method + " " + path) {
            case "GET mail-code": {
                Object[] sent = mailCodes.get(query.getOrDefault("address", "").trim().toLowerCase());
                if (sent == null) {
                    return json(404, envelope("404", "No code sent to this address", null));
                }
                return ok("OK", sent[0]);
            }
            case "POST membership": {
                User user = users.get(stringValue(request, "email").toLowerCase());
                if (user == null) {
                    return json(404, envelope("404", "No such user", null));
                }
                if (Boolean.TRUE.equals(request.get("expire"))) {
                    user.deadline = LocalDateTime.now(ZONE).minusMinutes(1);
                } else {
                    long days = request.containsKey("days") ? Long.parseLong(stringValue(request, "days")) : 30;
                    user.deadline = (active(user) ? user.deadline : LocalDateTime.now(ZONE)).plusDays(days);
                    if (!stringValue(request, "nodeSize").isEmpty()) {
                        user.nodeSize = stringValue(request, "nodeSize");
                    }
                }
                return ok("OK", userBean(user, null, null));
            }
            case "POST bill-paid": {
                // The last unpaid bill with this trade number or of this e-mail address.
                Bill found = null;
                for (Bill bill : bills) {
                    boolean named = bill.tradeNo.equals(stringValue(request, "tradeNo"))
                            || bill.email.equals(stringValue(request, "email").toLowerCase());
                    if (bill.status.equals("1") && named) {
                        found = bill;
                    }
                }
                if (found == null) {
                    return json(404, envelope("404", "No such unpaid bill", null));
                }
                payBill(found, request.containsKey("payChannel") ? stringValue(request, "payChannel") : "1");
                return ok("OK", found.tradeNo);
            }
            case "POST update": {
                String mode = stringValue(request, "mode");
                long latest = Long.parseLong(version.get("latest"));
                if (mode.equals("optional")) {
                    version.put("latest", String.valueOf(latest + 1));
                }
                if (mode.equals("required")) {
                    version.put("latest", String.valueOf(latest + 1));
                    version.put("minimum", String.valueOf(latest + 1));
                }
                version.put("blockedRegion", String.valueOf(mode.equals("blocked")));
                for (String key : List.of("latest", "minimum", "upgradeUrl")) {
                    if (request.containsKey(key)) {
                        version.put(key, stringValue(request, key));
                    }
                }
                return ok("OK", new HashMap<>(version));
            }
        }
        return null;
    }

    // ---------- JSON ----------

    /** A small JSON writer and parser: objects, arrays, strings, numbers (as Double), true, false and null. */
    static class Json {
        final String text;
        int position;

        Json(String text) {
            this.text = text;
        }

        static String write(Object value) {
            if (value == null || value instanceof Number || value instanceof Boolean) {
                return String.valueOf(value);
            }
            StringJoiner joiner;
            if (value instanceof Map<?, ?> map) {
                joiner = new StringJoiner(",", "{", "}");
                for (Map.Entry<?, ?> entry : map.entrySet()) {
                    joiner.add(write(entry.getKey().toString()) + ":" + write(entry.getValue()));
                }
            } else if (value instanceof Collection<?> collection) {
                joiner = new StringJoiner(",", "[", "]");
                for (Object item : collection) {
                    joiner.add(write(item));
                }
            } else {
                StringBuilder builder = new StringBuilder("\"");
                for (char character : value.toString().toCharArray()) {
                    if (character == '"' || character == '\\') {
                        builder.append('\\').append(character);
                    } else if (character < 0x20) {
                        builder.append(String.format("\\u%04x", (int) character));
                    } else {
                        builder.append(character);
                    }
                }
                return builder.append('"').toString();
            }
            return joiner.toString();
        }

        static Object parse(String text) {
            Json parser = new Json(text);
            Object value = parser.value();
            if (parser.next() != 0) {
                throw new IllegalArgumentException("Trailing characters in JSON");
            }
            return value;
        }

        /** Skips white space; the next character, or 0 at the end. */
        char next() {
            while (position < text.length() && Character.isWhitespace(text.charAt(position))) {
                position++;
            }
            return position < text.length() ? text.charAt(position) : 0;
        }

        Object value() {
            char first = next();
            if (first == '{' || first == '[') {
                position++;
                Map<String, Object> object = new LinkedHashMap<>();
                List<Object> array = new ArrayList<>();
                char end = first == '{' ? '}' : ']';
                if (next() == end) {
                    position++;
                    return first == '{' ? object : array;
                }
                while (true) {
                    if (first == '[') {
                        array.add(value());
                    } else {
                        String key = (String) value();
                        if (next() != ':') {
                            throw new IllegalArgumentException("Expected : at " + position);
                        }
                        position++;
                        object.put(key, value());
                    }
                    char separator = next();
                    position++;
                    if (separator == end) {
                        return first == '{' ? object : array;
                    }
                    if (separator != ',') {
                        throw new IllegalArgumentException("Expected , or " + end + " at " + (position - 1));
                    }
                }
            }
            if (first == '"') {
                StringBuilder builder = new StringBuilder();
                for (position++; text.charAt(position) != '"'; position++) {
                    char character = text.charAt(position);
                    if (character != '\\') {
                        builder.append(character);
                        continue;
                    }
                    char escaped = text.charAt(++position);
                    if (escaped == 'u') {
                        builder.append((char) Integer.parseInt(text.substring(position + 1, position + 5), 16));
                        position += 4;
                    } else {
                        builder.append(switch (escaped) {
                            case 'n' -> '\n';
                            case 't' -> '\t';
                            case 'r' -> '\r';
                            case 'b' -> '\b';
                            case 'f' -> '\f';
                            default -> escaped;
                        });
                    }
                }
                position++;
                return builder.toString();
            }
            for (String word : List.of("true", "false", "null")) {
                if (text.startsWith(word, position)) {
                    position += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            int start = position;
            while (position < text.length() && "+-0123456789.eE".indexOf(text.charAt(position)) >= 0) {
                position++;
            }
            return Double.parseDouble(text.substring(start, position));
        }
    }
}
