/*
 * Backend stand-in (see StubServer): the routes of index, home and tracking (ck), and the sign-in
 * screens' uc routes beyond the sign-in chain (SSO, cloud setting, start page ad, captcha refresh,
 * WeChat binding, password rule and the three ways of resetting a password). Seed: seed-home.json.
 * Verification codes "sent" by SMS or email go to an outbox that stub/outbox.do reads, as a phone or
 * mailbox would. State that changes (passwords, bindings, codes, events) lives in this server's seed.
 */
package com.galmetra.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class HomeRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final int PASSWORD_MAX_LENGTH = 20;

    private HomeRoutes() {
    }

    static void register(StubServer server) {
        JsonObject outbox = new JsonObject();
        JsonObject codes = new JsonObject();
        JsonArray events = new JsonArray();
        server.seed.add("_outbox", outbox);
        server.seed.add("_resetCodes", codes);
        server.seed.add("_ckEvents", events);

        // ---------------------------------------------------------------- uc: sign-in screens

        server.old("uc/ssoLogin.do", false, call -> {
            String corpCode = call.required("corpCode");
            String loginName = call.required("loginName");
            String timestamp = call.required("timestamp");
            JsonObject sso = corpEntry(server, "ssoSecrets", corpCode);
            String expected = sso == null ? null
                    : md5(corpCode + loginName + timestamp + StubServer.str(sso, "secret"));
            if (expected == null || !expected.equalsIgnoreCase(call.param("sign"))) {
                throw new StubServer.Refusal(StubServer.LOGIN_REFUSED, "单点登录签名错误", null);
            }
            long age = Math.abs(System.currentTimeMillis() - Long.parseLong(timestamp));
            if (age > sso.get("validitySeconds").getAsLong() * 1000) {
                throw new StubServer.Refusal(StubServer.LOGIN_REFUSED, "单点登录已过期", null);
            }
            JsonObject user = server.user(corpCode, loginName);
            if (user == null) {
                throw new StubServer.Refusal(StubServer.LOGIN_REFUSED, "用户不存在", null);
            }
            Object session = openSession(server, user, "sso");
            JsonObject result = new JsonObject();
            result.addProperty("sessionId", (String) field(session, "id"));
            result.addProperty("secretKey", (String) field(session, "secretKey"));
            result.addProperty("mode", "normal");
            return result;
        });

        server.old("uc/getCloudSetting.do", true, call -> {
            JsonObject setting = corpEntry(server, "cloudSettings", call.session.corpCode);
            if (setting == null) {
                return new JsonObject();
            }
            JsonObject result = setting.deepCopy();
            result.remove("corpCode");
            if (result.has("popularizeList")) {
                for (JsonElement e : result.getAsJsonArray("popularizeList")) {
                    JsonObject p = e.getAsJsonObject();
                    p.addProperty("fileUrl", server.absolute(StubServer.str(p, "fileUrl")));
                }
            }
            return result;
        });

        server.old("uc/getStartPageAdImg.do", true, call -> {
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            for (JsonObject ad : ofCorp(server, "startPageAds", call.session.corpCode)) {
                if (StubServer.str(ad, "startDate").compareTo(today) <= 0
                        && StubServer.str(ad, "endDate").compareTo(today) >= 0) {
                    return server.absolute(StubServer.str(ad, "fileUrl"));
                }
            }
            return "";
        });

        // A new code for every pending captcha of the sign-in chain (one device signs in at a time).
        server.old("uc/refreshValidateCode.do", false, call -> {
            Map<String, String> captchas = captchas(server);
            if (captchas.isEmpty()) {
                return "";
            }
            String code = newCaptcha();
            for (String attempt : new ArrayList<>(captchas.keySet())) {
                captchas.put(attempt, code);
            }
            return encrypt(server, code);
        });

        server.old("uc/bindWxAccount.do", true, call -> {
            String unionid = call.required("unionid");
            JsonObject me = server.user(call.session.corpCode, call.session.loginName);
            for (JsonElement e : server.seed.getAsJsonArray("users")) {
                JsonObject u = e.getAsJsonObject();
                if (u != me && unionid.equals(StubServer.str(u, "wxUnionid"))
                        && StubServer.str(u, "corpCode").equals(StubServer.str(me, "corpCode"))) {
                    throw new StubServer.Refusal(StubServer.WX_BOUND_TO_SEVERAL, "该微信已绑定其他账号", null);
                }
            }
            me.addProperty("wxUnionid", unionid);
            return true;
        });

        server.old("uc/getPasswordRule.do", false, call -> rule(server, call.required("corpCode")));

        // The old password, or a code sent by SMS, allows a new password that meets the corp's rule.
        server.old("uc/resetPassword.do", false, call -> {
            String corpCode = call.required("corpCode");
            JsonObject user = existingUser(server, corpCode, call.required("loginName"));
            String old = decrypt(server, call.param("oldPassword"));
            String key = userKey(user);
            boolean byCode = codes.has(key) && StubServer.str(codes, key).equals(old);
            if (!byCode && !StubServer.str(user, "password").equals(old)) {
                throw new StubServer.Refusal(StubServer.LOGIN_REFUSED, "原密码或验证码错误", null);
            }
            String newPassword = decrypt(server, call.param("newPassword"));
            checkRule(rule(server, corpCode), newPassword);
            user.addProperty("password", newPassword);
            user.addProperty("mustChangePassword", false);
            codes.remove(key);
            return true;
        });

        server.old("uc/checkResetAccount.do", false, call -> {
            JsonObject user = existingUser(server, call.required("corpCode"), call.required("loginName"));
            JsonObject result = new JsonObject();
            result.addProperty("mobile", mask(StubServer.str(user, "mobile"), 3, 4));
            result.addProperty("email", mask(StubServer.str(user, "email"), 2, StubServer.str(user, "email").indexOf('@') < 0
                    ? 0 : StubServer.str(user, "email").length() - StubServer.str(user, "email").indexOf('@')));
            return result;
        });

        server.old("uc/sendResetPwdSmsCode.do", false, call -> {
            JsonObject user = existingUser(server, call.required("corpCode"), call.required("loginName"));
            String mobile = StubServer.str(user, "mobile");
            if (mobile.isEmpty()) {
                throw new StubServer.Refusal(StubServer.BAD_REQUEST, "账号未绑定手机", null);
            }
            String code = digits(6);
            codes.addProperty(userKey(user), code);
            outbox.addProperty(mobile, code);
            return "SUCCESS";
        });

        server.old("uc/checkUserEmail.do", false, call -> emailStatus(server, call.param("corpCode"),
                call.param("loginName"), call.param("email")));

        server.old("uc/sendEmailCode.do", false, call -> {
            String status = emailStatus(server, call.param("corpCode"), call.param("loginName"), call.param("email"));
            if (!"SUCCESS".equals(status)) {
                return "ERROR";
            }
            JsonObject user = server.user(call.param("corpCode"), call.param("loginName"));
            String code = digits(6);
            codes.addProperty(userKey(user), code);
            outbox.addProperty(call.param("email"), code);
            return "SUCCESS";
        });

        server.old("uc/modifyPasswordByEmail.do", false, call -> {
            String status = emailStatus(server, call.param("corpCode"), call.param("loginName"), call.param("email"));
            if (!"SUCCESS".equals(status)) {
                return status;
            }
            JsonObject user = server.user(call.param("corpCode"), call.param("loginName"));
            String key = userKey(user);
            if (!codes.has(key) || !StubServer.str(codes, key).equals(call.param("code"))) {
                return "CODE_ERROR";
            }
            String newPassword = decrypt(server, call.param("newPassword"));
            if (newPassword.length() < 6 || newPassword.length() > PASSWORD_MAX_LENGTH) {
                return "ERROR";
            }
            user.addProperty("password", newPassword);
            codes.remove(key);
            return "SUCCESS";
        });

        // The last code sent to a phone number or an email address.
        server.old("stub/outbox.do", false, call -> {
            String to = call.required("to");
            return outbox.has(to) ? outbox.get(to) : JsonNull.INSTANCE;
        });

        // ---------------------------------------------------------------- home and index

        server.old("home/checkIsZoDZCorp.do", true, call -> flag(server, call.session.corpCode, "zoDZ"));

        server.old("home/getEnableWaterMark.do", true, call -> flag(server, call.session.corpCode, "waterMark"));

        server.old("home/getCommonModelList.do", true, call -> {
            JsonArray apps = new JsonArray();
            for (JsonObject app : ofCorp(server, "commonApps", call.session.corpCode)) {
                JsonObject a = app.deepCopy();
                a.remove("corpCode");
                apps.add(a);
            }
            return apps;
        });

        server.old("home/getLatestCourses.do", true, call -> {
            List<JsonObject> courses = ofCorp(server, "latestCourses", call.session.corpCode);
            courses.sort((a, b) -> StubServer.str(b, "publishDate").compareTo(StubServer.str(a, "publishDate")));
            int count = call.param("count") == null ? courses.size() : Integer.parseInt(call.param("count"));
            JsonArray result = new JsonArray();
            for (JsonObject c : courses.subList(0, Math.min(count, courses.size()))) {
                JsonObject row = c.deepCopy();
                row.remove("corpCode");
                row.remove("publishDate");
                row.addProperty("coverImgUrl", server.absolute(StubServer.str(c, "coverImgUrl")));
                result.add(row);
            }
            return result;
        });

        server.old("home/getTopThreeRanksByType.do", true, call -> {
            JsonArray result = new JsonArray();
            for (JsonObject r : ofCorp(server, "ranks", call.session.corpCode)) {
                if (result.size() == 3) {
                    break;
                }
                JsonObject row = r.deepCopy();
                row.remove("corpCode");
                result.add(row);
            }
            return result;
        });

        server.old("home/getAppNoticeInfo.do", true, call -> {
            JsonObject counts = new JsonObject();
            for (JsonObject n : ofUser(server, "appNotices", call.session.userId)) {
                String type = StubServer.str(n, "type");
                counts.addProperty(type, (counts.has(type) ? counts.get(type).getAsLong() : 0) + 1);
            }
            return counts;
        });

        server.old("home/getEimBadgeCount.do", true, call -> {
            int unread = 0;
            for (JsonObject m : ofUser(server, "eimMessages", call.session.userId)) {
                unread += m.has("read") && m.get("read").getAsBoolean() ? 0 : 1;
            }
            return unread;
        });

        // ---------------------------------------------------------------- ck: event tracking

        server.old("ck/ck.do", true, call -> {
            JsonObject event = call.body.deepCopy();
            if (StubServer.str(event, "eventId").isEmpty() && StubServer.str(event, "param1").isEmpty()) {
                throw new StubServer.Refusal(StubServer.BAD_REQUEST, "空事件", null);
            }
            event.addProperty("receivedBy", call.session.userId);
            events.add(event);
            return StubServer.str(event, "id");
        });
    }

    // ---------------------------------------------------------------- helpers

    private static List<JsonObject> ofCorp(StubServer server, String key, String corpCode) {
        List<JsonObject> rows = new ArrayList<>();
        if (server.seed.has(key)) {
            for (JsonElement e : server.seed.getAsJsonArray(key)) {
                if (StubServer.str(e.getAsJsonObject(), "corpCode").equalsIgnoreCase(corpCode)) {
                    rows.add(e.getAsJsonObject());
                }
            }
        }
        return rows;
    }

    private static List<JsonObject> ofUser(StubServer server, String key, String userId) {
        List<JsonObject> rows = new ArrayList<>();
        if (server.seed.has(key)) {
            for (JsonElement e : server.seed.getAsJsonArray(key)) {
                if (StubServer.str(e.getAsJsonObject(), "userId").equals(userId)) {
                    rows.add(e.getAsJsonObject());
                }
            }
        }
        return rows;
    }

    private static JsonObject corpEntry(StubServer server, String key, String corpCode) {
        List<JsonObject> rows = ofCorp(server, key, corpCode);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static boolean flag(StubServer server, String corpCode, String name) {
        JsonObject flags = corpEntry(server, "corpFlags", corpCode);
        return flags != null && flags.has(name) && flags.get(name).getAsBoolean();
    }

    private static JsonObject rule(StubServer server, String corpCode) throws StubServer.Refusal {
        JsonObject rule = corpEntry(server, "passwordRules", corpCode);
        if (rule == null) {
            throw new StubServer.Refusal(StubServer.CORP_UNKNOWN, "企业不存在: " + corpCode, null);
        }
        JsonObject result = new JsonObject();
        result.addProperty("pwdMinLength", rule.get("pwdMinLength").getAsInt());
        result.addProperty("pwdContainContent", StubServer.str(rule, "pwdContainContent"));
        return result;
    }

    private static void checkRule(JsonObject rule, String password) throws StubServer.Refusal {
        int min = rule.get("pwdMinLength").getAsInt();
        if (password.length() < min || password.length() > PASSWORD_MAX_LENGTH) {
            throw new StubServer.Refusal(StubServer.BAD_REQUEST, "密码长度应为" + min + "-" + PASSWORD_MAX_LENGTH + "位", null);
        }
        String contain = StubServer.str(rule, "pwdContainContent");
        if ((contain.contains("UPPERCASE") && !password.matches(".*[A-Z].*"))
                || (contain.contains("LOWERCASE") && !password.matches(".*[a-z].*"))
                || (contain.contains("NUMERIC") && !password.matches(".*[0-9].*"))) {
            throw new StubServer.Refusal(StubServer.BAD_REQUEST, "密码不符合规则", null);
        }
    }

    private static JsonObject existingUser(StubServer server, String corpCode, String loginName) throws StubServer.Refusal {
        JsonObject user = server.user(corpCode, loginName);
        if (user == null) {
            throw new StubServer.Refusal(StubServer.LOGIN_REFUSED, "用户不存在", null);
        }
        return user;
    }

    private static String emailStatus(StubServer server, String corpCode, String loginName, String email) {
        if (isEmpty(corpCode) || isEmpty(loginName) || isEmpty(email)) {
            return "PARAM_EMPTY";
        }
        JsonObject user = server.user(corpCode, loginName);
        if (user == null) {
            return "USER_NOT_EXIST";
        }
        return StubServer.str(user, "email").equalsIgnoreCase(email.trim()) ? "SUCCESS" : "EMAIL_ERROR";
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String userKey(JsonObject user) {
        return StubServer.str(user, "corpCode") + "/" + StubServer.str(user, "loginName");
    }

    private static String mask(String value, int keepStart, int keepEnd) {
        if (value.length() <= keepStart + keepEnd) {
            return value;
        }
        StringBuilder b = new StringBuilder(value.substring(0, keepStart));
        for (int i = keepStart; i < value.length() - keepEnd; i++) {
            b.append('*');
        }
        return b.append(value.substring(value.length() - keepEnd)).toString();
    }

    private static String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append(RANDOM.nextInt(10));
        }
        return b.toString();
    }

    private static String newCaptcha() {
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        }
        return code.toString();
    }

    private static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // The sign-in chain's own session store, captchas and password cipher are private to
    // StubServer; these routes share them rather than keep a second copy.

    @SuppressWarnings("unchecked")
    private static Map<String, String> captchas(StubServer server) {
        return (Map<String, String>) field(server, "captchas");
    }

    private static Object openSession(StubServer server, JsonObject user, String deviceId) {
        return invoke(server, "open", new Class<?>[]{JsonObject.class, String.class}, user, deviceId);
    }

    private static String encrypt(StubServer server, String text) {
        return (String) invoke(server, "encrypt", new Class<?>[]{String.class}, text);
    }

    private static String decrypt(StubServer server, String hex) {
        return (String) invoke(server, "decrypt", new Class<?>[]{String.class}, hex);
    }

    private static Object field(Object target, String name) {
        try {
            Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object invoke(Object target, String name, Class<?>[] types, Object... args) {
        try {
            Method m = target.getClass().getDeclaredMethod(name, types);
            m.setAccessible(true);
            return m.invoke(target, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
