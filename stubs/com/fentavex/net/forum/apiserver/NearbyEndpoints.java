/* Part of the stand-in for the forum's API server (ForumApiServer): the nearby pages. A user's place is the one sent
 * with the user's last search for people nearby (the nearby list's and the radar's) or place report (meet/notice),
 * until the user clears it. The people nearby are the other users with a place, the pai posts nearby those whose
 * author has one, nearest first. Without coordinates both lists are empty. */
package com.fentavex.net.forum.apiserver;

import com.alibaba.fastjson.JSONObject;
import com.fentavex.net.forum.apiserver.ForumApiServer.Call;
import com.fentavex.net.forum.apiserver.ForumData.Post;
import com.fentavex.net.forum.apiserver.ForumData.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static com.fentavex.net.forum.apiserver.ForumApiServer.ok;

class NearbyEndpoints {

    /**
     * The module type of a pai post in a feed.
     */
    static final int PAI = 121;
    static final double EARTH_RADIUS_METRES = 6371000;
    /**
     * How recently a user must have been placed, by the filter's expirelimit: any time, 15 minutes, an hour, a day,
     * three days.
     */
    static final long[] SEEN_WITHIN = {0, 15 * 60000L, 3600000L, 86400000L, 3 * 86400000L};

    static void register(final ForumApiServer server) {
        final ForumData data = server.data;

        // Places the caller; gender 0 is anyone, else the users of that gender. Users have no age here, so the age
        // filter lets everyone through.
        ForumApiServer.Endpoint nearUsers = call -> {
            double[] here = placeCaller(call);
            List<JSONObject> people = new ArrayList<>();
            if (here == null) {
                return ok(people);
            }
            long now = call.user.placedAt;
            int gender = call.number("gender");
            long seenWithin = SEEN_WITHIN[Math.max(0, Math.min(call.number("expirelimit"), SEEN_WITHIN.length - 1))];
            List<User> near = new ArrayList<>();
            for (User user : data.users.values()) {
                if (user != call.user && user.place != null && (gender == 0 || user.gender == gender)
                        && (seenWithin == 0 || now - user.placedAt <= seenWithin)) {
                    near.add(user);
                }
            }
            near.sort(Comparator.comparingDouble(user -> distance(here, user.place)));
            for (User user : ContentEndpoints.page(near, Math.max(call.number("page"), 1))) {
                people.add(new JSONObject().fluentPut("user_id", user.uid).fluentPut("user_name", user.username)
                        .fluentPut("avatar", user.avatar).fluentPut("sign", user.sign)
                        .fluentPut("distance", distanceText(distance(here, user.place))));
            }
            return ok(people);
        };
        server.serve("side/near-user-list", true, nearUsers);
        server.serve("user/near-list", true, nearUsers);
        server.serve("meet/notice", true, call -> {
            placeCaller(call);
            return ok(null);
        });
        // Pai modules as side/new-list has them; cursor is the id of the last one shown.
        server.serve("side/get-sides-by-position", false, call -> {
            double[] here = place(call);
            List<Post> near = new ArrayList<>();
            for (Post pai : ContentEndpoints.newest(data.pais)) {
                if (here != null && data.users.get(pai.uid).place != null) {
                    near.add(pai);
                }
            }
            near.sort(Comparator.comparingDouble(pai -> distance(here, data.users.get(pai.uid).place)));
            List<JSONObject> feed = new ArrayList<>();
            int cursor = call.number("side_id");
            for (Post pai : ContentEndpoints.page(near, Math.max(call.number("page"), 1))) {
                feed.add(ContentEndpoints.module(PAI, ContentEndpoints.paiJson(data, pai, call.user)));
                cursor = pai.id;
            }
            return ok(ContentEndpoints.modules(Collections.emptyList(), feed).fluentPut("cursor", cursor));
        });
        server.serve("user/del-lbs-info", true, call -> {
            call.user.place = null;
            return ok(null);
        });
    }

    /**
     * The call's {longitude, latitude}, or null when they are missing or no place on earth.
     */
    private static double[] place(Call call) {
        try {
            double longitude = Double.parseDouble(call.text("longitude"));
            double latitude = Double.parseDouble(call.text("latitude"));
            return Math.abs(longitude) <= 180 && Math.abs(latitude) <= 90 ? new double[]{longitude, latitude} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Keeps the call's place as the caller's, now, and returns it; null, keeping nothing, without one.
     */
    private static double[] placeCaller(Call call) {
        double[] here = place(call);
        if (here != null) {
            call.user.place = here;
            call.user.placedAt = System.currentTimeMillis();
        }
        return here;
    }

    /**
     * The great-circle distance in metres.
     */
    static double distance(double[] from, double[] to) {
        double fromLatitude = Math.toRadians(from[1]);
        double toLatitude = Math.toRadians(to[1]);
        double a = Math.pow(Math.sin((toLatitude - fromLatitude) / 2), 2) + Math.cos(fromLatitude)
                * Math.cos(toLatitude) * Math.pow(Math.sin(Math.toRadians(to[0] - from[0]) / 2), 2);
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.sqrt(a));
    }

    static String distanceText(double metres) {
        return metres < 1000 ? Math.round(metres) + "m" : String.format(Locale.ROOT, "%.1fkm", metres / 1000);
    }
}
