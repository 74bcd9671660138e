package com.lc.galdero.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the server side of net/netsubscribe/CommonSubscribe: SMS codes (a random code per
 * phone, kept for the login, bind, reset and pay-password flows), the app version (catalogue, or
 * the one StandInServer.publishAndroidVersion published), the home function menu and the
 * community banners (catalogue), and the knowledge articles (catalogue
 * articles.json) with their likes ("praise" records, type article), collections ("collect" records,
 * type article) and comments (Store.articleComments); the mall's and the me page's images (catalogue
 * banners.json).
 */
class CommonHandler {
    private final Store store;
    // StandInServer.publishAndroidVersion 发布的新版本，排在目录 app_version.json 之前
    private JsonObject published;

    CommonHandler(Store store) {
        this.store = store;
    }

    void addTo(Map<String, StandInServer.Endpoint> routes) {
        routes.put("/common/sendCode", this::sendCode);
        routes.put("/common/checkCode", this::checkCode);
        routes.put("/common/getAppVersionInfo", this::getAppVersionInfo);
        routes.put("/common/getFunctionMenus", this::getFunctionMenus);
        routes.put("/common/getShoppingBannerImgs", call -> images("mall"));
        routes.put("/common/getIntegralShoppingBanner", call -> images("points"));
        routes.put("/common/findShoppingImg", call -> images("mallImage"));
        routes.put("/common/findAppIndexImg", call -> images("personImage"));
        routes.put("/common/articleCollectList", this::articleCollectList);
        routes.put("/common/cancelArticleCollectBatch", this::cancelArticleCollectBatch);
        routes.put("/common/getCommunityBanner", this::getCommunityBanner);
        routes.put("/common/findAllGalderoArticleListLabels", this::findAllGalderoArticleListLabels);
        routes.put("/common/findAllGalderoArticleByLabelId", this::findAllGalderoArticleByLabelId);
        routes.put("/common/findGalderoArticleById", this::findGalderoArticleById);
        routes.put("/common/isPraiseOrCollect", this::isPraiseOrCollect);
        routes.put("/common/articleCollect", call -> markArticle(call, "collect", true));
        routes.put("/common/cancelArticleCollect", call -> markArticle(call, "collect", false));
        routes.put("/common/articlePraise", call -> markArticle(call, "praise", true));
        routes.put("/common/cancelArticlePraise", call -> markArticle(call, "praise", false));
        routes.put("/common/getArticlePraiseList", this::getArticlePraiseList);
        routes.put("/common/articleComment", this::articleComment);
        routes.put("/common/getArticleCommentList", this::getArticleCommentList);
        routes.put("/common/deleteArticleComment", this::deleteArticleComment);
    }

    // 发送验证码：data 为 {sendType, tel}
    private JsonObject sendCode(Call call) {
        String tel = Call.string(call.dataObject(), "tel");
        if (tel == null) {
            return Call.parameterError();
        }
        store.newCode(tel);
        return Call.ok();
    }

    // 检查验证码：data 为 {tel, code}，回复是否正确
    private JsonObject checkCode(Call call) {
        JsonObject data = call.dataObject();
        return Call.ok(store.codeMatches(Call.string(data, "tel"), Call.string(data, "code")));
    }

    // App 最新版本：data 为类型（1 为 Android）
    private JsonObject getAppVersionInfo(Call call) {
        String type = call.dataString();
        JsonArray versions = new JsonArray();
        if (published != null) {
            versions.add(published.deepCopy());
        }
        versions.addAll(store.catalogue("app_version.json").getAsJsonArray());
        for (JsonElement e : versions) {
            JsonObject version = e.getAsJsonObject();
            if (version.get("type").getAsString().equals(type)) {
                version.addProperty("url", store.url(Call.string(version, "url")));
                return Call.ok(version);
            }
        }
        return Call.status("ERROR", "没有该类型的版本");
    }

    /** Publishes a newer Android version; its package, a small stand-in file (an empty zip), is served under /files/. */
    void publishAndroidVersion(String versionName, int versionCode, String description) {
        String name = "app-" + versionCode + ".apk";
        store.files.put(name, Arrays.copyOf(new byte[]{'P', 'K', 5, 6}, 22));
        published = new JsonObject();
        published.addProperty("type", 1);
        published.addProperty("versionName", versionName);
        published.addProperty("versionCode", String.valueOf(versionCode));
        published.addProperty("isForce", 0);
        published.addProperty("url", FileHandler.FILES + name);
        published.addProperty("description", description);
    }

    // 首页功能菜单与介绍视频
    private JsonObject getFunctionMenus(Call call) {
        JsonObject menus = store.catalogue("function_menus.json").getAsJsonObject();
        for (JsonElement e : menus.getAsJsonArray("homeClassify")) {
            JsonObject item = e.getAsJsonObject();
            item.addProperty("icon", store.url(Call.string(item, "icon")));
        }
        JsonObject video = menus.getAsJsonObject("galderoVideo");
        video.addProperty("bgImage", store.url(Call.string(video, "bgImage")));
        video.addProperty("url", store.url(Call.string(video, "url")));
        return Call.ok(menus);
    }

    // 社区轮播图
    private JsonObject getCommunityBanner(Call call) {
        JsonArray banners = store.catalogue("community_banners.json").getAsJsonArray();
        for (JsonElement e : banners) {
            e.getAsJsonObject().addProperty("url", store.url(Call.string(e.getAsJsonObject(), "url")));
        }
        return Call.ok(banners);
    }

    // ------------------------------- 文章 -------------------------------

    // 文章标签
    private JsonObject findAllGalderoArticleListLabels(Call call) {
        return Call.ok(store.catalogue("articles.json").getAsJsonObject().get("labels"));
    }

    // 某标签下的文章，按组列出（GalderoArticleResData：title 为组名）：data 为标签 id，按组分页
    private JsonObject findAllGalderoArticleByLabelId(Call call) {
        String labelId = call.dataString();
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonElement e : store.catalogue("articles.json").getAsJsonObject().getAsJsonArray("articles")) {
            JsonObject article = e.getAsJsonObject();
            if (Call.string(article, "labelId").equals(labelId)) {
                JsonObject group = groups.computeIfAbsent(Call.string(article, "group"), title -> {
                    JsonObject g = new JsonObject();
                    g.addProperty("title", title);
                    g.addProperty("labelId", labelId);
                    g.addProperty("type", 0);
                    g.add("galderoArticles", new JsonArray());
                    return g;
                });
                group.getAsJsonArray("galderoArticles").add(articleView(article));
            }
        }
        return Call.page(call, new ArrayList<>(groups.values()));
    }

    // 一篇文章：data 为 id
    private JsonObject findGalderoArticleById(Call call) {
        JsonObject article = article(store, call.dataString());
        return article == null ? Call.status("USER_WORNING_INFO", "文章已下架") : Call.ok(articleView(article));
    }

    // 用户是否赞过、收藏过这篇文章：data 为 id
    private JsonObject isPraiseOrCollect(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        String id = call.dataString();
        JsonObject result = new JsonObject();
        result.addProperty("isCollect", call.user.collected("article", id));
        result.addProperty("isPraise", Store.praised(call.user, "article", id));
        return Call.ok(result);
    }

    // 收藏、赞与取消：data 为文章 id
    private JsonObject markArticle(Call call, String kind, boolean on) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        String id = call.dataString();
        if (article(store, id) == null) {
            return Call.status("USER_WORNING_INFO", "文章已下架");
        }
        if (kind.equals("collect")) {
            call.user.setCollected("article", id, on);
        } else {
            Store.setPraised(call.user, "article", id, on);
        }
        return Call.ok();
    }

    // 赞过文章的人，后赞的在前：data 为文章 id
    private JsonObject getArticlePraiseList(Call call) {
        List<JsonObject> list = new ArrayList<>();
        for (User user : store.markedBy("praise", "article", String.valueOf(call.dataString()))) {
            list.add(store.userInfo(user.userId, call.user));
        }
        return Call.page(call, list);
    }

    // 评论文章（type 0，带 articleId）或回复一条评论（type 1，带 commentId，记在那条评论下）：data 为 {type, articleId, commentId, content}
    private JsonObject articleComment(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonObject data = call.dataObject();
        String content = Call.string(data, "content");
        if (content == null || content.trim().isEmpty()) {
            return Call.parameterError();
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("uuId", store.newId());
        if (Integer.valueOf(1).equals(Call.integer(data, "type"))) {
            JsonObject to = articleComment(Call.string(data, "commentId"));
            if (to == null) {
                return Call.status("USER_WORNING_INFO", "该评论已被删除");
            }
            comment.add("articleId", to.get("articleId"));
            comment.addProperty("parentId", Call.string(to, "parentId") == null ? Call.string(to, "uuId") : Call.string(to, "parentId"));
            comment.add("targetUserId", to.get("sourceUserId"));
        } else {
            if (article(store, Call.string(data, "articleId")) == null) {
                return Call.status("USER_WORNING_INFO", "文章已下架");
            }
            comment.addProperty("articleId", Call.string(data, "articleId"));
        }
        comment.addProperty("sourceUserId", call.user.userId);
        comment.addProperty("content", content);
        comment.addProperty("inTime", store.newTime());
        store.articleComments.add(comment);
        return Call.ok();
    }

    // 文章评论，新的在前，每条带它下面的回复（早的在前）：data 为文章 id
    private JsonObject getArticleCommentList(Call call) {
        String articleId = call.dataString();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : store.articleComments) {
            if (String.valueOf(articleId).equals(Call.string(c, "articleId")) && Call.string(c, "parentId") == null) {
                JsonObject view = articleCommentView(c, call.user);
                JsonArray replies = new JsonArray();
                for (JsonObject r : store.articleComments) {
                    if (Call.string(c, "uuId").equals(Call.string(r, "parentId"))) {
                        replies.add(articleCommentView(r, call.user));
                    }
                }
                view.add("list", replies);
                view.addProperty("replySumCount", replies.size());
                list.add(0, view);
            }
        }
        return Call.page(call, list);
    }

    // 删自己的文章评论（连同它下面的回复）：data 为评论 id
    private JsonObject deleteArticleComment(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        String id = call.dataString();
        JsonObject comment = articleComment(id);
        if (comment == null) {
            return Call.status("USER_WORNING_INFO", "该评论已被删除");
        }
        if (!call.user.userId.equals(Call.string(comment, "sourceUserId"))) {
            return Call.status("PERMISSIONDENIED", "权限不足");
        }
        store.articleComments.removeIf(c -> id.equals(Call.string(c, "uuId")) || id.equals(Call.string(c, "parentId")));
        return Call.ok();
    }

    /** A catalogue article, or null. */
    static JsonObject article(Store store, String id) {
        for (JsonElement e : store.catalogue("articles.json").getAsJsonObject().getAsJsonArray("articles")) {
            if (Call.string(e.getAsJsonObject(), "uuId").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // 一篇文章（GalderoArticle）
    JsonObject articleView(JsonObject article) {
        JsonObject view = new JsonObject();
        for (String key : new String[]{"uuId", "title", "desc", "content"}) {
            view.add(key, article.get(key));
        }
        JsonObject img = new JsonObject();
        img.addProperty("uuId", Call.string(article, "uuId"));
        img.addProperty("url", store.url(Call.string(article, "img")));
        img.addProperty("smallUrl", store.url(Call.string(article, "img")));
        view.add("img", img);
        return view;
    }

    private JsonObject articleComment(String id) {
        for (JsonObject c : store.articleComments) {
            if (Call.string(c, "uuId").equals(id)) {
                return c;
            }
        }
        return null;
    }

    // 一条文章评论（ArticleCommentListResData）；commentId 与 uuId 相同
    private JsonObject articleCommentView(JsonObject c, User viewer) {
        JsonObject view = new JsonObject();
        view.add("uuId", c.get("uuId"));
        view.add("commentId", c.get("uuId"));
        view.add("belongId", c.has("parentId") ? c.get("parentId") : c.get("articleId"));
        view.addProperty("type", c.has("parentId") ? 1 : 0);
        view.add("sourceUserId", c.get("sourceUserId"));
        view.add("sourceUser", store.userInfo(Call.string(c, "sourceUserId"), viewer));
        if (c.has("targetUserId")) {
            view.add("targetUserId", c.get("targetUserId"));
            view.add("targetUser", store.userInfo(Call.string(c, "targetUserId"), viewer));
        }
        view.add("inTime", c.get("inTime"));
        view.add("content", c.get("content"));
        view.addProperty("isMine", viewer != null && viewer.userId.equals(Call.string(c, "sourceUserId")));
        view.add("list", new JsonArray());
        view.addProperty("replySumCount", 0);
        return view;
    }

    // 商城、积分商城的轮播（{url, webUrl} 列表），商城省钱专区与我的页的图（{url}）：目录 banners.json
    private JsonObject images(String key) {
        JsonElement images = store.catalogue("banners.json").getAsJsonObject().get(key);
        JsonArray list = images.isJsonArray() ? images.getAsJsonArray() : new JsonArray();
        if (images.isJsonObject()) {
            list.add(images);
        }
        for (JsonElement e : list) {
            e.getAsJsonObject().addProperty("url", store.url(Call.string(e.getAsJsonObject(), "url")));
        }
        return Call.ok(images);
    }

    // 我收藏的文章（GalderoArticle），后收藏的在前，分页
    private JsonObject articleCollectList(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        List<JsonObject> list = new ArrayList<>();
        List<JsonObject> collected = call.user.records("collect");
        for (int i = collected.size() - 1; i >= 0; i--) {
            JsonObject c = collected.get(i);
            JsonObject article = "article".equals(Call.string(c, "type")) ? article(store, Call.string(c, "id")) : null;
            if (article != null) {
                list.add(articleView(article));
            }
        }
        return Call.page(call, list);
    }

    // 批量取消收藏文章：data 为文章 id 列表，空为全部
    private JsonObject cancelArticleCollectBatch(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        if (call.data().isJsonNull()) {
            call.user.clearCollected("article");
        }
        for (String id : GoodsHandler.strings(call.data())) {
            call.user.setCollected("article", id, false);
        }
        return Call.ok();
    }
}
