/*
 * Backend stand-in (see StubServer): the routes of the me tab (me, biz.mine, biz.face), tam, ry and eim.
 * Seed: seed-me.json. The user's collections, novice tasks, face record, photo and coins live in the
 * seed's arrays and change with the calls.
 */
package com.galmetra.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

final class MeRoutes {

    private final StubServer server;

    private MeRoutes(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        new MeRoutes(server).registerAll();
    }

    private void registerAll() {
        // ---- IM (ry): the signed-in user's chat token
        server.old("ry/getToken.do", true, call -> "ry-" + call.session.userId + "-" + StubServer.token(8));

        // ---- novice tasks and coins (MeService)
        server.old("coin/getNoviceTaskList.do", true, call -> {
            JsonArray tasks = new JsonArray();
            boolean newUser = isNewUser(call.session.userId);
            for (JsonElement e : array("noviceTasks")) {
                JsonObject def = e.getAsJsonObject();
                JsonObject task = new JsonObject();
                task.addProperty("coinTaskName", StubServer.str(def, "coinTaskName"));
                task.addProperty("taskDescription", StubServer.str(def, "taskDescription"));
                task.addProperty("newUser", newUser);
                task.addProperty("accountTaskStatus", isTaskDone(call.session.userId, StubServer.str(def, "coinTaskName")));
                tasks.add(task);
            }
            return tasks;
        });
        server.old("coin/updateCoinTask.do", true, call -> {
            String taskType = call.required("taskType");
            JsonObject def = find("noviceTasks", "coinTaskName", taskType);
            if (def == null) {
                throw new StubServer.Refusal(StubServer.BAD_REQUEST, "任务不存在: " + taskType, null);
            }
            if (isTaskDone(call.session.userId, taskType)) {
                // done before: nothing more is awarded
                return null;
            }
            JsonObject done = new JsonObject();
            done.addProperty("userId", call.session.userId);
            done.addProperty("coinTaskName", taskType);
            done.addProperty("objectId", call.param("objectId"));
            array("noviceTasksDone").add(done);
            int award = isNewUser(call.session.userId) ? def.get("coinAmount").getAsInt() : 0;
            JsonObject account = coins(call.session.userId);
            account.addProperty("amount", account.get("amount").getAsInt() + award);
            JsonObject log = new JsonObject();
            log.addProperty("taskType", taskType);
            log.addProperty("coinAmount", award);
            return log;
        });

        // ---- profile photo, unread counts, sign-in state
        server.old("user/updateFaceUrl.do", true, call -> {
            JsonObject file = ownFile(call.session.userId, call.required("storedFileId"));
            JsonObject user = server.user(call.session.corpCode, call.session.loginName);
            user.addProperty("faceUrl", StubServer.str(file, "url"));
            return server.absolute(StubServer.str(file, "url"));
        });
        server.old("notice/getUnreadCount.do", true, call -> {
            String type = call.required("type");
            int count = 0;
            for (JsonElement e : array("notices")) {
                JsonObject n = e.getAsJsonObject();
                if (call.session.userId.equals(StubServer.str(n, "userId")) && type.equals(StubServer.str(n, "type"))
                        && !bool(n, "read")) {
                    count++;
                }
            }
            return count;
        });
        server.old("sign/hasSignedToday.do", true, call -> {
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            for (JsonElement e : array("signs")) {
                JsonObject s = e.getAsJsonObject();
                if (call.session.userId.equals(StubServer.str(s, "userId")) && today.equals(StubServer.str(s, "date"))) {
                    return true;
                }
            }
            return false;
        });

        // ---- the me tab (MineApiService, new stack)
        server.biz("user/get.do", call -> userInfo(call.session));
        server.biz("user/getUserStatisticsNew.do", call -> {
            String userId = StubServer.str(call.body, "userId");
            if (userId.isEmpty()) {
                throw new StubServer.Refusal(StubServer.BAD_REQUEST, "缺少参数: userId", null);
            }
            JsonObject stats = find("userStatistics", "userId", userId);
            JsonObject result = stats == null ? new JsonObject() : stats.deepCopy();
            result.remove("userId");
            result.addProperty("coinAmount", coins(userId).get("amount").getAsInt());
            return result;
        });
        server.biz("mobile/getAdaptedLink.do", call -> {
            JsonObject link = find("onlineServiceLinks", "corpCode", call.session.corpCode);
            if (link == null) {
                throw new StubServer.Refusal(StubServer.BAD_REQUEST, "未配置在线客服", null);
            }
            return server.absolute(StubServer.str(link, "link"));
        });

        // ---- my collections: list a page, cancel
        collection("microCourse/searchMyCollectionCourse.do", "course/cancelCollectionCourse.do", "COURSE", "id", "courseIds");
        collection("km/searchMyCollectionKnowledge.do", "km/cancelCollectionKnowledge.do", "KM", "knowledgeId", "knowledgeIds");
        collection("qa/searchMyCollectionQa.do", "qa/cancelCollectionQuestion.do", "QA", "questionId", "questionIds");
        collection("video/getCollectionVideoList.do", "video/cancelCollection.do", "VIDEO", "videoId", "videoIds");

        // ---- face info: the uploaded picture becomes the user's face record
        server.biz("face/saveFaceDetect.do", call -> {
            String storedFileId = StubServer.str(call.body, "storedFileId");
            JsonObject file = storedFileId.isEmpty() ? null : find("storedFiles", "storedFileId", storedFileId);
            if (file == null || !call.session.userId.equals(StubServer.str(file, "userId"))) {
                return false;
            }
            JsonObject face = find("faceInfos", "userId", call.session.userId);
            if (face == null) {
                face = new JsonObject();
                face.addProperty("userId", call.session.userId);
                array("faceInfos").add(face);
            }
            face.addProperty("imgUrl", StubServer.str(file, "url"));
            face.addProperty("lastModifyTime", System.currentTimeMillis());
            face.addProperty("isShoot", true);
            face.addProperty("precision", 0.0);
            return true;
        });
    }

    /** A page of the user's collected items of one type, and the cancel route of that type. */
    private void collection(String listPath, String cancelPath, String type, String idField, String idsParam) {
        server.biz(listPath, call -> {
            int pageNo = Math.max(1, intOf(call.body, "pageNo", 1));
            int pageSize = Math.max(1, intOf(call.body, "pageSize", 10));
            JsonArray rows = new JsonArray();
            int index = 0;
            for (JsonElement e : array("mineCollections")) {
                JsonObject c = e.getAsJsonObject();
                if (!call.session.userId.equals(StubServer.str(c, "userId")) || !type.equals(StubServer.str(c, "type"))) {
                    continue;
                }
                if (index >= (pageNo - 1) * pageSize && index < pageNo * pageSize) {
                    JsonObject row = c.deepCopy();
                    row.remove("userId");
                    row.remove("type");
                    if (row.has("videoUrl")) {
                        row.addProperty("videoUrl", server.absolute(StubServer.str(row, "videoUrl")));
                    }
                    rows.add(row);
                }
                index++;
            }
            return rows;
        });
        server.biz(cancelPath, call -> {
            JsonElement ids = call.body.get(idsParam);
            if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) {
                throw new StubServer.Refusal(StubServer.BAD_REQUEST, "缺少参数: " + idsParam, null);
            }
            Set<String> cancel = new HashSet<>();
            for (JsonElement id : ids.getAsJsonArray()) {
                cancel.add(id.getAsString());
            }
            int removed = 0;
            for (Iterator<JsonElement> it = array("mineCollections").iterator(); it.hasNext(); ) {
                JsonObject c = it.next().getAsJsonObject();
                if (call.session.userId.equals(StubServer.str(c, "userId")) && type.equals(StubServer.str(c, "type"))
                        && cancel.contains(StubServer.str(c, idField))) {
                    it.remove();
                    removed++;
                }
            }
            return String.valueOf(removed);
        });
    }

    private JsonObject userInfo(StubServer.Session session) {
        JsonObject user = server.user(session.corpCode, session.loginName);
        JsonObject info = new JsonObject();
        for (Map.Entry<String, JsonElement> e : user.entrySet()) {
            if (!"password".equals(e.getKey()) && !"wxUnionid".equals(e.getKey())) {
                info.add(e.getKey(), e.getValue());
            }
        }
        info.addProperty("faceUrl", server.absolute(StubServer.str(user, "faceUrl")));
        JsonObject profile = find("userProfiles", "userId", session.userId);
        if (profile != null) {
            for (Map.Entry<String, JsonElement> e : profile.entrySet()) {
                info.add(e.getKey(), e.getValue());
            }
        }
        JsonObject face = find("faceInfos", "userId", session.userId);
        if (face != null) {
            JsonObject faceInfo = face.deepCopy();
            faceInfo.remove("userId");
            faceInfo.addProperty("imgUrl", server.absolute(StubServer.str(face, "imgUrl")));
            info.add("faceInfo", faceInfo);
        }
        return info;
    }

    private JsonObject ownFile(String userId, String storedFileId) throws StubServer.Refusal {
        JsonObject file = find("storedFiles", "storedFileId", storedFileId);
        if (file == null || !userId.equals(StubServer.str(file, "userId"))) {
            throw new StubServer.Refusal(StubServer.BAD_REQUEST, "文件不存在", null);
        }
        return file;
    }

    private boolean isNewUser(String userId) {
        JsonObject profile = find("userProfiles", "userId", userId);
        return profile != null && bool(profile, "newUser");
    }

    private boolean isTaskDone(String userId, String taskType) {
        for (JsonElement e : array("noviceTasksDone")) {
            JsonObject d = e.getAsJsonObject();
            if (userId.equals(StubServer.str(d, "userId")) && taskType.equals(StubServer.str(d, "coinTaskName"))) {
                return true;
            }
        }
        return false;
    }

    /** The user's coin account (0 coins when the seed has none). */
    private JsonObject coins(String userId) {
        JsonObject c = find("coins", "userId", userId);
        if (c == null) {
            c = new JsonObject();
            c.addProperty("userId", userId);
            c.addProperty("amount", 0);
            array("coins").add(c);
        }
        return c;
    }

    private JsonArray array(String name) {
        if (!server.seed.has(name)) {
            server.seed.add(name, new JsonArray());
        }
        return server.seed.getAsJsonArray(name);
    }

    private JsonObject find(String array, String key, String value) {
        for (JsonElement e : array(array)) {
            if (value != null && value.equals(StubServer.str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean bool(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() && o.get(name).getAsBoolean();
    }

    private static int intOf(JsonObject o, String name, int fallback) {
        return o.has(name) && o.get(name).isJsonPrimitive() ? o.get(name).getAsInt() : fallback;
    }
}
