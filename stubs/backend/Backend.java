/*
 * Stand-in for the VPN provider's server, which can't be had: the BSS API and the app-update API
 * (HTTPS, port 8432, under /ego/vpn-bss/), the H5 pages it hands out (https://localhost:8432/h5/...)
 * and the node probe (plain HTTP, 127.0.0.1:20001, /server/api/v2/device/info).
 * JDK only. Run: java stubs/backend/Backend.java <workdir> [seed file | --certificate-only]
 * State is in memory, seeded from backend-seed.txt beside this file. Mail codes go to stdout instead of a mailbox.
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
    static final int API_PORT = 8432, NODE_PORT = 20001;
    static final String BSS = "/ego/vpn-bss/";
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final SecureRandom RANDOM = new SecureRandom();

    // Seed data
    static final Map<String, String> settings = new HashMap<>();
    static final Map<String, List<Map<String, String>>> seed = new HashMap<>();
    static Map<String, String> version;

    // State
    static class User {
        long id; String email, password, referralCode, nodeUser, nodeSecret, nodeSize, line, originLine;
        LocalDateTime deadline;
        final List<Map<String, Object>> devices = new ArrayList<>(), messages = new ArrayList<>();
        final List<Map<String, String>> coupons = new ArrayList<>(); // id, template, used, dueTime
    }
    static class Bill {
        long id; String tradeNo, email, packageId, lineId, couponId, totalPrices, createdTime, payChannel = "", status = "1";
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
        Path seedFile = args.length > 1 ? Paths.get(args[1])
                : Paths.get(System.getProperty("jdk.launcher.sourcefile", "stubs/backend/Backend.java")).resolveSibling("backend-seed.txt");
        Files.createDirectories(work);
        SSLContext ssl = sslContext(work);
        if (seedFile.toString().equals("--certificate-only")) return; // the build makes it before a test JVM starts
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
                if (address.getAddress().length == 4) throw e;
                System.out.println("no IPv6 loopback listener: " + e.getMessage());
            }
        }
        HttpServer node = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), NODE_PORT), 50);
        node.createContext("/", Backend::handleNode);
        node.setExecutor(Executors.newFixedThreadPool(2));
        node.start();
        System.out.println("READY https://localhost:" + API_PORT + BSS + " http://127.0.0.1:" + NODE_PORT
                + " truststore=" + work.resolve("truststore.p12").toAbsolutePath());
        System.out.flush();
    }

    // ---------- seed and certificate ----------

    static void loadSeed(Path file) throws IOException {
        for (String raw : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] parts = line.split("\\|");
            Map<String, String> record = new LinkedHashMap<>();
            for (int i = 1; i < parts.length; i++) {
                int eq = parts[i].indexOf('=');
                if (eq > 0) record.put(parts[i].substring(0, eq).trim(), parts[i].substring(eq + 1).trim());
            }
            String kind = parts[0].trim();
            if (kind.equals("setting")) settings.put(record.get("key"), record.get("value"));
            else if (kind.equals("version")) version = record;
            else seed.computeIfAbsent(kind, k -> new ArrayList<>()).add(record);
        }
    }

    static List<Map<String, String>> seed(String kind) { return seed.getOrDefault(kind, List.of()); }

    static Map<String, String> find(String kind, String key, String value) {
        for (Map<String, String> r : seed(kind)) if (Objects.equals(r.get(key), value)) return r;
        return null;
    }

    static SSLContext sslContext(Path work) throws Exception {
        Path keystore = work.resolve("keystore.p12"), truststore = work.resolve("truststore.p12");
        if (!Files.exists(keystore) || !Files.exists(truststore)) {
            Files.deleteIfExists(keystore);
            Files.deleteIfExists(truststore);
            Path cert = work.resolve("localhost.crt");
            keytool("-genkeypair", "-alias", "localhost", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
                    "-keystore", keystore.toString(), "-storetype", "PKCS12", "-storepass", STORE_PASS, "-keypass", STORE_PASS);
            keytool("-exportcert", "-rfc", "-alias", "localhost", "-keystore", keystore.toString(),
                    "-storepass", STORE_PASS, "-file", cert.toString());
            // Stored without encryption or MAC, so a JVM reads the truststore with or without its password.
            keytool("-J-Dkeystore.pkcs12.certProtectionAlgorithm=NONE", "-J-Dkeystore.pkcs12.macAlgorithm=NONE",
                    "-importcert", "-noprompt", "-alias", "localhost", "-file", cert.toString(),
                    "-keystore", truststore.toString(), "-storetype", "PKCS12", "-storepass", STORE_PASS);
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) { ks.load(in, STORE_PASS.toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, STORE_PASS.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    static void keytool(String... args) throws Exception {
        List<String> command = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString()));
        command.addAll(List.of(args));
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
    }

    // ---------- HTTP plumbing ----------

    record Reply(int status, String type, String body) {}

    static Reply json(int status, Object value) { return new Reply(status, "application/json; charset=utf-8", Json.write(value)); }
    static Reply ok(String message, Object data) { return json(200, envelope("200", message, data)); }
    static Reply fail(String code, String message) { return json(200, envelope(code, message, null)); }
    static Reply expired() { return fail("999.401", "Your session has expired, please log in again"); }
    static Reply html(String title, String body) {
        return new Reply(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>");
    }

    static Map<String, Object> envelope(String code, String message, Object data) {
        return obj("success", code.equals("200"), "code", code, "message", message, "data", data);
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static void handleApi(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            synchronized (Backend.class) {
                if (path.startsWith(BSS)) reply = api(method, path.substring(BSS.length()), query, body, ex.getRequestHeaders());
                else if (path.startsWith("/h5/")) reply = page(path.substring(4), query, body);
                else if (path.startsWith("/test/")) reply = test(method, path.substring(6), query, body);
                else reply = null;
            }
            if (reply == null) reply = json(404, envelope("404", "Not found", null));
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) { // bad JSON or number in the request
            reply = json(400, envelope("400", "Bad request: " + e.getMessage(), null));
        } catch (Exception e) {
            e.printStackTrace();
            reply = json(500, envelope("500", "Server error: " + e, null));
        }
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + reply.status);
        send(ex, reply);
    }

    static void send(HttpExchange ex, Reply reply) throws IOException {
        byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    @SuppressWarnings("unchecked") // a JSON object parses to a Map<String, Object>
    static Map<String, Object> jsonBody(String body) {
        Object parsed = body.isBlank() ? null : Json.parse(body);
        return parsed instanceof Map ? (Map<String, Object>) parsed : new HashMap<>();
    }

    static String str(Map<String, ?> m, String key) {
        Object v = m.get(key);
        return v == null ? "" : v instanceof Double d && d == Math.rint(d) ? String.valueOf(d.longValue()) : v.toString();
    }

    // ---------- node probe ----------

    static void handleNode(HttpExchange ex) throws IOException {
        Reply reply;
        if (ex.getRequestMethod().equals("POST") && ex.getRequestURI().getPath().equals("/server/api/v2/device/info")) {
            String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), result = "DENIED";
            Map<String, Object> body;
            try { body = jsonBody(raw); } catch (RuntimeException e) { body = Map.of(); }
            synchronized (Backend.class) {
                for (User u : users.values()) {
                    if (u.nodeUser.equals(str(body, "id")) && u.nodeSecret.equals(str(body, "password"))) {
                        result = active(u) ? "OK" : "EXPIRED";
                    }
                }
            }
            reply = json(200, obj("result", result));
        } else {
            reply = json(404, obj("result", "NOT_FOUND"));
        }
        System.out.println("node " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + reply.body);
        send(ex, reply);
    }

    // ---------- accounts ----------

    static String now() { return LocalDateTime.now(ZONE).format(TIME); }

    static boolean active(User u) { return u.deadline != null && u.deadline.isAfter(LocalDateTime.now(ZONE)); }

    static String token() {
        byte[] b = new byte[24];
        RANDOM.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    static User authed(Headers headers) {
        String token = Optional.ofNullable(headers.getFirst("Authorization")).orElse("").trim();
        if (token.regionMatches(true, 0, "Bearer ", 0, 7)) token = token.substring(7).trim();
        Object[] session = sessions.get(token);
        if (session == null || ((LocalDateTime) session[1]).isBefore(LocalDateTime.now(ZONE))) return null;
        return users.get((String) session[0]);
    }

    static Map<String, Object> userBean(User u, String token, String retMsg) {
        return obj("id", String.valueOf(u.id), "email", u.email, "account", u.email, "referralCode", u.referralCode,
                "serviceFlag", active(u) ? "1" : "0", "nodeSize", u.nodeSize,
                "deadline", u.deadline == null ? "" : u.deadline.format(TIME), "token", token, "retMsg", retMsg);
    }

    static String login(User u) {
        String t = token();
        sessions.put(t, new Object[]{u.email, LocalDateTime.now(ZONE).plusHours(Long.parseLong(settings.get("tokenTtlHours")))});
        return t;
    }

    static boolean codeMatches(String email, String code) {
        Object[] sent = mailCodes.get(email);
        return sent != null && sent[0].equals(code) && ((LocalDateTime) sent[1])
                .plusMinutes(Long.parseLong(settings.get("mailCodeTtlMinutes"))).isAfter(LocalDateTime.now(ZONE));
    }

    static User register(String email, String password, String referral) {
        User u = new User();
        u.id = ++nextId;
        u.email = email;
        u.password = password;
        u.referralCode = Long.toString(u.id * 7919 + 104729, 36).toUpperCase();
        u.nodeUser = "u" + u.id;
        u.nodeSecret = token().substring(0, 16);
        u.nodeSize = settings.get("defaultNodeSize");
        u.line = settings.get("defaultLine");
        for (Map<String, String> c : seed("coupon")) {
            u.coupons.add(new HashMap<>(Map.of("id", String.valueOf(++nextId), "template", c.get("id"), "used", "0",
                    "dueTime", LocalDateTime.now(ZONE).plusDays(Long.parseLong(c.get("days"))).format(TIME))));
        }
        message(u, "Welcome", "Your account " + email + " is ready." + (referral.isEmpty() ? "" : " Invited with code " + referral + "."));
        users.put(email, u);
        return u;
    }

    static void message(User u, String title, String content) {
        u.messages.add(0, obj("id", "m" + (++nextId), "messageId", "m" + nextId, "type", "2", "status", "1",
                "description", title, "messageContent", content, "createdTime", now(), "updatedTime", now()));
    }

    // ---------- lines and membership ----------

    static boolean lineAllowed(Map<String, String> line, String size) {
        return Arrays.asList(line.get("sizes").split(";")).contains(size);
    }

    static boolean emergency(String lineId) { return lineId != null && lineId.startsWith("9"); }

    static Map<String, Object> lineBean(Map<String, String> l) {
        return obj("id", l.get("id"), "country", l.get("country"), "location", l.get("location"),
                "serviceType", l.get("serviceType"), "serviceDesc", l.get("serviceDesc"), "parentId", l.get("parentId"),
                "groupId", l.get("parentId"), "listOrder", Integer.parseInt(l.get("listOrder")),
                "createdTime", "2026-01-01 00:00:00", "updatedTime", "2026-01-01 00:00:00");
    }

    static long transferHours(User u, Map<String, String> pkg) {
        if (!active(u) || pkg.get("size").equals(u.nodeSize)) return 0;
        return Duration.between(LocalDateTime.now(ZONE), u.deadline).toHours();
    }

    static void payBill(Bill b, String channel) {
        User u = users.get(b.email);
        Map<String, String> pkg = find("package", "id", b.packageId);
        long days = Long.parseLong(pkg.get("time"));
        if (active(u) && pkg.get("size").equals(u.nodeSize)) u.deadline = u.deadline.plusDays(days);
        else u.deadline = LocalDateTime.now(ZONE).plusDays(days).plusHours(transferHours(u, pkg));
        u.nodeSize = pkg.get("size");
        if (!b.lineId.isEmpty()) { u.line = b.lineId; u.originLine = null; }
        for (Map<String, String> c : u.coupons) if (c.get("id").equals(b.couponId)) c.put("used", "1");
        b.status = "2";
        b.payChannel = channel;
        message(u, "Payment received", "Order " + b.tradeNo + " is paid; " + pkg.get("name") + " runs until " + u.deadline.format(TIME) + ".");
    }

    static String singBoxConfig(User u, boolean global) {
        List<Object> outbounds = new ArrayList<>();
        List<String> tags = new ArrayList<>();
        for (Map<String, String> n : seed("node")) {
            if (!n.get("line").equals(u.line)) continue;
            tags.add(n.get("name"));
            outbounds.add(obj("type", "shadowsocks", "tag", n.get("name"), "server", n.get("host"),
                    "server_port", Integer.parseInt(n.get("port")), "method", "aes-256-gcm", "password", u.nodeSecret));
        }
        outbounds.add(0, obj("type", "selector", "tag", "proxy", "outbounds", tags, "default", tags.isEmpty() ? "" : tags.get(0)));
        outbounds.add(obj("type", "direct", "tag", "direct"));
        outbounds.add(obj("type", "dns", "tag", "dns-out"));
        List<String> direct = List.of(settings.get("smartDirectSuffixes").split(";"));
        List<Object> rules = new ArrayList<>(List.of(obj("protocol", "dns", "outbound", "dns-out")));
        List<Object> dnsRules = new ArrayList<>();
        if (!global) {
            rules.add(obj("ip_is_private", true, "outbound", "direct"));
            rules.add(obj("domain_suffix", direct, "outbound", "direct"));
            dnsRules.add(obj("domain_suffix", direct, "server", "local"));
        }
        Map<String, Object> config = obj(
                "log", obj("level", "info", "timestamp", true),
                "dns", obj("servers", List.of(obj("tag", "remote", "address", settings.get("dnsRemote"), "detour", "proxy"),
                        obj("tag", "local", "address", "local", "detour", "direct")), "rules", dnsRules, "final", "remote"),
                "inbounds", List.of(obj("type", "tun", "tag", "tun-in", "inet4_address", "172.19.0.1/30",
                        "auto_route", true, "strict_route", true, "stack", "mixed", "sniff", true)),
                "outbounds", outbounds,
                "route", obj("rules", rules, "final", "proxy", "auto_detect_interface", true));
        return Json.write(config);
    }

    // ---------- the API ----------

    static Reply api(String method, String path, Map<String, String> q, String body, Headers headers) {
        Map<String, Object> in = jsonBody(body);
        String call = method + " " + path;
        switch (call) { // calls open to everyone
            case "GET verify/send": {
                String email = q.getOrDefault("mailAddress", "").trim().toLowerCase();
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}")) return fail("001.001", "Please enter a valid e-mail address");
                String code = String.format("%06d", RANDOM.nextInt(1_000_000));
                mailCodes.put(email, new Object[]{code, LocalDateTime.now(ZONE)});
                System.out.println("MAIL to " + email + ": your verification code is " + code);
                return ok("The verification code has been sent to " + email, null);
            }
            case "POST user/register": {
                String email = str(in, "email").toLowerCase(), password = str(in, "password"), referral = str(in, "uplineReferralCode");
                if (users.containsKey(email)) return fail("001.003", "This e-mail address is already registered");
                if (!codeMatches(email, str(in, "verifyCode"))) return fail("001.002", "The verification code is wrong or has expired");
                if (password.isEmpty()) return fail("001.004", "Please enter a password");
                if (!referral.isEmpty() && users.values().stream().noneMatch(u -> u.referralCode.equalsIgnoreCase(referral)))
                    return fail("001.005", "Unknown referral code");
                mailCodes.remove(email);
                User u = register(email, password, referral);
                return ok("Registration successful", userBean(u, login(u), "Registration successful, welcome!"));
            }
            case "POST user/login": {
                User u = users.get(str(in, "account").toLowerCase());
                boolean byCode = "0".equals(str(in, "loginType"));
                if (u == null) return fail("001.006", "Wrong e-mail address or password");
                if (byCode ? !codeMatches(u.email, str(in, "verifyCode")) : !u.password.equals(str(in, "password")))
                    return fail("001.006", byCode ? "The verification code is wrong or has expired" : "Wrong e-mail address or password");
                if (byCode) mailCodes.remove(u.email);
                return ok("Login successful", userBean(u, login(u), null));
            }
            case "PUT user/reset": {
                String email = str(in, "mail").toLowerCase();
                User u = users.get(email);
                if (u == null || !codeMatches(email, str(in, "verifyCode"))) return fail("001.002", "The verification code is wrong or has expired");
                if (str(in, "newPassword").isEmpty()) return fail("001.004", "Please enter a password");
                u.password = str(in, "newPassword");
                mailCodes.remove(email);
                sessions.values().removeIf(s -> s[0].equals(email));
                return ok("Your password has been reset, please log in", null);
            }
            case "GET price-packages/region": {
                List<Object> list = new ArrayList<>();
                for (Map<String, String> p : seed("package")) {
                    list.add(obj("id", Integer.parseInt(p.get("id")), "name", p.get("name"),
                            "origPrice", Long.parseLong(p.get("origPrice")), "discountPrice", Long.parseLong(p.get("discountPrice")),
                            "description", p.get("description"), "tag", p.get("tag"), "time", p.get("time"), "unit", p.get("unit"),
                            "size", p.get("size"), "region", q.getOrDefault("region", "ego"), "firstPayFlag", "0", "createdTime", "2026-01-01 00:00:00"));
                }
                return ok("OK", list);
            }
            case "GET price-packages/support-info": {
                Map<String, String> s = find("support", "size", q.get("size"));
                if (s == null) return fail("002.001", "Unknown package size");
                return ok("OK", obj("support", split(s.get("support")), "unsupport", split(s.get("unsupport"))));
            }
            case "GET region-configs/size": {
                List<Object> list = new ArrayList<>();
                for (Map<String, String> l : seed("line"))
                    if (!emergency(l.get("id")) && lineAllowed(l, q.getOrDefault("size", ""))) list.add(lineBean(l));
                return ok("OK", list);
            }
            case "GET notices/login-rolling": return ok("OK", notices("guest", "rolling", null));
            case "GET notices/login-global": return ok("OK", notices("guest", "dialog", null));
            case "GET h5-page": {
                List<Object> list = new ArrayList<>();
                for (Map<String, String> p : seed("page"))
                    if (!p.get("type").equals("0")) list.add(obj("id", p.get("type"), "clientType", q.getOrDefault("clientType", "1"),
                            "pageType", p.get("type"), "pageUrl", p.get("url")));
                return ok("OK", list);
            }
            case "GET version/version-upgrade/android":
                return ok("OK", obj("latestVersion", version.get("latest"), "minimumVersion", version.get("minimum"),
                        "upgradeUrl", version.get("upgradeUrl"), "blockedRegion", Boolean.parseBoolean(version.get("blockedRegion")),
                        "updateUrlFlag", version.get("updateUrlFlag"), "updateUrls", split(version.get("updateUrls")),
                        "forceUpdateUrlFlag", version.get("forceUpdateUrlFlag"), "forceUpdateUrls", split(version.get("forceUpdateUrls"))));
        }
        User u = authed(headers);
        boolean raw = call.startsWith("GET serve-account-region/") || call.equals("POST statistics/user/connect");
        if (u == null) return raw ? json(401, envelope("999.401", "Your session has expired, please log in again", null)) : expired();
        switch (call) { // calls that need a valid token
            case "PUT user/token": {
                if (str(in, "password").isEmpty()) return fail("001.004", "Please enter a password");
                u.password = str(in, "password");
                return ok("Your password has been changed", userBean(u, null, null));
            }
            case "GET user/token/h5": {
                String t = token();
                h5Tokens.put(t, new Object[]{u.email, LocalDateTime.now(ZONE).plusMinutes(30)});
                return ok("OK", t);
            }
            case "GET user/info": return ok("OK", userBean(u, null, null));
            case "POST user/logout": {
                sessions.values().removeIf(s -> s[0].equals(u.email));
                return ok("Logged out", null);
            }
            case "POST client-device/add": {
                String deviceId = str(in, "deviceId");
                if (deviceId.isEmpty()) return fail("004.001", "Missing device id");
                if (u.devices.stream().anyMatch(d -> d.get("deviceId").equals(deviceId))) return ok("Device already bound", null);
                if (u.devices.size() >= Integer.parseInt(settings.get("maxDevices")))
                    return fail("004.002", "Device limit reached; unbind a device first");
                u.devices.add(obj("id", String.valueOf(++nextId), "deviceId", deviceId, "deviceName", str(in, "deviceName"), "createdTime", now()));
                return ok("Device bound", null);
            }
            case "GET client-device/user-id": return ok("OK", u.devices);
            case "DELETE client-device": {
                String deviceId = q.getOrDefault("clientDeviceId", "");
                if (!u.devices.removeIf(d -> d.get("deviceId").equals(deviceId))) return fail("004.003", "No such device");
                return ok("Device unbound", null);
            }
            case "GET coupons": {
                List<Object> list = new ArrayList<>();
                for (Map<String, String> c : u.coupons) {
                    Map<String, String> t = find("coupon", "id", c.get("template"));
                    list.add(obj("couponDTO", obj("id", c.get("id"), "couponPackageId", t.get("id"), "used_flag", c.get("used"),
                                    "dueTime", c.get("dueTime"), "name", t.get("name")),
                            "couponPackageBean", obj("id", t.get("id"), "name", t.get("name"), "type", t.get("type"),
                                    "discountValue", Long.parseLong(t.get("discountValue")), "conditionPrice", Long.parseLong(t.get("conditionPrice")),
                                    "description", t.get("description"))));
                }
                return ok("OK", list);
            }
            case "GET region-configs": {
                List<Object> list = new ArrayList<>();
                for (Map<String, String> l : seed("line"))
                    if (lineAllowed(l, u.nodeSize) && (!emergency(l.get("id")) || "true".equals(q.get("switchable")))) list.add(lineBean(l));
                return ok("OK", list);
            }
            case "PUT region-configs/switch": {
                Map<String, String> l = find("line", "id", q.get("newRegionConfigId"));
                if (l == null || emergency(l.get("id"))) return fail("003.001", "No such line");
                if (!active(u)) return fail("003.004", "Your membership has expired; buy a package to switch lines");
                if ("3".equals(u.nodeSize)) return fail("003.005", "A dedicated line cannot be switched");
                if (!lineAllowed(l, u.nodeSize)) return fail("014.003", "This line is not in your package; upgrade to use it");
                u.line = l.get("id");
                u.originLine = null;
                return ok("Switched to " + l.get("country") + "-" + l.get("location"), null);
            }
            case "PUT region-configs/emergency/switch-on": {
                Map<String, String> l = find("line", "id", q.get("newRegionConfigId"));
                if (l == null || !emergency(l.get("id"))) return fail("003.001", "No such emergency line");
                if (!active(u)) return fail("003.004", "Your membership has expired; buy a package to switch lines");
                if (!emergency(u.line)) u.originLine = u.line;
                u.line = l.get("id");
                return ok("Switched to the emergency line " + l.get("country") + "-" + l.get("location"), null);
            }
            case "PUT region-configs/emergency/switch-off": {
                if (!emergency(u.line) || u.originLine == null) return fail("003.006", "You are not on an emergency line");
                u.line = u.originLine;
                u.originLine = null;
                Map<String, String> l = find("line", "id", u.line);
                return ok("Back on your line " + l.get("country") + "-" + l.get("location"), null);
            }
            case "GET bills/user-id": {
                List<Object> list = new ArrayList<>();
                for (Bill b : bills) {
                    if (!b.email.equals(u.email)) continue;
                    Map<String, String> p = find("package", "id", b.packageId);
                    list.add(0, obj("billingDTO", obj("id", String.valueOf(b.id), "tradeNo", b.tradeNo, "totalPrices", b.totalPrices,
                                    "createdTime", b.createdTime, "payChannel", b.payChannel, "status", b.status),
                            "pricePackageDTO", obj("id", Integer.parseInt(p.get("id")), "name", p.get("name"), "origPrice", Long.parseLong(p.get("origPrice")))));
                }
                return ok("OK", list);
            }
            case "GET bills/upgrade/remain-time-transfer": {
                Map<String, String> p = find("package", "id", q.get("pricePackageId"));
                if (p == null) return fail("002.002", "No such package");
                return ok("OK", transferHours(u, p));
            }
            case "GET serve-account-region": {
                Map<String, String> l = find("line", "id", u.line);
                List<Object> nodes = new ArrayList<>();
                if (active(u)) for (Map<String, String> n : seed("node"))
                    if (n.get("line").equals(u.line)) nodes.add(obj("account", u.nodeUser, "nodeIp", n.get("host"), "password", u.nodeSecret));
                return ok("OK", obj(
                        "regionConfigDTO", obj("id", l.get("id"), "country", l.get("country"), "location", l.get("location"), "createdTime", "2026-01-01 00:00:00"),
                        "serveAccountDTO", obj("androidpayType1", settings.get("payType"), "nodeAccountDTOList", nodes,
                                "userDTO", obj("id", String.valueOf(u.id), "serviceFlag", active(u) ? "1" : "0", "nodeSize", u.nodeSize,
                                        "deadline", u.deadline == null ? "" : u.deadline.format(TIME), "password", null))));
            }
            case "GET serve-account-region/config":
            case "GET serve-account-region/global-config": {
                boolean global = path.endsWith("global-config");
                if (!active(u)) return json(501, envelope("003.004", "Your membership has expired", null));
                if (global && !"2".equals(u.nodeSize)) return json(403, envelope("014.003", "Global mode needs a premium package", null));
                return new Reply(200, "application/json; charset=utf-8", singBoxConfig(u, global));
            }
            case "POST statistics/user/connect":
                System.out.println("STATS " + u.email + " " + in);
                return ok("Recorded", null);
            case "GET notices/rolling": return ok("OK", notices("user", "rolling", null));
            case "GET notices/user": return ok("OK", notices("user", "dialog", u));
        }
        return null;
    }

    static List<String> split(String value) {
        List<String> list = new ArrayList<>();
        for (String s : (value == null ? "" : value).split(";")) if (!s.isBlank()) list.add(s.trim());
        return list;
    }

    static List<Object> notices(String audience, String kind, User u) {
        List<Object> list = new ArrayList<>();
        if (u != null) list.addAll(u.messages);
        for (Map<String, String> n : seed("notice")) {
            if (!n.get("audience").equals(audience) || !n.get("kind").equals(kind)) continue;
            list.add(obj("id", n.get("id"), "messageId", n.get("id"), "type", n.get("type"), "status", "1",
                    "description", n.get("description"), "messageContent", n.get("content"),
                    "createdTime", "2026-12-01 10:00:00", "updatedTime", "2026-12-01 10:00:00"));
        }
        return list;
    }

    // ---------- H5 pages ----------

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static Reply page(String name, Map<String, String> q, String body) {
        Map<String, String> p = null;
        for (Map<String, String> r : seed("page")) if (r.get("url").endsWith("/h5/" + name)) p = r;
        if (name.equals("upload")) return html("Help", "<p>Thank you, we received your file (" + body.length() + " bytes).</p>");
        if (p == null) return null;
        String text = "<p>" + esc(p.get("body")) + "</p>";
        Object[] session = sessions.get(q.getOrDefault("token", ""));
        User u = session == null ? null : users.get((String) session[0]);
        switch (name) {
            case "share":
                text += u == null ? "<p>Log in to see your referral code.</p>" : "<p>Your referral code: <b id=\"code\">" + esc(u.referralCode) + "</b></p>";
                break;
            case "help":
                text += (u == null ? "" : "<p>Signed in as " + esc(u.email) + ".</p>")
                        + "<form method=\"post\" action=\"/h5/upload\" enctype=\"multipart/form-data\">"
                        + "<input type=\"file\" name=\"file\"><button type=\"submit\">Send</button></form>";
                break;
            case "pay":
            case "pay-external":
                return payPage(p, q);
        }
        return html(p.get("title"), text);
    }

    // Creates the order as an unpaid bill and says so. Nothing here takes or confirms a payment.
    static Reply payPage(Map<String, String> p, Map<String, String> q) {
        String h5 = q.getOrDefault("accessToken", "");
        Object[] t = h5Tokens.get(h5);
        if (t == null || ((LocalDateTime) t[1]).isBefore(LocalDateTime.now(ZONE))) return html("Payment", "<p>This payment link has expired.</p>");
        User u = users.get((String) t[0]);
        Bill b = null;
        if (billOfH5Token.containsKey(h5)) {
            for (Bill x : bills) if (x.id == billOfH5Token.get(h5)) b = x;
        } else {
            Map<String, String> pkg = find("package", "id", q.get("pricePackageId"));
            Map<String, String> line = find("line", "id", q.get("regionConfigId"));
            if (pkg == null) return html("Payment", "<p>Unknown package.</p>");
            if (line == null || emergency(line.get("id")) || !lineAllowed(line, pkg.get("size"))) return html("Payment", "<p>Pick a line of this package.</p>");
            long price = Long.parseLong(pkg.get("discountPrice"));
            String couponId = q.getOrDefault("couponId", "").equals("null") ? "" : q.getOrDefault("couponId", "");
            if (!couponId.isEmpty()) {
                Map<String, String> c = u.coupons.stream().filter(x -> x.get("id").equals(couponId)).findFirst().orElse(null);
                if (c == null || c.get("used").equals("1") || LocalDateTime.parse(c.get("dueTime"), TIME).isBefore(LocalDateTime.now(ZONE)))
                    return html("Payment", "<p>This coupon can't be used.</p>");
                Map<String, String> ct = find("coupon", "id", c.get("template"));
                long value = Long.parseLong(ct.get("discountValue"));
                if (price < Long.parseLong(ct.get("conditionPrice")) || (ct.get("type").equals("2") && price < value))
                    return html("Payment", "<p>This order doesn't reach the coupon's minimum.</p>");
                price = ct.get("type").equals("1") ? Math.round(price * Math.min(100, value) / 100.0) : price - value;
            }
            b = new Bill();
            b.id = ++nextId;
            b.tradeNo = "T" + LocalDateTime.now(ZONE).format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + b.id;
            b.email = u.email;
            b.packageId = pkg.get("id");
            b.lineId = line.get("id");
            b.couponId = couponId;
            b.totalPrices = String.valueOf(price);
            b.createdTime = now();
            bills.add(b);
            billOfH5Token.put(h5, b.id);
            System.out.println("BILL " + b.tradeNo + " for " + u.email + ": " + price + " (unpaid)");
        }
        Map<String, String> pkg = find("package", "id", b.packageId);
        return html(p.get("title"), "<p>" + esc(p.get("body")) + "</p><p>Order <b id=\"tradeNo\">" + esc(b.tradeNo) + "</b>: "
                + esc(pkg.get("name")) + ", " + String.format("$%d.%02d", Long.parseLong(b.totalPrices) / 100, Long.parseLong(b.totalPrices) % 100)
                + "</p><p id=\"status\">" + (b.status.equals("2") ? "Paid" : "Awaiting payment") + "</p>");
    }

    // ---------- test-only calls ----------

    static Reply test(String method, String path, Map<String, String> q, String body) {
        Map<String, Object> in = jsonBody(body);
        switch (method + " " + path) {
            case "GET mail-code": {
                Object[] sent = mailCodes.get(q.getOrDefault("address", "").trim().toLowerCase());
                return sent == null ? json(404, envelope("404", "No code sent to this address", null)) : ok("OK", sent[0]);
            }
            case "POST membership": {
                User u = users.get(str(in, "email").toLowerCase());
                if (u == null) return json(404, envelope("404", "No such user", null));
                if (Boolean.TRUE.equals(in.get("expire"))) {
                    u.deadline = LocalDateTime.now(ZONE).minusMinutes(1);
                } else {
                    long days = in.containsKey("days") ? Long.parseLong(str(in, "days")) : 30;
                    u.deadline = (active(u) ? u.deadline : LocalDateTime.now(ZONE)).plusDays(days);
                    if (!str(in, "nodeSize").isEmpty()) u.nodeSize = str(in, "nodeSize");
                }
                return ok("OK", userBean(u, null, null));
            }
            case "POST bill-paid": {
                Bill found = null;
                for (Bill b : bills)
                    if (b.status.equals("1") && (b.tradeNo.equals(str(in, "tradeNo")) || b.email.equals(str(in, "email").toLowerCase()))) found = b;
                if (found == null) return json(404, envelope("404", "No such unpaid bill", null));
                payBill(found, in.containsKey("payChannel") ? str(in, "payChannel") : "1");
                return ok("OK", found.tradeNo);
            }
            case "POST update": {
                String mode = str(in, "mode");
                long latest = Long.parseLong(version.get("latest"));
                if (mode.equals("optional")) version.put("latest", String.valueOf(latest + 1));
                if (mode.equals("required")) { version.put("latest", String.valueOf(latest + 1)); version.put("minimum", String.valueOf(latest + 1)); }
                version.put("blockedRegion", String.valueOf(mode.equals("blocked")));
                for (String key : List.of("latest", "minimum", "upgradeUrl")) if (in.containsKey(key)) version.put(key, str(in, key));
                return ok("OK", new HashMap<>(version));
            }
        }
        return null;
    }

    // ---------- JSON ----------

    static class Json {
        final String s;
        int pos;

        Json(String s) { this.s = s; }

        static String write(Object v) {
            if (v == null || v instanceof Number || v instanceof Boolean) return String.valueOf(v);
            StringJoiner j;
            if (v instanceof Map<?, ?> m) {
                j = new StringJoiner(",", "{", "}");
                for (Map.Entry<?, ?> e : m.entrySet()) j.add(write(e.getKey().toString()) + ":" + write(e.getValue()));
            } else if (v instanceof Collection<?> c) {
                j = new StringJoiner(",", "[", "]");
                for (Object o : c) j.add(write(o));
            } else {
                StringBuilder sb = new StringBuilder("\"");
                for (char c : v.toString().toCharArray()) {
                    if (c == '"' || c == '\\') sb.append('\\').append(c);
                    else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
                }
                return sb.append('"').toString();
            }
            return j.toString();
        }

        static Object parse(String text) {
            Json p = new Json(text);
            Object v = p.value();
            if (p.next() != 0) throw new IllegalArgumentException("Trailing characters in JSON");
            return v;
        }

        char next() { // skips white space; 0 at the end
            while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) pos++;
            return pos < s.length() ? s.charAt(pos) : 0;
        }

        Object value() {
            char c = next();
            if (c == '{' || c == '[') {
                pos++;
                Map<String, Object> m = new LinkedHashMap<>();
                List<Object> l = new ArrayList<>();
                char end = c == '{' ? '}' : ']';
                if (next() == end) { pos++; return c == '{' ? m : l; }
                while (true) {
                    if (c == '[') l.add(value());
                    else {
                        String key = (String) value();
                        if (next() != ':') throw new IllegalArgumentException("Expected : at " + pos);
                        pos++;
                        m.put(key, value());
                    }
                    char d = next();
                    pos++;
                    if (d == end) return c == '{' ? m : l;
                    if (d != ',') throw new IllegalArgumentException("Expected , or " + end + " at " + (pos - 1));
                }
            }
            if (c == '"') {
                StringBuilder sb = new StringBuilder();
                for (pos++; s.charAt(pos) != '"'; pos++) {
                    char ch = s.charAt(pos);
                    if (ch != '\\') { sb.append(ch); continue; }
                    char e = s.charAt(++pos);
                    if (e == 'u') { sb.append((char) Integer.parseInt(s.substring(pos + 1, pos + 5), 16)); pos += 4; }
                    else sb.append(switch (e) { case 'n' -> '\n'; case 't' -> '\t'; case 'r' -> '\r'; case 'b' -> '\b'; case 'f' -> '\f'; default -> e; });
                }
                pos++;
                return sb.toString();
            }
            for (String word : List.of("true", "false", "null")) {
                if (s.startsWith(word, pos)) {
                    pos += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            int start = pos;
            while (pos < s.length() && "+-0123456789.eE".indexOf(s.charAt(pos)) >= 0) pos++;
            return Double.parseDouble(s.substring(start, pos));
        }
    }
}
