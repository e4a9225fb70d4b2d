/* Stand-in for the forum's API server, which can't be had: a small working replacement on the JDK's HTTP server,
 * listening on a loopback port chosen when it starts. It takes the calls that base.BaseApi posts to
 * <base URL>v3_3/<path> (a form with user_id, login_token, data = {"params": {...}} and device fields) and answers
 * {"ret": 0 or an error code, "text": message, "data": ...} in the shapes the app's data classes read, built from the
 * state it keeps in memory (ForumData). Calls that need a login are checked against user_id and login_token. The
 * request signature (codeSign) is not checked. Values of the address's query count as params too. It also serves
 * the placeholder images its data points at (<base URL>static/<name>.png) and the web pages the app's web views load
 * (text/html), with the login of the uid and token cookies. Paths it doesn't know answer ret 404. Beside it runs the
 * picture store (PictureStore), whose upload tokens it hands out and whose addresses it gives for the keys of the files
 * that the app sent there. */
package com.fentavex.net.forum.apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public class ForumApiServer {

    static final int NEEDS_LOGIN = 401;
    static final int UNKNOWN_PATH = 404;
    static final int BAD_INPUT = 1;

    private static final String API_ROOT = "/v3_3/";
    private static final String IMAGES = "/static/";
    /**
     * The placeholder images, by name: width, height and colour.
     */
    private static final Map<String, int[]> PLACEHOLDERS = new HashMap<>();

    static {
        PLACEHOLDERS.put("start-ad", new int[]{360, 640, 0x3F7FBF});
        PLACEHOLDERS.put("avatar", new int[]{96, 96, 0x9E9E9E});
        PLACEHOLDERS.put("forum", new int[]{96, 96, 0xE0904F});
        PLACEHOLDERS.put("subject", new int[]{720, 300, 0x5FA85F});
        PLACEHOLDERS.put("qrcode", new int[]{240, 240, 0x202020});
    }

    interface Endpoint {
        JSONObject answer(Call call);
    }

    /**
     * A web page the app's web views load (text/html), at a path under the base URL.
     */
    interface Page {
        String html(Call call);
    }

    /**
     * One call: its params (the "params" of its data field) and the user whose login it carries, if any.
     */
    static class Call {
        final JSONObject params;
        final ForumData.User user;

        Call(JSONObject params, ForumData.User user) {
            this.params = params;
            this.user = user;
        }

        String text(String key) {
            String value = params.getString(key);
            return value == null ? "" : value.trim();
        }

        int number(String key) {
            return params.getIntValue(key);
        }
    }

    private static ForumApiServer running;

    private final HttpServer http;
    private final String baseUrl;
    final ForumData data;
    final PictureStore store;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Set<String> loginRequired = new HashSet<>();
    private final Map<String, Page> pages = new HashMap<>();

    private ForumApiServer() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        baseUrl = "http://" + loopback.getHostAddress() + ":" + http.getAddress().getPort() + "/";
        data = new ForumData(baseUrl);
        store = new PictureStore();
        AccountEndpoints.register(this);
        AccountSettingEndpoints.register(this);
        ContentEndpoints.register(this);
        NearbyEndpoints.register(this);
        ChatEndpoints.register(this);
        MyEndpoints.register(this);
        ForumEndpoints.register(this);
        PaiEndpoints.register(this);
        ToolEndpoints.register(this);
        SiteEndpoints.register(this);
        http.createContext("/", exchange -> {
            try {
                handle(exchange);
            } finally {
                exchange.close();
            }
        });
        http.start();
    }

    /**
     * The server of this process, started at the first call. The app's API addresses are fixed when they are
     * first read, so one server serves the whole process.
     */
    public static synchronized ForumApiServer start() throws IOException {
        if (running == null) {
            running = new ForumApiServer();
        }
        return running;
    }

    /**
     * The address to give the app's base-URL setting; it ends in '/'.
     */
    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * The picture store's "host:port", to give the app's upload_host setting.
     */
    public String getUploadHost() {
        return store.getHost();
    }

    /**
     * The last code sent by SMS or mail to the address and not yet checked, or null: this server's outbox.
     */
    public synchronized String sentCode(String address) {
        return data.sentCodes.get(address);
    }

    void serve(String path, boolean needsLogin, Endpoint endpoint) {
        endpoints.put(path, endpoint);
        if (needsLogin) {
            loginRequired.add(path);
        }
    }

    void page(String path, Page page) {
        pages.put(path, page);
    }

    static String imageUrl(String baseUrl, String name) {
        return baseUrl + IMAGES.substring(1) + name + ".png";
    }

    String imageUrl(String name) {
        return imageUrl(baseUrl, name);
    }

    /**
     * The address of a file that the app sent: the picture store's for the key of one it uploaded there; an address
     * (a picture already online, such as a default avatar) as it is.
     */
    String fileUrl(String keyOrAddress) {
        return keyOrAddress == null || keyOrAddress.isEmpty() || keyOrAddress.contains("://") ? keyOrAddress
                : store.address(keyOrAddress);
    }

    static JSONObject ok(Object data) {
        JSONObject answer = error(0, "");
        answer.put("data", data);
        return answer;
    }

    static JSONObject error(int ret, String text) {
        JSONObject answer = new JSONObject();
        answer.put("ret", ret);
        answer.put("text", text);
        return answer;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith(IMAGES)) {
            int[] image = PLACEHOLDERS.get(path.substring(IMAGES.length()).replace(".png", ""));
            if (image == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                send(exchange, "image/png", placeholder(image));
            }
            return;
        }
        Map<String, String> form = readForm(exchange.getRequestBody());
        Map<String, String> query = readForm(exchange.getRequestURI().getRawQuery());
        Page page = pages.get(path.substring(1));
        if (page != null) {
            // a web view's page carries the login in the cookies that the app gives the allowed domains
            Map<String, String> cookies = readForm(String.valueOf(exchange.getRequestHeaders().getFirst("Cookie"))
                    .replaceAll(";\\s*", "&"));
            String html;
            synchronized (this) {
                html = page.html(new Call(new JSONObject(new HashMap<String, Object>(query)),
                        data.session(form.getOrDefault("user_id", cookies.get("uid")),
                                form.getOrDefault("login_token", cookies.get("token")))));
            }
            send(exchange, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            return;
        }
        String answer;
        synchronized (this) {
            answer = answer(path.startsWith(API_ROOT) ? path.substring(API_ROOT.length()) : path, form, query)
                    .toJSONString();
        }
        send(exchange, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The params are the form's data, and the values of the address's query that it doesn't hold.
     */
    private JSONObject answer(String path, Map<String, String> form, Map<String, String> query) {
        Endpoint endpoint = endpoints.get(path);
        if (endpoint == null) {
            return error(UNKNOWN_PATH, "未知的接口 " + path);
        }
        ForumData.User user = data.session(form.get("user_id"), form.get("login_token"));
        if (user == null && loginRequired.contains(path)) {
            return error(NEEDS_LOGIN, "请先登录");
        }
        try {
            JSONObject wrapped = JSON.parseObject(form.get("data"));
            JSONObject params = wrapped == null ? null : wrapped.getJSONObject("params");
            params = params == null ? new JSONObject() : params;
            for (Map.Entry<String, String> value : query.entrySet()) {
                params.putIfAbsent(value.getKey(), value.getValue());
            }
            return endpoint.answer(new Call(params, user));
        } catch (RuntimeException e) {
            return error(BAD_INPUT, "参数错误");
        }
    }

    private static Map<String, String> readForm(InputStream body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = body.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, read);
        }
        return readForm(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
    }

    /**
     * The values of a form or query, "a=1&b=2"; none for null.
     */
    private static Map<String, String> readForm(String encoded) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : String.valueOf(encoded).split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                        URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static byte[] placeholder(int[] image) throws IOException {
        BufferedImage picture = new BufferedImage(image[0], image[1], BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D graphics = picture.createGraphics();
        graphics.setColor(new Color(image[2]));
        graphics.fillRect(0, 0, image[0], image[1]);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        return png.toByteArray();
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
