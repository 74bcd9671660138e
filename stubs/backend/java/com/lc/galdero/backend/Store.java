package com.lc.galdero.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Stands in for the app server's storage: users by phone, login tokens, SMS codes, community
 * posts and comments, article comments, uploaded files, all in memory, plus the catalogue read from
 * the JSON files in stubs/backend/data.
 */
class Store {
    static final Path DATA = Paths.get("stubs", "backend", "data");

    final Map<String, User> usersByPhone = new LinkedHashMap<>();
    final Map<String, User> usersByToken = new HashMap<>();
    // 每个手机号最后发出的验证码
    final Map<String, String> codes = new HashMap<>();
    // 社区动态（ComMsgBaseOutputDto 的样子），发布先后
    final List<JsonObject> posts = new ArrayList<>();
    // 上传的文件，按文件名
    final Map<String, byte[]> files = new HashMap<>();
    // 上传结果（UploadImageResData 的样子），按 uuId，发布与饮食记录用 id 引用图片
    final Map<String, JsonObject> uploads = new HashMap<>();
    // 动态评论 {commentId, msgId, parentId, status, content, sourceUserId, targetUserId, publishTime}
    final List<JsonObject> comments = new ArrayList<>();
    // 文章评论 {uuId, articleId, parentId, sourceUserId, targetUserId, content, inTime}
    final List<JsonObject> articleComments = new ArrayList<>();
    final Random random = new Random();
    String baseUrl;
    private int userCount;
    private long lastTime;

    User newUser(String phone) {
        userCount++;
        User user = new User("user" + userCount, phone);
        // 新用户的昵称，由手机号尾号得来
        user.profile.addProperty("nickName", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
        usersByPhone.put(phone, user);
        return user;
    }

    User userById(String userId) {
        for (User user : usersByPhone.values()) {
            if (user.userId.equals(userId)) {
                return user;
            }
        }
        return null;
    }

    String issueToken(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(token, user);
        return token;
    }

    void dropTokens(User user) {
        Iterator<User> it = usersByToken.values().iterator();
        while (it.hasNext()) {
            if (it.next() == user) {
                it.remove();
            }
        }
    }

    String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Now in millis, later than any time given before (times serve as paging cursors). */
    long newTime() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    /** A user's profile as others see it (UserInfoResData): self and follow from the viewer's side. */
    JsonObject userInfo(String userId, User viewer) {
        User user = userById(userId);
        JsonObject info = user == null ? new JsonObject() : user.profile.deepCopy();
        info.addProperty("userId", userId);
        info.addProperty("self", viewer != null && viewer.userId.equals(userId));
        info.addProperty("follow", viewer != null && follows(viewer, userId));
        return info;
    }

    // 关注：种类为 "follow" 的记录 {userId, inTime}
    boolean follows(User user, String userId) {
        for (JsonObject f : user.records("follow")) {
            if (userId.equals(Call.string(f, "userId"))) {
                return true;
            }
        }
        return false;
    }

    // 赞：种类为 "praise" 的记录 {type, id, inTime}，type 为 article、post、recipe（同收藏 "collect"）
    static boolean praised(User user, String type, String id) {
        for (JsonObject p : user.records("praise")) {
            if (type.equals(Call.string(p, "type")) && String.valueOf(id).equals(Call.string(p, "id"))) {
                return true;
            }
        }
        return false;
    }

    static void setPraised(User user, String type, String id, boolean on) {
        user.records("praise").removeIf(p -> type.equals(Call.string(p, "type")) && String.valueOf(id).equals(Call.string(p, "id")));
        if (on) {
            JsonObject p = new JsonObject();
            p.addProperty("type", type);
            p.addProperty("id", id);
            p.addProperty("inTime", System.currentTimeMillis());
            user.records("praise").add(p);
        }
    }

    /** The users with a record of this kind ("praise", "collect") about this thing, latest first. */
    List<User> markedBy(String kind, String type, String id) {
        Map<User, Long> marked = new HashMap<>();
        for (User user : usersByPhone.values()) {
            for (JsonObject r : user.records(kind)) {
                if (type.equals(Call.string(r, "type")) && String.valueOf(id).equals(Call.string(r, "id"))) {
                    marked.put(user, r.get("inTime").getAsLong());
                }
            }
        }
        List<User> users = new ArrayList<>(marked.keySet());
        users.sort((a, b) -> Long.compare(marked.get(b), marked.get(a)));
        return users;
    }

    /** The first record whose key holds this value, or null. */
    static JsonObject find(List<JsonObject> records, String key, String value) {
        for (JsonObject r : records) {
            if (value != null && value.equals(Call.string(r, key))) {
                return r;
            }
        }
        return null;
    }

    /** The uploads named by these ids, in order (unknown ids are left out). */
    JsonArray images(JsonElement ids) {
        JsonArray images = new JsonArray();
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject image = id.isJsonPrimitive() ? uploads.get(id.getAsString()) : null;
                if (image != null) {
                    images.add(image.deepCopy());
                }
            }
        }
        return images;
    }

    String newCode(String phone) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(phone, code);
        return code;
    }

    boolean codeMatches(String phone, String code) {
        return phone != null && code != null && code.equals(codes.get(phone));
    }

    /** A catalogue file from stubs/backend/data, parsed fresh each time (callers may change it). */
    JsonElement catalogue(String name) {
        try {
            String text = new String(Files.readAllBytes(DATA.resolve(name)), StandardCharsets.UTF_8);
            return JsonParser.parseString(text);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in catalogue missing: " + DATA.resolve(name), e);
        }
    }

    /** A stored or catalogue file's bytes, or null. */
    byte[] file(String name) {
        byte[] bytes = files.get(name);
        if (bytes != null) {
            return bytes;
        }
        Path path = DATA.resolve("files").resolve(name).normalize();
        if (!path.startsWith(DATA.resolve("files")) || !Files.isRegularFile(path)) {
            return null;
        }
        try {
            return Files.readAllBytes(path);
        } catch (IOException e) {
            return null;
        }
    }

    /** The URL the stand-in serves a file under; catalogue entries name files as "/files/x". */
    String url(String path) {
        if (path == null || path.isEmpty() || !path.startsWith("/")) {
            return path;
        }
        return baseUrl + path;
    }
}
