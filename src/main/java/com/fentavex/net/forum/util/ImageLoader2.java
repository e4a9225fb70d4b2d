package com.fentavex.net.forum.util;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.fentavex.net.forum.R;

/**
 * Loads pictures into drawee views through Fresco, decoded at a given size.
 */
public class ImageLoader2 {

    /**
     * The address of a picture: one starting with "//" gets "http:", one starting with "/" the
     * forum's host; others (http, file, res...) stay as they are.
     */
    public static String formatUrl(String url) {
        if (url == null) {
            return "";
        }
        if (url.startsWith("//")) {
            return "http:" + url;
        }
        if (url.startsWith("/")) {
            String host = AppUtil.getString(R.string.host);
            return host.substring(0, host.length() - 1) + url;
        }
        return url;
    }

    public static String buildUrl(String url) {
        return formatUrl(url);
    }

    public static Uri toUri(String url) {
        return Uri.parse(formatUrl(url));
    }

    public static boolean isGif(String url) {
        return url != null && url.toLowerCase().split("\\?")[0].endsWith(".gif");
    }

    /**
     * The still first frame of a GIF, which the picture store converts on request.
     */
    public static String convertGifUrl(String url) {
        return formatUrl(url) + (url.contains("?") ? "&" : "?") + "imageMogr2/format/jpg";
    }

    /**
     * Shows uri in view, decoded at about width x height; GIFs play.
     */
    public static void load(SimpleDraweeView view, Uri uri, int width, int height) {
        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(uri)
                        .setResizeOptions(new ResizeOptions(width, height)).build())
                .setOldController(view.getController())
                .setAutoPlayAnimations(true)
                .build());
    }

    public static void load(SimpleDraweeView view, String url, int width, int height) {
        load(view, toUri(url), width, height);
    }

    public static void loadImage(SimpleDraweeView view, String url, int width, int height) {
        load(view, url, width, height);
    }

    public static void loadResized(SimpleDraweeView view, String url, int width, int height) {
        load(view, url, width, height);
    }

    public static void loadWithResize(SimpleDraweeView view, String url, int width, int height) {
        load(view, url, width, height);
    }

    /**
     * Shows a picture of the app's resources.
     */
    public static void loadResource(Context context, SimpleDraweeView view, int resId) {
        view.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + resId));
    }
}
