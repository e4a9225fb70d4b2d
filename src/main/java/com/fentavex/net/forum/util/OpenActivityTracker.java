package com.fentavex.net.forum.util;

import com.fentavex.net.forum.MainTabActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens that are open, by class name: screens that end a login or a publication open the
 * main screen again when it isn't among them.
 */
public class OpenActivityTracker {

    private static OpenActivityTracker instance;

    private final List<String> activities = new ArrayList<>();

    public static synchronized OpenActivityTracker getInstance() {
        if (instance == null) {
            instance = new OpenActivityTracker();
        }
        return instance;
    }

    public void addActivity(String name) {
        activities.add(name);
    }

    public void removeActivity(String name) {
        activities.remove(name);
    }

    public int getActivityCount() {
        return activities.size();
    }

    public boolean isMainActivityAlive() {
        return activities.contains(MainTabActivity.class.getName());
    }

    public boolean isMainTabActive() {
        return isMainActivityAlive();
    }

}
