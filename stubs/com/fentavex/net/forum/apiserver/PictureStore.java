/* Stand-in for Qiniu's picture store, the cloud that the served qiniu-android-sdk uploads to, which can't be had: a
 * small working replacement on the JDK's HTTP server, at a loopback port of its own that ForumApiServer starts beside
 * itself (its "host:port" is what the app's upload_host setting names). It takes the SDK's form upload, a multipart
 * POST to its root with the token, the key and the file: the token must carry this store's access key, the signature
 * of its policy and a deadline not yet past. It keeps the file's bytes under the key (the file's hash where none is
 * sent) and answers 200 with the request id (X-Reqid) that the SDK looks for, and the policy's return body with its
 * variables filled in, or else the key and the hash. It takes the SDK's upload in blocks too, for a file above the
 * SDK's threshold, each POST with the token in its Authorization header: mkblk/<size> opens a block with its first
 * chunk, bput/<ctx>/<offset> adds the next chunk to it, each answered with the block's ctx and the chunk's crc32, and
 * mkfile/<size>/.../key/<key> joins the blocks whose ctxs its body lists and keeps the file, answered as a form
 * upload. A kept file is served at <address>/<key>. The forum's API
 * stand-in hands out its tokens (tool/get-upload-token) and gives the address of a kept file for its key. */
package com.fentavex.net.forum.apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

class PictureStore {

    static final String ACCESS_KEY = "forum-stand-in";
    /**
     * The answer that the forum's tokens ask for: the key, the hash and a picture's size, as the app reads it.
     */
    static final String RETURN_BODY = "{\"key\":$(key),\"hash\":$(etag),\"w\":$(imageInfo.width),"
            + "\"h\":$(imageInfo.height)}";
    static final int TOKEN_SECONDS = 3600;
    /**
     * The store hashes a file by blocks of 4 MB.
     */
    static final int BLOCK = 4 << 20;
    private static final Pattern VARIABLE = Pattern.compile("\\$\\(([\\w.]+)\\)");
    private static final Pattern FIELD_NAME = Pattern.compile("; name=\"([^\"]*)\"");

    private final HttpServer http;
    private final String host;
    private final byte[] secretKey = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /**
     * The blocks of uploads in blocks, by ctx, until mkfile joins them.
     */
    private final Map<String, ByteArrayOutputStream> blocks = new ConcurrentHashMap<>();

    PictureStore() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        host = loopback.getHostAddress() + ":" + http.getAddress().getPort();
        http.createContext("/", exchange -> {
            try {
                if ("POST".equals(exchange.getRequestMethod()) && "/".equals(exchange.getRequestURI().getPath())) {
                    upload(exchange);
                } else if ("POST".equals(exchange.getRequestMethod())) {
                    uploadInBlocks(exchange);
                } else {
                    byte[] file = files.get(exchange.getRequestURI().getPath().substring(1));
                    String type = URLConnection.guessContentTypeFromName(exchange.getRequestURI().getPath());
                    send(exchange, file == null ? 404 : 200, type == null ? "application/octet-stream" : type,
                            file == null ? new byte[0] : file);
                }
            } finally {
                exchange.close();
            }
        });
        http.start();
    }

    /**
     * The host and port that the SDK uploads to.
     */
    String getHost() {
        return host;
    }

    /**
     * The address of the file kept under key.
     */
    String address(String key) {
        return "http://" + host + "/" + key;
    }

    /**
     * An upload token for the bucket, good for an hour: the access key, the signature of the policy and the policy,
     * each part as the SDK parses it.
     */
    String token(String bucket) {
        JSONObject policy = new JSONObject().fluentPut("scope", bucket)
                .fluentPut("deadline", System.currentTimeMillis() / 1000 + TOKEN_SECONDS)
                .fluentPut("returnBody", RETURN_BODY);
        String encoded = base64(policy.toJSONString().getBytes(StandardCharsets.UTF_8));
        return ACCESS_KEY + ":" + sign(encoded) + ":" + encoded;
    }

    private void upload(HttpExchange exchange) throws IOException {
        Map<String, byte[]> form = readMultipart(exchange);
        JSONObject policy = policy(exchange, text(form.get("token")));
        byte[] file = form.get("file");
        if (policy == null) {
            return;
        } else if (file == null) {
            sendError(exchange, 400, "file is empty");
        } else {
            keep(exchange, policy, form.containsKey("key") ? text(form.get("key")) : null, file);
        }
    }

    private void uploadInBlocks(HttpExchange exchange) throws IOException {
        byte[] body = read(exchange.getRequestBody());
        String authorization = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
        JSONObject policy = policy(exchange, authorization.replaceFirst("^UpToken ", ""));
        if (policy == null) {
            return;
        }
        String[] path = exchange.getRequestURI().getPath().split("/");
        if ("mkfile".equals(path[1])) {
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            for (String ctx : text(body).split(",")) {
                ByteArrayOutputStream block = blocks.remove(ctx);
                if (block == null) {
                    sendError(exchange, 400, "no such block");
                    return;
                }
                block.writeTo(file);
            }
            String key = null;
            for (int at = 3; at + 1 < path.length; at += 2) {
                key = "key".equals(path[at]) ? text(Base64.getUrlDecoder().decode(path[at + 1])) : key;
            }
            keep(exchange, policy, key, file.toByteArray());
            return;
        }
        String ctx = "bput".equals(path[1]) ? path[2] : UUID.randomUUID().toString();
        ByteArrayOutputStream block = "bput".equals(path[1]) ? blocks.get(ctx) : new ByteArrayOutputStream();
        if (block == null) {
            sendError(exchange, 400, "no such block");
            return;
        }
        block.write(body);
        blocks.put(ctx, block);
        CRC32 crc32 = new CRC32();
        crc32.update(body);
        send(exchange, 200, "application/json", new JSONObject().fluentPut("ctx", ctx)
                .fluentPut("crc32", crc32.getValue()).fluentPut("offset", block.size()).toJSONString()
                .getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The policy of a token that this store signed and whose deadline hasn't passed; else the refusal is sent and
     * null returned.
     */
    private JSONObject policy(HttpExchange exchange, String upToken) throws IOException {
        String[] token = upToken.split(":");
        if (token.length != 3 || !ACCESS_KEY.equals(token[0]) || !sign(token[2]).equals(token[1])) {
            sendError(exchange, 401, "bad token");
            return null;
        }
        JSONObject policy = JSON.parseObject(new String(Base64.getUrlDecoder().decode(token[2]),
                StandardCharsets.UTF_8));
        if (policy.getLongValue("deadline") < System.currentTimeMillis() / 1000) {
            sendError(exchange, 401, "token out of date");
            return null;
        }
        return policy;
    }

    /**
     * Keeps the file under the key (its hash without one) and answers with the policy's return body.
     */
    private void keep(HttpExchange exchange, JSONObject policy, String key, byte[] file) throws IOException {
        String hash = etag(file);
        key = key == null ? hash : key;
        files.put(key, file);
        String answer = policy.containsKey("returnBody") ? answer(policy.getString("returnBody"), key, hash, file)
                : new JSONObject().fluentPut("key", key).fluentPut("hash", hash).toJSONString();
        send(exchange, 200, "application/json", answer.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The return body with its variables as JSON values; a picture's size is null for a file that isn't one.
     */
    private static String answer(String returnBody, String key, String hash, byte[] file) throws IOException {
        BufferedImage picture = ImageIO.read(new ByteArrayInputStream(file));
        Map<String, Object> values = new HashMap<>();
        values.put("key", key);
        values.put("etag", hash);
        values.put("fsize", file.length);
        values.put("imageInfo.width", picture == null ? null : picture.getWidth());
        values.put("imageInfo.height", picture == null ? null : picture.getHeight());
        Matcher variable = VARIABLE.matcher(returnBody);
        StringBuffer answer = new StringBuffer();
        while (variable.find()) {
            variable.appendReplacement(answer, Matcher.quoteReplacement(JSON.toJSONString(values.get(variable.group(1)))));
        }
        return variable.appendTail(answer).toString();
    }

    /**
     * The store's hash of a file: the SHA-1 of a file of one block, or the SHA-1 of its blocks' SHA-1s, after a byte
     * that tells the two apart, in URL-safe base64.
     */
    static String etag(byte[] file) {
        MessageDigest sha1 = sha1();
        ByteArrayOutputStream hash = new ByteArrayOutputStream();
        if (file.length <= BLOCK) {
            hash.write(0x16);
            hash.write(sha1.digest(file), 0, 20);
        } else {
            for (int at = 0; at < file.length; at += BLOCK) {
                sha1.update(sha1().digest(Arrays.copyOfRange(file, at, Math.min(at + BLOCK, file.length))));
            }
            hash.write(0x96);
            hash.write(sha1.digest(), 0, 20);
        }
        return base64(hash.toByteArray());
    }

    private static MessageDigest sha1() {
        try {
            return MessageDigest.getInstance("SHA-1");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private String sign(String encodedPolicy) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secretKey, "HmacSHA1"));
            return base64(mac.doFinal(encodedPolicy.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(byte[] bytes) {
        return Base64.getUrlEncoder().encodeToString(bytes);
    }

    private static String text(byte[] value) {
        return value == null ? "" : new String(value, StandardCharsets.UTF_8);
    }

    /**
     * The fields of a multipart/form-data body by name, each as its bytes.
     */
    private static Map<String, byte[]> readMultipart(HttpExchange exchange) throws IOException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        byte[] delimiter = ("\r\n--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", ""))
                .getBytes(StandardCharsets.ISO_8859_1);
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        read.write('\r');
        read.write('\n');
        read.write(read(exchange.getRequestBody()));
        byte[] body = read.toByteArray();
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Map<String, byte[]> form = new HashMap<>();
        for (int at = indexOf(body, delimiter, 0), next; at >= 0; at = next) {
            int part = at + delimiter.length + 2;
            next = indexOf(body, delimiter, part);
            int content = indexOf(body, headEnd, part);
            if (next < 0 || content < 0) {
                break;
            }
            Matcher name = FIELD_NAME.matcher(new String(body, part, content - part, StandardCharsets.UTF_8));
            if (name.find()) {
                form.put(name.group(1), Arrays.copyOfRange(body, content + headEnd.length, next));
            }
        }
        return form;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            read.write(buffer, 0, n);
        }
        return read.toByteArray();
    }

    private static int indexOf(byte[] in, byte[] sought, int from) {
        for (int at = from; at <= in.length - sought.length; at++) {
            int i = 0;
            while (i < sought.length && in[at + i] == sought[i]) {
                i++;
            }
            if (i == sought.length) {
                return at;
            }
        }
        return -1;
    }

    private static void sendError(HttpExchange exchange, int status, String error) throws IOException {
        send(exchange, status, "application/json",
                new JSONObject().fluentPut("error", error).toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString().replace("-", ""));
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
