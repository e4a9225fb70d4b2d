/*
 * Sends a request through a BaseApi subclass to a local HTTP server in the same JVM, and checks
 * what arrives there and what reaches the callback. The server's handler decodes the posted form
 * into the form map and answers with the answer and status fields, which each test sets before
 * sending. waitFor runs the main looper until onAfter flags completion, since callbacks arrive on
 * the main thread. The first test checks the body, the signature and the thread of onSuccess; the
 * second checks that an HTTP error status reaches onError as its id.
 */
package com.fentavex.net.forum.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.BaseIntEntity;
import com.fentavex.net.forum.util.RequestSigner;
import com.fentavex.net.forum.util.UserManager;
import com.squareup.okhttp.Request;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * A request of an API class goes out as a signed form through ImageLoader, and its answer comes
 * back parsed, on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseApiTest {

    private HttpServer server;
    /**
     * Filled by the handler on the server's thread and read by the tests after waitFor.
     */
    private final Map<String, String> form = new HashMap<>();
    private String answer;
    private int status;

    @Before
    public void startServer() throws IOException {
        UserManager.getInstance().clear();
        // Port 0 lets the system pick a free port on loopback; url() reads the chosen port back.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The root context takes every path, including the one url() builds.
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                for (String pair : read(exchange.getRequestBody()).split("&")) {
                    // The limit of 2 keeps any further equals signs inside the value.
                    String[] parts = pair.split("=", 2);
                    form.put(URLDecoder.decode(parts[0], "UTF-8"), URLDecoder.decode(parts[1], "UTF-8"));
                }
                byte[] body = answer.getBytes("UTF-8");
                // The length given here must match the bytes written next.
                exchange.sendResponseHeaders(status, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toString("UTF-8");
    }

    private String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/v3_3/test";
    }

    private void send(final JSONObject params, final ApiResultCallback<BaseIntEntity> callback) {
        new BaseApi<BaseIntEntity>() {
            {
                // sendRequest is called from an instance initializer of an anonymous subclass, so
                // it runs as soon as the object is built.
                sendRequest(url(), params, callback);
            }
        };
    }

    private static void waitFor(boolean[] done) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds, before giving up; the asserts then fail
        // on the missing result.
        for (int i = 0; i < 500 && !done[0]; i++) {
            // Runs what the response handling posted to the main looper, which includes the
            // callbacks.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void requestIsSignedAndAnswerParsedOnMainThread() throws Exception {
        answer = "{\"ret\":0,\"text\":\"\",\"data\":7}";
        status = 200;
        final BaseIntEntity[] received = new BaseIntEntity[1];
        final Thread[] thread = new Thread[1];
        final boolean[] done = new boolean[1];
        JSONObject params = new JSONObject();
        params.put("id", 5);

        send(params, new ApiResultCallback<BaseIntEntity>() {
            @Override
            public void onSuccess(BaseIntEntity response) {
                received[0] = response;
                thread[0] = Thread.currentThread();
            }

            @Override
            public void onAfter() {
                done[0] = true;
            }
        });
        waitFor(done);

        assertNotNull(received[0]);
        assertEquals(7, received[0].getData());
        // onSuccess ran on the main looper's thread, not on the network thread.
        assertSame(Looper.getMainLooper().getThread(), thread[0]);
        // The params go out wrapped under a params key, as JSON in the data field.
        assertEquals("{\"params\":{\"id\":5}}", form.get("data"));
        // The signature is recomputed from the nonce, data and timestamp that arrived; equality
        // means the request was signed over exactly these values.
        assertEquals(RequestSigner.signRequest(form.get("nonce"), JSON.parseObject(form.get("data")),
                Long.parseLong(form.get("timestamp"))), form.get("codeSign"));
        // UserManager was cleared in setUp, so there is no user and no user_id field is sent.
        assertFalse(form.containsKey("user_id"));
    }

    @Test
    public void serverErrorReachesOnErrorWithItsCode() throws Exception {
        answer = "down";
        status = 503;
        final int[] code = new int[1];
        final boolean[] done = new boolean[1];

        send(new JSONObject(), new ApiResultCallback<BaseIntEntity>() {
            @Override
            public void onError(Request request, Exception e, int id) {
                code[0] = id;
            }

            @Override
            public void onAfter() {
                done[0] = true;
            }
        });
        waitFor(done);

        // onError's id carries the HTTP status.
        assertEquals(503, code[0]);
    }
}
