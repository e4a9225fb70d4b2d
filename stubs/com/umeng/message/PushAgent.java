/* Stand-in for Umeng push (com.umeng.message; the served com.umeng.umsdk:push:6.0.1 fails JVM bytecode verification
 * and needs the unserved Umeng common SDK and native libraries; a push service): the device's push agent. With no push
 * service the device never gets registered, so registration and the alias calls answer failure, and switching
 * the pushes on or off succeeds (nothing is pushed either way). Its settings change nothing. */
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static final String NOT_REGISTERED = "no push service: the device is not registered";
    private static PushAgent instance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void register(IUmengRegisterCallback callback) {
        callback.onFailure("-1", NOT_REGISTERED);
    }

    public void onAppStart() {
    }

    public void enable(IUmengCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void disable(IUmengCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void setNotificationPlaySound(int mode) {
    }

    public void setNotificationPlayVibrate(int mode) {
    }

    public void setResourcePackageName(String packageName) {
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callback) {
        callback.onMessage(false, NOT_REGISTERED);
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callback) {
        callback.onMessage(false, NOT_REGISTERED);
    }
}
