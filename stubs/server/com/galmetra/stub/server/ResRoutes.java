/*
 * Backend stand-in (see StubServer): the routes of endless video and the study tab (res), VIP courses and knowledge (vip, km), and the other screens.
 * Seed: seed-res.json; the courses and subjects are els's "courses" and "courseSubjects", the lives live's "liveActivities".
 */
package com.galmetra.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

final class ResRoutes {

    /** Like, collect and share, as EndlessVideoFragment numbers them (TYPE_AGREE, TYPE_COLLECTION, TYPE_SHARE). */
    private static final int TYPE_AGREE = 1;
    private static final int TYPE_COLLECTION = 2;
    private static final int TYPE_SHARE = 3;

    private ResRoutes() {
    }

    static void register(StubServer server) {
        registerVideo(server);
        registerComments(server);
        registerStudyTab(server);
        registerVip(server);
    }

    // ---------------------------------------------------------------- endless video (ResService video/*)

    private static void registerVideo(StubServer server) {
        server.old("video/listVideoInfo.do", true, call -> {
            int pageNo = Math.max(1, intParam(call, "pageNo", 1));
            int pageSize = Math.max(1, intParam(call, "pageSize", 15));
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject v : list(server, "videos")) {
                if (StubServer.str(v, "corpCode").equals(call.session.corpCode)) {
                    mine.add(v);
                }
            }
            JsonArray rows = new JsonArray();
            for (int i = (pageNo - 1) * pageSize; i < Math.min(mine.size(), pageNo * pageSize); i++) {
                rows.add(videoOf(server, mine.get(i), call.session.userId));
            }
            return rows;
        });

        server.old("video/getVideoInfo.do", true, call ->
                videoOf(server, video(server, call, call.required("videoId")), call.session.userId));

        server.old("video/saveOneRecordViewAndTime.do", true, call -> {
            JsonObject v = video(server, call, call.required("videoId"));
            double time;
            try {
                time = Double.parseDouble(call.required("time"));
            } catch (NumberFormatException e) {
                throw new StubServer.Refusal(StubServer.BAD_REQUEST, "time 不是数字", null);
            }
            JsonObject view = new JsonObject();
            view.addProperty("userId", call.session.userId);
            view.addProperty("videoId", StubServer.str(v, "videoId"));
            view.addProperty("time", time);
            array(server, "videoViews").add(view);
            return JsonNull.INSTANCE;
        });

        server.old("video/collectionOrAgree.do", true, call -> {
            JsonObject v = video(server, call, call.required("videoId"));
            switch (type(call)) {
                case TYPE_AGREE:
                    mark(server, "videoLikes", call.session.userId, v, "likeCount", true);
                    break;
                case TYPE_COLLECTION:
                    mark(server, "videoCollections", call.session.userId, v, "collectCount", true);
                    break;
                case TYPE_SHARE:
                    v.addProperty("shareCount", v.get("shareCount").getAsInt() + 1);
                    break;
                default:
                    throw new StubServer.Refusal(StubServer.BAD_REQUEST, "未知类型", null);
            }
            return JsonNull.INSTANCE;
        });

        server.old("video/cancelCollectionOrAgree.do", true, call -> {
            JsonObject v = video(server, call, call.required("videoId"));
            switch (type(call)) {
                case TYPE_AGREE:
                    mark(server, "videoLikes", call.session.userId, v, "likeCount", false);
                    break;
                case TYPE_COLLECTION:
                    mark(server, "videoCollections", call.session.userId, v, "collectCount", false);
                    break;
                default:
                    throw new StubServer.Refusal(StubServer.BAD_REQUEST, "未知类型", null);
            }
            return JsonNull.INSTANCE;
        });
    }

    /** The video as the app reads it: the seed fields, the user's own like/collect and the comment count. */
    private static JsonObject videoOf(StubServer server, JsonObject v, String userId) {
        JsonObject out = v.deepCopy();
        out.remove("corpCode");
        out.addProperty("videoUrl", server.absolute(StubServer.str(v, "videoUrl")));
        if (!StubServer.str(v, "linkUrl").isEmpty()) {
            out.addProperty("linkUrl", server.absolute(StubServer.str(v, "linkUrl")));
        }
        out.addProperty("agree", has(server, "videoLikes", userId, StubServer.str(v, "videoId")));
        out.addProperty("collection", has(server, "videoCollections", userId, StubServer.str(v, "videoId")));
        int comments = 0;
        for (JsonObject c : list(server, "videoComments")) {
            comments += StubServer.str(c, "contentId").equals(StubServer.str(v, "videoId")) ? 1 : 0;
        }
        out.addProperty("commentCount", comments);
        return out;
    }

    private static JsonObject video(StubServer server, StubServer.Call call, String videoId) throws StubServer.Refusal {
        for (JsonObject v : list(server, "videos")) {
            if (StubServer.str(v, "videoId").equals(videoId)
                    && StubServer.str(v, "corpCode").equals(call.session.corpCode)) {
                return v;
            }
        }
        throw new StubServer.Refusal(StubServer.BAD_REQUEST, "视频不存在", null);
    }

    private static int type(StubServer.Call call) throws StubServer.Refusal {
        try {
            return Integer.parseInt(call.required("type"));
        } catch (NumberFormatException e) {
            throw new StubServer.Refusal(StubServer.BAD_REQUEST, "未知类型", null);
        }
    }

    private static boolean has(StubServer server, String name, String userId, String videoId) {
        for (JsonObject m : list(server, name)) {
            if (StubServer.str(m, "userId").equals(userId) && StubServer.str(m, "videoId").equals(videoId)) {
                return true;
            }
        }
        return false;
    }

    /** Sets or clears the user's like/collection of the video; the count moves only when the state changes. */
    private static void mark(StubServer server, String name, String userId, JsonObject v, String count, boolean on) {
        String videoId = StubServer.str(v, "videoId");
        boolean had = has(server, name, userId, videoId);
        if (on && !had) {
            JsonObject m = new JsonObject();
            m.addProperty("userId", userId);
            m.addProperty("videoId", videoId);
            array(server, name).add(m);
            v.addProperty(count, v.get(count).getAsInt() + 1);
        } else if (!on && had) {
            Iterator<JsonElement> it = array(server, name).iterator();
            while (it.hasNext()) {
                JsonObject m = it.next().getAsJsonObject();
                if (StubServer.str(m, "userId").equals(userId) && StubServer.str(m, "videoId").equals(videoId)) {
                    it.remove();
                }
            }
            v.addProperty(count, Math.max(0, v.get(count).getAsInt() - 1));
        }
    }

    // ---------------------------------------------------------------- comments and replies

    private static void registerComments(StubServer server) {
        server.old("video/getCommentList.do", true, call -> {
            String contentId = call.required("contentId");
            video(server, call, contentId);
            int pageNo = Math.max(1, intParam(call, "pageNo", 1));
            int pageSize = Math.max(1, intParam(call, "pageSize", 20));
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject c : list(server, "videoComments")) {
                if (StubServer.str(c, "contentId").equals(contentId)) {
                    all.add(c);
                }
            }
            all.sort(newestFirst());
            JsonArray rows = new JsonArray();
            for (int i = (pageNo - 1) * pageSize; i < Math.min(all.size(), pageNo * pageSize); i++) {
                rows.add(commentOf(server, all.get(i)));
            }
            JsonObject result = new JsonObject();
            result.addProperty("commentTotal", all.size());
            result.add("commentList", rows);
            return result;
        });

        server.old("video/getMoreReplyCommentList.do", true, call -> {
            JsonObject comment = comment(server, call.required("commentId"));
            return replies(server, StubServer.str(comment, "commentId"),
                    Math.max(1, intParam(call, "pageNo", 1)), Math.max(1, intParam(call, "pageSize", 20)));
        });

        server.old("video/saveComment.do", true, call -> {
            String text = call.required("comment");
            long now = System.currentTimeMillis();
            if ("COMMENT".equals(call.param("commentType"))) {
                video(server, call, call.required("contentId"));
                JsonObject c = new JsonObject();
                c.addProperty("commentId", "cm-" + StubServer.token(6));
                c.addProperty("contentId", call.required("contentId"));
                c.addProperty("comment", text);
                c.addProperty("commentUserId", call.session.userId);
                c.addProperty("createTime", now);
                array(server, "videoComments").add(c);
                return commentOf(server, c);
            }
            // A reply: commentId is the comment it sits under, replyCommentId what it answers (that
            // comment or one of its replies), replyUserId whom it answers.
            JsonObject parent = comment(server, call.required("commentId"));
            String answers = call.required("replyCommentId");
            if (!answers.equals(StubServer.str(parent, "commentId")) && reply(server, answers) == null) {
                throw new StubServer.Refusal(StubServer.BAD_REQUEST, "回复的评论不存在", null);
            }
            JsonObject r = new JsonObject();
            r.addProperty("replyId", "rp-" + StubServer.token(6));
            r.addProperty("commentId", StubServer.str(parent, "commentId"));
            r.addProperty("replyComment", text);
            r.addProperty("replyCommentId", answers);
            r.addProperty("createBy", call.session.userId);
            r.addProperty("createTime", now);
            array(server, "videoReplies").add(r);
            return replyOf(server, r);
        });

        server.old("video/deleteComment.do", true, call -> {
            String id = call.required("commentId");
            boolean isComment = "COMMENT".equals(call.param("commentType"));
            JsonObject target = isComment ? comment(server, id) : reply(server, id);
            if (target == null) {
                throw new StubServer.Refusal(StubServer.BAD_REQUEST, "评论不存在", null);
            }
            String author = StubServer.str(target, isComment ? "commentUserId" : "createBy");
            if (!author.equals(call.session.userId)) {
                throw new StubServer.Refusal(StubServer.BAD_REQUEST, "只能删除自己的评论", null);
            }
            array(server, isComment ? "videoComments" : "videoReplies").remove(target);
            if (isComment) {
                Iterator<JsonElement> it = array(server, "videoReplies").iterator();
                while (it.hasNext()) {
                    if (StubServer.str(it.next().getAsJsonObject(), "commentId").equals(id)) {
                        it.remove();
                    }
                }
            }
            return JsonNull.INSTANCE;
        });
    }

    /** A comment as CommentInfoBean.CommentListBean, with its first page of 3 replies. */
    private static JsonObject commentOf(StubServer server, JsonObject c) {
        JsonObject out = new JsonObject();
        for (String f : new String[]{"commentId", "contentId", "comment", "commentUserId"}) {
            out.addProperty(f, StubServer.str(c, f));
        }
        JsonObject user = userById(server, StubServer.str(c, "commentUserId"));
        out.addProperty("commentUserName", user == null ? "" : StubServer.str(user, "userName"));
        out.addProperty("commentUserPic", user == null ? "" : server.absolute(StubServer.str(user, "faceUrl")));
        out.addProperty("beforeTime", before(c.get("createTime").getAsLong()));
        out.add("allReplyList", replies(server, StubServer.str(c, "commentId"), 1, 3));
        return out;
    }

    /** One page of a comment's replies, oldest first, as AllReplyListBean. */
    private static JsonObject replies(StubServer server, String commentId, int pageNo, int pageSize) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject r : list(server, "videoReplies")) {
            if (StubServer.str(r, "commentId").equals(commentId)) {
                all.add(r);
            }
        }
        all.sort(newestFirst().reversed());
        JsonArray rows = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(all.size(), pageNo * pageSize); i++) {
            rows.add(replyOf(server, all.get(i)));
        }
        JsonObject out = new JsonObject();
        out.addProperty("replyTotal", all.size());
        out.add("replyList", rows);
        return out;
    }

    /** A reply as ReplyListBean: its author, and the name of the one it answers. */
    private static JsonObject replyOf(StubServer server, JsonObject r) {
        JsonObject out = new JsonObject();
        for (String f : new String[]{"replyId", "replyComment", "replyCommentId", "createBy"}) {
            out.addProperty(f, StubServer.str(r, f));
        }
        JsonObject author = userById(server, StubServer.str(r, "createBy"));
        out.addProperty("createUserName", author == null ? "" : StubServer.str(author, "userName"));
        out.addProperty("createUserPic", author == null ? "" : server.absolute(StubServer.str(author, "faceUrl")));
        String answered = StubServer.str(r, "replyCommentId");
        JsonObject answeredComment = commentOrNull(server, answered);
        JsonObject answeredReply = answeredComment == null ? reply(server, answered) : null;
        String answeredUser = answeredComment != null ? StubServer.str(answeredComment, "commentUserId")
                : answeredReply != null ? StubServer.str(answeredReply, "createBy") : "";
        JsonObject replyUser = userById(server, answeredUser);
        out.addProperty("replyUserName", replyUser == null ? "" : StubServer.str(replyUser, "userName"));
        out.addProperty("replyBeforeTime", before(r.get("createTime").getAsLong()));
        return out;
    }

    private static JsonObject comment(StubServer server, String commentId) throws StubServer.Refusal {
        JsonObject c = commentOrNull(server, commentId);
        if (c == null) {
            throw new StubServer.Refusal(StubServer.BAD_REQUEST, "评论不存在", null);
        }
        return c;
    }

    private static JsonObject commentOrNull(StubServer server, String commentId) {
        for (JsonObject c : list(server, "videoComments")) {
            if (StubServer.str(c, "commentId").equals(commentId)) {
                return c;
            }
        }
        return null;
    }

    private static JsonObject reply(StubServer server, String replyId) {
        for (JsonObject r : list(server, "videoReplies")) {
            if (StubServer.str(r, "replyId").equals(replyId)) {
                return r;
            }
        }
        return null;
    }

    private static Comparator<JsonObject> newestFirst() {
        return Comparator.comparingLong((JsonObject o) -> o.get("createTime").getAsLong()).reversed();
    }

    /** How long ago, as the list shows it. */
    private static String before(long time) {
        long minutes = Math.max(0, (System.currentTimeMillis() - time) / 60000);
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 60 * 24) {
            return minutes / 60 + "小时前";
        }
        return minutes / (60 * 24) + "天前";
    }

    // ---------------------------------------------------------------- the study tab

    private static void registerStudyTab(StubServer server) {
        server.old("tam/discoveryMobileApps.do", true, call -> {
            JsonArray apps = new JsonArray();
            for (JsonObject a : list(server, "openMobileApps")) {
                if (StubServer.str(a, "corpCode").equals(call.session.corpCode)) {
                    JsonObject out = a.deepCopy();
                    out.remove("corpCode");
                    apps.add(out);
                }
            }
            return apps;
        });

        server.old("course/listSpecifiedNumberCourse.do", true, call -> {
            JsonArray rows = new JsonArray();
            for (JsonObject r : list(server, "recommendedCourses")) {
                JsonObject c = course(server, StubServer.str(r, "courseId"));
                if (rows.size() < number(call) && c != null
                        && StubServer.str(r, "corpCode").equals(call.session.corpCode)) {
                    rows.add(courseOf(server, c));
                }
            }
            return rows;
        });

        server.old("course/listLatestCourse.do", true, call -> {
            List<JsonObject> studies = new ArrayList<>();
            for (JsonObject s : list(server, "courseStudies")) {
                if (StubServer.str(s, "userId").equals(call.session.userId)) {
                    studies.add(s);
                }
            }
            studies.sort(Comparator.comparingLong((JsonObject s) -> s.get("lastStudyTime").getAsLong()).reversed());
            JsonArray rows = new JsonArray();
            for (JsonObject s : studies) {
                JsonObject c = course(server, StubServer.str(s, "courseId"));
                if (rows.size() < number(call) && c != null) {
                    rows.add(courseOf(server, c));
                }
            }
            return rows;
        });

        server.old("subject/listLatestSubject.do", true, call -> {
            JsonArray rows = new JsonArray();
            for (JsonObject s : list(server, "courseSubjects")) {
                if (rows.size() < number(call) && StubServer.str(s, "corpCode").equals(call.session.corpCode)) {
                    JsonObject out = new JsonObject();
                    for (String f : new String[]{"id", "subjectName", "coverImgUrl"}) {
                        out.addProperty(f, StubServer.str(s, f));
                    }
                    rows.add(out);
                }
            }
            return rows;
        });

        server.old("km/lisSpecifiedNumLatestKm.do", true, call -> {
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject v : list(server, "kmViews")) {
                if (StubServer.str(v, "userId").equals(call.session.userId)) {
                    views.add(v);
                }
            }
            views.sort(Comparator.comparingLong((JsonObject v) -> v.get("viewTime").getAsLong()).reversed());
            JsonArray rows = new JsonArray();
            for (JsonObject v : views.subList(0, Math.min(views.size(), number(call)))) {
                JsonObject out = new JsonObject();
                for (String f : new String[]{"knowledgeId", "knowledgeName", "subType"}) {
                    out.addProperty(f, StubServer.str(v, f));
                }
                rows.add(out);
            }
            return rows;
        });

        // The corp's lives that are on or still to come, soonest first.
        server.old("live/listSpecifiedNumLatestLive.do", true, call -> {
            List<JsonObject> lives = new ArrayList<>();
            for (JsonObject a : list(server, "liveActivities")) {
                if (StubServer.str(a, "corpCode").equals(call.session.corpCode)
                        && !"FINISH".equals(StubServer.str(a, "status"))) {
                    lives.add(a);
                }
            }
            lives.sort(Comparator.comparingLong(a -> a.get("startTime").getAsLong()));
            JsonArray rows = new JsonArray();
            for (JsonObject a : lives.subList(0, Math.min(lives.size(), number(call)))) {
                rows.add(a);
            }
            return rows;
        });
    }

    /** A course of els's "courses" as LatestCourseInfo: score is the credits it gives, coursePeriod its hours. */
    private static JsonObject courseOf(StubServer server, JsonObject c) {
        JsonObject out = new JsonObject();
        out.addProperty("id", StubServer.str(c, "id"));
        out.addProperty("courseTitle", StubServer.str(c, "courseTitle"));
        out.addProperty("coverImgUrl", server.absolute(StubServer.str(c, "coverImgUrl")));
        out.add("score", c.get("courseScore"));
        out.add("coursePeriod", c.get("coursePeriod"));
        return out;
    }

    private static JsonObject course(StubServer server, String courseId) {
        for (JsonObject c : list(server, "courses")) {
            if (StubServer.str(c, "id").equals(courseId)) {
                return c;
            }
        }
        return null;
    }

    private static int number(StubServer.Call call) throws StubServer.Refusal {
        try {
            return Math.max(0, Integer.parseInt(call.required("number")));
        } catch (NumberFormatException e) {
            throw new StubServer.Refusal(StubServer.BAD_REQUEST, "number 不是数字", null);
        }
    }

    // ---------------------------------------------------------------- VIP course packages (VipCourseService)

    private static void registerVip(StubServer server) {
        server.old("vip/listMyVipCourse.do", true, call -> {
            JsonObject page = call.param("page") == null ? new JsonObject()
                    : JsonParser.parseString(call.param("page")).getAsJsonObject();
            int pageNo = Math.max(1, page.has("pageNo") ? page.get("pageNo").getAsInt() : 1);
            int pageSize = Math.max(1, page.has("pageSize") ? page.get("pageSize").getAsInt() : 10);
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject item : list(server, "vipItems")) {
                if (StubServer.str(item, "userId").equals(call.session.userId)) {
                    JsonObject goods = goods(server, StubServer.str(item, "goodsId"));
                    JsonObject row = new JsonObject();
                    for (String f : new String[]{"goodsId", "orderItemId", "codeItemId"}) {
                        if (item.has(f)) {
                            row.addProperty(f, StubServer.str(item, f));
                        }
                    }
                    row.addProperty("goodsTitle", StubServer.str(goods, "goodsTitle"));
                    row.addProperty("introduce", StubServer.str(goods, "introduce"));
                    row.addProperty("goodsPic", server.absolute(StubServer.str(goods, "goodsPic")));
                    mine.add(row);
                }
            }
            JsonArray rows = new JsonArray();
            for (int i = (pageNo - 1) * pageSize; i < Math.min(mine.size(), pageNo * pageSize); i++) {
                rows.add(mine.get(i));
            }
            JsonObject result = new JsonObject();
            result.addProperty("pageNo", pageNo);
            result.addProperty("pageSize", pageSize);
            result.addProperty("total", mine.size());
            result.addProperty("hasNext", (long) pageNo * pageSize < mine.size());
            result.add("rows", rows);
            return result;
        });

        server.old("vip/getGoodsInfo.do", true, call -> {
            JsonObject item = heldItem(server, call);
            JsonObject goods = goods(server, StubServer.str(item, "goodsId"));
            JsonObject result = new JsonObject();
            for (String f : new String[]{"goodsTitle", "introduce", "expireTime"}) {
                result.addProperty(f, StubServer.str(goods, f));
            }
            result.addProperty("goodsPic", server.absolute(StubServer.str(goods, "goodsPic")));
            JsonArray courses = new JsonArray();
            for (JsonElement id : goods.getAsJsonArray("courseIds")) {
                JsonObject c = course(server, id.getAsString());
                if (c != null) {
                    JsonObject row = new JsonObject();
                    row.addProperty("courseId", StubServer.str(c, "id"));
                    row.addProperty("courseTitle", StubServer.str(c, "courseTitle"));
                    row.addProperty("teachersName", StubServer.str(c, "teachersName"));
                    row.addProperty("coverImgUrl", server.absolute(StubServer.str(c, "coverImgUrl")));
                    row.addProperty("currentStep", step(server, call.session.userId, StubServer.str(c, "id")));
                    courses.add(row);
                }
            }
            result.add("courseList", courses);
            return result;
        });

        server.old("vip/deleteVipCourse.do", true, call -> {
            array(server, "vipItems").remove(heldItem(server, call));
            return JsonNull.INSTANCE;
        });
    }

    /** The user's item of the goods: by orderItemId when sent, else by codeItemId. */
    private static JsonObject heldItem(StubServer server, StubServer.Call call) throws StubServer.Refusal {
        String goodsId = call.required("goodsId");
        String orderItemId = call.param("orderItemId");
        boolean byOrder = orderItemId != null && !orderItemId.isEmpty();
        String itemId = byOrder ? orderItemId : call.required("codeItemId");
        for (JsonObject item : list(server, "vipItems")) {
            if (StubServer.str(item, "userId").equals(call.session.userId)
                    && StubServer.str(item, "goodsId").equals(goodsId)
                    && StubServer.str(item, byOrder ? "orderItemId" : "codeItemId").equals(itemId)) {
                return item;
            }
        }
        throw new StubServer.Refusal(StubServer.BAD_REQUEST, "未购买该VIP课程", null);
    }

    private static JsonObject goods(StubServer server, String goodsId) throws StubServer.Refusal {
        for (JsonObject g : list(server, "vipGoods")) {
            if (StubServer.str(g, "goodsId").equals(goodsId)) {
                return g;
            }
        }
        throw new StubServer.Refusal(StubServer.BAD_REQUEST, "VIP课程不存在", null);
    }

    private static String step(StubServer server, String userId, String courseId) {
        for (JsonObject s : list(server, "courseSteps")) {
            if (StubServer.str(s, "userId").equals(userId) && StubServer.str(s, "courseId").equals(courseId)) {
                return StubServer.str(s, "currentStep");
            }
        }
        return "";
    }

    // ---------------------------------------------------------------- seed helpers

    private static JsonArray array(StubServer server, String name) {
        if (!server.seed.has(name)) {
            server.seed.add(name, new JsonArray());
        }
        return server.seed.getAsJsonArray(name);
    }

    /** A snapshot of the named seed array's objects (safe to change the array while walking it). */
    private static List<JsonObject> list(StubServer server, String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array(server, name)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static JsonObject userById(StubServer server, String userId) {
        for (JsonObject u : list(server, "users")) {
            if (StubServer.str(u, "userId").equals(userId)) {
                return u;
            }
        }
        return null;
    }

    private static int intParam(StubServer.Call call, String name, int fallback) {
        try {
            return Integer.parseInt(call.param(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
