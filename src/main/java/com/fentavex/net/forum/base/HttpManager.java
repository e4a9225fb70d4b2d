/*
 * Sends the app's HTTP requests through one shared OkHttpClient, whose cookie manager keeps the
 * session between requests. post, postWithTag, uploadFile and the downloads build a request and
 * pass it to enqueue. enqueue calls onBefore, then on OkHttp's thread turns the response into a
 * string, a parsed object or a saved file's path. It ends in succeed or fail, which post onSuccess
 * or onError followed by onAfter to the main thread. Requests with a tag can be cancelled by that
 * tag; display loads bitmaps outside this callback path.
 */
package com.fentavex.net.forum.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.fentavex.net.forum.entity.ResultCallback;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;

/**
 * The HTTP client of the app. Requests are posted as forms; the answer is parsed with fastjson
 * into the type of the callback's parameter (a String callback gets the body, a download the
 * file's path). Callbacks run on the main thread.
 */
public class HttpManager {

    /**
     * Made on first use by getInstance, so the client and its cookies are shared by every caller.
     */
    private static HttpManager instance;

    private final OkHttpClient client = new OkHttpClient();
    /**
     * All callback methods run through this handler, so they may touch views directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * A form field; a null Param is skipped and a null value is sent as an empty string.
     */
    public static class Param {
        String key;
        String value;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    private HttpManager() {
        // Keeps the session of the picture code and the request that checks it.
        client.setCookieHandler(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
    }

    /**
     * synchronized so two threads asking first cannot create two clients with separate cookies.
     */
    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    public static HttpManager getDownloader() {
        return getInstance();
    }

    /**
     * The client every request goes through, so that settings made on it apply to all of them.
     */
    public static OkHttpClient createHttpClient() {
        return getInstance().client;
    }

    public static void post(String url, Param[] params, ResultCallback callback) {
        postWithTag(url, params, callback, null);
    }

    /**
     * With params {("a","1"), null, ("b",null)} the body is a=1&b= (the null entry is dropped).
     * The tag lets cancelTag stop the request later; a null tag means none.
     */
    public static void postWithTag(String url, Param[] params, ResultCallback callback, String tag) {
        FormEncodingBuilder form = new FormEncodingBuilder();
        for (Param param : params) {
            if (param != null) {
                form.add(param.key, param.value == null ? "" : param.value);
            }
        }
        getInstance().enqueue(new Request.Builder().url(url).post(form.build()).tag(tag).build(), callback, null);
    }

    /**
     * Cancelled calls reach OkHttp's failure path, so their callbacks get onError, then onAfter.
     */
    public static void cancelTag(String tag) {
        getInstance().client.cancel(tag);
    }

    public static void cancelRequests(String tag) {
        cancelTag(tag);
    }

    public static void cancel(String tag) {
        cancelTag(tag);
    }

    /**
     * Posts the file as the form part fileKey, with the params beside it.
     */
    public void uploadFile(String url, String fileKey, File file, Param[] params, ResultCallback callback, String tag) {
        MultipartBuilder multipart = new MultipartBuilder().type(MultipartBuilder.FORM);
        for (Param param : params) {
            if (param != null) {
                multipart.addFormDataPart(param.key, param.value == null ? "" : param.value);
            }
        }
        // The part's file name is the file's own name, and the content is sent as a generic byte
        // stream.
        multipart.addFormDataPart(fileKey, file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        enqueue(new Request.Builder().url(url).post(multipart.build()).tag(tag).build(), callback, null);
    }

    /**
     * Saves the file at url into dir under the last part of its path.
     */
    public Call downloadFile(String url, String dir, ResultCallback callback) {
        // The name is the text after the last slash: a url ending in /img/a.jpg is saved as
        // dir/a.jpg.
        return download(url, new File(dir, url.substring(url.lastIndexOf('/') + 1)), callback);
    }

    /**
     * Saves an installation package into dir as name_version.apk, the name that the main screen
     * reads the version from.
     */
    public Call downloadFile(String url, String name, String version, String dir, ResultCallback callback) {
        // For name "app" and version "2.1" the file is dir/app_2.1.apk.
        return download(url, new File(dir, name + "_" + version + ".apk"), callback);
    }

    private Call download(String url, File target, ResultCallback callback) {
        return enqueue(new Request.Builder().url(url).build(), callback, target);
    }

    /**
     * Loads the picture at url (the picture code of the login screens) into view.
     */
    public void display(final ImageView view, String url) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The whole body is decoded before closing it; the bitmap is then set on the main
                // thread.
                final Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                response.body().close();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    public void displayImage(ImageView view, String url) {
        display(view, url);
    }

    public void loadImage(ImageView view, String url) {
        display(view, url);
    }

    public void load(ImageView view, String url) {
        display(view, url);
    }

    private Call enqueue(final Request request, final ResultCallback callback, final File target) {
        // onBefore runs on the caller's thread before the request is sent, so state it sets is in
        // place before any result arrives.
        callback.onBefore(request);
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request failed, IOException e) {
                // Code 0 marks a failure with no HTTP response, such as no connection or a cancel.
                fail(request, callback, e, 0);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    // A non-2xx answer becomes an error with its status code, e.g. 404 gives
                    // onError with "HTTP 404" and code 404.
                    if (!response.isSuccessful()) {
                        response.body().close();
                        fail(request, callback, new IOException("HTTP " + response.code()), response.code());
                        return;
                    }
                    Object result;
                    if (target != null) {
                        result = save(response.body().byteStream(), target);
                    } else {
                        String body = response.body().string();
                        // A callback with no type or a String type gets the raw body; any other
                        // type is parsed with fastjson.
                        result = callback.mType == null || callback.mType == String.class
                                ? body : JSON.parseObject(body, callback.mType);
                    }
                    succeed(callback, result);
                } catch (Exception e) {
                    // A parse or file error still reports the response's status code, so callers
                    // may see a 2xx code on failure.
                    fail(request, callback, e, response.code());
                }
            }
        });
        return call;
    }

    private static String save(InputStream in, File target) throws IOException {
        // The target's folders are created first, so a download can name a folder that does not
        // exist yet.
        target.getParentFile().mkdirs();
        OutputStream out;
        try {
            // If the file cannot be opened, the response stream is closed before the error is
            // passed on.
            out = new FileOutputStream(target);
        } catch (IOException e) {
            in.close();
            throw e;
        }
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            out.close();
            in.close();
        }
        return target.getAbsolutePath();
    }

    @SuppressWarnings("unchecked")
    private void succeed(final ResultCallback callback, final Object result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
                callback.onAfter();
            }
        });
    }

    /**
     * Both succeed and fail end with onAfter, so a callback can undo onBefore's state on either
     * outcome.
     */
    private void fail(final Request request, final ResultCallback callback, final Exception e, final int code) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e, code);
                callback.onAfter();
            }
        });
    }
}
