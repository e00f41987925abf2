/*
 * Backend stand-in: a small working replacement for the app's backend, which does not exist here.
 * A plain HTTP server (com.sun.net.httpserver) on 127.0.0.1 and a port chosen at start; its state
 * lives in memory, loaded from the seed file (system property "stub.server.seed", by default
 * stubs/server/seed.json, relative to the project root). Tests call start(); main() runs it alone.
 */
package com.galmetra.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class StubServer {

    /** Reply codes. 1001 is success for both stacks; 2000x are the login errors the app handles. */
    public static final int SUCCESS = 1001;
    public static final int SESSION_INVALID = 1002;
    public static final int SIGN_INVALID = 1003;
    public static final int BAD_REQUEST = 1004;
    public static final int PASSWORD_MUST_CHANGE = 20001;
    public static final int WX_BOUND_TO_SEVERAL = 20002;
    public static final int LOGIN_REFUSED = 20003;
    public static final int VERIFY_CODE_WRONG = 20004;
    public static final int CORP_UNKNOWN = 20005;

    public static final String SEED_PROPERTY = "stub.server.seed";
    public static final String DEFAULT_SEED = "stubs/server/seed.json";

    /** Context directory of the old API (AppEnvConstants.baseDir). */
    private static final String OLD_API = "/mobile/";
    /** Context directory of the new stack (UrlConstant.BIZ_OIM); its replies carry "bizResult". */
    private static final String BIZ_API = "/biz-oim/";

    private static final Map<String, StubServer> RUNNING = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    final String address;
    final JsonObject seed;
    private final Map<String, Route> routes = new HashMap<>();
    private final Set<String> needSession = new HashSet<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, Integer> failures = new ConcurrentHashMap<>();
    private final Map<String, String> captchas = new ConcurrentHashMap<>();

    /** Starts a new server with fresh state from the seed and returns its base URL, http://127.0.0.1:port. */
    public static String start() {
        try {
            StubServer server = new StubServer(System.getProperty(SEED_PROPERTY, DEFAULT_SEED));
            String baseUrl = server.baseUrl();
            RUNNING.put(baseUrl, server);
            return baseUrl;
        } catch (IOException e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    /** Stops the server start() returned this base URL for. */
    public static void stop(String baseUrl) {
        StubServer server = RUNNING.remove(baseUrl);
        if (server != null) {
            server.http.stop(0);
        }
    }

    public static void main(String[] args) {
        String baseUrl = start();
        System.out.println("Backend stand-in listening at " + baseUrl
                + " (old API under " + baseUrl + OLD_API + ")");
    }

    private StubServer(String seedPath) throws IOException {
        seed = readSeed(Paths.get(seedPath));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        address = "127.0.0.1:" + http.getAddress().getPort();
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        registerUc();
        HomeRoutes.register(this);
        TaskRoutes.register(this);
        ElsRoutes.register(this);
        ExamRoutes.register(this);
        ResRoutes.register(this);
        DisRoutes.register(this);
        LiveRoutes.register(this);
        MeRoutes.register(this);
        WebRoutes.register(this);
        http.createContext("/", this::serve);
        http.start();
    }

    private String baseUrl() {
        return "http://" + address;
    }

    // ---------------------------------------------------------------- the sign-in chain (UcService)

    private void registerUc() {
        old("uc/checkCustomCorp.do", false, call -> {
            JsonObject netInfo = new JsonObject();
            // no corp code (the WeChat login): no host to switch to, the app stays on its own
            if (call.param("corpCode") == null || call.param("corpCode").isEmpty()) {
                return netInfo;
            }
            JsonObject corp = corp(call.required("corpCode"));
            netInfo.addProperty("domainName", str(corp, "host").replace("${self}", address));
            netInfo.addProperty("appKey", str(corp, "appKey"));
            netInfo.addProperty("appSecret", str(corp, "appSecret"));
            return netInfo;
        });

        old("uc/login.do", false, call -> {
            JsonObject corp = corp(call.required("corpCode"));
            String loginName = call.required("loginName");
            String attempt = str(corp, "code") + "/" + loginName;
            String pendingCaptcha = captchas.get(attempt);
            if (pendingCaptcha != null && !pendingCaptcha.equalsIgnoreCase(call.param("verifyCode"))) {
                throw new Refusal(VERIFY_CODE_WRONG, "验证码错误", encrypt(newCaptcha(attempt)));
            }
            JsonObject user = user(str(corp, "code"), loginName);
            if (user == null || !str(user, "password").equals(decrypt(call.param("password")))) {
                int count = failures.merge(attempt, 1, Integer::sum);
                String verifyCode = count >= seed.get("failuresBeforeCaptcha").getAsInt()
                        ? encrypt(newCaptcha(attempt)) : null;
                throw new Refusal(LOGIN_REFUSED, "用户名或密码错误", verifyCode);
            }
            failures.remove(attempt);
            captchas.remove(attempt);
            if (user.has("mustChangePassword") && user.get("mustChangePassword").getAsBoolean()) {
                throw new Refusal(PASSWORD_MUST_CHANGE, "密码已过期，请修改密码", null);
            }
            String deviceId = clientDeviceId(call.param("clientInfo"));
            boolean taken = false;
            for (Session other : sessions.values()) {
                taken |= other.userId.equals(str(user, "userId")) && !other.deviceId.equals(deviceId);
            }
            Session session = open(user, deviceId);
            JsonObject result = new JsonObject();
            result.addProperty("sessionId", session.id);
            result.addProperty("secretKey", session.secretKey);
            boolean single = corp.has("singleSession") && corp.get("singleSession").getAsBoolean();
            result.addProperty("mode", single && taken ? "speeding" : "normal");
            return result;
        });

        old("uc/thirdPartyWxLoginV2.do", false, call -> {
            String unionid = call.required("unionid");
            List<JsonObject> bound = new ArrayList<>();
            for (JsonElement u : seed.getAsJsonArray("users")) {
                if (unionid.equals(str(u.getAsJsonObject(), "wxUnionid"))) {
                    bound.add(u.getAsJsonObject());
                }
            }
            if (bound.size() > 1) {
                throw new Refusal(WX_BOUND_TO_SEVERAL, "该微信已绑定多个账号", null);
            }
            JsonObject result = new JsonObject();
            if (bound.isEmpty()) {
                result.addProperty("statusOrSessionId", "NOT_RELATED");
            } else {
                Session session = open(bound.get(0), "wx:" + call.param("openid"));
                result.addProperty("statusOrSessionId", session.id);
                result.addProperty("secretKey", session.secretKey);
            }
            return result;
        });

        old("uc/getUserInfo.do", true, call -> {
            JsonObject user = user(call.session.corpCode, call.session.loginName);
            JsonObject info = new JsonObject();
            for (String field : Arrays.asList("userId", "corpCode", "loginName", "userName", "nickName",
                    "customClgBgUrl")) {
                info.addProperty(field, str(user, field));
            }
            info.addProperty("faceUrl", absolute(str(user, "faceUrl")));
            return info;
        });

        old("uc/getLatestAppVersion.do", true, call -> {
            String current = call.required("currentVersion");
            for (JsonElement e : seed.getAsJsonArray("appVersions")) {
                JsonObject v = e.getAsJsonObject();
                if (str(v, "appCode").equalsIgnoreCase(call.param("appCode"))
                        && str(v, "osType").equalsIgnoreCase(call.param("osType"))) {
                    JsonObject result = new JsonObject();
                    result.addProperty("version", str(v, "version"));
                    result.addProperty("releaseNotes", str(v, "releaseNotes"));
                    result.addProperty("url", absolute(str(v, "url")));
                    result.addProperty("forceUpgrade", compareVersions(current, str(v, "minSupportedVersion")) < 0);
                    return result;
                }
            }
            return JsonNull.INSTANCE;
        });

        old("uc/getAdListPopUpInfo.do", true, call -> {
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            JsonArray ads = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("ads")) {
                JsonObject ad = e.getAsJsonObject();
                if (str(ad, "corpCode").equals(call.session.corpCode)
                        && str(ad, "startDate").compareTo(today) <= 0 && str(ad, "endDate").compareTo(today) >= 0) {
                    JsonObject info = new JsonObject();
                    for (String field : Arrays.asList("popularizeId", "resourceId", "storeFileId", "sourceType",
                            "linkTitle", "linkUrl")) {
                        info.addProperty(field, str(ad, field));
                    }
                    info.addProperty("fileUrl", absolute(str(ad, "fileUrl")));
                    ads.add(info);
                }
            }
            return ads;
        });
    }

    private JsonObject corp(String code) throws Refusal {
        for (JsonElement e : seed.getAsJsonArray("corps")) {
            if (str(e.getAsJsonObject(), "code").equalsIgnoreCase(code)) {
                return e.getAsJsonObject();
            }
        }
        throw new Refusal(CORP_UNKNOWN, "企业不存在: " + code, null);
    }

    JsonObject user(String corpCode, String loginName) {
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (str(u, "corpCode").equalsIgnoreCase(corpCode) && str(u, "loginName").equals(loginName)) {
                return u;
            }
        }
        return null;
    }

    private Session open(JsonObject user, String deviceId) {
        Session s = new Session(token(16), token(16), str(user, "userId"), str(user, "corpCode"),
                str(user, "loginName"), deviceId);
        sessions.put(s.id, s);
        return s;
    }

    private String newCaptcha(String attempt) {
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        }
        captchas.put(attempt, code.toString());
        return code.toString();
    }

    private static String clientDeviceId(String clientInfoJson) {
        if (clientInfoJson == null || clientInfoJson.isEmpty()) {
            return "";
        }
        try {
            return str(JsonParser.parseString(clientInfoJson).getAsJsonObject(), "deviceId");
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Paths in the seed that start with "/" are on this server. */
    String absolute(String path) {
        return path.startsWith("/") ? "http://" + address + path : path;
    }

    /** Compares dotted versions numerically ("4.10" > "4.9"); missing parts count as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? leadingNumber(x[i]) : 0;
            int q = i < y.length ? leadingNumber(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int leadingNumber(String part) {
        int n = 0;
        for (char c : part.toCharArray()) {
            if (!Character.isDigit(c)) {
                break;
            }
            n = n * 10 + (c - '0');
        }
        return n;
    }

    // ---------------------------------------------------------------- the password rule of TbcAESUtil

    /** AES/ECB/PKCS5Padding, key = seed aesKey in UTF-8 cut or zero-padded to 16 bytes, hex text. */
    private String decrypt(String hex) {
        if (hex == null || hex.isEmpty() || hex.length() % 2 != 0) {
            return "";
        }
        try {
            byte[] bytes = new byte[hex.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, aesKey());
            return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, aesKey());
            StringBuilder hex = new StringBuilder();
            for (byte b : cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private SecretKeySpec aesKey() {
        byte[] key = Arrays.copyOf(seed.get("aesKey").getAsString().getBytes(StandardCharsets.UTF_8), 16);
        return new SecretKeySpec(key, "AES");
    }

    // ---------------------------------------------------------------- HTTP plumbing

    void old(String path, boolean needsSession, Route route) {
        routes.put(OLD_API + path, route);
        if (needsSession) {
            needSession.add(OLD_API + path);
        }
    }

    /** A route of the new stack (Retrofit services under /biz-oim/), always in a session. */
    void biz(String path, Route route) {
        routes.put(BIZ_API + path, route);
        needSession.add(BIZ_API + path);
    }

    /** seed.json, with the members of every seed-*.json beside it added (arrays of the same name joined). */
    private static JsonObject readSeed(java.nio.file.Path path) throws IOException {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(path), StandardCharsets.UTF_8))
                .getAsJsonObject();
        java.nio.file.Path dir = path.toAbsolutePath().getParent();
        try (java.nio.file.DirectoryStream<java.nio.file.Path> parts = Files.newDirectoryStream(dir, "seed-*.json")) {
            for (java.nio.file.Path part : parts) {
                JsonObject more = JsonParser.parseString(new String(Files.readAllBytes(part), StandardCharsets.UTF_8))
                        .getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : more.entrySet()) {
                    JsonElement have = seed.get(e.getKey());
                    if (have != null && have.isJsonArray() && e.getValue().isJsonArray()) {
                        have.getAsJsonArray().addAll(e.getValue().getAsJsonArray());
                    } else {
                        seed.add(e.getKey(), e.getValue());
                    }
                }
            }
        }
        return seed;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Route route = routes.get(path);
            if (route == null && SeedFiles.serves(path)) {
                SeedFiles.send(exchange, path);
                return;
            }
            if (route == null) {
                reply(exchange, 404, "{\"code\":404,\"msg\":\"no such endpoint: " + path + "\"}");
                return;
            }
            Map<String, Object> envelope = new LinkedHashMap<>();
            try {
                Call call = new Call(exchange, path);
                if (needSession.contains(path) && call.session == null) {
                    throw new Refusal(SESSION_INVALID, "会话已失效，请重新登录", null);
                }
                Object result = route.handle(call);
                envelope.put("code", SUCCESS);
                envelope.put("msg", "success");
                envelope.put(path.startsWith(BIZ_API) ? "bizResult" : "result", result);
            } catch (Refusal r) {
                envelope.put("code", r.code);
                envelope.put("msg", r.getMessage());
                envelope.put(path.startsWith(BIZ_API) ? "bizResult" : "result", null);
                if (r.verifyCode != null) {
                    envelope.put("verifyCode", r.verifyCode);
                }
            }
            reply(exchange, 200, GSON.toJson(envelope));
        } catch (RuntimeException e) {
            reply(exchange, 500, "{\"code\":500,\"msg\":\"" + e.getClass().getSimpleName() + "\"}");
        } finally {
            exchange.close();
        }
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** One request: its query and form parameters and the session its -SID/_SID header names. */
    final class Call {
        final Map<String, String> params = new HashMap<>();
        /** The JSON body of a request sent as application/json, else an empty object. */
        JsonObject body = new JsonObject();
        final Session session;

        Call(HttpExchange exchange, String path) throws IOException, Refusal {
            parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            } else if (type != null && type.startsWith("application/json")) {
                JsonElement json = JsonParser.parseString(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
                if (json.isJsonObject()) {
                    body = json.getAsJsonObject();
                }
            }
            String sid = header(exchange, "-SID", "_SID");
            session = sid == null ? null : sessions.get(sid);
            String sign = header(exchange, "-SIGN", "_SIGN");
            // A signed request must be signed with its session's key.
            if (session != null && sign != null && !sign.trim().isEmpty()) {
                String time = header(exchange, "-TIME", "_TIME");
                String[] segments = path.split("/");
                String text = "module=" + segments[segments.length - 2] + "&method="
                        + segments[segments.length - 1] + "&time=" + (time == null ? "" : time);
                if (!hmacSha1(text, session.secretKey).equals(sign.trim())) {
                    throw new Refusal(SIGN_INVALID, "签名错误", null);
                }
            }
        }

        String param(String name) {
            return params.get(name);
        }

        String required(String name) throws Refusal {
            String value = params.get(name);
            if (value == null || value.isEmpty()) {
                throw new Refusal(BAD_REQUEST, "缺少参数: " + name, null);
            }
            return value;
        }

        private void parse(String raw) throws UnsupportedEncodingException {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                params.put(name, value);
            }
        }
    }

    private static String header(HttpExchange exchange, String... names) {
        for (String name : names) {
            String value = exchange.getRequestHeaders().getFirst(name);
            if (value != null && !value.isEmpty()) {
                return value;
            }
        }
        return null;
    }

    private static String hmacSha1(String text, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static String token(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder hex = new StringBuilder();
        for (byte x : b) {
            hex.append(String.format("%02x", x));
        }
        return hex.toString();
    }

    interface Route {
        Object handle(Call call) throws Refusal;
    }

    static final class Session {
        final String id;
        final String secretKey;
        final String userId;
        final String corpCode;
        final String loginName;
        final String deviceId;

        Session(String id, String secretKey, String userId, String corpCode, String loginName, String deviceId) {
            this.id = id;
            this.secretKey = secretKey;
            this.userId = userId;
            this.corpCode = corpCode;
            this.loginName = loginName;
            this.deviceId = deviceId;
        }
    }

    static final class Refusal extends Exception {
        final int code;
        final String verifyCode;

        Refusal(int code, String msg, String verifyCode) {
            super(msg);
            this.code = code;
            this.verifyCode = verifyCode;
        }
    }
}
