/*
 * Backend stand-in (see StubServer): the routes of tasks (biz.task, task, tdlist, map, headline, tmc).
 * Seed: seed-task.json. Times given there as "...Offset" are milliseconds from the moment the server starts.
 */
package com.galmetra.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

final class TaskRoutes {

    private TaskRoutes() {
    }

    static void register(StubServer server) {
        final long started = System.currentTimeMillis();

        // ---- new stack (TaskApiService)
        server.biz("index/listLatestInfoContent.do", call -> ofCorp(server, "headlineNews", call.session.corpCode));

        server.biz("course/planCourseList.do", call -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject course : ofUser(server, "planCourses", call.session.userId)) {
                JsonObject row = course.deepCopy();
                row.addProperty("planStartTime", started + row.remove("planStartOffset").getAsLong());
                row.addProperty("planEndTime", started + row.remove("planEndOffset").getAsLong());
                row.remove("userId");
                row.remove("finished");
                mine.add(row);
            }
            return page(mine, intOf(call.body, "pageNo", 1), intOf(call.body, "pageSize", 10));
        });

        server.biz("tam/unCompleteCountMap.do", call -> {
            JsonObject counts = new JsonObject();
            counts.addProperty("PLAN_COURSE", unfinished(ofUser(server, "planCourses", call.session.userId)));
            counts.addProperty("TMS_PROJECT", unfinished(ofUser(server, "tmsProjects", call.session.userId)));
            counts.addProperty("TAM_ACTIVITY", unfinished(ofUser(server, "tamActivities", call.session.userId)));
            return counts;
        });

        // ---- old stack (MapService, QsmService, OemService, HeadlineService, TmcService)
        server.old("map/getTopMapTaskList.do", true, call ->
                pageOf(call, timed(ofUser(server, "roadMaps", call.session.userId), started)));
        server.old("qsm/getTopSurveyTaskList.do", true, call ->
                pageOf(call, timed(ofUser(server, "surveys", call.session.userId), started)));
        server.old("oem/getTopOemTaskList.do", true, call ->
                pageOf(call, timed(ofUser(server, "oemProjects", call.session.userId), started)));
        server.old("headline/getDailyHeadlineList.do", true, call ->
                ofCorp(server, "dailyHeadlines", call.session.corpCode));
        server.old("tmc/findTmCourseByCourseId.do", true, call -> {
            String courseId = call.required("courseId");
            for (JsonElement e : array(server, "tmCourses")) {
                if (courseId.equals(StubServer.str(e.getAsJsonObject(), "courseId"))) {
                    return e;
                }
            }
            throw new StubServer.Refusal(StubServer.BAD_REQUEST, "微课不存在", null);
        });
        server.old("task/getTodayTaskList.do", true, call -> {
            List<JsonObject> rows = timed(ofUser(server, "todayTasks", call.session.userId), started);
            JsonObject page = pageParam(call);
            int pageNo = intOf(page, "pageNo", 1);
            int pageSize = intOf(page, "pageSize", 10);
            JsonObject result = new JsonObject();
            result.addProperty("pageNo", pageNo);
            result.addProperty("pageSize", pageSize);
            result.addProperty("total", rows.size());
            result.add("rows", page(rows, pageNo, pageSize));
            return result;
        });
    }

    static JsonArray array(StubServer server, String name) {
        JsonElement e = server.seed.get(name);
        return e == null ? new JsonArray() : e.getAsJsonArray();
    }

    private static List<JsonObject> ofUser(StubServer server, String name, String userId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : array(server, name)) {
            if (userId.equals(StubServer.str(e.getAsJsonObject(), "userId"))) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    private static JsonArray ofCorp(StubServer server, String name, String corpCode) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : array(server, name)) {
            if (corpCode.equals(StubServer.str(e.getAsJsonObject(), "corpCode"))) {
                JsonObject row = e.getAsJsonObject().deepCopy();
                row.remove("corpCode");
                rows.add(row);
            }
        }
        return rows;
    }

    /** Copies without the owner, with "startOffset"/"endOffset" turned into startTime/endTime (an end of 0 stays 0: none). */
    private static List<JsonObject> timed(List<JsonObject> rows, long started) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows) {
            JsonObject copy = row.deepCopy();
            copy.remove("userId");
            if (copy.has("startOffset")) {
                copy.addProperty("startTime", started + copy.remove("startOffset").getAsLong());
            }
            if (copy.has("endOffset")) {
                long end = copy.remove("endOffset").getAsLong();
                copy.addProperty("endTime", end == 0 ? 0 : started + end);
            }
            out.add(copy);
        }
        return out;
    }

    private static int unfinished(List<JsonObject> rows) {
        int n = 0;
        for (JsonObject row : rows) {
            if (!row.has("finished") || !row.get("finished").getAsBoolean()) {
                n++;
            }
        }
        return n;
    }

    /** The old API sends its paging as the JSON query parameter "page" ({pageNo, pageSize, ...}). */
    private static JsonObject pageParam(StubServer.Call call) throws StubServer.Refusal {
        String page = call.param("page");
        if (page == null || page.isEmpty()) {
            return new JsonObject();
        }
        try {
            return JsonParser.parseString(page).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new StubServer.Refusal(StubServer.BAD_REQUEST, "分页参数错误", null);
        }
    }

    private static JsonArray pageOf(StubServer.Call call, List<JsonObject> rows) throws StubServer.Refusal {
        JsonObject page = pageParam(call);
        return page(rows, intOf(page, "pageNo", 1), intOf(page, "pageSize", 10));
    }

    static JsonArray page(List<JsonObject> rows, int pageNo, int pageSize) {
        JsonArray out = new JsonArray();
        int from = Math.max(0, (pageNo - 1) * pageSize);
        for (int i = from; i < rows.size() && i < from + pageSize; i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    static int intOf(JsonObject o, String name, int fallback) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? fallback : e.getAsInt();
    }
}
