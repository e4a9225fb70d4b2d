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

    /**
     * The site's owner publishing a release of the app (site/update-remote); null values put the first release back.
     */
    public static void release(Object code, Object name, Object url) throws Exception {
        ForumApiServer server = ForumApiServer.start();
        synchronized (server) {
            server.data.release.fluentPut("version_code", code == null ? 1 : code)
                    .fluentPut("version_name", name == null ? "1.0.0" : name).fluentPut("url", url == null ? "" : url);
        }
    }
}
