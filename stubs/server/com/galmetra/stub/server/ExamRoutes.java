/*
 * Backend stand-in (see StubServer): the routes of exams and exercises (exam, biz.exam).
 * Seed: "exams" and "exercises" (seed-exam.json), each with the users it is assigned to and its
 * questions. State kept beside them: "examResults" (one answer sheet per sitting) and
 * "exerciseAttempts" (one per try, numbered by version).
 */
package com.galmetra.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class ExamRoutes {

    /** The reply code the exam screens show as the server's own message (wrong code, closed exam...). */
    static final int EXAM_REFUSED = 2000;

    private ExamRoutes() {
    }

    static void register(StubServer server) {
        // ---------------------------------------------------------------- old API (ExamService)

        server.old("exam/listMyExamTask.do", true, call -> {
            JsonObject page = JsonParser.parseString(call.required("page")).getAsJsonObject();
            List<JsonElement> rows = new ArrayList<>();
            for (JsonObject exam : assigned(server, "exams", call)) {
                JsonObject info = copy(exam, "examId", "examName", "startTime", "endTime");
                String status = status(server, exam, call.session.userId);
                info.addProperty("status", status);
                info.addProperty("examStatus", status);
                rows.add(info);
            }
            return page(rows, page.get("pageNo").getAsInt(), page.get("pageSize").getAsInt());
        });

        server.old("exam/listMyExam.do", true, call -> {
            boolean certOnly = "1".equals(call.param("isCert"));
            List<JsonElement> rows = new ArrayList<>();
            for (JsonObject exam : assigned(server, "exams", call)) {
                if (!certOnly || !StubServer.str(exam, "certName").isEmpty()) {
                    rows.add(examInfo(server, exam, call.session.userId));
                }
            }
            return page(rows, Integer.parseInt(call.required("pageNo")), Integer.parseInt(call.required("pageSize")));
        });

        server.old("exercise/listMyExercise.do", true, call -> {
            List<JsonElement> rows = new ArrayList<>();
            for (JsonObject exercise : assigned(server, "exercises", call)) {
                JsonObject row = copy(exercise, "exerciseId", "exerciseName");
                List<JsonObject> attempts = attempts(server, StubServer.str(exercise, "exerciseId"), call.session.userId);
                row.addProperty("version", attempts.isEmpty() ? -1 : attempts.get(attempts.size() - 1).get("version").getAsInt());
                row.addProperty("exerciseCount", countSubmitted(attempts));
                rows.add(row);
            }
            return page(rows, Integer.parseInt(call.required("pageNo")), Integer.parseInt(call.required("pageSize")));
        });

        server.old("exam/getViewExam.do", true, call ->
                examInfo(server, exam(server, call.required("examId"), call), call.session.userId));

        server.old("exam/sendConfirmCode.do", true, call -> {
            JsonObject exam = exam(server, call.required("examId"), call);
            if (!exam.get("needConfirmCode").getAsBoolean()) {
                throw new StubServer.Refusal(EXAM_REFUSED, "本场考试不需要确认码", null);
            }
            // No messaging service here: the code is filed in the user's inbox of the stand-in.
            JsonObject message = new JsonObject();
            message.addProperty("userId", call.session.userId);
            message.addProperty("examId", StubServer.str(exam, "examId"));
            message.addProperty("confirmCode", StubServer.str(exam, "confirmCode"));
            state(server, "examConfirmCodesSent").add(message);
            return true;
        });

        // ---------------------------------------------------------------- new stack (Exam2Service, ExamApiService)

        server.biz("exam/enterMyExamPaper.do", call -> {
            JsonObject exam = exam(server, bodyStr(call, "examId"), call);
            String userId = call.session.userId;
            String status = status(server, exam, userId);
            if (!"UNDERWAY".equals(status) && !"MAKEUP".equals(status)) {
                throw new StubServer.Refusal(EXAM_REFUSED, "当前不能进入考试", null);
            }
            if (exam.get("needConfirmCode").getAsBoolean()
                    && !StubServer.str(exam, "confirmCode").equals(bodyStr(call, "confirmCode"))) {
                throw new StubServer.Refusal(EXAM_REFUSED, "确认码错误", null);
            }
            JsonObject sheet = null;
            for (JsonObject r : results(server, StubServer.str(exam, "examId"), userId)) {
                if (!r.get("submitted").getAsBoolean()) {
                    sheet = r;
                }
            }
            if (sheet == null) {
                sheet = new JsonObject();
                sheet.addProperty("resultId", "result-" + StubServer.token(6));
                sheet.addProperty("examId", StubServer.str(exam, "examId"));
                sheet.addProperty("userId", userId);
                sheet.addProperty("startedAt", System.currentTimeMillis());
                sheet.addProperty("submitted", false);
                sheet.addProperty("cutNum", 0);
                sheet.add("answers", new JsonObject());
                state(server, "examResults").add(sheet);
            }
            JsonObject paper = examPaper(exam, sheet, false, null);
            long endOfSitting = sheet.get("startedAt").getAsLong() + exam.get("examDuration").getAsLong() * 60000L;
            long end = Math.min(endOfSitting, exam.get("endTime").getAsLong());
            paper.addProperty("remainingSeconds", Math.max(0, (end - System.currentTimeMillis()) / 1000));
            return paper;
        });

        server.biz("exam/myExamPaperView.do", call -> {
            JsonObject exam = exam(server, bodyStr(call, "examId"), call);
            String right = StubServer.str(exam, "answerViewRight");
            JsonObject last = lastSubmitted(results(server, StubServer.str(exam, "examId"), call.session.userId));
            if ("no".equals(right) || last == null) {
                throw new StubServer.Refusal(EXAM_REFUSED, "不能查看答卷", null);
            }
            return examPaper(exam, last, !"noRight".equals(right), right);
        });

        server.biz("exam/holdExamAnswer.do", call -> {
            JsonObject sheet = openSheet(server, call);
            sheet.add("answers", answers(call));
            sheet.addProperty("cutNum", cutNum(call));
            return true;
        });

        server.biz("exam/submitMyExamPaper.do", call -> {
            JsonObject sheet = openSheet(server, call);
            JsonObject exam = exam(server, StubServer.str(sheet, "examId"), call);
            sheet.add("answers", answers(call));
            sheet.addProperty("cutNum", cutNum(call));
            sheet.addProperty("score", grade(exam.getAsJsonArray("questions"), sheet.getAsJsonObject("answers"), null));
            sheet.addProperty("submitted", true);
            return true;
        });

        server.biz("exam/getExamInvigilateInfo.do", call -> {
            JsonObject exam = exam(server, bodyStr(call, "examId"), call);
            boolean submit = System.currentTimeMillis() > exam.get("endTime").getAsLong()
                    || exam.has("invigilatorSubmit") && exam.get("invigilatorSubmit").getAsBoolean();
            for (JsonObject r : results(server, StubServer.str(exam, "examId"), call.session.userId)) {
                if (!r.get("submitted").getAsBoolean()) {
                    submit |= System.currentTimeMillis() - r.get("startedAt").getAsLong()
                            > exam.get("examDuration").getAsLong() * 60000L;
                }
            }
            JsonObject info = new JsonObject();
            info.addProperty("isSubmit", submit);
            return info;
        });

        server.biz("exam/getPaperScoreSingle.do", call -> {
            JsonObject sheet = sheet(server, bodyStr(call, "resultId"), call);
            if (!sheet.get("submitted").getAsBoolean()) {
                throw new StubServer.Refusal(EXAM_REFUSED, "答卷尚未提交", null);
            }
            JsonObject exam = exam(server, StubServer.str(sheet, "examId"), call);
            JsonObject score = copy(exam, "examId", "examName");
            score.addProperty("resultId", StubServer.str(sheet, "resultId"));
            score.addProperty("score", sheet.get("score").getAsDouble());
            score.addProperty("totalMark", totalMark(exam));
            score.addProperty("isPass", sheet.get("score").getAsDouble() >= exam.get("passScore").getAsDouble());
            return score;
        });

        server.biz("exercise/enterMyExercisePaper.do", call -> {
            JsonObject exercise = exercise(server, bodyStr(call, "exerciseId"), call);
            List<JsonObject> attempts = attempts(server, StubServer.str(exercise, "exerciseId"), call.session.userId);
            JsonObject attempt = null;
            for (JsonObject a : attempts) {
                if (version(call) == a.get("version").getAsInt() && !a.get("submitted").getAsBoolean()) {
                    attempt = a;
                }
            }
            if (attempt == null) {
                attempt = new JsonObject();
                attempt.addProperty("exerciseId", StubServer.str(exercise, "exerciseId"));
                attempt.addProperty("userId", call.session.userId);
                attempt.addProperty("version", attempts.size() + 1);
                attempt.addProperty("submitted", false);
                state(server, "exerciseAttempts").add(attempt);
            }
            return exercisePaper(exercise, attempt, false);
        });

        server.biz("exercise/submitMyExercisePaper.do", call -> {
            JsonObject exercise = exercise(server, bodyStr(call, "exerciseId"), call);
            JsonObject attempt = null;
            for (JsonObject a : attempts(server, StubServer.str(exercise, "exerciseId"), call.session.userId)) {
                if (version(call) == a.get("version").getAsInt()) {
                    attempt = a;
                }
            }
            if (attempt == null || attempt.get("submitted").getAsBoolean()) {
                throw new StubServer.Refusal(EXAM_REFUSED, "练习不存在或已提交", null);
            }
            attempt.add("answers", answers(call));
            JsonArray wrong = new JsonArray();
            attempt.addProperty("score", grade(exercise.getAsJsonArray("questions"), attempt.getAsJsonObject("answers"), wrong));
            attempt.add("wrong", wrong);
            attempt.addProperty("submitted", true);
            return exercisePaper(exercise, attempt, true);
        });

        server.biz("exercise/getExercisePaperErrorView.do", call -> {
            JsonObject exercise = exercise(server, bodyStr(call, "exerciseId"), call);
            List<JsonObject> attempts = attempts(server, StubServer.str(exercise, "exerciseId"), call.session.userId);
            JsonObject attempt = null;
            for (JsonObject a : attempts) {
                if (a.get("submitted").getAsBoolean() && (version(call) == -1 || version(call) == a.get("version").getAsInt())) {
                    attempt = a;
                }
            }
            if (attempt == null) {
                throw new StubServer.Refusal(EXAM_REFUSED, "没有已提交的练习", null);
            }
            return exercisePaper(exercise, attempt, true);
        });
    }

    // ---------------------------------------------------------------- exams

    /**
     * NOT_START before the window; after a submitted sheet PASS, MAKEUP (tries left, window open) or
     * NOT_PASS; END once the window closed unsubmitted; else UNDERWAY.
     */
    static String status(StubServer server, JsonObject exam, String userId) {
        long now = System.currentTimeMillis();
        if (now < exam.get("startTime").getAsLong()) {
            return "NOT_START";
        }
        List<JsonObject> sheets = results(server, StubServer.str(exam, "examId"), userId);
        JsonObject last = lastSubmitted(sheets);
        boolean open = now <= exam.get("endTime").getAsLong();
        if (last != null) {
            if (last.get("score").getAsDouble() >= exam.get("passScore").getAsDouble()) {
                return "PASS";
            }
            int makeupsUsed = countSubmitted(sheets) - 1;
            return open && makeupsUsed < exam.get("makeupLimit").getAsInt() ? "MAKEUP" : "NOT_PASS";
        }
        return open ? "UNDERWAY" : "END";
    }

    private static JsonObject examInfo(StubServer server, JsonObject exam, String userId) {
        JsonObject info = copy(exam, "examId", "examName", "startTime", "endTime", "examDuration", "credit",
                "passScore", "certName", "sponsor", "studentNotice", "examRule", "needConfirmCode", "enableFace",
                "unifiedSubmit", "allowBack", "openCutScreen", "cutNumbers", "answerViewRight");
        info.addProperty("examStatus", status(server, exam, userId));
        info.addProperty("totalMark", totalMark(exam));
        List<JsonObject> sheets = results(server, StubServer.str(exam, "examId"), userId);
        JsonObject last = lastSubmitted(sheets);
        info.addProperty("makeupLimit", Math.max(0, exam.get("makeupLimit").getAsInt() - Math.max(0, countSubmitted(sheets) - 1)));
        info.add("examScore", last == null ? JsonNull.INSTANCE : last.get("score"));
        info.add("resultId", last == null ? JsonNull.INSTANCE : last.get("resultId"));
        if (last != null) {
            // Rank among the assigned users' best submitted scores (1 = best).
            double mine = last.get("score").getAsDouble();
            int rank = 1;
            for (JsonElement u : exam.getAsJsonArray("users")) {
                JsonObject theirs = lastSubmitted(results(server, StubServer.str(exam, "examId"), u.getAsString()));
                if (theirs != null && theirs.get("score").getAsDouble() > mine) {
                    rank++;
                }
            }
            info.addProperty("rank", rank);
        }
        JsonArray attachments = new JsonArray();
        for (JsonElement a : exam.getAsJsonArray("attachments")) {
            JsonObject attachment = copy(a.getAsJsonObject(), "aliasName");
            attachment.addProperty("url", server.absolute(StubServer.str(a.getAsJsonObject(), "url")));
            attachments.add(attachment);
        }
        info.add("attachments", attachments);
        return info;
    }

    /**
     * The paper of a sheet: its questions with the saved answers; with answers shown, the right
     * answers and analysis too ("allowSome" shows only the wrongly answered questions).
     */
    private static JsonObject examPaper(JsonObject exam, JsonObject sheet, boolean withRight, String viewRight) {
        JsonObject paper = copy(exam, "examId", "examName");
        paper.addProperty("resultId", StubServer.str(sheet, "resultId"));
        JsonObject cache = new JsonObject();
        cache.addProperty("cutNum", sheet.get("cutNum").getAsInt());
        cache.add("answers", sheet.getAsJsonObject("answers"));
        paper.add("examCache", cache);
        JsonArray items = new JsonArray();
        for (JsonElement q : exam.getAsJsonArray("questions")) {
            JsonObject question = q.getAsJsonObject();
            String answer = answerOf(sheet.getAsJsonObject("answers"), question);
            if ("allowSome".equals(viewRight) && isRight(question, answer)) {
                continue;
            }
            items.add(item(question, answer, withRight, 1));
        }
        paper.add("examPaperItem", items);
        return paper;
    }

    private static JsonObject openSheet(StubServer server, StubServer.Call call) throws StubServer.Refusal {
        JsonObject sheet = sheet(server, bodyStr(call, "resultId"), call);
        if (sheet.get("submitted").getAsBoolean()) {
            throw new StubServer.Refusal(EXAM_REFUSED, "答卷已提交", null);
        }
        return sheet;
    }

    private static JsonObject sheet(StubServer server, String resultId, StubServer.Call call) throws StubServer.Refusal {
        for (JsonElement e : state(server, "examResults")) {
            JsonObject r = e.getAsJsonObject();
            if (StubServer.str(r, "resultId").equals(resultId) && StubServer.str(r, "userId").equals(call.session.userId)) {
                return r;
            }
        }
        throw new StubServer.Refusal(EXAM_REFUSED, "答卷不存在: " + resultId, null);
    }

    private static List<JsonObject> results(StubServer server, String examId, String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : state(server, "examResults")) {
            JsonObject r = e.getAsJsonObject();
            if (StubServer.str(r, "examId").equals(examId) && StubServer.str(r, "userId").equals(userId)) {
                list.add(r);
            }
        }
        return list;
    }

    private static JsonObject exam(StubServer server, String examId, StubServer.Call call) throws StubServer.Refusal {
        for (JsonObject exam : assigned(server, "exams", call)) {
            if (StubServer.str(exam, "examId").equals(examId)) {
                return exam;
            }
        }
        throw new StubServer.Refusal(EXAM_REFUSED, "考试不存在: " + examId, null);
    }

    private static double totalMark(JsonObject test) {
        double total = 0;
        for (JsonElement q : test.getAsJsonArray("questions")) {
            total += q.getAsJsonObject().get("mark").getAsDouble();
        }
        return total;
    }

    // ---------------------------------------------------------------- exercises

    private static JsonObject exercisePaper(JsonObject exercise, JsonObject attempt, boolean result) {
        JsonObject paper = new JsonObject();
        JsonObject vo = copy(exercise, "exerciseId", "exerciseName", "paperId", "exerciseTimeLength");
        vo.addProperty("totalMark", totalMark(exercise));
        paper.add("exerciseVO", vo);
        JsonObject answers = attempt.has("answers") ? attempt.getAsJsonObject("answers") : new JsonObject();
        JsonArray items = new JsonArray();
        for (JsonElement q : exercise.getAsJsonArray("questions")) {
            items.add(item(q.getAsJsonObject(), answerOf(answers, q.getAsJsonObject()), result,
                    attempt.get("version").getAsInt()));
        }
        paper.add("examPaperItem", items);
        if (result) {
            double score = attempt.get("score").getAsDouble();
            paper.addProperty("examMark", score);
            paper.addProperty("isPassExercise", String.valueOf(score >= exercise.get("passScore").getAsDouble()));
            JsonArray wrong = new JsonArray();
            for (JsonElement id : attempt.getAsJsonArray("wrong")) {
                JsonObject w = new JsonObject();
                w.add("itemId", id);
                wrong.add(w);
            }
            paper.add("userErrorExercise", wrong);
        }
        return paper;
    }

    private static List<JsonObject> attempts(StubServer server, String exerciseId, String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : state(server, "exerciseAttempts")) {
            JsonObject a = e.getAsJsonObject();
            if (StubServer.str(a, "exerciseId").equals(exerciseId) && StubServer.str(a, "userId").equals(userId)) {
                list.add(a);
            }
        }
        return list;
    }

    private static JsonObject exercise(StubServer server, String exerciseId, StubServer.Call call) throws StubServer.Refusal {
        for (JsonObject exercise : assigned(server, "exercises", call)) {
            if (StubServer.str(exercise, "exerciseId").equals(exerciseId)) {
                return exercise;
            }
        }
        throw new StubServer.Refusal(EXAM_REFUSED, "练习不存在: " + exerciseId, null);
    }

    // ---------------------------------------------------------------- shared

    private static JsonObject item(JsonObject question, String answer, boolean withRight, int version) {
        JsonObject item = copy(question, "itemId", "itemType", "content", "options", "mark");
        item.addProperty("version", version);
        item.addProperty("userAnswer", answer);
        if (withRight) {
            item.add("rightAnswer", question.get("rightAnswer"));
            item.add("analysis", question.get("analysis"));
        }
        return item;
    }

    /** Sums the marks of the right answers; the ids of the wrong ones go to wrongIds when given. */
    static double grade(JsonArray questions, JsonObject answers, JsonArray wrongIds) {
        double score = 0;
        for (JsonElement q : questions) {
            JsonObject question = q.getAsJsonObject();
            if (isRight(question, answerOf(answers, question))) {
                score += question.get("mark").getAsDouble();
            } else if (wrongIds != null) {
                wrongIds.add(StubServer.str(question, "itemId"));
            }
        }
        return score;
    }

    /** Choices compare as sets of letters ("CA" = "AC"), fill-ins ignoring case and outer blanks. */
    static boolean isRight(JsonObject question, String answer) {
        String right = StubServer.str(question, "rightAnswer");
        if (answer == null || answer.trim().isEmpty()) {
            return false;
        }
        if ("FILL".equals(StubServer.str(question, "itemType"))) {
            return right.trim().equalsIgnoreCase(answer.trim());
        }
        return letters(right).equals(letters(answer));
    }

    private static String letters(String choice) {
        char[] c = choice.trim().toUpperCase().replaceAll("[^A-Z]", "").toCharArray();
        Arrays.sort(c);
        return new String(c);
    }

    private static String answerOf(JsonObject answers, JsonObject question) {
        JsonElement a = answers == null ? null : answers.get(StubServer.str(question, "itemId"));
        return a == null || a.isJsonNull() ? null : a.getAsString();
    }

    private static JsonObject answers(StubServer.Call call) {
        JsonElement a = call.body.get("answers");
        return a != null && a.isJsonObject() ? a.getAsJsonObject() : new JsonObject();
    }

    private static int cutNum(StubServer.Call call) {
        String n = bodyStr(call, "cutNum");
        return n.isEmpty() ? 0 : (int) Double.parseDouble(n);
    }

    /** The exercise version of the request; the page's JSON numbers may come as "2.0". */
    private static int version(StubServer.Call call) throws StubServer.Refusal {
        try {
            return (int) Double.parseDouble(bodyStr(call, "version"));
        } catch (NumberFormatException e) {
            throw new StubServer.Refusal(StubServer.BAD_REQUEST, "缺少参数: version", null);
        }
    }

    private static String bodyStr(StubServer.Call call, String name) {
        return StubServer.str(call.body, name);
    }

    private static List<JsonObject> assigned(StubServer server, String kind, StubServer.Call call) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.seed.getAsJsonArray(kind)) {
            JsonObject o = e.getAsJsonObject();
            if (StubServer.str(o, "corpCode").equals(call.session.corpCode)
                    && o.getAsJsonArray("users").contains(new com.google.gson.JsonPrimitive(call.session.userId))) {
                list.add(o);
            }
        }
        return list;
    }

    private static int countSubmitted(List<JsonObject> list) {
        int n = 0;
        for (JsonObject o : list) {
            n += o.get("submitted").getAsBoolean() ? 1 : 0;
        }
        return n;
    }

    private static JsonObject lastSubmitted(List<JsonObject> sheets) {
        JsonObject last = null;
        for (JsonObject r : sheets) {
            if (r.get("submitted").getAsBoolean()) {
                last = r;
            }
        }
        return last;
    }

    private static JsonArray state(StubServer server, String name) {
        synchronized (server.seed) {
            if (!server.seed.has(name)) {
                server.seed.add(name, new JsonArray());
            }
            return server.seed.getAsJsonArray(name);
        }
    }

    private static JsonArray page(List<JsonElement> rows, int pageNo, int pageSize) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, (pageNo - 1) * pageSize); i < Math.min(rows.size(), pageNo * pageSize); i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    private static JsonObject copy(JsonObject from, String... names) {
        JsonObject to = new JsonObject();
        for (String n : names) {
            if (from.has(n)) {
                to.add(n, from.get(n));
            }
        }
        return to;
    }
}
