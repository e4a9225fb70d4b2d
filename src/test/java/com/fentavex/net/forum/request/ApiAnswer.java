package com.fentavex.net.forum.request;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fentavex.net.forum.apiserver.ForumApiServer;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.squareup.okhttp.Request;

import java.io.IOException;

/**
 * The answer of one call of the app's request classes, awaited: the app's HTTP client hands it to
 * the main looper, which runs here until it comes. Made with its answer type, so that the app
 * parses into it: {@code new ApiAnswer<UsersEntity>() {}}.
 */
public abstract class ApiAnswer<T> extends ApiResultCallback<T> {

    private T response;
    private Exception error;
    private boolean done;

    /**
     * The stand-in server, with the app's base-URL setting pointed at it (read once, at the app's
     * first API address), and its upload host at the picture store beside it.
     */
    public static ForumApiServer server() throws IOException {
        ForumApiServer server = ForumApiServer.start();
        System.setProperty("forum.base_url", server.getBaseUrl());
        System.setProperty("forum.upload_host", server.getUploadHost());
        return server;
    }

    @Override
    public void onSuccess(T response) {
        this.response = response;
        done = true;
    }

    @Override
    public void onError(Request request, Exception e, int code) {
        error = e;
        done = true;
    }

    public T await() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!done) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("no answer");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        if (error != null) {
            throw new AssertionError(error);
        }
        return response;
    }
}
