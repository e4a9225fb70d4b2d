/*
 * Keeps values as files in an "ACache" folder under the app's cache directory, one file per key.
 * Each file holds the value's class name, a newline, then fastjson's JSON of the value. Reading
 * takes the class line back and parses the rest into that class, so the caller gets a new object
 * of the stored class. One instance serves the whole process.
 */
package com.fentavex.net.forum.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Lists kept on disk between launches so that screens show them at once: each value is stored as
 * JSON under its key, with its class.
 */
public class ACache {

    private static ACache instance;

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    /**
     * Synchronized so two first calls can't each build an instance; the context is only used to
     * find the cache folder.
     */
    public static synchronized ACache get(Context context) {
        if (instance == null) {
            instance = new ACache(new File(context.getApplicationContext().getCacheDir(), "ACache"));
        }
        return instance;
    }

    private File file(String key) {
        // String.hashCode is fixed by the language, so a key maps to the same file name across
        // launches.
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public void put(String key, Object value) {
        try {
            FileOutputStream out = new FileOutputStream(file(key));
            try {
                // getAsObject splits on the first newline, and a class name holds none, so the
                // JSON may contain newlines.
                out.write((value.getClass().getName() + "\n" + JSON.toJSONString(value)).getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The value put under key, null when there is none.
     */
    public Object getAsObject(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try {
            byte[] bytes = new byte[(int) file.length()];
            FileInputStream in = new FileInputStream(file);
            in.read(bytes);
            in.close();
            String text = new String(bytes, "UTF-8");
            int newline = text.indexOf('\n');
            // Class.forName turns the first line back into a class; any failure, from reading to
            // an unknown class or JSON that doesn't parse, makes the value read as absent.
            return JSON.parseObject(text.substring(newline + 1), Class.forName(text.substring(0, newline)));
        } catch (Exception e) {
            return null;
        }
    }

    public Object get(String key) {
        return getAsObject(key);
    }

    public void remove(String key) {
        file(key).delete();
    }
}
