/*
 * Backend stand-in (see StubServer): the routes of live (live, com.pelvador). The live activities
 * of each corp come from seed-live.json ("liveActivities"); "liveHosts" names the users who may
 * create lives; "liveServicePassword" is the password every user signs in to the live service with.
 * Creating, starting and finishing a live change the activity in memory.
 */
package com.galmetra.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class LiveRoutes {

    private LiveRoutes() {
    }

    static void register(StubServer server) {
        final Map<String, String> heads = new ConcurrentHashMap<>();
        final Map<String, String> stage = new ConcurrentHashMap<>();

        server.old("live/updateUser.do", true, call -> {
            JsonObject user = json(call.required("user"));
            if (!call.session.userId.equals(StubServer.str(user, "userId"))) {
                throw new StubServer.Refusal(StubServer.BAD_REQUEST, "只能更新自己的直播信息", null);
            }
            heads.put(call.session.userId, StubServer.str(user, "head"));
            return null;
        });

        server.old("live/isCanCreateActivity.do", true, call -> isHost(server, call.session.corpCode, call.required("userId")));

        server.old("live/listActivity.do", true, call -> {
            JsonObject page = json(call.required("page"));
            int pageNo = Math.max(1, page.has("pageNo") ? page.get("pageNo").getAsInt() : 1);
            int pageSize = Math.max(1, page.has("pageSize") ? page.get("pageSize").getAsInt() : 10);
            String status = call.param("status");
            String keyword = call.param("keyword");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject a : activities(server)) {
                if (!StubServer.str(a, "corpCode").equals(call.session.corpCode)) {
                    continue;
                }
                if (status != null && !status.isEmpty() && !status.equals(StubServer.str(a, "status"))) {
                    continue;
                }
                if (keyword != null && !keyword.isEmpty() && !StubServer.str(a, "activityName").contains(keyword)) {
                    continue;
                }
                found.add(a);
            }
            // Finished lives newest first; live and upcoming ones soonest first.
            Comparator<JsonObject> byStart = Comparator.comparingLong(a -> a.get("startTime").getAsLong());
            found.sort("FINISH".equals(status) ? byStart.reversed() : byStart);
            JsonArray rows = new JsonArray();
            for (int i = (pageNo - 1) * pageSize; i < Math.min(found.size(), pageNo * pageSize); i++) {
                rows.add(found.get(i));
            }
            JsonObject result = new JsonObject();
            result.addProperty("pageNo", pageNo);
            result.addProperty("pageSize", pageSize);
            result.addProperty("total", found.size());
            result.addProperty("hasNext", (long) pageNo * pageSize < found.size());
            result.add("rows", rows);
            return result;
        });

        server.old("live/getActivityInfo.do", true, call -> activity(server, call.session.corpCode, call.required("activityId")));

        server.old("live/createActivity.do", true, call -> {
            if (!isHost(server, call.session.corpCode, call.session.userId)) {
                throw new StubServer.Refusal(StubServer.BAD_REQUEST, "没有创建直播的权限", null);
            }
            JsonObject asked = json(call.required("activity"));
            String name = StubServer.str(asked, "activityName").trim();
            if (name.isEmpty()) {
                throw new StubServer.Refusal(StubServer.BAD_REQUEST, "直播名称不能为空", null);
            }
            String id = "live-" + StubServer.token(6);
            JsonObject a = new JsonObject();
            a.addProperty("id", id);
            a.addProperty("corpCode", call.session.corpCode);
            a.addProperty("activityName", name);
            a.addProperty("activityDesc", StubServer.str(asked, "activityDesc"));
            a.addProperty("coverUrl", "");
            a.addProperty("hostId", call.session.userId);
            a.addProperty("hostName", StubServer.str(userById(server, call.session.userId), "userName"));
            a.addProperty("address", StubServer.str(asked, "address"));
            a.addProperty("status", "WILL");
            a.addProperty("startTime", asked.has("startTime") ? asked.get("startTime").getAsLong() : System.currentTimeMillis());
            a.addProperty("pushUrl", "rtmp://" + server.address + "/live/" + id);
            a.addProperty("playUrl", "rtmp://" + server.address + "/live/" + id);
            a.addProperty("replayUrl", "");
            a.addProperty("viewCount", 0);
            a.addProperty("enableGain", false);
            synchronized (server.seed) {
                server.seed.getAsJsonArray("liveActivities").add(a);
            }
            return a;
        });

        server.old("live/startActivity.do", true, call -> {
            JsonObject a = hostedActivity(server, call);
            if (!"WILL".equals(StubServer.str(a, "status"))) {
                throw new StubServer.Refusal(StubServer.BAD_REQUEST, "直播已开始或已结束", null);
            }
            a.addProperty("status", "LIVE");
            a.addProperty("startTime", System.currentTimeMillis());
            return a;
        });

        server.old("live/finishActivity.do", true, call -> {
            JsonObject a = hostedActivity(server, call);
            if ("FINISH".equals(StubServer.str(a, "status"))) {
                throw new StubServer.Refusal(StubServer.BAD_REQUEST, "直播已结束", null);
            }
            a.addProperty("status", "FINISH");
            a.addProperty("endTime", System.currentTimeMillis());
            a.addProperty("replayUrl", "http://" + server.address + "/live/replay/" + StubServer.str(a, "id") + ".flv");
            return a;
        });

        // The live service the PelvaDor SDK signs in to (no app session: the SDK sends none).
        server.old("pelvador/login.do", false, call -> {
            String userId = call.required("third_user_id");
            JsonObject user = userById(server, userId);
            if (user == null) {
                throw new StubServer.Refusal(StubServer.BAD_REQUEST, "用户不存在", null);
            }
            if (!StubServer.str(server.seed, "liveServicePassword").equals(call.param("pass"))) {
                throw new StubServer.Refusal(StubServer.LOGIN_REFUSED, "密码错误", null);
            }
            JsonObject info = new JsonObject();
            info.addProperty("user_id", "pd-" + userId);
            info.addProperty("nick_name", StubServer.str(user, "nickName"));
            info.addProperty("avatar", heads.containsKey(userId) ? heads.get(userId) : StubServer.str(user, "faceUrl"));
            return info;
        });

        server.old("pelvador/downMic.do", false, call -> {
            String key = stageKey(server, call);
            if (stage.remove(key) == null) {
                throw new StubServer.Refusal(StubServer.BAD_REQUEST, "该用户不在台上", null);
            }
            return null;
        });

        server.old("pelvador/switchDevice.do", false, call -> {
            String device = call.required("device");
            String status = call.required("status");
            if (!("1".equals(device) || "2".equals(device)) || !("0".equals(status) || "1".equals(status))) {
                throw new StubServer.Refusal(StubServer.BAD_REQUEST, "设备参数错误", null);
            }
            stage.put(stageKey(server, call), device + ":" + status);
            return null;
        });
    }

    private static String stageKey(StubServer server, StubServer.Call call) throws StubServer.Refusal {
        String webinarId = call.required("webinar_id");
        boolean known = false;
        for (JsonObject a : activities(server)) {
            known |= StubServer.str(a, "id").equals(webinarId) && "LIVE".equals(StubServer.str(a, "status"));
        }
        if (!known) {
            throw new StubServer.Refusal(StubServer.BAD_REQUEST, "直播不存在或未开始", null);
        }
        return webinarId + "/" + call.required("receive_join_id");
    }

    private static JsonObject json(String value) throws StubServer.Refusal {
        try {
            return JsonParser.parseString(value).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new StubServer.Refusal(StubServer.BAD_REQUEST, "参数格式错误", null);
        }
    }

    private static List<JsonObject> activities(StubServer server) {
        List<JsonObject> list = new ArrayList<>();
        synchronized (server.seed) {
            for (JsonElement e : server.seed.getAsJsonArray("liveActivities")) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static JsonObject activity(StubServer server, String corpCode, String id) throws StubServer.Refusal {
        for (JsonObject a : activities(server)) {
            if (StubServer.str(a, "id").equals(id) && StubServer.str(a, "corpCode").equals(corpCode)) {
                return a;
            }
        }
        throw new StubServer.Refusal(StubServer.BAD_REQUEST, "直播不存在", null);
    }

    private static JsonObject hostedActivity(StubServer server, StubServer.Call call) throws StubServer.Refusal {
        JsonObject a = activity(server, call.session.corpCode, call.required("activityId"));
        if (!StubServer.str(a, "hostId").equals(call.session.userId)) {
            throw new StubServer.Refusal(StubServer.BAD_REQUEST, "只有主播可以操作", null);
        }
        return a;
    }

    private static boolean isHost(StubServer server, String corpCode, String userId) {
        for (JsonElement e : server.seed.getAsJsonArray("liveHosts")) {
            JsonObject h = e.getAsJsonObject();
            if (StubServer.str(h, "corpCode").equals(corpCode) && StubServer.str(h, "userId").equals(userId)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject userById(StubServer server, String userId) {
        for (JsonElement e : server.seed.getAsJsonArray("users")) {
            if (StubServer.str(e.getAsJsonObject(), "userId").equals(userId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
