package com.fentavex.net.forum.apiserver;

/**
 * Among the tests alone: the payment service's confirmation, which never reaches the API stand-in by itself.
 */
public final class Payments {

    private Payments() {
    }

    /**
     * Marks the order paid, as the payment service would once the money came.
     */
    public static void confirm(int orderId) throws Exception {
        ForumApiServer server = ForumApiServer.start();
        synchronized (server) {
            server.data.orders.get(orderId - 1).status = "paid";
        }
    }
}
