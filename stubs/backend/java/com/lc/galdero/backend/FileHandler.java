package com.lc.galdero.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Stands in for the upload server (URLConstant.UPLOAD_URL_IMAGE / UPLOAD_URL_VIDEO): keeps the
 * bytes of each "uploadFiles" part and answers with the list of UploadImageResData-shaped
 * entries whose URLs the stand-in serves under /files/.
 */
class FileHandler {
    static final String IMAGE = "/uploadImage";
    static final String VIDEO = "/uploadVideos";
    static final String FILES = "/files/";

    private final Store store;

    FileHandler(Store store) {
        this.store = store;
    }

    void addTo(Map<String, StandInServer.Endpoint> routes) {
        routes.put(IMAGE, this::upload);
        routes.put(VIDEO, this::upload);
    }

    private JsonObject upload(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        String type = call.contentType == null ? "" : call.contentType;
        int at = type.indexOf("boundary=");
        if (!type.startsWith("multipart/") || at < 0) {
            return Call.parameterError();
        }
        String boundary = type.substring(at + "boundary=".length()).replace("\"", "");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        JsonArray files = new JsonArray();
        int pos = indexOf(call.bytes, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            int next = indexOf(call.bytes, delimiter, start);
            if (next < 0) {
                break;
            }
            // 一段：头部，空行，内容，结尾的 \r\n
            int headEnd = indexOf(call.bytes, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd > 0 && headEnd < next) {
                String head = new String(call.bytes, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(call.bytes, headEnd + 4, Math.max(headEnd + 4, next - 2));
                String fileName = attribute(head, "filename");
                if (fileName != null) {
                    files.add(keep(fileName, content, files.size(), call.path.equals(VIDEO)));
                }
            }
            pos = next;
        }
        if (files.size() == 0) {
            return Call.parameterError();
        }
        return Call.ok(files);
    }

    private JsonObject keep(String fileName, byte[] content, int no, boolean video) {
        String uuId = UUID.randomUUID().toString().replace("-", "");
        int dot = fileName.lastIndexOf('.');
        String name = uuId + (dot >= 0 ? fileName.substring(dot) : "");
        store.files.put(name, content);
        JsonObject file = new JsonObject();
        file.addProperty("uuId", uuId);
        file.addProperty("url", store.url(FILES + name));
        file.addProperty("smallUrl", store.url(FILES + name));
        file.addProperty("no", no);
        file.addProperty("isMain", no == 0 ? 1 : 0);
        if (!video) {
            try {
                BufferedImage image = ImageIO.read(new ByteArrayInputStream(content));
                if (image != null) {
                    file.addProperty("width", image.getWidth());
                    file.addProperty("height", image.getHeight());
                }
            } catch (IOException e) {
                // 不是图片：不给宽高
            }
        }
        store.uploads.put(uuId, file);
        return file;
    }

    private static String attribute(String head, String key) {
        int at = head.indexOf(key + "=\"");
        if (at < 0) {
            return null;
        }
        int from = at + key.length() + 2;
        int to = head.indexOf('"', from);
        return to < 0 ? null : head.substring(from, to);
    }

    private static int indexOf(byte[] bytes, byte[] what, int from) {
        outer:
        for (int i = from; i <= bytes.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (bytes[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) {
            return "image/png";
        }
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (p.endsWith(".mp4")) {
            return "video/mp4";
        }
        if (p.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        return "application/octet-stream";
    }
}
