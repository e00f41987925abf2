/*
 * Backend stand-in (see StubServer): the routes of courses (els). Seed: seed-els.json.
 * The user state (selections, applications, collects, likes, study records, papers answered,
 * comments, coins) lives in the seed's arrays and changes with the calls.
 */
package com.galmetra.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class ElsRoutes {

    private static final String NO_PRIVILEGE = "user has no privilege with this course";

    private ElsRoutes() {
    }

    static void register(StubServer server) {
        final long started = System.currentTimeMillis();

        // ---- a course, its SCOs and the access check
        server.old("course/getCourseByIdForApp.do", true, call ->
                courseView(server, course(server, call), call.session.userId, started));
        server.old("course/getCourseScoList.do", true, call -> scoList(server, course(server, call)));
        server.old("course/checkUserCanLoadCourseForMobile.do", true, call -> {
            JsonObject course = course(server, call);
            JsonObject result = new JsonObject();
            result.addProperty("hasAuth", mayLoad(course, call.session));
            result.addProperty("resourceProtocol", "http://");
            return result;
        });

        // ---- select, apply, remove
        server.old("course/selectCourse.do", true, call -> {
            JsonObject course = course(server, call);
            requireAccess(course, call.session);
            if (bool(course, "needApproval")) {
                throw new StubServer.Refusal(StubServer.BAD_REQUEST, "该课程需要申请", null);
            }
            JsonObject selection = selection(server, call.session.userId, StubServer.str(course, "id"), true);
            selection.addProperty("courseStatus", "CHECKED");
            JsonObject record = new JsonObject();
            record.addProperty("courseId", StubServer.str(course, "id"));
            record.addProperty("courseStatus", "CHECKED");
            record.addProperty("studyRate", rate(server, call.session.userId, StubServer.str(course, "id")));
            return record;
        });
        server.old("course/applyCourse.do", true, call -> {
            JsonObject course = course(server, call);
            requireAccess(course, call.session);
            if (!bool(course, "needApproval")) {
                throw new StubServer.Refusal(StubServer.BAD_REQUEST, "该课程无需申请", null);
            }
            JsonObject selection = selection(server, call.session.userId, StubServer.str(course, "id"), true);
            if ("CHECKED".equals(StubServer.str(selection, "courseStatus"))) {
                throw new StubServer.Refusal(StubServer.BAD_REQUEST, "已选择该课程", null);
            }
            selection.addProperty("courseStatus", "UNCHECKED");
            selection.addProperty("applyStatus", "APPLYING");
            return null;
        });
        server.old("course/removeSelectedCourse.do", true, call -> {
            JsonObject course = course(server, call);
            JsonObject selection = selection(server, call.session.userId, StubServer.str(course, "id"), false);
            if (selection == null || !"CHECKED".equals(StubServer.str(selection, "courseStatus"))) {
                throw new StubServer.Refusal(StubServer.BAD_REQUEST, "未选择该课程", null);
            }
            selection.addProperty("courseStatus", "UNCHECKED");
            selection.remove("applyStatus");
            return true;
        });

        // ---- collect, like, share
        server.old("course/collectionOrCancelCourse.do", true, call -> {
            JsonObject course = course(server, call);
            // handleType is the state before the tap: CANCEL_COLLECT (not collected) collects.
            String handleType = call.required("handleType");
            JsonObject selection = selection(server, call.session.userId, StubServer.str(course, "id"), true);
            if ("CANCEL_COLLECT".equals(handleType)) {
                selection.addProperty("hasCollect", true);
            } else if ("COLLECT".equals(handleType)) {
                selection.addProperty("hasCollect", false);
            } else {
                throw new StubServer.Refusal(StubServer.BAD_REQUEST, "handleType: " + handleType, null);
            }
            return true;
        });
        server.old("course/praiseOrCancelCourse.do", true, call -> {
            JsonObject course = course(server, call);
            JsonObject selection = selection(server, call.session.userId, StubServer.str(course, "id"), true);
            boolean praised = !bool(selection, "hasPraised");
            selection.addProperty("hasPraised", praised);
            return praised;
        });
        server.old("course/shareCourseToWb.do", true, call -> {
            JsonObject course = course(server, call);
            course.addProperty("shareCount", intOf(course, "shareCount", 0) + 1);
            return true;
        });

        // ---- lists
        server.old("course/listExcellentCourse.do", true, call -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject course : corpCourses(server, call.session)) {
                if (bool(course, "excellent")) {
                    rows.add(course);
                }
            }
            sort(rows, "topRated");
            return page(server, rows, json(call.param("openPage")), call.session.userId, started);
        });
        server.old("course/listMyCanSelectCourse.do", true, call -> {
            JsonObject openPage = json(call.param("openPage"));
            JsonObject condition = json(call.param("queryCondition"));
            String categoryId = StubServer.str(condition, "categoryId");
            Set<String> categories = categoryId.isEmpty() ? null : categoryAndDescendants(server, categoryId);
            String keywords = call.param("keywords") == null ? "" : call.param("keywords").trim();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject course : corpCourses(server, call.session)) {
                if (categories != null && !categories.contains(StubServer.str(course, "categoryId"))) {
                    continue;
                }
                if (!keywords.isEmpty() && !StubServer.str(course, "courseTitle").contains(keywords)) {
                    continue;
                }
                rows.add(course);
            }
            sort(rows, StubServer.str(openPage, "sortName"));
            return page(server, rows, openPage, call.session.userId, started);
        });
        server.old("course/loadHotRankCourseList.do", true, call -> {
            List<JsonObject> rows = corpCourses(server, call.session);
            sort(rows, "popularity");
            JsonArray out = new JsonArray();
            for (JsonObject course : rows) {
                out.add(courseView(server, course, call.session.userId, started));
            }
            return out;
        });
        server.old("course/listLatestCourse.do", true, call -> {
            List<JsonObject> rows = corpCourses(server, call.session);
            sort(rows, "publishDate");
            int number = call.param("number") == null ? rows.size() : Integer.parseInt(call.param("number"));
            JsonArray out = new JsonArray();
            for (JsonObject course : rows.subList(0, Math.min(number, rows.size()))) {
                JsonObject view = courseView(server, course, call.session.userId, started);
                view.addProperty("coursePeriod", intOf(course, "minStudyTime", 0));
                out.add(view);
            }
            return out;
        });
        server.old("subject/listLatestSubject.do", true, call -> {
            int number = call.param("number") == null ? Integer.MAX_VALUE : Integer.parseInt(call.param("number"));
            JsonArray out = new JsonArray();
            for (JsonElement e : array(server, "courseSubjects")) {
                if (out.size() < number && StubServer.str(e.getAsJsonObject(), "corpCode").equals(call.session.corpCode)) {
                    out.add(e);
                }
            }
            return out;
        });
        server.old("course/myCourseList.do", true, call -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject course : corpCourses(server, call.session)) {
                JsonObject selection = selection(server, call.session.userId, StubServer.str(course, "id"), false);
                if (selection == null || !"CHECKED".equals(StubServer.str(selection, "courseStatus"))) {
                    continue;
                }
                float rate = rate(server, call.session.userId, StubServer.str(course, "id"));
                JsonObject row = new JsonObject();
                row.addProperty("courseId", StubServer.str(course, "id"));
                row.addProperty("courseName", StubServer.str(course, "courseTitle"));
                row.addProperty("couserImage", StubServer.str(course, "coverImgUrl"));
                row.add("courseInfo", courseView(server, course, call.session.userId, started));
                row.addProperty("courseStudyType", "SELF");
                row.addProperty("currentStep", 1);
                row.addProperty("finishCondition", 1);
                row.addProperty("currentStepRate", rate);
                if (rate >= 100f) {
                    row.addProperty("getScoreTime", System.currentTimeMillis());
                }
                rows.add(row);
            }
            JsonObject page = json(call.param("page"));
            int pageNo = intOf(page, "pageNo", 1);
            int pageSize = intOf(page, "pageSize", 10);
            JsonArray out = new JsonArray();
            for (int i = (pageNo - 1) * pageSize; i >= 0 && i < rows.size() && i < pageNo * pageSize; i++) {
                out.add(rows.get(i));
            }
            return out;
        });

        // ---- the category tree
        server.old("course/getCourseCategory.do", true, call -> {
            JsonObject root = new JsonObject();
            root.addProperty("categoryId", "");
            root.addProperty("categoryName", "");
            JsonArray children = new JsonArray();
            for (JsonElement e : array(server, "courseCategories")) {
                if (StubServer.str(e.getAsJsonObject(), "corpCode").equals(call.session.corpCode)) {
                    JsonObject category = e.getAsJsonObject().deepCopy();
                    category.remove("corpCode");
                    children.add(category);
                }
            }
            root.add("childCategories", children);
            return root;
        });

        // ---- study: steps and chapters, records, SCORM progress
        server.old("course/listCourseStepAndItems.do", true, call -> {
            JsonObject course = course(server, call);
            String userId = call.session.userId;
            String courseId = StubServer.str(course, "id");
            JsonObject result = new JsonObject();
            JsonArray steps = new JsonArray();
            for (JsonElement s : course.getAsJsonArray("steps")) {
                JsonObject step = new JsonObject();
                step.addProperty("appType", s.getAsString());
                step.addProperty("finishStatus", stepStatus(server, course, userId, s.getAsString()));
                steps.add(step);
            }
            result.add("step", steps);
            JsonArray items = new JsonArray();
            // A micro course sends its resources alone, each with its completedStatus; the app gathers them.
            boolean micro = "MOBILEMICROCOURSE".equals(StubServer.str(course, "courseStandard"));
            for (JsonElement c : course.getAsJsonArray("chapters")) {
                JsonObject chapter = c.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("resourceId", StubServer.str(chapter, "resourceId"));
                item.addProperty("resourceTitle", StubServer.str(chapter, "resourceTitle"));
                item.addProperty("resourceType", "CHAPTER");
                if (chapter.has("children")) {
                    JsonArray children = new JsonArray();
                    for (JsonElement e : chapter.getAsJsonArray("children")) {
                        JsonObject sco = e.getAsJsonObject();
                        JsonObject child = new JsonObject();
                        child.addProperty("resourceId", StubServer.str(sco, "scoId"));
                        child.addProperty("resourceTitle", StubServer.str(sco, "scoName"));
                        child.addProperty("resourceType", sco.has("resourceType") ? StubServer.str(sco, "resourceType") : "SCO");
                        child.addProperty("launchFileId", StubServer.str(sco, "launchFileId"));
                        child.addProperty("launch", StubServer.str(sco, "scoId"));
                        child.addProperty(micro ? "completedStatus" : "finishStatus",
                                scoComplete(server, userId, courseId, StubServer.str(sco, "scoId")) ? "COMPLETED" : "INCOMPLETE");
                        children.add(child);
                    }
                    item.add("children", children);
                    if (micro) {
                        items.addAll(children);
                    }
                }
                if (!micro) {
                    items.add(item);
                }
            }
            result.add("items", items);
            return result;
        });
        server.old("course/syncForApp.do", true, call -> {
            JsonArray out = new JsonArray();
            String clientRecords = call.param("clientRecords");
            if (clientRecords == null) {
                return out;
            }
            for (JsonElement e : JsonParser.parseString(clientRecords).getAsJsonArray()) {
                JsonObject client = e.getAsJsonObject();
                String courseId = StubServer.str(client, "courseId");
                JsonObject course = courseById(server, courseId);
                if (course == null || !mayLoad(course, call.session)) {
                    continue;
                }
                out.add(mergeRecord(server, course, call.session.userId, client));
            }
            return out;
        });
        server.old("course/saveScormCoursePercent.do", true, call -> {
            JsonObject course = course(server, call);
            String scoId = call.required("scoId");
            JsonObject client = new JsonObject();
            client.addProperty("courseId", StubServer.str(course, "id"));
            JsonArray scoRecords = new JsonArray();
            JsonObject sco = new JsonObject();
            sco.addProperty("scoId", scoId);
            sco.addProperty("courseId", StubServer.str(course, "id"));
            sco.addProperty("studyComplete", true);
            scoRecords.add(sco);
            client.add("scoStudyRecordList", scoRecords);
            JsonObject record = mergeRecord(server, course, call.session.userId, client);
            JsonObject result = new JsonObject();
            result.addProperty("courseId", StubServer.str(course, "id"));
            result.addProperty("studyRate", record.get("studyRate").getAsFloat());
            return result;
        });

        // ---- papers: pre-test, exam, evaluation
        server.old("course/loadPretestPaper.do", true, call -> {
            JsonObject course = course(server, call);
            JsonObject answered = paperState(server, call.session.userId, StubServer.str(course, "id"), "pretest", false);
            return paper(course.getAsJsonArray("pretest"), answered, true);
        });
        server.old("course/submitPretest.do", true, call -> {
            JsonObject course = course(server, call);
            requireSelected(server, course, call.session.userId);
            float score = grade(course.getAsJsonArray("pretest"), call.param("answerItems"));
            JsonObject state = paperState(server, call.session.userId, StubServer.str(course, "id"), "pretest", true);
            state.addProperty("score", score);
            return submitResult(score, true, 1, null);
        });
        server.old("course/loadExamPaperNew.do", true, call -> {
            JsonObject course = course(server, call);
            JsonObject exam = course.getAsJsonObject("exam");
            JsonObject answered = paperState(server, call.session.userId, StubServer.str(course, "id"), "exam", false);
            JsonObject paper = paper(exam == null ? null : exam.getAsJsonArray("questions"), answered, true);
            paper.addProperty("examUserId", call.session.userId + ":" + StubServer.str(course, "id"));
            if (exam != null) {
                paper.addProperty("passScore", exam.get("passScore").getAsDouble());
            }
            return paper;
        });
        server.old("course/submitExam.do", true, call -> {
            JsonObject course = course(server, call);
            requireSelected(server, course, call.session.userId);
            JsonObject exam = course.getAsJsonObject("exam");
            if (exam == null) {
                throw new StubServer.Refusal(StubServer.BAD_REQUEST, "该课程没有考试", null);
            }
            if (!(call.session.userId + ":" + StubServer.str(course, "id")).equals(call.param("examUserId"))) {
                throw new StubServer.Refusal(StubServer.BAD_REQUEST, "考试不存在", null);
            }
            float score = grade(exam.getAsJsonArray("questions"), call.param("answerItems"));
            boolean passed = score >= exam.get("passScore").getAsFloat();
            JsonObject state = paperState(server, call.session.userId, StubServer.str(course, "id"), "exam", true);
            int passCount = intOf(state, "passCount", 0) + (passed ? 1 : 0);
            state.addProperty("score", score);
            state.addProperty("passCount", passCount);
            return submitResult(score, passed, passCount,
                    passed && "COURSE_EXAM".equals(StubServer.str(course, "stepToGetScore")) ? course : null);
        });
        server.old("course/loadEvaluatePaper.do", true, call -> {
            JsonObject course = course(server, call);
            JsonObject answered = paperState(server, call.session.userId, StubServer.str(course, "id"), "evaluate", false);
            return paper(course.getAsJsonArray("evaluate"), answered, false);
        });
        server.old("course/submitEvaluate.do", true, call -> {
            JsonObject course = course(server, call);
            requireSelected(server, course, call.session.userId);
            String score = call.required("score");
            JsonObject state = paperState(server, call.session.userId, StubServer.str(course, "id"), "evaluate", true);
            state.addProperty("score", Float.parseFloat(score));
            return submitResult(Float.parseFloat(score), true, 1,
                    "COURSE_EVALUATE".equals(StubServer.str(course, "stepToGetScore")) ? course : null);
        });
        server.old("course/getProcessInstance.do", true, call -> {
            JsonObject course = courseById(server, call.required("appInstanceId"));
            JsonObject selection = course == null ? null
                    : selection(server, call.session.userId, StubServer.str(course, "id"), false);
            if (selection == null || !selection.has("applyStatus")) {
                throw new StubServer.Refusal(StubServer.BAD_REQUEST, "没有申请", null);
            }
            JsonObject result = new JsonObject();
            result.addProperty("id", call.session.userId + ":" + StubServer.str(course, "id"));
            result.addProperty("status", StubServer.str(selection, "applyStatus"));
            return result;
        });

        // ---- comments
        server.old("discuss/loadDiscuss.do", true, call -> {
            String courseId = StubServer.str(course(server, call), "id");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : array(server, "courseComments")) {
                JsonObject comment = e.getAsJsonObject();
                if (courseId.equals(StubServer.str(comment, "courseId"))) {
                    rows.add(commentView(comment, call.session.userId, started));
                }
            }
            rows.sort(Comparator.comparingLong((JsonObject o) -> o.get("createTime").getAsLong()).reversed());
            JsonObject openPage = json(call.param("page"));
            return pageOf(rows, intOf(openPage, "pageNo", 1), intOf(openPage, "pageSize", 10));
        });
        server.old("discuss/commentCourse.do", true, call -> {
            JsonObject course = course(server, call);
            if (!bool(course, "openDsc")) {
                throw new StubServer.Refusal(StubServer.BAD_REQUEST, "该课程未开放讨论", null);
            }
            String content = call.required("content").trim();
            if (content.isEmpty()) {
                throw new StubServer.Refusal(StubServer.BAD_REQUEST, "评论内容为空", null);
            }
            JsonObject user = userById(server, call.session.userId);
            JsonObject comment = new JsonObject();
            comment.addProperty("id", "cm-" + StubServer.token(4));
            comment.addProperty("courseId", StubServer.str(course, "id"));
            comment.addProperty("userId", call.session.userId);
            comment.addProperty("userName", user == null ? call.session.loginName : StubServer.str(user, "userName"));
            comment.addProperty("content", content);
            comment.addProperty("createTime", System.currentTimeMillis());
            array(server, "courseComments").add(comment);
            return commentView(comment, call.session.userId, started);
        });

        // ---- coins
        server.old("mc/updateCoinAmount.do", true, call -> {
            JsonObject log = json(call.param("mcCoinLog"));
            if (!call.session.userId.equals(StubServer.str(log, "accountId"))) {
                throw new StubServer.Refusal(StubServer.BAD_REQUEST, "账户不匹配", null);
            }
            JsonObject course = courseById(server, StubServer.str(log, "referld"));
            if (course == null || !"APP_COMPLETE_COURSE".equals(StubServer.str(log, "ruleType"))
                    || rate(server, call.session.userId, StubServer.str(course, "id")) < 100f) {
                return false;
            }
            JsonObject selection = selection(server, call.session.userId, StubServer.str(course, "id"), true);
            if (bool(selection, "coinsGiven")) {
                return false;
            }
            selection.addProperty("coinsGiven", true);
            return true;
        });
    }

    // ---------------------------------------------------------------- state

    static JsonArray array(StubServer server, String name) {
        JsonElement e = server.seed.get(name);
        if (e == null || !e.isJsonArray()) {
            JsonArray created = new JsonArray();
            server.seed.add(name, created);
            return created;
        }
        return e.getAsJsonArray();
    }

    private static JsonObject courseById(StubServer server, String id) {
        for (JsonElement e : array(server, "courses")) {
            if (StubServer.str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The course named by the courseId parameter, in the caller's corp. */
    private static JsonObject course(StubServer server, StubServer.Call call) throws StubServer.Refusal {
        JsonObject course = courseById(server, call.required("courseId"));
        if (course == null || !StubServer.str(course, "corpCode").equals(call.session.corpCode)) {
            throw new StubServer.Refusal(StubServer.BAD_REQUEST, "课程不存在", null);
        }
        return course;
    }

    private static JsonObject userById(StubServer server, String userId) {
        for (JsonElement e : server.seed.getAsJsonArray("users")) {
            if (StubServer.str(e.getAsJsonObject(), "userId").equals(userId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The courses of the caller's corp that the caller may load. */
    private static List<JsonObject> corpCourses(StubServer server, StubServer.Session session) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : array(server, "courses")) {
            if (StubServer.str(e.getAsJsonObject(), "corpCode").equals(session.corpCode)
                    && mayLoad(e.getAsJsonObject(), session)) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    /** A course with allowedUsers is open to those users alone. */
    private static boolean mayLoad(JsonObject course, StubServer.Session session) {
        JsonElement allowed = course.get("allowedUsers");
        if (allowed == null || !allowed.isJsonArray()) {
            return true;
        }
        for (JsonElement e : allowed.getAsJsonArray()) {
            if (e.getAsString().equals(session.userId)) {
                return true;
            }
        }
        return false;
    }

    private static void requireAccess(JsonObject course, StubServer.Session session) throws StubServer.Refusal {
        if (!mayLoad(course, session)) {
            throw new StubServer.Refusal(StubServer.BAD_REQUEST, NO_PRIVILEGE, null);
        }
    }

    private static void requireSelected(StubServer server, JsonObject course, String userId) throws StubServer.Refusal {
        JsonObject selection = selection(server, userId, StubServer.str(course, "id"), false);
        if (selection == null || !"CHECKED".equals(StubServer.str(selection, "courseStatus"))) {
            throw new StubServer.Refusal(StubServer.BAD_REQUEST, "请先选择该课程", null);
        }
    }

    private static JsonObject selection(StubServer server, String userId, String courseId, boolean create) {
        JsonArray all = array(server, "courseSelections");
        for (JsonElement e : all) {
            JsonObject s = e.getAsJsonObject();
            if (StubServer.str(s, "userId").equals(userId) && StubServer.str(s, "courseId").equals(courseId)) {
                return s;
            }
        }
        if (!create) {
            return null;
        }
        JsonObject s = new JsonObject();
        s.addProperty("userId", userId);
        s.addProperty("courseId", courseId);
        s.addProperty("courseStatus", "UNCHECKED");
        all.add(s);
        return s;
    }

    private static JsonObject record(StubServer server, String userId, String courseId) {
        for (JsonElement e : array(server, "courseRecords")) {
            JsonObject r = e.getAsJsonObject();
            if (StubServer.str(r, "userId").equals(userId) && StubServer.str(r, "courseId").equals(courseId)) {
                return r;
            }
        }
        return null;
    }

    private static float rate(StubServer server, String userId, String courseId) {
        JsonObject record = record(server, userId, courseId);
        return record == null ? 0f : record.get("studyRate").getAsFloat();
    }

    private static boolean scoComplete(StubServer server, String userId, String courseId, String scoId) {
        JsonObject record = record(server, userId, courseId);
        if (record == null) {
            return false;
        }
        for (JsonElement e : record.getAsJsonArray("scoStudyRecordList")) {
            JsonObject sco = e.getAsJsonObject();
            if (StubServer.str(sco, "scoId").equals(scoId)) {
                return bool(sco, "studyComplete");
            }
        }
        return false;
    }

    /** The SCOs of the course, in order; a single-resource course has one SCO with the course's id. */
    private static List<JsonObject> scos(JsonObject course) {
        List<JsonObject> scos = new ArrayList<>();
        for (JsonElement c : course.getAsJsonArray("chapters")) {
            JsonObject chapter = c.getAsJsonObject();
            if (chapter.has("children")) {
                for (JsonElement e : chapter.getAsJsonArray("children")) {
                    scos.add(e.getAsJsonObject());
                }
            }
        }
        return scos;
    }

    private static JsonArray scoList(StubServer server, JsonObject course) {
        JsonArray out = new JsonArray();
        for (JsonObject sco : scos(course)) {
            JsonObject view = new JsonObject();
            view.addProperty("courseId", StubServer.str(course, "id"));
            view.addProperty("scoId", StubServer.str(sco, "scoId"));
            view.addProperty("scoName", StubServer.str(sco, "scoName"));
            view.addProperty("isChapter", false);
            view.addProperty("minStudyTime", intOf(sco, "minStudyTime", 0));
            if (sco.has("videoUrl")) {
                view.addProperty("videoUrl", server.absolute(StubServer.str(sco, "videoUrl")));
            }
            if (sco.has("lectureUrl")) {
                view.addProperty("lectureUrl", server.absolute(StubServer.str(sco, "lectureUrl")));
            }
            out.add(view);
        }
        return out;
    }

    /**
     * Takes a client's record: SCOs done stay done, positions and study time only grow, and the
     * rate is the share of SCOs done (chapter courses) or the client's rate (single-resource
     * courses), never lower than before.
     */
    private static JsonObject mergeRecord(StubServer server, JsonObject course, String userId, JsonObject client) {
        String courseId = StubServer.str(course, "id");
        JsonObject record = record(server, userId, courseId);
        if (record == null) {
            record = new JsonObject();
            record.addProperty("courseId", courseId);
            record.addProperty("userId", userId);
            record.addProperty("studyRate", 0f);
            record.addProperty("studyTime", 0L);
            record.add("scoStudyRecordList", new JsonArray());
            array(server, "courseRecords").add(record);
        }
        JsonArray scoRecords = record.getAsJsonArray("scoStudyRecordList");
        JsonElement clientScos = client.get("scoStudyRecordList");
        if (clientScos != null && clientScos.isJsonArray()) {
            for (JsonElement e : clientScos.getAsJsonArray()) {
                JsonObject in = e.getAsJsonObject();
                JsonObject have = null;
                for (JsonElement h : scoRecords) {
                    if (StubServer.str(h.getAsJsonObject(), "scoId").equals(StubServer.str(in, "scoId"))) {
                        have = h.getAsJsonObject();
                    }
                }
                if (have == null) {
                    have = new JsonObject();
                    have.addProperty("scoId", StubServer.str(in, "scoId"));
                    have.addProperty("courseId", courseId);
                    have.addProperty("studyComplete", false);
                    have.addProperty("currentPosition", 0);
                    scoRecords.add(have);
                }
                have.addProperty("studyComplete", bool(have, "studyComplete") || bool(in, "studyComplete"));
                have.addProperty("currentPosition", Math.max(intOf(have, "currentPosition", 0), intOf(in, "currentPosition", 0)));
            }
        }
        long studyTime = Math.max(record.get("studyTime").getAsLong(),
                client.has("studyTime") && !client.get("studyTime").isJsonNull() ? client.get("studyTime").getAsLong() : 0L);
        record.addProperty("studyTime", studyTime);
        float rate = record.get("studyRate").getAsFloat();
        List<JsonObject> scos = scos(course);
        if (!scos.isEmpty()) {
            int done = 0;
            for (JsonObject sco : scos) {
                if (scoComplete(server, userId, courseId, StubServer.str(sco, "scoId"))) {
                    done++;
                }
            }
            rate = Math.max(rate, done * 100f / scos.size());
        } else if (client.has("studyRate") && !client.get("studyRate").isJsonNull()) {
            rate = Math.max(rate, Math.min(100f, client.get("studyRate").getAsFloat()));
        }
        record.addProperty("studyRate", rate);
        JsonObject out = record.deepCopy();
        out.remove("userId");
        return out;
    }

    private static String stepStatus(StubServer server, JsonObject course, String userId, String appType) {
        String courseId = StubServer.str(course, "id");
        switch (appType) {
            case "COURSE_COURSE_STUDY": {
                JsonObject record = record(server, userId, courseId);
                if (record == null) {
                    return "NOT_START";
                }
                return record.get("studyRate").getAsFloat() >= 100f ? "COMPLETE" : "DOING";
            }
            case "COURSE_PRETEST":
                return paperState(server, userId, courseId, "pretest", false) != null ? "COMPLETE" : "NOT_START";
            case "COURSE_EVALUATE":
                return paperState(server, userId, courseId, "evaluate", false) != null ? "COMPLETE" : "NOT_START";
            case "COURSE_EXAM": {
                JsonObject state = paperState(server, userId, courseId, "exam", false);
                if (state == null) {
                    return "NOT_START";
                }
                return intOf(state, "passCount", 0) > 0 ? "COMPLETE" : "DOING";
            }
            default:
                return "NOT_START";
        }
    }

    private static JsonObject paperState(StubServer server, String userId, String courseId, String kind, boolean create) {
        JsonArray all = array(server, "coursePapersAnswered");
        for (JsonElement e : all) {
            JsonObject s = e.getAsJsonObject();
            if (StubServer.str(s, "userId").equals(userId) && StubServer.str(s, "courseId").equals(courseId)
                    && StubServer.str(s, "kind").equals(kind)) {
                return s;
            }
        }
        if (!create) {
            return null;
        }
        JsonObject s = new JsonObject();
        s.addProperty("userId", userId);
        s.addProperty("courseId", courseId);
        s.addProperty("kind", kind);
        all.add(s);
        return s;
    }

    /** The paper as the app gets it: the questions without their answers, and the user's result. */
    private static JsonObject paper(JsonArray questions, JsonObject answered, boolean lookResult) {
        JsonObject paper = new JsonObject();
        paper.addProperty("hasAnswers", answered != null);
        paper.addProperty("lookExamResult", lookResult);
        if (answered != null) {
            paper.addProperty("score", answered.get("score").getAsDouble());
            if (answered.has("passCount")) {
                paper.addProperty("passCount", answered.get("passCount").getAsInt());
            }
        }
        JsonArray out = new JsonArray();
        if (questions != null) {
            for (JsonElement e : questions) {
                JsonObject q = e.getAsJsonObject().deepCopy();
                q.remove("answer");
                out.add(q);
            }
        }
        paper.add("questions", out);
        return paper;
    }

    /** Score out of 100: the share of questions with an answer whose options match the answer exactly. */
    private static float grade(JsonArray questions, String answerItems) throws StubServer.Refusal {
        if (questions == null || questions.size() == 0) {
            throw new StubServer.Refusal(StubServer.BAD_REQUEST, "没有试卷", null);
        }
        if (answerItems == null) {
            throw new StubServer.Refusal(StubServer.BAD_REQUEST, "缺少参数: answerItems", null);
        }
        JsonArray answers = JsonParser.parseString(answerItems).getAsJsonArray();
        int graded = 0;
        int right = 0;
        for (JsonElement e : questions) {
            JsonObject q = e.getAsJsonObject();
            if (!q.has("answer")) {
                continue;
            }
            graded++;
            Set<String> expected = new HashSet<>(Arrays.asList(StubServer.str(q, "answer").split(",")));
            for (JsonElement a : answers) {
                JsonObject answer = a.getAsJsonObject();
                if (StubServer.str(q, "id").equals(StubServer.str(answer, "questionId"))
                        && expected.equals(new HashSet<>(Arrays.asList(StubServer.str(answer, "answer").split(","))))) {
                    right++;
                }
            }
        }
        return graded == 0 ? 100f : right * 100f / graded;
    }

    private static JsonObject submitResult(float score, boolean passed, int passCount, JsonObject scoredCourse) {
        JsonObject result = new JsonObject();
        result.addProperty("score", score);
        result.addProperty("passed", passed);
        result.addProperty("passCount", passCount);
        if (scoredCourse != null) {
            result.addProperty("score", intOf(scoredCourse, "courseScore", 0));
            result.addProperty("transAmount", intOf(scoredCourse, "courseScore", 0));
            result.addProperty("coinAmount", intOf(scoredCourse, "coinAmount", 0));
        }
        return result;
    }

    // ---------------------------------------------------------------- views

    /** The course as the app's ElsCourseInfo reads it, with this user's state. */
    private static JsonObject courseView(StubServer server, JsonObject course, String userId, long started) {
        JsonObject view = new JsonObject();
        for (String name : new String[]{"id", "courseTitle", "coverImgUrl", "courseStandard", "stepToGetScore", "createCorpCode"}) {
            if (course.has(name)) {
                view.addProperty(name, StubServer.str(course, name));
            }
        }
        view.addProperty("createCorpCode", StubServer.str(course, "corpCode"));
        view.addProperty("sourceCourseId", StubServer.str(course, "id"));
        view.addProperty("coverPath", StubServer.str(course, "coverImgUrl"));
        view.addProperty("defaultCover", StubServer.str(course, "coverImgUrl").isEmpty());
        view.addProperty("score", course.get("score").getAsDouble());
        view.addProperty("minStudyTime", intOf(course, "minStudyTime", 0));
        view.addProperty("needApproval", bool(course, "needApproval"));
        view.addProperty("canDownload", bool(course, "canDownload"));
        view.addProperty("openDsc", bool(course, "openDsc"));
        view.addProperty("publishDate", started - course.get("publishOffset").getAsLong());
        if (course.has("videoUrl")) {
            view.addProperty("videoUrl", server.absolute(StubServer.str(course, "videoUrl")));
        }
        JsonObject selection = selection(server, userId, StubServer.str(course, "id"), false);
        view.addProperty("courseStatus", selection == null ? "UNCHECKED" : StubServer.str(selection, "courseStatus"));
        view.addProperty("applyStatus", selection == null || !selection.has("applyStatus")
                ? "UNCHECKED" : StubServer.str(selection, "applyStatus"));
        view.addProperty("hasCollect", selection != null && bool(selection, "hasCollect"));
        view.addProperty("hasPraised", selection != null && bool(selection, "hasPraised"));
        return view;
    }

    private static JsonObject commentView(JsonObject comment, String userId, long started) {
        JsonObject view = new JsonObject();
        view.addProperty("id", StubServer.str(comment, "id"));
        view.addProperty("idPath", StubServer.str(comment, "id"));
        view.addProperty("userName", StubServer.str(comment, "userName"));
        view.addProperty("content", StubServer.str(comment, "content"));
        view.addProperty("createTime", comment.has("createTime") ? comment.get("createTime").getAsLong()
                : started - comment.get("createOffset").getAsLong());
        view.addProperty("canDelete", StubServer.str(comment, "userId").equals(userId));
        return view;
    }

    /** publishDate: newest first; topRated: highest score first; popularity: most studied first. */
    private static void sort(List<JsonObject> rows, String sortName) {
        if ("topRated".equals(sortName)) {
            rows.sort(Comparator.comparingDouble((JsonObject o) -> o.get("score").getAsDouble()).reversed());
        } else if ("popularity".equals(sortName)) {
            rows.sort(Comparator.comparingInt((JsonObject o) -> intOf(o, "studyCount", 0)).reversed());
        } else {
            rows.sort(Comparator.comparingLong((JsonObject o) -> o.get("publishOffset").getAsLong()));
        }
    }

    private static JsonObject page(StubServer server, List<JsonObject> courses, JsonObject openPage, String userId, long started) {
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject course : courses) {
            views.add(courseView(server, course, userId, started));
        }
        return pageOf(views, intOf(openPage, "pageNo", 1), intOf(openPage, "pageSize", 10));
    }

    private static JsonObject pageOf(List<JsonObject> rows, int pageNo, int pageSize) {
        JsonObject page = new JsonObject();
        JsonArray out = new JsonArray();
        int from = Math.max(0, (pageNo - 1) * pageSize);
        for (int i = from; i < rows.size() && i < from + pageSize; i++) {
            out.add(rows.get(i));
        }
        page.addProperty("pageNo", pageNo);
        page.addProperty("pageSize", pageSize);
        page.addProperty("total", rows.size());
        page.addProperty("hasNext", from + pageSize < rows.size());
        page.add("rows", out);
        return page;
    }

    private static Set<String> categoryAndDescendants(StubServer server, String categoryId) {
        Set<String> out = new HashSet<>();
        collect(array(server, "courseCategories"), categoryId, false, out);
        return out;
    }

    private static void collect(JsonArray categories, String categoryId, boolean inside, Set<String> out) {
        for (JsonElement e : categories) {
            JsonObject category = e.getAsJsonObject();
            boolean match = inside || StubServer.str(category, "categoryId").equals(categoryId);
            if (match) {
                out.add(StubServer.str(category, "categoryId"));
            }
            JsonElement children = category.get("childCategories");
            if (children != null && children.isJsonArray()) {
                collect(children.getAsJsonArray(), categoryId, match, out);
            }
        }
    }

    private static JsonObject json(String value) {
        if (value == null || value.isEmpty()) {
            return new JsonObject();
        }
        JsonElement e = JsonParser.parseString(value);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static boolean bool(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static int intOf(JsonObject o, String name, int fallback) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? fallback : e.getAsInt();
    }
}
