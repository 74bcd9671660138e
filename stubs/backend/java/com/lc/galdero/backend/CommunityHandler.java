package com.lc.galdero.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the server side of CommunitySubscribe: posts (publish, feeds, search, a topic's
 * posts, a user's posts, detail, delete), likes, collections, follows, reports, shares, comments
 * and replies, and topics (catalogue topics.json; a post's topics are the "#name#" in its text).
 * Posts are kept in Store.posts (ComMsgBaseOutputDto fields as stored, "delete" 1 once deleted),
 * comments in Store.comments; likes are the users' "praise" records (type "post"), collections
 * their "collect" records (type "post"), follows their "follow" records {userId}, reports their
 * "report" records {msgId, reportReason}.
 */
class CommunityHandler {
    private static final Pattern TOPIC = Pattern.compile("#([^#\\s]+)#");

    private final Store store;

    CommunityHandler(Store store) {
        this.store = store;
    }

    void addTo(Map<String, StandInServer.Endpoint> routes) {
        routes.put("/community/homePageList", call -> feed(call, post -> true));
        routes.put("/community/unionMsgList", call -> feed(call, post -> true));
        routes.put("/community/recommends", call -> feed(call, post -> true));
        routes.put("/community/focusersBlogList", this::focusersBlogList);
        routes.put("/community/caseList", call -> feed(call, post -> topics(post).contains(caseTopic())));
        routes.put("/community/findMsgsByActName", call -> feed(call, post -> topics(post).contains(Call.string(call.dataObject(), "actName"))));
        routes.put("/community/userBlogList", call -> feed(call, post -> post.get("userId").getAsString().equals(Call.string(call.dataObject(), "id"))));
        routes.put("/community/userHotList", this::userHotList);
        routes.put("/community/mineBlogList", this::mineBlogList);
        routes.put("/community/searchMsg", this::searchMsg);
        routes.put("/community/essActs", this::essActs);
        routes.put("/community/hotActs", this::hotActs);
        routes.put("/community/searchAct", this::searchAct);
        routes.put("/community/publish", this::publish);
        routes.put("/community/detailMsg", this::detailMsg);
        routes.put("/community/delete", this::delete);
        routes.put("/community/praise", call -> mark(call, "praise", true));
        routes.put("/community/cancelPraise", call -> mark(call, "praise", false));
        routes.put("/community/collect", call -> mark(call, "collect", true));
        routes.put("/community/cancelCollect", call -> mark(call, "collect", false));
        routes.put("/community/userCollectList", this::userCollectList);
        routes.put("/community/cancelCollectionMsgs", this::cancelCollectionMsgs);
        routes.put("/community/shareSuc", this::shareSuc);
        routes.put("/community/report", this::report);
        routes.put("/community/focusUser", call -> focus(call, true));
        routes.put("/community/cancelFocusUser", call -> focus(call, false));
        routes.put("/community/focuserList", this::focuserList);
        routes.put("/community/communityStatisticsQuantity", this::communityStatisticsQuantity);
        routes.put("/community/commentList", this::commentList);
        routes.put("/community/commentMsg", this::comment);
        routes.put("/community/commentComment", this::comment);
        routes.put("/community/commentReply", this::comment);
        routes.put("/community/commentdelete", this::commentDelete);
    }

    // ------------------------------- 动态列表 -------------------------------

    // 一页动态，新的在前：data.publishTime 大于0时是游标（上一页最后一条的发布时间），取它之前的 size 条，
    // 否则按 metaData 的 page、size 取；total 为符合条件的全部条数
    private JsonObject feed(Call call, Predicate<JsonObject> which) {
        List<JsonObject> posts = new ArrayList<>();
        for (int i = store.posts.size() - 1; i >= 0; i--) {
            JsonObject post = store.posts.get(i);
            if (!deleted(post) && which.test(post)) {
                posts.add(post);
            }
        }
        return page(call, posts);
    }

    private JsonObject page(Call call, List<JsonObject> posts) {
        Integer cursor = null;
        String publishTime = Call.string(call.dataObject(), "publishTime");
        List<JsonObject> from = posts;
        if (publishTime != null && Long.parseLong(publishTime) > 0) {
            from = new ArrayList<>();
            for (JsonObject post : posts) {
                if (post.get("publishTime").getAsLong() < Long.parseLong(publishTime)) {
                    from.add(post);
                }
            }
            cursor = 0;
        }
        int size = call.size();
        int start = cursor != null || size <= 0 ? 0 : Math.min(from.size(), (call.page() - 1) * size);
        int end = size <= 0 ? from.size() : Math.min(from.size(), start + size);
        JsonArray page = new JsonArray();
        for (JsonObject post : from.subList(start, end)) {
            page.add(view(post, call.user));
        }
        JsonObject reply = Call.ok(page);
        JsonObject meta = new JsonObject();
        meta.addProperty("total", posts.size());
        reply.add("resMetaData", meta);
        return reply;
    }

    // 关注的人的动态
    private JsonObject focusersBlogList(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        return feed(call, post -> store.follows(call.user, post.get("userId").getAsString()));
    }

    // 某用户的热门动态：赞多的在前，一样多时评论多的在前：data 为 {id}
    private JsonObject userHotList(Call call) {
        String userId = Call.string(call.dataObject(), "id");
        List<JsonObject> posts = new ArrayList<>();
        for (int i = store.posts.size() - 1; i >= 0; i--) {
            JsonObject post = store.posts.get(i);
            if (!deleted(post) && post.get("userId").getAsString().equals(userId)) {
                posts.add(post);
            }
        }
        posts.sort((a, b) -> {
            int byPraise = praisers(b).size() - praisers(a).size();
            return byPraise != 0 ? byPraise : comments(b).size() - comments(a).size();
        });
        return page(call, posts);
    }

    private JsonObject mineBlogList(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        return feed(call, post -> post.get("userId").getAsString().equals(call.user.userId));
    }

    // 搜动态：data 为 {text, userId}（有 userId 时只搜这个人的）
    private JsonObject searchMsg(Call call) {
        JsonObject data = call.dataObject();
        String text = Call.string(data, "text");
        String userId = Call.string(data, "userId");
        return feed(call, post -> (text == null || String.valueOf(Call.string(post, "content")).contains(text))
                && (userId == null || post.get("userId").getAsString().equals(userId)));
    }

    // ------------------------------- 话题 -------------------------------

    // 精选话题（ComActivityDto）
    private JsonObject essActs(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject topic : topicCatalogue()) {
            if (topic.get("picked").getAsBoolean()) {
                list.add(topicView(topic));
            }
        }
        return Call.ok(list);
    }

    // 热门话题：目录里的和动态里用过的话题，用过多的在前
    private JsonObject hotActs(Call call) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject topic : topicCatalogue()) {
            counts.put(Call.string(topic, "actName"), 0);
        }
        for (JsonObject post : store.posts) {
            if (!deleted(post)) {
                for (String topic : topics(post)) {
                    counts.merge(topic, 1, Integer::sum);
                }
            }
        }
        List<String> names = new ArrayList<>(counts.keySet());
        names.sort((a, b) -> counts.get(b) - counts.get(a));
        List<JsonObject> list = new ArrayList<>();
        for (String name : names) {
            JsonObject topic = new JsonObject();
            topic.addProperty("actName", name);
            list.add(topic);
        }
        return Call.page(call, list);
    }

    // 按名称搜话题：data 为 {text}
    private JsonObject searchAct(Call call) {
        String text = Call.string(call.dataObject(), "text");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject topic : topicCatalogue()) {
            if (text == null || Call.string(topic, "actName").contains(text)) {
                list.add(topicView(topic));
            }
        }
        return Call.page(call, list);
    }

    private List<JsonObject> topicCatalogue() {
        List<JsonObject> topics = new ArrayList<>();
        for (JsonElement e : store.catalogue("topics.json").getAsJsonArray()) {
            topics.add(e.getAsJsonObject());
        }
        return topics;
    }

    // imageUrl 是 app 里的图片资源号（app 直接 parseInt 后 setImageResource），目录里给 "0"（不显示图）
    private static JsonObject topicView(JsonObject topic) {
        JsonObject view = new JsonObject();
        view.add("actName", topic.get("actName"));
        view.add("imageUrl", topic.get("imageUrl"));
        view.add("path", topic.get("path"));
        return view;
    }

    // 案例库的话题：目录里 path 指向案例页的那个
    private String caseTopic() {
        for (JsonObject topic : topicCatalogue()) {
            if (Call.string(topic, "path").startsWith("/pages/community/caseMsgs")) {
                return Call.string(topic, "actName");
            }
        }
        return null;
    }

    private static List<String> topics(JsonObject post) {
        List<String> topics = new ArrayList<>();
        Matcher m = TOPIC.matcher(String.valueOf(Call.string(post, "content")));
        while (m.find()) {
            topics.add(m.group(1));
        }
        return topics;
    }

    // ------------------------------- 一条动态 -------------------------------

    // 发布：data 为 {type（0文字，1图片，2视频）, content, imageIds, videoId, atList, showLocation, location}
    private JsonObject publish(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonObject data = call.dataObject();
        Integer type = Call.integer(data, "type");
        JsonArray files = new JsonArray();
        if (Integer.valueOf(1).equals(type)) {
            files = store.images(data.get("imageIds"));
        } else if (Integer.valueOf(2).equals(type)) {
            JsonArray ids = new JsonArray();
            ids.add(String.valueOf(Call.string(data, "videoId")));
            files = store.images(ids);
        }
        String content = Call.string(data, "content");
        if (type == null || (type == 0 && (content == null || content.trim().isEmpty())) || (type != 0 && files.size() == 0)) {
            return Call.parameterError();
        }
        JsonObject post = newPost(store, call.user, type, content, files);
        boolean showLocation = data.has("showLocation") && data.get("showLocation").getAsBoolean();
        post.addProperty("showLocation", showLocation);
        if (showLocation && data.has("location")) {
            post.add("location", data.get("location").deepCopy());
        }
        for (String at : GoodsHandler.strings(data.get("atList"))) {
            ComMessageHandler.send(store, at, call.user, "at", Call.string(post, "msgId"), null, content);
        }
        return Call.ok(view(post, call.user));
    }

    /** Keeps a new post of this user (also the diet posts of /heat/addDietLog) and returns it. */
    static JsonObject newPost(Store store, User user, int type, String content, JsonArray files) {
        JsonObject post = new JsonObject();
        post.addProperty("msgId", store.newId());
        post.addProperty("userId", user.userId);
        post.addProperty("type", type);
        post.addProperty("title", "");
        post.addProperty("content", content == null ? "" : content);
        post.add("files", files);
        post.addProperty("showLocation", false);
        post.addProperty("publishTime", store.newTime());
        post.addProperty("transmit_count", 0);
        post.addProperty("isTop", 0);
        post.addProperty("isDiet", 0);
        post.addProperty("delete", 0);
        store.posts.add(post);
        return post;
    }

    // 动态详情（ComDetailOutputDto）：data 为 {id}
    private JsonObject detailMsg(Call call) {
        JsonObject post = post(Call.string(call.dataObject(), "id"));
        if (post == null || deleted(post)) {
            return Call.status("USER_WORNING_INFO", "该动态已被删除");
        }
        JsonArray praisers = new JsonArray();
        for (User user : praisers(post)) {
            praisers.add(store.userInfo(user.userId, call.user));
        }
        JsonObject detail = new JsonObject();
        detail.add("detailMsg", view(post, call.user));
        detail.add("praisers", praisers);
        return Call.ok(detail);
    }

    // 删自己的动态：data 为 {id}
    private JsonObject delete(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonObject post = post(Call.string(call.dataObject(), "id"));
        if (post == null || deleted(post)) {
            return Call.status("USER_WORNING_INFO", "该动态已被删除");
        }
        if (!post.get("userId").getAsString().equals(call.user.userId)) {
            return Call.status("PERMISSIONDENIED", "权限不足");
        }
        post.addProperty("delete", 1);
        return Call.ok();
    }

    // 赞、收藏与取消：data 为 {id}；赞别人的动态时给作者一条消息
    private JsonObject mark(Call call, String kind, boolean on) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        String id = Call.string(call.dataObject(), "id");
        JsonObject post = post(id);
        if (post == null || deleted(post)) {
            return Call.status("USER_WORNING_INFO", "该动态已被删除");
        }
        if (kind.equals("collect")) {
            call.user.setCollected("post", id, on);
        } else {
            if (on && !Store.praised(call.user, "post", id)) {
                ComMessageHandler.send(store, post.get("userId").getAsString(), call.user, "praise", id, null, "");
            }
            Store.setPraised(call.user, "post", id, on);
        }
        return Call.ok();
    }

    // 分享成功：data 为 {id}，转发数加一
    private JsonObject shareSuc(Call call) {
        JsonObject post = post(Call.string(call.dataObject(), "id"));
        if (post == null) {
            return Call.parameterError();
        }
        post.addProperty("transmit_count", post.get("transmit_count").getAsInt() + 1);
        return Call.ok();
    }

    // 举报：data 为 {msgId, reportReason}
    private JsonObject report(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonObject data = call.dataObject();
        if (Call.string(data, "msgId") == null || Call.string(data, "reportReason") == null) {
            return Call.parameterError();
        }
        JsonObject report = data.deepCopy();
        report.addProperty("inTime", System.currentTimeMillis());
        call.user.records("report").add(report);
        return Call.ok();
    }

    // ------------------------------- 关注 -------------------------------

    // 关注与取消关注：data 为 {id}（用户 id）；关注时给对方一条消息
    private JsonObject focus(Call call, boolean on) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        String userId = Call.string(call.dataObject(), "id");
        if (userId == null || store.userById(userId) == null) {
            return Call.status("USER_NOT_EXIST", "用户不存在");
        }
        if (userId.equals(call.user.userId)) {
            return Call.status("USER_WORNING_INFO", "不能关注自己");
        }
        boolean was = store.follows(call.user, userId);
        call.user.records("follow").removeIf(f -> userId.equals(Call.string(f, "userId")));
        if (on) {
            JsonObject follow = new JsonObject();
            follow.addProperty("userId", userId);
            follow.addProperty("inTime", System.currentTimeMillis());
            call.user.records("follow").add(follow);
            if (!was) {
                ComMessageHandler.send(store, userId, call.user, "follower", null, null, "");
            }
        }
        return Call.ok();
    }

    // 我关注的人，后关注的在前
    private JsonObject focuserList(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject f : call.user.records("follow")) {
            list.add(0, store.userInfo(Call.string(f, "userId"), call.user));
        }
        return Call.page(call, list);
    }

    // 某用户的关注数、动态数、粉丝数：data 为用户 id
    private JsonObject communityStatisticsQuantity(Call call) {
        String userId = call.dataString();
        User user = store.userById(String.valueOf(userId));
        if (user == null) {
            return Call.status("USER_NOT_EXIST", "用户不存在");
        }
        int posts = 0;
        for (JsonObject post : store.posts) {
            posts += !deleted(post) && post.get("userId").getAsString().equals(userId) ? 1 : 0;
        }
        int followers = 0;
        for (User other : store.usersByPhone.values()) {
            followers += store.follows(other, userId) ? 1 : 0;
        }
        JsonObject stats = new JsonObject();
        stats.addProperty("attentionSumCount", user.records("follow").size());
        stats.addProperty("dynamicSumCount", posts);
        stats.addProperty("followerSumCount", followers);
        return Call.ok(stats);
    }

    // ------------------------------- 评论 -------------------------------

    // 一条动态的评论，新的在前，每条带它下面的回复（早的在前）：data 为 {id}
    private JsonObject commentList(Call call) {
        String msgId = Call.string(call.dataObject(), "id");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : store.comments) {
            if (String.valueOf(msgId).equals(Call.string(c, "msgId")) && Call.string(c, "parentId") == null) {
                list.add(0, commentView(c, call.user));
            }
        }
        return Call.page(call, list);
    }

    // 评论动态（status 0，belongId 为动态）、评论评论（2，belongId 为一条评论）、回复回复（3，belongId 为
    // 一条回复，记在同一条评论下）：data 为 {belongId, content, status, atList}；给被评论的人和被@的人消息
    private JsonObject comment(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonObject data = call.dataObject();
        String content = Call.string(data, "content");
        String belongId = Call.string(data, "belongId");
        if (content == null || content.trim().isEmpty() || belongId == null) {
            return Call.parameterError();
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("commentId", store.newId());
        String type;
        String lastCommentId = null;
        if (call.path.endsWith("commentMsg")) {
            JsonObject post = post(belongId);
            if (post == null || deleted(post)) {
                return Call.status("USER_WORNING_INFO", "该动态已被删除");
            }
            comment.addProperty("msgId", belongId);
            comment.addProperty("status", 0);
            comment.addProperty("targetUserId", post.get("userId").getAsString());
            type = "comment";
        } else {
            JsonObject to = comment(belongId);
            if (to == null) {
                return Call.status("USER_WORNING_INFO", "该评论已被删除");
            }
            comment.add("msgId", to.get("msgId"));
            comment.addProperty("parentId", Call.string(to, "parentId") == null ? belongId : Call.string(to, "parentId"));
            comment.addProperty("status", call.path.endsWith("commentComment") ? 2 : 3);
            comment.add("targetUserId", to.get("sourceUserId"));
            type = call.path.endsWith("commentComment") ? "comComment" : "reply";
            lastCommentId = belongId;
        }
        comment.addProperty("content", content);
        comment.addProperty("sourceUserId", call.user.userId);
        comment.addProperty("publishTime", store.newTime());
        store.comments.add(comment);
        String msgId = Call.string(comment, "msgId");
        ComMessageHandler.send(store, Call.string(comment, "targetUserId"), call.user, type, msgId,
                Call.string(comment, "commentId"), content).addProperty("lastCommentId", lastCommentId);
        for (String at : GoodsHandler.strings(data.get("atList"))) {
            ComMessageHandler.send(store, at, call.user, "at", msgId, Call.string(comment, "commentId"), content);
        }
        return Call.ok();
    }

    // 删评论（自己的，或自己动态下的）：data 为 {id}；一条评论删掉时它下面的回复一起删
    private JsonObject commentDelete(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        String id = Call.string(call.dataObject(), "id");
        JsonObject comment = comment(id);
        if (comment == null) {
            return Call.status("USER_WORNING_INFO", "该评论已被删除");
        }
        JsonObject post = post(Call.string(comment, "msgId"));
        boolean mine = call.user.userId.equals(Call.string(comment, "sourceUserId"));
        if (!mine && (post == null || !call.user.userId.equals(post.get("userId").getAsString()))) {
            return Call.status("PERMISSIONDENIED", "权限不足");
        }
        store.comments.removeIf(c -> id.equals(Call.string(c, "commentId")) || id.equals(Call.string(c, "parentId")));
        return Call.ok();
    }

    // ------------------------------- 样子 -------------------------------

    JsonObject post(String msgId) {
        for (JsonObject post : store.posts) {
            if (post.get("msgId").getAsString().equals(msgId)) {
                return post;
            }
        }
        return null;
    }

    JsonObject comment(String commentId) {
        for (JsonObject c : store.comments) {
            if (Call.string(c, "commentId").equals(commentId)) {
                return c;
            }
        }
        return null;
    }

    private static boolean deleted(JsonObject post) {
        return post.has("delete") && post.get("delete").getAsInt() != 0;
    }

    private List<User> praisers(JsonObject post) {
        return store.markedBy("praise", "post", post.get("msgId").getAsString());
    }

    private List<JsonObject> comments(JsonObject post) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : store.comments) {
            if (post.get("msgId").getAsString().equals(Call.string(c, "msgId"))) {
                list.add(c);
            }
        }
        return list;
    }

    /** A post as the feeds show it (ComRecsOutputDto): counts and the viewer's marks worked out. */
    JsonObject view(JsonObject post, User viewer) {
        String msgId = post.get("msgId").getAsString();
        String userId = post.get("userId").getAsString();
        JsonObject msg = post.deepCopy();
        msg.addProperty("praise_count", praisers(post).size());
        msg.addProperty("collect_count", store.markedBy("collect", "post", msgId).size());
        msg.addProperty("commented_count", comments(post).size());
        msg.addProperty("isPraise", viewer != null && Store.praised(viewer, "post", msgId));
        msg.addProperty("isCollect", viewer != null && viewer.collected("post", msgId));
        msg.addProperty("isOfSelf", viewer != null && viewer.userId.equals(userId));
        JsonArray labels = new JsonArray();
        for (String topic : topics(post)) {
            JsonObject label = new JsonObject();
            label.addProperty("labelName", topic);
            label.addProperty("bgColor", "#ff8a65");
            for (JsonObject t : topicCatalogue()) {
                if (topic.equals(Call.string(t, "actName"))) {
                    label.add("bgColor", t.get("bgColor"));
                }
            }
            labels.add(label);
        }
        msg.add("labels", labels);
        JsonObject user = store.userInfo(userId, viewer);
        msg.add("user", user);
        if (Call.string(post, "dietId") != null) {
            JsonObject summary = HeatHandler.summary(store, store.userById(userId), Call.string(post, "dietId"));
            if (summary != null) {
                for (Map.Entry<String, JsonElement> e : summary.entrySet()) {
                    msg.add(e.getKey(), e.getValue());
                }
            }
        }
        JsonObject item = new JsonObject();
        item.addProperty("userId", userId);
        item.addProperty("msgId", msgId);
        item.add("user", user.deepCopy());
        item.add("msg", msg);
        return item;
    }

    // 一条评论（ComCommentOutputDto），评论下带它的回复
    JsonObject commentView(JsonObject c, User viewer) {
        JsonObject view = new JsonObject();
        view.add("commentId", c.get("commentId"));
        view.add("content", c.get("content"));
        view.add("publishTime", c.get("publishTime"));
        view.add("status", c.get("status"));
        view.add("sourceUserId", c.get("sourceUserId"));
        view.add("sourceUser", store.userInfo(Call.string(c, "sourceUserId"), viewer));
        view.add("targetUser", store.userInfo(Call.string(c, "targetUserId"), viewer));
        view.addProperty("ofSelf", viewer != null && viewer.userId.equals(Call.string(c, "sourceUserId")));
        JsonArray replies = new JsonArray();
        if (Call.string(c, "parentId") == null) {
            for (JsonObject reply : store.comments) {
                if (Call.string(c, "commentId").equals(Call.string(reply, "parentId"))) {
                    replies.add(commentView(reply, viewer));
                }
            }
        }
        view.add("commentList", replies);
        return view;
    }

    // 我收藏的动态（ComRecsOutputDto），后收藏的在前，删了的不列，分页
    private JsonObject userCollectList(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : call.user.records("collect")) {
            JsonObject post = "post".equals(Call.string(c, "type")) ? post(Call.string(c, "id")) : null;
            if (post != null && !deleted(post)) {
                list.add(0, view(post, call.user));
            }
        }
        return Call.page(call, list);
    }

    // 批量取消收藏动态：data 为动态 id 列表，空为全部
    private JsonObject cancelCollectionMsgs(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        if (call.data().isJsonNull()) {
            call.user.clearCollected("post");
        }
        for (String id : GoodsHandler.strings(call.data())) {
            call.user.setCollected("post", id, false);
        }
        return Call.ok();
    }
}
