package com.lc.galdero.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;

/**
 * One request to the stand-in server (the app posts JSON bodies through Retrofit, files as
 * multipart) and the reply envelope the app's BaseResDto / BaseDataResDto / BaseMetaResDto parse:
 * status is the name of a net/netbean/Status constant.
 */
class Call {
    final String path;
    // JSON 请求体，空或不是 JSON 时为 JsonNull
    final JsonElement body;
    final byte[] bytes;
    final String contentType;
    final String token;
    // 由 galderoToken 找到的用户，没有为 null
    final User user;

    Call(String path, JsonElement body, byte[] bytes, String contentType, String token, User user) {
        this.path = path;
        this.body = body;
        this.bytes = bytes;
        this.contentType = contentType;
        this.token = token;
        this.user = user;
    }

    /** The body's "data" member (BaseDataReqDto, BaseInputDto and the XxxReqDto wrappers). */
    JsonElement data() {
        if (body.isJsonObject() && body.getAsJsonObject().has("data")) {
            return body.getAsJsonObject().get("data");
        }
        return JsonNull.INSTANCE;
    }

    JsonObject dataObject() {
        JsonElement data = data();
        return data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
    }

    /** The data as a plain value ("13800000000", 1), or null. */
    String dataString() {
        JsonElement data = data();
        return data.isJsonPrimitive() ? data.getAsString() : null;
    }

    /** The page size from the body's metaData (or the body itself for requests extending ReqMetaData). */
    int size() {
        return meta("size", 0);
    }

    /** The page number, from 1 (as size()). */
    int page() {
        return Math.max(1, meta("page", 1));
    }

    /** A page of items (page()/size(); size 0 = all) with resMetaData.total = all items. */
    static JsonObject page(Call call, List<? extends JsonElement> items) {
        int size = call.size();
        int from = size <= 0 ? 0 : Math.min(items.size(), (call.page() - 1) * size);
        int to = size <= 0 ? items.size() : Math.min(items.size(), from + size);
        JsonArray page = new JsonArray();
        for (JsonElement item : items.subList(from, to)) {
            page.add(item);
        }
        JsonObject reply = ok(page);
        JsonObject meta = new JsonObject();
        meta.addProperty("total", items.size());
        reply.add("resMetaData", meta);
        return reply;
    }

    private int meta(String key, int orElse) {
        if (!body.isJsonObject()) {
            return orElse;
        }
        JsonObject o = body.getAsJsonObject();
        JsonObject meta = o.has("metaData") && o.get("metaData").isJsonObject() ? o.getAsJsonObject("metaData") : o;
        Integer value = integer(meta, key);
        return value == null ? orElse : value;
    }

    static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonPrimitive()) {
            return null;
        }
        String s = e.getAsString();
        return s.isEmpty() ? null : s;
    }

    static Integer integer(JsonObject o, String key) {
        String s = string(o, key);
        if (s == null) {
            return null;
        }
        try {
            return (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ------------------------------- 回复 -------------------------------

    static JsonObject status(String status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("message", message == null ? "" : message);
        return reply;
    }

    static JsonObject ok() {
        return status("SUCCESS", "");
    }

    static JsonObject ok(JsonElement data) {
        JsonObject reply = ok();
        reply.add("data", data == null ? JsonNull.INSTANCE : data);
        return reply;
    }

    static JsonObject ok(String data) {
        return ok(new JsonPrimitive(data));
    }

    static JsonObject ok(boolean data) {
        return ok(new JsonPrimitive(data));
    }

    static JsonObject tokenInvalid() {
        return status("TOKENINVALID", "登录信息已失效，请重新登录");
    }

    static JsonObject parameterError() {
        return status("PARAMETERERROR", "请求参数错误");
    }
}
