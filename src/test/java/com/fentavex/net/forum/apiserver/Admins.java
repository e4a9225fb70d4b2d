package com.fentavex.net.forum.apiserver;

/**
 * Among the tests alone: the site's owner making a user an administrator, which no call of the app does.
 */
public final class Admins {

    private Admins() {
    }

    public static void appoint(int uid) throws Exception {
        ForumApiServer server = ForumApiServer.start();
        synchronized (server) {
            server.data.users.get(uid).admin = true;
        }
    }
}
