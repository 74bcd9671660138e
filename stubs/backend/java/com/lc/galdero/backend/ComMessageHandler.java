/*
 * Serves the client's message, activity, popup, slim-plan camp and help-feedback requests from
 * in-memory data. addTo maps each request path to one handler, and the handlers read catalogue
 * JSON through the Store and per-user record lists through call.user.records. Most handlers return
 * Call.ok or Call.page, and those that need a login return Call.tokenInvalid when call.user is
 * null. Some reads change state: listing messages or activity notices marks them read, and viewing
 * a group notice adds a noticeRead record. The published map is the only state held here: publish
 * fills it, and queryBuoyPopup merges it over the catalogue entry for the same page.
 */
package com.lc.galdero.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Stands in for the server side of ComMessageSubscribe: the splash ad, the message centre (unread
 * counts and the lists), activity notices, the pages' popups and buoys (catalogue, plus those that
 * StandInServer.publishPopup / publishBuoy published) and feedback cards (catalogue), and
 * the weight-loss plans (catalogue slim_plans.json) a user joins. A user's messages are kept as
 * records of kind "message", each with a "type" (comment, comComment, reply, at, follower, praise,
 * notify, activity), "read", "createTime", "sourceUserId", "msgId", "commentId", "content"; joined
 * plans as records of kind "slimPlan" {videoType, groupId, groupName, inTime}. The camp rooms of
 * the plans (catalogue camps.json) and the help centre and feedback lists (catalogue feedback.json)
 * are in the sections "训练营" and "帮助与反馈".
 */
class ComMessageHandler {
    private static final String[] TYPES = {"comment", "comComment", "reply", "at", "follower", "praise", "notify", "activity"};
    // 消息列表里的类型号：0 评论，1 赞，2 关注，3 回复，4 @，6 系统消息
    private static final int[] TYPE_NUMBERS = {0, 3, 3, 4, 2, 1, 6, 7};
    private static final String[] TITLES = {"评论了你的动态", "回复了你的评论", "回复了你的评论", "提到了你", "关注了你", "赞了你的动态", "", ""};

    private final Store store;
    // 运营发布的弹窗与浮标，按页号 {popup, buoys}：弹窗替换目录里同页的，浮标排在目录的后面
    private final Map<String, JsonObject> published = new HashMap<>();

    ComMessageHandler(Store store) {
        this.store = store;
    }

    void addTo(Map<String, StandInServer.Endpoint> routes) {
        routes.put("/activityInteface/getOpenScreen", this::getOpenScreen);
        routes.put("/comMessage/messageCount", this::messageCount);
        routes.put("/comMessage/comCommonMessages", this::comCommonMessages);
        routes.put("/activityInteface/queryActivitySetting", this::queryActivitySetting);
        routes.put("/activityInteface/queryBuoyPopup", this::queryBuoyPopup);
        routes.put("/activityInteface/queryUserVent", this::queryUserVent);
        routes.put("/videoInteface/listProjectSvelteNew", this::listProjectSvelteNew);
        routes.put("/videoInteface/clickUserSlimPlan", this::clickUserSlimPlan);
        routes.put("/videoInteface/addUserSlimPlanNew", this::addUserSlimPlanNew);
        routes.put("/videoInteface/addUserSlimPlan", this::addUserSlimPlan);
        routes.put("/videoInteface/quitGroupChatNew", this::quitGroupChatNew);
        routes.put("/videoInteface/listGroupUserNew", this::listGroupUserNew);
        routes.put("/videoInteface/getGroupNotice", this::getGroupNotice);
        routes.put("/videoInteface/getRelatedRemind", this::getRelatedRemind);
        routes.put("/videoInteface/getRoomItem", this::getRoomItem);
        routes.put("/videoInteface/getRoomVideo", this::getRoomVideo);
        routes.put("/videoInteface/listRoomVideoList", this::listRoomVideoList);
        routes.put("/videoInteface/listRoomEdge", this::listRoomEdge);
        routes.put("/videoInteface/browseRoomVideoList", this::browseRoomVideoList);
        routes.put("/videoInteface/listRoomGoods", this::listRoomGoods);
        routes.put("/videoInteface/listGroupTask", this::listGroupTask);
        routes.put("/videoInteface/queryRankList", this::queryRankList);
        routes.put("/videoInteface/queryCopyWriting", this::queryCopyWriting);
        routes.put("/videoInteface/queryUserRecipe", this::queryUserRecipe);
        routes.put("/videoInteface/queryUserRecipeRelation", this::queryUserRecipeRelation);
        routes.put("/activityInteface/getFeedbackType", this::getFeedbackType);
        routes.put("/activityInteface/listFeedback", this::listFeedback);
        routes.put("/activityInteface/isClickUserFeedback", this::isClickUserFeedback);
        routes.put("/activityInteface/getUserAllAdviceFeedback", this::getUserAllAdviceFeedback);
    }

    // 启动页广告
    private JsonObject getOpenScreen(Call call) {
        JsonObject screen = store.catalogue("open_screen.json").getAsJsonObject();
        screen.addProperty("img", store.url(Call.string(screen, "img")));
        return Call.ok(screen);
    }

    // 未读消息数：各类未读消息的条数与总数，加上最新的活动推送
    private JsonObject messageCount(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonObject counts = new JsonObject();
        int all = 0;
        for (String type : TYPES) {
            int n = 0;
            for (JsonObject message : call.user.records("message")) {
                boolean read = message.has("read") && message.get("read").getAsBoolean();
                if (type.equals(Call.string(message, "type")) && !read) {
                    n++;
                }
            }
            counts.addProperty(type + "Count", n);
            all += n;
        }
        counts.addProperty("allCount", all);
        JsonObject latest = null;
        for (JsonElement e : store.catalogue("activity_pushes.json").getAsJsonArray()) {
            JsonObject push = e.getAsJsonObject();
            if (latest == null || push.get("startTime").getAsLong() > latest.get("startTime").getAsLong()) {
                latest = push;
            }
        }
        if (latest != null) {
            counts.add("settingPush", latest);
        }
        return Call.ok(counts);
    }

    // 消息列表（ComUserMessageOutputDto），新的在前：data 为 {types}（类型号）；列出的这几类记为已读
    private JsonObject comCommonMessages(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        String types = String.valueOf(call.dataObject().get("types"));
        CommunityHandler community = new CommunityHandler(store);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject message : call.user.records("message")) {
            int number = number(Call.string(message, "type"));
            if (!types.matches(".*[\\[,]\\s*" + number + "(\\.0)?\\s*[,\\]].*")) {
                continue;
            }
            message.addProperty("read", true);
            JsonObject item = new JsonObject();
            item.addProperty("type", number);
            item.add("title", message.get("title"));
            item.add("content", message.get("content"));
            item.add("createTime", message.get("createTime"));
            if (Call.string(message, "sourceUserId") != null) {
                item.add("sourceUser", store.userInfo(Call.string(message, "sourceUserId"), call.user));
            }
            JsonObject post = community.post(Call.string(message, "msgId"));
            if (post != null) {
                item.add("msg", community.view(post, call.user));
            }
            item.add("curComment", comment(community, call.user, Call.string(message, "commentId"), message));
            item.add("lastComment", comment(community, call.user, Call.string(message, "lastCommentId"), null));
            list.add(0, item);
        }
        return Call.page(call, list);
    }

    // 消息里的评论：还在就用评论本身，删了就用消息里记下的内容
    private static JsonElement comment(CommunityHandler community, User viewer, String commentId, JsonObject message) {
        JsonObject comment = commentId == null ? null : community.comment(commentId);
        if (comment != null) {
            return community.commentView(comment, viewer);
        }
        if (commentId == null || message == null) {
            return JsonNull.INSTANCE;
        }
        JsonObject gone = new JsonObject();
        gone.addProperty("commentId", commentId);
        gone.add("content", message.get("content"));
        return gone;
    }

    private static int number(String type) {
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i].equals(type)) {
                return TYPE_NUMBERS[i];
            }
        }
        return -1;
    }

    /**
     * Leaves a message of this type for a user (none to oneself or to an unknown user) and returns
     * it, so a caller can add to it.
     */
    static JsonObject send(Store store, String toUserId, User from, String type, String msgId, String commentId, String content) {
        JsonObject message = new JsonObject();
        message.addProperty("type", type);
        message.addProperty("read", false);
        message.addProperty("createTime", System.currentTimeMillis());
        message.addProperty("sourceUserId", from.userId);
        message.addProperty("msgId", msgId);
        message.addProperty("commentId", commentId);
        message.addProperty("title", TITLES[Arrays.asList(TYPES).indexOf(type)]);
        message.addProperty("content", content);
        User to = store.userById(String.valueOf(toUserId));
        if (to != null && to != from) {
            to.records("message").add(message);
        }
        return message;
    }

    // 活动通知（目录），新的在前；看过后活动消息记为已读
    private JsonObject queryActivitySetting(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.catalogue("activity_pushes.json").getAsJsonArray()) {
            JsonObject push = e.getAsJsonObject();
            push.addProperty("img", store.url(Call.string(push, "img")));
            list.add(push);
        }
        list.sort((a, b) -> Long.compare(b.get("startTime").getAsLong(), a.get("startTime").getAsLong()));
        for (JsonObject message : call.user.records("message")) {
            if ("activity".equals(Call.string(message, "type"))) {
                message.addProperty("read", true);
            }
        }
        return Call.page(call, list);
    }

    // 某页的弹窗与浮标（目录与发布的，按页：2 社区，3 商城，4 积分商城，5 我的）：data 为页号
    private JsonObject queryBuoyPopup(Call call) {
        JsonElement page = store.catalogue("buoy_popup.json").getAsJsonObject().get(String.valueOf(call.dataString()));
        JsonObject result = page == null ? new JsonObject() : page.getAsJsonObject();
        JsonObject on = published.getOrDefault(String.valueOf(call.dataString()), new JsonObject());
        if (on.has("popup")) {
            result.add("popup", on.get("popup").deepCopy());
        }
        if (on.has("buoys")) {
            if (!result.has("buoys")) {
                result.add("buoys", new JsonArray());
            }
            result.getAsJsonArray("buoys").addAll(on.getAsJsonArray("buoys").deepCopy());
        }
        if (result.has("buoys")) {
            for (JsonElement buoy : result.getAsJsonArray("buoys")) {
                buoy.getAsJsonObject().addProperty("img", store.url(Call.string(buoy.getAsJsonObject(), "img")));
            }
        }
        if (result.has("popup") && result.get("popup").isJsonObject()) {
            JsonObject popup = result.getAsJsonObject("popup");
            popup.addProperty("img", store.url(Call.string(popup, "img")));
        }
        return Call.ok(result);
    }

    /** Publishes a popup (popup true) or adds a buoy on a page: type is the link's kind (popupType / buoyType). */
    void publish(String page, boolean popup, String type, String link, String img) {
        JsonObject on = published.computeIfAbsent(page, p -> new JsonObject());
        JsonObject item = new JsonObject();
        item.addProperty("img", img);
        item.addProperty("link", link);
        item.addProperty(popup ? "popupType" : "buoyType", type);
        if (popup) {
            on.add("popup", item);
        } else {
            if (!on.has("buoys")) {
                on.add("buoys", new JsonArray());
            }
            on.getAsJsonArray("buoys").add(item);
        }
    }

    // 某页底部的意见卡片（目录，按页：1 帮助与反馈，2 社区，3 商城，4 积分商城，5 我的）：data 为页号
    private JsonObject queryUserVent(Call call) {
        JsonElement card = store.catalogue("user_vent.json").getAsJsonObject().get(String.valueOf(call.dataString()));
        return Call.ok(card == null ? JsonNull.INSTANCE : card);
    }

    // 减重方案（HotPlanBean）：目录里的方案，num 为参加的人数，userAttend 为用户是否参加了
    private JsonObject listProjectSvelteNew(Call call) {
        JsonArray plans = store.catalogue("slim_plans.json").getAsJsonArray();
        for (JsonElement e : plans) {
            JsonObject plan = e.getAsJsonObject();
            int type = plan.get("videoType").getAsInt();
            int num = 0;
            for (User user : store.usersByPhone.values()) {
                num += joined(user, type) != null ? 1 : 0;
            }
            plan.addProperty("num", num);
            plan.addProperty("userAttend", call.user != null && joined(call.user, type) != null ? 1 : 0);
            plan.addProperty("unReadNum", 0);
        }
        return Call.ok(plans);
    }

    // 点了某个方案：data 为方案的 videoType；回复用户参加各方案的情况与这个方案的群
    private JsonObject clickUserSlimPlan(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonObject plan = plan(call.dataString());
        if (plan == null) {
            return Call.parameterError();
        }
        return Call.ok(planState(call.user, plan));
    }

    // 参加一个方案（进它的群）：data 为方案的 videoType
    private JsonObject addUserSlimPlanNew(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonObject plan = plan(call.dataString());
        if (plan == null) {
            return Call.parameterError();
        }
        int type = plan.get("videoType").getAsInt();
        if (joined(call.user, type) == null) {
            JsonObject join = new JsonObject();
            join.addProperty("videoType", type);
            join.addProperty("groupId", "camp" + type);
            join.add("groupName", plan.get("title"));
            join.addProperty("inTime", System.currentTimeMillis());
            join.add("startWeight", call.user.profile.get("currentWeight"));
            call.user.records("slimPlan").add(join);
        }
        return Call.ok(planState(call.user, plan));
    }

    private JsonObject plan(String videoType) {
        for (JsonElement e : store.catalogue("slim_plans.json").getAsJsonArray()) {
            if (e.getAsJsonObject().get("videoType").getAsString().equals(videoType)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject joined(User user, int videoType) {
        for (JsonObject join : user.records("slimPlan")) {
            if (join.get("videoType").getAsInt() == videoType) {
                return join;
            }
        }
        return null;
    }

    // ActivityInfoBean / JoinCampBean 的 data：stateHours、stateDay、stateStage 为是否参加了方案 1、2、3，
    // 群 id 与群名是这个方案的群，IM 账号为用户 id
    private JsonObject planState(User user, JsonObject plan) {
        int type = plan.get("videoType").getAsInt();
        JsonObject state = new JsonObject();
        // attend：参加过方案（在营里或退出了）为 1，从没参加过为 2；videoUrl1~3 为各营的活动页（camps.json）
        state.addProperty("attend", user.records("slimPlan").isEmpty() && user.records("slimPlanLeft").isEmpty() ? 2 : 1);
        for (int i = 1; i <= 3; i++) {
            JsonObject camp = camp(String.valueOf(i));
            state.addProperty("videoUrl" + i, camp == null ? "" : Call.string(camp, "url"));
        }
        state.addProperty("stateHours", joined(user, 1) != null ? 1 : 0);
        state.addProperty("stateDay", joined(user, 2) != null ? 1 : 0);
        state.addProperty("stateStage", joined(user, 3) != null ? 1 : 0);
        state.addProperty("groupId", "camp" + type);
        state.add("groupName", plan.get("title"));
        state.addProperty("username", user.userId);
        state.addProperty("password", user.userId);
        state.addProperty("headUrl", Objects.toString(Call.string(user.profile, "headUrl"), ""));
        state.addProperty("nickname", Objects.toString(Call.string(user.profile, "nickName"), ""));
        return state;
    }

    // ------------------------------- 训练营 -------------------------------
    // 训练营房间里的内容按方案的 videoType 在目录 camps.json；看过的视频、文章记为种类 "browse" 的记录
    // {type 1 推荐视频 / 2 文章 / 3 课程视频, id, inTime}；营里的食谱是种类 "campRecipe" 的记录（DietBean，
    // 在网页上生成，这里只读）；退出的方案移到种类 "slimPlanLeft"

    // 报名训练营：data 为 {currentWeight, startTime, videoType}；正参加别的方案时不能报名
    private JsonObject addUserSlimPlan(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonObject data = call.dataObject();
        JsonObject plan = plan(Call.string(data, "videoType"));
        Double weight = UserHandler.number(Call.string(data, "currentWeight"));
        if (plan == null || weight == null) {
            return Call.parameterError();
        }
        int type = plan.get("videoType").getAsInt();
        for (JsonObject join : call.user.records("slimPlan")) {
            if (join.get("videoType").getAsInt() != type) {
                // JoinCampBean 的 data 缺省时不为空，拒绝时要明写 null
                JsonObject refused = Call.status("USER_WORNING_INFO", "您正执行其他计划");
                refused.add("data", JsonNull.INSTANCE);
                return refused;
            }
        }
        if (joined(call.user, type) == null) {
            JsonObject join = new JsonObject();
            join.addProperty("videoType", type);
            join.addProperty("groupId", "camp" + type);
            join.add("groupName", plan.get("title"));
            join.addProperty("inTime", System.currentTimeMillis());
            join.addProperty("startWeight", weight);
            join.add("startTime", data.get("startTime"));
            call.user.records("slimPlan").add(join);
        }
        return Call.ok(planState(call.user, plan));
    }

    // 退出方案的群：data 为 videoType
    private JsonObject quitGroupChatNew(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        Double type = UserHandler.number(call.dataString());
        JsonObject join = type == null ? null : joined(call.user, type.intValue());
        if (join == null) {
            return Call.status("USER_WORNING_INFO", "没有参加这个方案");
        }
        call.user.records("slimPlan").remove(join);
        join.addProperty("quitTime", System.currentTimeMillis());
        call.user.records("slimPlanLeft").add(join);
        return Call.ok();
    }

    // 群成员（ChatRoomNumberBean）：data 为 {groupId, videoType}
    private JsonObject listGroupUserNew(Call call) {
        String groupId = Call.string(call.dataObject(), "groupId");
        JsonArray members = new JsonArray();
        for (User user : store.usersByPhone.values()) {
            if (Store.find(user.records("slimPlan"), "groupId", groupId) != null) {
                JsonObject member = new JsonObject();
                member.addProperty("nickName", Objects.toString(Call.string(user.profile, "nickName"), ""));
                member.addProperty("headUrl", Objects.toString(Call.string(user.profile, "headUrl"), ""));
                members.add(member);
            }
        }
        return Call.ok(members);
    }

    // 群公告（ChatNoticeBean）：data 为群 id；readNum 为看过公告的人数
    private JsonObject getGroupNotice(Call call) {
        String groupId = call.dataString();
        JsonObject camp = camp(groupId == null ? null : groupId.replace("camp", ""));
        JsonObject plan = plan(groupId == null ? null : groupId.replace("camp", ""));
        if (camp == null || plan == null) {
            return Call.page(call, new ArrayList<>());
        }
        if (call.user != null && Store.find(call.user.records("noticeRead"), "groupId", groupId) == null) {
            JsonObject read = new JsonObject();
            read.addProperty("groupId", groupId);
            call.user.records("noticeRead").add(read);
        }
        int readNum = 0;
        for (User user : store.usersByPhone.values()) {
            readNum += Store.find(user.records("noticeRead"), "groupId", groupId) != null ? 1 : 0;
        }
        JsonObject notice = camp.getAsJsonObject("notice");
        notice.addProperty("imgUrl", store.url(Call.string(notice, "imgUrl")));
        notice.add("groupName", plan.get("title"));
        notice.addProperty("readNum", readNum);
        List<JsonObject> list = new ArrayList<>();
        list.add(notice);
        return Call.page(call, list);
    }

    // 报名前的重要提醒（RelatedRemindBean）：data 为 videoType
    private JsonObject getRelatedRemind(Call call) {
        JsonObject camp = camp(call.dataString());
        if (camp == null) {
            return Call.ok(JsonNull.INSTANCE);
        }
        JsonObject remind = camp.getAsJsonObject("remind");
        remind.add("videoType", camp.get("videoType"));
        return Call.ok(remind);
    }

    // 群里的注意事项（文字）：data 为 videoType
    private JsonObject getRoomItem(Call call) {
        JsonObject camp = camp(call.dataString());
        return camp == null ? Call.ok(JsonNull.INSTANCE) : Call.ok(camp.get("attention"));
    }

    // 推荐视频（ChatMainVideoBean）：data 为 videoType
    private JsonObject getRoomVideo(Call call) {
        JsonObject camp = camp(call.dataString());
        if (camp == null) {
            return Call.ok(JsonNull.INSTANCE);
        }
        JsonObject video = camp.getAsJsonObject("mainVideo");
        video.addProperty("imgUrl", store.url(Call.string(video, "imgUrl")));
        video.addProperty("videoUrl", store.url(Call.string(video, "videoUrl")));
        video.add("videoType", camp.get("videoType"));
        return Call.ok(video);
    }

    // 课程视频（ChatRoomKnowleageBean）：data 为 videoType；realBrowse 为看过的次数
    private JsonObject listRoomVideoList(Call call) {
        return Call.ok(roomItems(call.dataString(), "videos", "3"));
    }

    // 干货文章（GalderoKnowleageBean，也是 HotPlanBean）：data 为 videoType
    private JsonObject listRoomEdge(Call call) {
        return Call.ok(roomItems(call.dataString(), "edges", "2"));
    }

    private JsonArray roomItems(String videoType, String key, String browseType) {
        JsonObject camp = camp(videoType);
        JsonArray items = camp == null ? new JsonArray() : camp.getAsJsonArray(key);
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            item.add("videoType", camp.get("videoType"));
            if (item.has("imgUrl")) {
                item.addProperty("imgUrl", store.url(Call.string(item, "imgUrl")));
            }
            if (item.has("videoUrl")) {
                item.addProperty("videoUrl", store.url(Call.string(item, "videoUrl")));
            }
            int views = 0;
            for (User user : store.usersByPhone.values()) {
                for (JsonObject b : user.records("browse")) {
                    views += browseType.equals(Call.string(b, "type")) && Call.string(item, "id").equals(Call.string(b, "id")) ? 1 : 0;
                }
            }
            item.addProperty("realBrowse", String.valueOf(views));
            item.addProperty("num", views);
        }
        return items;
    }

    // 看了一个视频或文章：data 为 {type, uuId}
    private JsonObject browseRoomVideoList(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonObject data = call.dataObject();
        if (Call.string(data, "type") == null || Call.string(data, "uuId") == null) {
            return Call.parameterError();
        }
        JsonObject browse = new JsonObject();
        browse.addProperty("type", Call.string(data, "type"));
        browse.addProperty("id", Call.string(data, "uuId"));
        browse.addProperty("inTime", System.currentTimeMillis());
        call.user.records("browse").add(browse);
        return Call.ok();
    }

    // 推荐商品（RecommondGoodBean）：data 为 videoType，商品见 camps.json 的 goodsIds
    private JsonObject listRoomGoods(Call call) {
        JsonObject camp = camp(call.dataString());
        JsonArray list = new JsonArray();
        int i = 0;
        for (String goodsId : camp == null ? new ArrayList<String>() : GoodsHandler.strings(camp.get("goodsIds"))) {
            JsonObject goods = GoodsHandler.goods(store, goodsId, call.user);
            if (goods != null) {
                JsonObject item = new JsonObject();
                item.addProperty("id", ++i);
                item.add("goodsId", goods.get("uuId"));
                item.add("goodsName", goods.get("name"));
                item.add("mainImageUrl", goods.getAsJsonObject("mainImage").get("url"));
                item.add("presentPrice", goods.get("presentPrice"));
                item.add("salesVolume", goods.get("salesVolume"));
                item.add("stockVolume", goods.get("stockVolume"));
                item.addProperty("sortType", i);
                list.add(item);
            }
        }
        return Call.ok(list);
    }

    // 群任务（TaskListBean）：今天记了饮食、记了体重、签了到、读了文章、看了视频为完成
    private JsonObject listGroupTask(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        LocalDate today = LocalDate.now();
        JsonArray tasks = new JsonArray();
        for (JsonElement e : store.catalogue("camps.json").getAsJsonObject().getAsJsonArray("groupTasks")) {
            JsonObject task = e.getAsJsonObject();
            boolean done = false;
            String kind = Call.string(task, "kind");
            if (kind.equals("weight")) {
                done = UserHandler.weightsByDay(call.user).containsKey(today);
            } else if (kind.equals("diet")) {
                for (JsonObject meal : call.user.records("diet")) {
                    done |= today.toString().equals(Call.string(meal, "date"));
                }
            } else if (kind.equals("signIn")) {
                for (JsonObject sign : call.user.records("signIn")) {
                    done |= UserHandler.day(sign.get("inTime").getAsLong()).equals(today);
                }
            } else {
                for (JsonObject b : call.user.records("browse")) {
                    done |= kind.equals("article") == "2".equals(Call.string(b, "type")) && UserHandler.day(b.get("inTime").getAsLong()).equals(today);
                }
            }
            JsonObject item = new JsonObject();
            item.add("taskName", task.get("taskName"));
            item.addProperty("flag", done);
            tasks.add(item);
        }
        return Call.ok(tasks);
    }

    // 减重排行（RankBean）：data 为 {term 群名（空为全部）, videoType}；方案成员按报名后减掉的体重排，分页
    private JsonObject queryRankList(Call call) {
        JsonObject data = call.dataObject();
        Integer type = Call.integer(data, "videoType");
        JsonObject camp = camp(String.valueOf(type));
        String term = Call.string(data, "term");
        List<JsonObject> list = new ArrayList<>();
        JsonObject plan = plan(String.valueOf(type));
        if (camp != null && plan != null && (term == null || term.equals(Call.string(plan, "title")))) {
            for (User user : store.usersByPhone.values()) {
                JsonObject join = joined(user, type);
                Double now = UserHandler.number(Call.string(user.profile, "currentWeight"));
                Double start = join == null ? null : join.has("startWeight") ? join.get("startWeight").getAsDouble()
                        : UserHandler.number(Call.string(user.profile, "weight"));
                if (join != null) {
                    JsonObject rank = new JsonObject();
                    rank.addProperty("imgUrl", Objects.toString(Call.string(user.profile, "headUrl"), ""));
                    rank.addProperty("userName", Objects.toString(Call.string(user.profile, "nickName"), ""));
                    rank.addProperty("loseWeight", start == null || now == null ? 0 : Math.round((start - now) * 100) / 100.0);
                    list.add(rank);
                }
            }
        }
        list.sort((a, b) -> Double.compare(b.get("loseWeight").getAsDouble(), a.get("loseWeight").getAsDouble()));
        for (int i = 0; i < list.size(); i++) {
            list.get(i).addProperty("rankOrder", i + 1);
        }
        return Call.page(call, list);
    }

    // 分享卡片的文案与图（ShareContentBean）：data 为 videoType
    private JsonObject queryCopyWriting(Call call) {
        JsonObject camp = camp(call.dataString());
        if (camp == null) {
            return Call.parameterError();
        }
        JsonObject copy = camp.getAsJsonObject("copyWriting");
        copy.addProperty("img", store.url(Call.string(copy, "img")));
        return Call.ok(copy);
    }

    // 有没有营里的食谱（HaveRecepes）
    private JsonObject queryUserRecipe(Call call) {
        return call.user == null ? Call.tokenInvalid() : Call.ok(!call.user.records("campRecipe").isEmpty());
    }

    // 营里的食谱，按天（DietBean）
    private JsonObject queryUserRecipeRelation(Call call) {
        return call.user == null ? Call.tokenInvalid() : Call.page(call, call.user.records("campRecipe"));
    }

    private JsonObject camp(String videoType) {
        for (JsonElement e : store.catalogue("camps.json").getAsJsonObject().getAsJsonArray("camps")) {
            if (e.getAsJsonObject().get("videoType").getAsString().equals(videoType)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ------------------------------- 帮助与反馈 -------------------------------
    // 常见问题与反馈分类在目录 feedback.json；用户点的“已解决/未解决”是种类 "faqSolve" 的记录
    // {feedbackId, solveStatus}；用户的反馈是种类 "feedback" 的记录（/userInterface/addAdviceFeedback）

    // 反馈分类（FeedBackTypeBean）
    private JsonObject getFeedbackType(Call call) {
        JsonObject types = new JsonObject();
        types.add("feedbackType", store.catalogue("feedback.json").getAsJsonObject().get("types"));
        return Call.ok(types);
    }

    // 常见问题（HelpFeedBackBean）：data 为分类名（空为全部）；solveStatus 1 已解决、2 未解决、3 没选
    private JsonObject listFeedback(Call call) {
        String typeName = call.dataString();
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.catalogue("feedback.json").getAsJsonObject().getAsJsonArray("faq")) {
            JsonObject faq = e.getAsJsonObject();
            if (typeName == null || typeName.isEmpty() || typeName.equals(Call.string(faq, "typeName"))) {
                JsonObject solve = call.user == null ? null : Store.find(call.user.records("faqSolve"), "feedbackId", Call.string(faq, "id"));
                faq.addProperty("solveStatus", solve == null ? 3 : solve.get("solveStatus").getAsInt());
                faq.addProperty("flagDel", 0);
                list.add(faq);
            }
        }
        return Call.page(call, list);
    }

    // 点了问题解决没有：data 为 {feedbackId, solveStatus}
    private JsonObject isClickUserFeedback(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonObject data = call.dataObject();
        String id = Call.string(data, "feedbackId");
        Integer solveStatus = Call.integer(data, "solveStatus");
        if (id == null || solveStatus == null) {
            return Call.parameterError();
        }
        call.user.records("faqSolve").removeIf(s -> id.equals(Call.string(s, "feedbackId")));
        JsonObject solve = new JsonObject();
        solve.addProperty("feedbackId", id);
        solve.addProperty("solveStatus", solveStatus);
        call.user.records("faqSolve").add(solve);
        return Call.ok();
    }

    // 我的反馈（MyFeedBackBean），新的在前，分页
    private JsonObject getUserAllAdviceFeedback(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        return Call.page(call, OrderHandler.newestFirst(call.user.records("feedback")));
    }
}
