package com.lc.galdero.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's server (net/netapi/HttpApi on URLConstant.BASE_URL, and the uploads on
 * UPLOAD_URL_IMAGE / UPLOAD_URL_VIDEO): a JDK HttpServer on 127.0.0.1 with in-memory state.
 * Started by the launcher and the tests, which point URLConstant at baseUrl(), imageUploadUrl()
 * and videoUploadUrl() before the app's first request.
 */
public class StandInServer {

    /** One endpoint: answers a call with the reply envelope. */
    interface Endpoint {
        JsonObject answer(Call call);
    }

    private final Store store = new Store();
    private final Map<String, Endpoint> routes = new HashMap<>();
    private final CommonHandler common = new CommonHandler(store);
    private final ComMessageHandler messages = new ComMessageHandler(store);
    private HttpServer server;

    public StandInServer() {
        // 每个接口区域一个处理类，都在这里登记
        new LoginHandler(store).addTo(routes);
        common.addTo(routes);
        new UserHandler(store).addTo(routes);
        messages.addTo(routes);
        new WeightScaleHandler(store).addTo(routes);
        new HeatHandler(store).addTo(routes);
        new DietHandler(store).addTo(routes);
        new CommunityHandler(store).addTo(routes);
        new FileHandler(store).addTo(routes);
        new GoodsHandler(store).addTo(routes);
        new GoodsCommentHandler(store).addTo(routes);
        new OrderHandler(store).addTo(routes);
        new CouponsHandler(store).addTo(routes);
        new CapitalHandler(store).addTo(routes);
        new DistributionHandler(store).addTo(routes);
    }

    public StandInServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
        synchronized (store) {
            store.baseUrl = baseUrl();
        }
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** For URLConstant.BASE_URL: "http://127.0.0.1:PORT" (HttpApi's paths start with "/"). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** For URLConstant.UPLOAD_URL_IMAGE. */
    public String imageUploadUrl() {
        return baseUrl() + FileHandler.IMAGE;
    }

    /** For URLConstant.UPLOAD_URL_VIDEO. */
    public String videoUploadUrl() {
        return baseUrl() + FileHandler.VIDEO;
    }

    /** The SMS code /common/sendCode last made for this phone, or null. */
    public String smsCode(String phone) {
        synchronized (store) {
            return store.codes.get(phone);
        }
    }

    /** Makes the user of this phone if there is none, and returns a new login token for it. */
    public String createUser(String phone) {
        synchronized (store) {
            User user = store.usersByPhone.get(phone);
            if (user == null) {
                user = store.newUser(phone);
            }
            return store.issueToken(user);
        }
    }

    /** The stored profile of the user of this phone (what getUserInfo answers), or null. Live object. */
    public JsonObject profile(String phone) {
        synchronized (store) {
            User user = store.usersByPhone.get(phone);
            return user == null ? null : user.profile;
        }
    }

    /** The stored records of one kind ("weight", ...) of the user of this phone. Live list. */
    public List<JsonObject> records(String phone, String kind) {
        synchronized (store) {
            User user = store.usersByPhone.get(phone);
            return user == null ? new ArrayList<>() : user.records(kind);
        }
    }

    /** The login password stored for this phone, or null. */
    public String password(String phone) {
        synchronized (store) {
            User user = store.usersByPhone.get(phone);
            return user == null ? null : user.pwd;
        }
    }

    /** The pay password stored for this phone, or null. */
    public String payPassword(String phone) {
        synchronized (store) {
            User user = store.usersByPhone.get(phone);
            return user == null ? null : user.payPassword;
        }
    }

    /** Sets the pay password of the user of this phone, as after SetPayPasswordActivity. */
    public void setPayPassword(String phone, String payPassword) {
        synchronized (store) {
            store.usersByPhone.get(phone).payPassword = payPassword;
        }
    }

    /** Sets the balance of the user of this phone (balances start at 0; only tests set them). */
    public void setBalance(String phone, double balance) {
        synchronized (store) {
            store.usersByPhone.get(phone).balance = balance;
        }
    }

    public double balance(String phone) {
        synchronized (store) {
            return store.usersByPhone.get(phone).balance;
        }
    }

    /**
     * Publishes a popup on a page (2 community, 3 mall, 4 points mall, 5 me), in place of the one
     * it had, as the server's operators would: type is the link's kind (1 article, 2 post, 3 goods,
     * 4 cookbook, 5 coupons, 6 a camp's page or a web page, 8 material), link the id or URL, img
     * an image URL or "/files/x".
     */
    public void publishPopup(int page, String type, String link, String img) {
        synchronized (store) {
            messages.publish(String.valueOf(page), true, type, link, img);
        }
    }

    /** Adds a buoy to a page, after the catalogue's; page, type, link and img as for publishPopup. */
    public void publishBuoy(int page, String type, String link, String img) {
        synchronized (store) {
            messages.publish(String.valueOf(page), false, type, link, img);
        }
    }

    /** Publishes a newer Android version of the app, whose package the stand-in serves under /files/. */
    public void publishAndroidVersion(String versionName, int versionCode, String description) {
        synchronized (store) {
            common.publishAndroidVersion(versionName, versionCode, description);
        }
    }

    /**
     * Answers one request of the user of this phone as if the app had sent it ({"data": data} to
     * path), so a test can set up what other screens would have made (an order, ...).
     */
    public JsonObject call(String phone, String path, JsonElement data) {
        JsonObject body = new JsonObject();
        body.add("data", data);
        synchronized (store) {
            return routes.get(path).answer(new Call(path, body, new byte[0], "application/json", "", store.usersByPhone.get(phone)));
        }
    }

    // ------------------------------- HTTP -------------------------------

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] bytes = readAll(exchange.getRequestBody());
            if (path.startsWith(FileHandler.FILES)) {
                byte[] file;
                synchronized (store) {
                    file = store.file(path.substring(FileHandler.FILES.length()));
                }
                send(exchange, file == null ? 404 : 200, FileHandler.contentType(path), file == null ? new byte[0] : file);
                return;
            }
            Endpoint endpoint = routes.get(path);
            if (endpoint == null) {
                System.err.println("stand-in server: no endpoint for " + path);
                send(exchange, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            JsonElement body = JsonNull.INSTANCE;
            if (contentType == null || !contentType.startsWith("multipart/")) {
                try {
                    String text = new String(bytes, StandardCharsets.UTF_8).trim();
                    body = text.isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(text);
                } catch (RuntimeException e) {
                    body = JsonNull.INSTANCE;
                }
            }
            JsonObject reply;
            synchronized (store) {
                String token = token(exchange, body);
                reply = endpoint.answer(new Call(path, body, bytes, contentType, token, store.usersByToken.get(token)));
            }
            send(exchange, 200, "application/json;charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The galderoToken header; a few requests also carry it in the body. */
    private static String token(HttpExchange exchange, JsonElement body) {
        String token = exchange.getRequestHeaders().getFirst("galderoToken");
        if ((token == null || token.isEmpty()) && body.isJsonObject()) {
            JsonObject o = body.getAsJsonObject();
            token = Call.string(o, "galderoToken");
            if (token == null && o.has("data") && o.get("data").isJsonObject()) {
                token = Call.string(o.getAsJsonObject("data"), "galderoToken");
            }
        }
        return token == null ? "" : token;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }
}
