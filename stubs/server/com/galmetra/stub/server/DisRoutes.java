/*
 * Backend stand-in (see StubServer): the routes of discover, the colleague circle, short video and micro-courses (dis, biz.community, ugc, svideo).
 */
package com.galmetra.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class DisRoutes {

    private static final Pattern TOPIC = Pattern.compile("#([^#]+)#");

    private DisRoutes() {
    }

    static void register(StubServer server) {
        DisRoutes r = new DisRoutes();
        r.server = server;
        r.routes();
    }

    private StubServer server;

    private void routes() {
        server.old("video/isShowEndless.do", true, call -> bool(setting(call.session.corpCode), "showEndless"));

        server.old("csm/getDiscoveryInfos.do", true, call -> {
            JsonArray result = new JsonArray();
            for (JsonElement e : array("discoveryPopularize")) {
                JsonObject p = e.getAsJsonObject();
                if (StubServer.str(p, "corpCode").equals(call.session.corpCode)) {
                    JsonObject info = p.deepCopy();
                    info.remove("corpCode");
                    info.addProperty("fileUrl", server.absolute(StubServer.str(p, "fileUrl")));
                    result.add(info);
                }
            }
            return result;
        });

        server.old("qtk/getXmlyUrl.do", true, call -> {
            String url = StubServer.str(setting(call.session.corpCode), "xmlyUrl");
            if (url.isEmpty()) {
                throw new StubServer.Refusal(StubServer.BAD_REQUEST, "未开通微听力", null);
            }
            return server.absolute(url);
        });

        // The upload endpoint FileUploadUtil posts to (multipart "file"); the file store keeps an id and a url.
        server.old("file/upload", true, call -> {
            JsonObject file = new JsonObject();
            String id = "file-" + StubServer.token(6);
            file.addProperty("storedFileId", id);
            file.addProperty("url", "/static/upload/" + id);
            file.addProperty("userId", call.session.userId);
            array("storedFiles").add(file);
            JsonObject result = new JsonObject();
            result.addProperty("storedFileId", id);
            return result;
        });

        server.old("im/publishColleagueMsgWithShare.do", true,
                call -> publish(call.session, json(call.required("openColleagueMessage"))));
        server.biz("im/publishColleagueMsgWithShare.do", call -> publish(call.session, object(call.body, "openColleagueMessage")));

        server.old("im/getWorkmateCircle.do", true, call -> {
            int unread = 0;
            for (JsonObject[] n : news(call.session)) {
                unread += bool(n[0], "read") ? 0 : 1;
            }
            JsonObject latest = null;
            for (JsonObject post : posts(call.session.corpCode)) {
                if (latest == null || post.get("createTime").getAsLong() > latest.get("createTime").getAsLong()) {
                    latest = post;
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("count", String.valueOf(unread));
            String face = latest == null ? "" : StubServer.str(userById(StubServer.str(latest, "createBy")), "faceUrl");
            result.addProperty("face", latest == null ? "" : face.isEmpty() ? "NO_FACE_URL" : server.absolute(face));
            return result;
        });

        server.old("im/listColleagueMessage.do", true, call -> {
            JsonObject page = call.param("openPage") == null ? new JsonObject() : json(call.param("openPage"));
            int pageNo = page.has("pageNo") ? page.get("pageNo").getAsInt() : 1;
            int pageSize = page.has("pageSize") ? page.get("pageSize").getAsInt() : 10;
            String createBy = call.param("createBy");
            String topicId = call.param("topicId");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject post : posts(call.session.corpCode)) {
                if ((createBy == null || createBy.isEmpty() || createBy.equals(StubServer.str(post, "createBy")))
                        && (topicId == null || topicId.isEmpty() || contains(post.getAsJsonArray("topicIds"), topicId))) {
                    found.add(post);
                }
            }
            found.sort(Comparator.comparingLong((JsonObject p) -> p.get("createTime").getAsLong()).reversed());
            JsonArray rows = new JsonArray();
            for (int i = (pageNo - 1) * pageSize; i < Math.min(found.size(), pageNo * pageSize); i++) {
                rows.add(view(found.get(i), call.session));
            }
            JsonObject result = new JsonObject();
            result.addProperty("pageNo", pageNo);
            result.addProperty("pageSize", pageSize);
            result.addProperty("total", found.size());
            result.addProperty("hasNext", (long) pageNo * pageSize < found.size());
            result.add("rows", rows);
            return result;
        });

        server.old("im/deleteColleagueMessage.do", true, call -> {
            JsonObject post = post(call.session, call.required("messageId"));
            if (!call.session.userId.equals(StubServer.str(post, "createBy"))) {
                throw new StubServer.Refusal(StubServer.BAD_REQUEST, "只能删除自己的动态", null);
            }
            array("circlePosts").remove(post);
            return true;
        });

        server.old("im/agreeColleagueMessage.do", true, call -> {
            JsonObject post = post(call.session, call.required("messageId"));
            JsonObject agree = null;
            for (JsonElement e : post.getAsJsonArray("agrees")) {
                if (call.session.userId.equals(StubServer.str(e.getAsJsonObject(), "userId"))) {
                    agree = e.getAsJsonObject();
                }
            }
            if (agree == null) {
                agree = new JsonObject();
                agree.addProperty("commentId", "a-" + StubServer.token(6));
                agree.addProperty("userId", call.session.userId);
                agree.addProperty("createTime", System.currentTimeMillis());
                agree.addProperty("read", call.session.userId.equals(StubServer.str(post, "createBy")));
                post.getAsJsonArray("agrees").add(agree);
            }
            return comment(agree, call.session);
        });

        server.old("im/cancelAgreeColleagueMessage.do", true, call -> {
            JsonObject post = post(call.session, call.required("messageId"));
            JsonArray agrees = post.getAsJsonArray("agrees");
            for (int i = agrees.size() - 1; i >= 0; i--) {
                if (call.session.userId.equals(StubServer.str(agrees.get(i).getAsJsonObject(), "userId"))) {
                    agrees.remove(i);
                }
            }
            return true;
        });

        server.old("im/commentColleagueMessage.do", true, call -> {
            JsonObject post = post(call.session, call.required("messageId"));
            String content = call.required("content");
            JsonObject comment = new JsonObject();
            comment.addProperty("commentId", "c-" + StubServer.token(6));
            comment.addProperty("userId", call.session.userId);
            comment.addProperty("content", content);
            String reply = call.param("replyUserId");
            if (reply != null && !reply.isEmpty()) {
                if (userById(reply) == null) {
                    throw new StubServer.Refusal(StubServer.BAD_REQUEST, "回复的用户不存在", null);
                }
                comment.addProperty("replyUserId", reply);
            }
            comment.addProperty("createTime", System.currentTimeMillis());
            comment.addProperty("read", call.session.userId.equals(StubServer.str(post, "createBy")));
            post.getAsJsonArray("comments").add(comment);
            return comment(comment, call.session);
        });

        server.old("im/deleteColleagueComment.do", true, call -> {
            String commentId = call.required("commentId");
            for (JsonObject post : posts(call.session.corpCode)) {
                JsonArray comments = post.getAsJsonArray("comments");
                for (int i = 0; i < comments.size(); i++) {
                    JsonObject c = comments.get(i).getAsJsonObject();
                    if (commentId.equals(StubServer.str(c, "commentId"))) {
                        if (!call.session.userId.equals(StubServer.str(c, "userId"))) {
                            throw new StubServer.Refusal(StubServer.BAD_REQUEST, "只能删除自己的评论", null);
                        }
                        comments.remove(i);
                        return true;
                    }
                }
            }
            throw new StubServer.Refusal(StubServer.BAD_REQUEST, "评论不存在", null);
        });

        server.old("im/listColleagueNews.do", true, call -> {
            boolean unreadOnly = "false".equals(call.param("isRead"));
            JsonArray result = new JsonArray();
            for (JsonObject[] pair : news(call.session)) {
                JsonObject n = pair[0];
                if (!unreadOnly || !bool(n, "read")) {
                    JsonObject item = new JsonObject();
                    JsonObject post = pair[1];
                    JsonObject user = userById(StubServer.str(n, "userId"));
                    item.addProperty("messageId", StubServer.str(post, "messageId"));
                    item.addProperty("type", n.has("content") ? "COMMENT" : "AGREE");
                    item.addProperty("nickName", StubServer.str(user, "nickName"));
                    item.addProperty("faceUrl", StubServer.str(user, "faceUrl"));
                    item.addProperty("content", StubServer.str(n, "content"));
                    item.addProperty("messageContent", StubServer.str(post, "content"));
                    item.add("createTime", n.get("createTime"));
                    result.add(item);
                }
                n.addProperty("read", true);
            }
            return result;
        });

        server.old("im/searchTopic.do", true, call -> {
            String keyword = call.param("keyword") == null ? "" : call.param("keyword");
            JsonArray result = new JsonArray();
            for (JsonElement e : array("topics")) {
                JsonObject topic = e.getAsJsonObject();
                if (StubServer.str(topic, "corpCode").equals(call.session.corpCode)
                        && StubServer.str(topic, "title").contains(keyword)) {
                    result.add(topic(topic, call.session.corpCode));
                }
            }
            return result;
        });

        server.old("im/getTopic.do", true, call -> {
            String topicId = call.required("topicId");
            for (JsonElement e : array("topics")) {
                JsonObject topic = e.getAsJsonObject();
                if (topicId.equals(StubServer.str(topic, "topicId")) && StubServer.str(topic, "corpCode").equals(call.session.corpCode)) {
                    return topic(topic, call.session.corpCode);
                }
            }
            throw new StubServer.Refusal(StubServer.BAD_REQUEST, "话题不存在", null);
        });

        server.old("mc/getCanUseCoinAmount.do", true, call -> coins(call.session.userId).get("amount").getAsInt());

        server.old("mc/imReward.do", true, call -> {
            JsonObject reward = json(call.required("rewardInfo"));
            JsonObject post = post(call.session, StubServer.str(reward, "referId"));
            int amount = reward.has("rewardAmount") ? reward.get("rewardAmount").getAsInt() : 0;
            String toUserId = StubServer.str(post, "createBy");
            if (toUserId.equals(call.session.userId)) {
                throw new StubServer.Refusal(StubServer.BAD_REQUEST, "不能打赏自己的动态", null);
            }
            if (amount <= 0) {
                throw new StubServer.Refusal(StubServer.BAD_REQUEST, "打赏金额无效", null);
            }
            JsonObject from = coins(call.session.userId);
            if (from.get("amount").getAsInt() < amount) {
                throw new StubServer.Refusal(StubServer.BAD_REQUEST, "光华币余额不足", null);
            }
            from.addProperty("amount", from.get("amount").getAsInt() - amount);
            JsonObject to = coins(toUserId);
            to.addProperty("amount", to.get("amount").getAsInt() + amount);
            JsonObject record = new JsonObject();
            record.addProperty("fromUserId", call.session.userId);
            record.addProperty("rewardAmount", amount);
            record.addProperty("createTime", System.currentTimeMillis());
            post.getAsJsonArray("rewards").add(record);
            return true;
        });

        server.old("mc/listRewardDetail.do", true, call -> {
            JsonObject post = post(call.session, call.required("messageId"));
            JsonArray result = new JsonArray();
            for (JsonElement e : post.getAsJsonArray("rewards")) {
                JsonObject r = e.getAsJsonObject();
                JsonObject user = userById(StubServer.str(r, "fromUserId"));
                JsonObject item = new JsonObject();
                item.addProperty("fromUserId", StubServer.str(r, "fromUserId"));
                item.addProperty("toUserId", StubServer.str(post, "createBy"));
                item.addProperty("referId", StubServer.str(post, "messageId"));
                item.add("rewardAmount", r.get("rewardAmount"));
                item.addProperty("nickName", StubServer.str(user, "nickName"));
                item.addProperty("faceUrl", StubServer.str(user, "faceUrl"));
                item.add("createTime", r.get("createTime"));
                result.add(item);
            }
            return result;
        });

        server.old("rank/listRankUsers.do", true, call -> {
            String rankId = call.required("rankId");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : array("rankUsers")) {
                JsonObject u = e.getAsJsonObject();
                if (rankId.equals(StubServer.str(u, "rankId")) && StubServer.str(u, "corpCode").equals(call.session.corpCode)) {
                    found.add(u);
                }
            }
            found.sort(Comparator.comparingDouble((JsonObject u) -> -Double.parseDouble(StubServer.str(u, "score"))));
            JsonArray result = new JsonArray();
            for (int i = 0; i < found.size(); i++) {
                JsonObject user = userById(StubServer.str(found.get(i), "userId"));
                JsonObject item = new JsonObject();
                item.addProperty("rankNo", i + 1);
                item.addProperty("nickName", StubServer.str(user, "nickName"));
                item.addProperty("faceUrl", StubServer.str(user, "faceUrl"));
                item.addProperty("score", StubServer.str(found.get(i), "score"));
                result.add(item);
            }
            return result;
        });

        server.old("microCourse/saveMicroCourse.do", true, call -> {
            JsonObject microCourse = json(call.required("microCourse"));
            JsonArray pages = microCourse.has("courseResources") && microCourse.get("courseResources").isJsonArray()
                    ? microCourse.getAsJsonArray("courseResources") : new JsonArray();
            if (pages.size() == 0) {
                throw new StubServer.Refusal(StubServer.BAD_REQUEST, "微课没有内容", null);
            }
            JsonArray resources = new JsonArray();
            for (JsonElement e : pages) {
                JsonObject page = e.getAsJsonObject();
                String image = StubServer.str(page, "imageStoreFileId");
                String audio = StubServer.str(page, "audioStoreFileId");
                if (fileUrl(image) == null || fileUrl(audio) == null) {
                    throw new StubServer.Refusal(StubServer.BAD_REQUEST, "第" + (resources.size() + 1) + "页缺少图片或音频", null);
                }
                JsonObject resource = new JsonObject();
                resource.addProperty("resourceId", "r-" + StubServer.token(6));
                resource.add("orderNum", page.get("orderNum"));
                resource.addProperty("pictureUrl", server.absolute(fileUrl(image)));
                resource.addProperty("audioUrl", server.absolute(fileUrl(audio)));
                resources.add(resource);
            }
            JsonObject course = new JsonObject();
            String id = "mc-" + StubServer.token(6);
            course.addProperty("courseId", id);
            course.addProperty("createBy", call.session.userId);
            course.add("courseResources", resources);
            array("microCourses").add(course);
            return id;
        });

        server.biz("microVideo/saveMicroVideo.do", call -> {
            JsonObject video = object(call.body, "microVideo").getAsJsonObject();
            String file = fileUrl(StubServer.str(video, "microVideoStoreFileId"));
            String cover = fileUrl(StubServer.str(video, "microVideoCover"));
            if (file == null || cover == null) {
                throw new StubServer.Refusal(StubServer.BAD_REQUEST, "视频或封面未上传", null);
            }
            JsonObject saved = new JsonObject();
            String id = "sv-" + StubServer.token(6);
            saved.addProperty("microVideoId", id);
            saved.addProperty("microVideoUrl", server.absolute(file));
            saved.addProperty("microVideoCover", server.absolute(cover));
            saved.addProperty("createBy", call.session.userId);
            array("microVideos").add(saved);
            return id;
        });
    }

    // ---------------------------------------------------------------- posts

    /**
     * A new post by the session's user: text (topics "#name#" found or created), pictures (storefileId,
     * comma separated), or a shared item (referId of an AUDIO_COURSE or MICRO_VIDEO); not empty.
     */
    private Object publish(StubServer.Session session, JsonElement message) throws StubServer.Refusal {
        if (message == null || !message.isJsonObject()) {
            throw new StubServer.Refusal(StubServer.BAD_REQUEST, "缺少参数: openColleagueMessage", null);
        }
        JsonObject m = message.getAsJsonObject();
        String content = StubServer.str(m, "content");
        String publishType = StubServer.str(m, "publishType");
        String referId = StubServer.str(m, "referId");
        JsonArray files = new JsonArray();
        for (String id : StubServer.str(m, "storefileId").split(",")) {
            if (!id.trim().isEmpty()) {
                if (fileUrl(id.trim()) == null) {
                    throw new StubServer.Refusal(StubServer.BAD_REQUEST, "图片未上传: " + id, null);
                }
                files.add(id.trim());
            }
        }
        if ("AUDIO_COURSE".equals(publishType) && find("microCourses", "courseId", referId) == null
                || "MICRO_VIDEO".equals(publishType) && find("microVideos", "microVideoId", referId) == null) {
            throw new StubServer.Refusal(StubServer.BAD_REQUEST, "分享的内容不存在", null);
        }
        boolean shared = m.has("imColleagueShare") && m.get("imColleagueShare").isJsonObject();
        if (content.trim().isEmpty() && files.size() == 0 && referId.isEmpty() && !shared) {
            throw new StubServer.Refusal(StubServer.BAD_REQUEST, "内容不能为空", null);
        }
        if (content.length() > 300) {
            throw new StubServer.Refusal(StubServer.BAD_REQUEST, "字数应该在300字以内", null);
        }
        JsonObject post = new JsonObject();
        post.addProperty("messageId", "m-" + StubServer.token(6));
        post.addProperty("corpCode", session.corpCode);
        post.addProperty("createBy", session.userId);
        post.addProperty("content", content);
        post.addProperty("createTime", System.currentTimeMillis());
        post.addProperty("publishType", publishType);
        post.addProperty("referId", referId);
        post.add("storedFileIds", files);
        post.add("topicIds", topicIds(content, session.corpCode));
        post.add("agrees", new JsonArray());
        post.add("comments", new JsonArray());
        post.add("rewards", new JsonArray());
        if (shared) {
            post.add("share", m.get("imColleagueShare"));
        }
        array("circlePosts").add(post);
        return true;
    }

    private JsonArray topicIds(String content, String corpCode) {
        JsonArray ids = new JsonArray();
        Matcher m = TOPIC.matcher(content);
        while (m.find()) {
            String title = m.group(1);
            JsonObject topic = null;
            for (JsonElement e : array("topics")) {
                JsonObject t = e.getAsJsonObject();
                if (title.equals(StubServer.str(t, "title")) && corpCode.equals(StubServer.str(t, "corpCode"))) {
                    topic = t;
                }
            }
            if (topic == null) {
                topic = new JsonObject();
                topic.addProperty("topicId", "t-" + StubServer.token(6));
                topic.addProperty("corpCode", corpCode);
                topic.addProperty("title", title);
                array("topics").add(topic);
            }
            if (!contains(ids, StubServer.str(topic, "topicId"))) {
                ids.add(StubServer.str(topic, "topicId"));
            }
        }
        return ids;
    }

    /** A post as the app shows it to the session's user. */
    private JsonObject view(JsonObject post, StubServer.Session session) {
        JsonObject v = new JsonObject();
        JsonObject author = userById(StubServer.str(post, "createBy"));
        for (String f : new String[]{"messageId", "createBy", "content", "publishType", "referId"}) {
            v.addProperty(f, StubServer.str(post, f));
        }
        v.add("createTime", post.get("createTime"));
        v.addProperty("nickName", StubServer.str(author, "nickName"));
        String face = StubServer.str(author, "faceUrl");
        v.addProperty("faceUrl", face.isEmpty() ? "NO_FACE_URL" : server.absolute(face));
        JsonArray pictures = new JsonArray();
        for (JsonElement id : post.getAsJsonArray("storedFileIds")) {
            pictures.add(server.absolute(fileUrl(id.getAsString())));
        }
        v.add("pictures", pictures);
        JsonArray topics = new JsonArray();
        for (JsonElement id : post.getAsJsonArray("topicIds")) {
            JsonObject t = find("topics", "topicId", id.getAsString());
            if (t != null) {
                topics.add(topic(t, session.corpCode));
            }
        }
        v.add("colleagueTopics", topics);
        if (topics.size() > 0) {
            v.addProperty("topicId", StubServer.str(topics.get(0).getAsJsonObject(), "topicId"));
        }
        JsonArray agrees = new JsonArray();
        boolean myAgree = false;
        for (JsonElement e : post.getAsJsonArray("agrees")) {
            agrees.add(comment(e.getAsJsonObject(), session));
            myAgree |= session.userId.equals(StubServer.str(e.getAsJsonObject(), "userId"));
        }
        v.add("imColleagueAgreeList", agrees);
        v.addProperty("myAgree", myAgree);
        JsonArray comments = new JsonArray();
        for (JsonElement e : post.getAsJsonArray("comments")) {
            comments.add(comment(e.getAsJsonObject(), session));
        }
        v.add("imColleagueCommentList", comments);
        int tip = 0;
        for (JsonElement e : post.getAsJsonArray("rewards")) {
            tip += e.getAsJsonObject().get("rewardAmount").getAsInt();
        }
        v.addProperty("persons", post.getAsJsonArray("rewards").size());
        v.addProperty("tipAmount", tip);
        if (post.has("share")) {
            v.add("imColleagueShare", post.get("share"));
        }
        if ("AUDIO_COURSE".equals(StubServer.str(post, "publishType"))) {
            JsonObject course = find("microCourses", "courseId", StubServer.str(post, "referId"));
            v.add("microCourse", course);
            JsonArray covers = new JsonArray();
            if (course != null) {
                for (JsonElement e : course.getAsJsonArray("courseResources")) {
                    covers.add(StubServer.str(e.getAsJsonObject(), "pictureUrl"));
                }
            }
            v.add("pictures", covers);
        } else if ("MICRO_VIDEO".equals(StubServer.str(post, "publishType"))) {
            JsonObject video = find("microVideos", "microVideoId", StubServer.str(post, "referId"));
            v.add("microVideo", video);
            JsonArray covers = new JsonArray();
            if (video != null) {
                covers.add(StubServer.str(video, "microVideoCover"));
            }
            v.add("pictures", covers);
        }
        return v;
    }

    /** A like or comment as the app shows it; commentIsMy only on the session user's own. */
    private JsonObject comment(JsonObject c, StubServer.Session session) {
        JsonObject v = new JsonObject();
        JsonObject user = userById(StubServer.str(c, "userId"));
        v.addProperty("commentId", StubServer.str(c, "commentId"));
        v.addProperty("createBy", StubServer.str(c, "userId"));
        v.addProperty("nickName", StubServer.str(user, "nickName"));
        v.addProperty("faceUrl", StubServer.str(user, "faceUrl"));
        if (c.has("content")) {
            v.addProperty("content", StubServer.str(c, "content"));
        }
        if (c.has("replyUserId")) {
            v.addProperty("replyUserId", StubServer.str(c, "replyUserId"));
            v.addProperty("replyNickName", StubServer.str(userById(StubServer.str(c, "replyUserId")), "nickName"));
        }
        if (session.userId.equals(StubServer.str(c, "userId"))) {
            v.addProperty("commentIsMy", true);
        }
        v.add("createTime", c.get("createTime"));
        return v;
    }

    /** Others' likes and comments on the session user's posts, each as {like or comment, its post}. */
    private List<JsonObject[]> news(StubServer.Session session) {
        List<JsonObject[]> news = new ArrayList<>();
        for (JsonObject post : posts(session.corpCode)) {
            if (session.userId.equals(StubServer.str(post, "createBy"))) {
                for (String kind : new String[]{"agrees", "comments"}) {
                    for (JsonElement e : post.getAsJsonArray(kind)) {
                        if (!session.userId.equals(StubServer.str(e.getAsJsonObject(), "userId"))) {
                            news.add(new JsonObject[]{e.getAsJsonObject(), post});
                        }
                    }
                }
            }
        }
        return news;
    }

    private JsonObject topic(JsonObject t, String corpCode) {
        JsonObject v = new JsonObject();
        v.addProperty("topicId", StubServer.str(t, "topicId"));
        v.addProperty("title", StubServer.str(t, "title"));
        int count = 0;
        for (JsonObject post : posts(corpCode)) {
            count += contains(post.getAsJsonArray("topicIds"), StubServer.str(t, "topicId")) ? 1 : 0;
        }
        v.addProperty("messageCount", count);
        return v;
    }

    private List<JsonObject> posts(String corpCode) {
        List<JsonObject> posts = new ArrayList<>();
        for (JsonElement e : array("circlePosts")) {
            if (corpCode.equals(StubServer.str(e.getAsJsonObject(), "corpCode"))) {
                posts.add(e.getAsJsonObject());
            }
        }
        return posts;
    }

    private JsonObject post(StubServer.Session session, String messageId) throws StubServer.Refusal {
        for (JsonObject post : posts(session.corpCode)) {
            if (messageId.equals(StubServer.str(post, "messageId"))) {
                return post;
            }
        }
        throw new StubServer.Refusal(StubServer.BAD_REQUEST, "动态不存在", null);
    }

    // ---------------------------------------------------------------- state helpers

    private JsonArray array(String name) {
        if (!server.seed.has(name)) {
            server.seed.add(name, new JsonArray());
        }
        return server.seed.getAsJsonArray(name);
    }

    private JsonObject find(String array, String key, String value) {
        for (JsonElement e : array(array)) {
            if (value.equals(StubServer.str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private String fileUrl(String storedFileId) {
        JsonObject file = storedFileId == null || storedFileId.isEmpty() ? null : find("storedFiles", "storedFileId", storedFileId);
        return file == null ? null : StubServer.str(file, "url");
    }

    private JsonObject setting(String corpCode) {
        JsonObject s = find("disCorpSettings", "corpCode", corpCode);
        return s == null ? new JsonObject() : s;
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

    private JsonObject userById(String userId) {
        JsonObject u = find("users", "userId", userId);
        return u == null ? new JsonObject() : u;
    }

    private static boolean bool(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() && o.get(name).getAsBoolean();
    }

    private static boolean contains(JsonArray array, String value) {
        return array != null && array.contains(new JsonPrimitive(value));
    }

    private static JsonObject json(String text) throws StubServer.Refusal {
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new StubServer.Refusal(StubServer.BAD_REQUEST, "参数格式错误", null);
        }
    }

    private static JsonElement object(JsonObject body, String name) throws StubServer.Refusal {
        JsonElement e = body.get(name);
        if (e == null || !e.isJsonObject()) {
            throw new StubServer.Refusal(StubServer.BAD_REQUEST, "缺少参数: " + name, null);
        }
        return e;
    }
}
