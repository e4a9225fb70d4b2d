/*
 * Loads one picture in the background and reports through ImageLoadListener on the main thread:
 * onStart before the work, onProgress while bytes arrive, and onLoaded with the result. A path
 * starting with "http" is downloaded with the app's HTTP client into memory and then decoded; any
 * other path is decoded from the file. Every failure ends in a null drawable, not an exception.
 */
package com.fentavex.net.forum.easemob.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.base.HttpManager;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Loads the full picture of a chat image (a web address or a file) off the main thread, telling
 * how far it got.
 */
public class ImageLoadTask extends AsyncTask<Void, Integer, Drawable> {

    private final String path;
    private final ImageLoadListener listener;

    public interface ImageLoadListener {
        void onStart();

        /**
         * How much of the picture is loaded, in percent.
         */
        void onProgress(int percent);

        /**
         * The picture, null when it couldn't be loaded.
         */
        void onLoaded(Drawable drawable);
    }

    public ImageLoadTask(String path, ImageLoadListener listener) {
        this.path = path;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    protected Drawable doInBackground(Void... params) {
        try {
            Bitmap bitmap;
            // The prefix test also matches https addresses.
            if (path.startsWith("http")) {
                Response response = HttpManager.createHttpClient().newCall(new Request.Builder().url(path).build()).execute();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try {
                    // contentLength is -1 when the server sends no length; no progress is
                    // published then.
                    long length = response.body().contentLength();
                    InputStream in = response.body().byteStream();
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        if (length > 0) {
                            // Percent of bytes read so far: 50,000 of 200,000 bytes gives
                            // 50000*100/200000 = 25.
                            publishProgress((int) (out.size() * 100 / length));
                        }
                    }
                    in.close();
                } finally {
                    // Closes the body even when reading throws.
                    response.body().close();
                }
                bitmap = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
            } else {
                bitmap = BitmapFactory.decodeFile(path.replace("file://", ""));
            }
            // Decoding returns null for data that isn't a picture, and that null is passed on.
            return bitmap == null ? null : new BitmapDrawable(MyApplication.getInstance().getResources(), bitmap);
        } catch (Exception e) {
            // Network, IO and decode errors all become a null result handed to onLoaded.
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        listener.onProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Drawable drawable) {
        listener.onLoaded(drawable);
    }
}
