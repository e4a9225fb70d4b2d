package com.fentavex.net.forum.apiserver;

import com.alibaba.fastjson.JSONObject;

/**
 * Among the tests alone: the site's owner changing a setting that the server hands the app (home/base-setting).
 */
public final class Settings {

    private Settings() {
    }

    public static void set(String name, Object value) throws Exception {
        ForumApiServer server = ForumApiServer.start();
        synchronized (server) {
            server.data.settings.put(name, value);
        }
    }

    /**
     * The site's owner publishing a release of the app (site/update-remote): the values given take the place of the
     * release's; returns the values they replaced, which put the release back.
     */
    public static JSONObject release(JSONObject values) throws Exception {
        ForumApiServer server = ForumApiServer.start();
        synchronized (server) {
            JSONObject replaced = new JSONObject();
            for (String name : values.keySet()) {
                replaced.put(name, server.data.release.put(name, values.get(name)));
            }
            return replaced;
        }
    }
}
