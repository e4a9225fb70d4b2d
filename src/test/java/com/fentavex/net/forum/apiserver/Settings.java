package com.fentavex.net.forum.apiserver;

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
}
