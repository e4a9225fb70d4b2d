package com.fentavex.net.forum;

import android.app.Activity;

import com.fentavex.net.forum.easemob.ChatNotifier;
import com.fentavex.net.forum.easemob.EaseHXSDKModel;
import com.fentavex.net.forum.event.LoginOutEvent;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat session's state: its settings model, the screens in front and the voice message playing.
 */
public class AppState {

    private static AppState instance;

    private EaseHXSDKModel hxSDKModel;
    private final List<Activity> activities = new ArrayList<>();

    /**
     * Set by the voice message player while one plays.
     */
    public boolean isPlaying;
    public VoicePlayer currentPlayer;

    public interface VoicePlayer {
        void stopPlayVoice();
    }

    public static synchronized AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }

    public EaseHXSDKModel getHXSDKModel() {
        if (hxSDKModel == null) {
            hxSDKModel = new EaseHXSDKModel(MyApplication.getInstance());
        }
        return hxSDKModel;
    }

    public ChatNotifier getNotifier() {
        return ChatNotifier.getInstance();
    }

    /**
     * A screen in front: chat messages then raise no notification.
     */
    public void register(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(0, activity);
        }
    }

    public void unregister(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Logs out of the chat server; unbindToken also stops its pushes to this device. The chat
     * pages then let go of the user's conversations and contacts.
     */
    public void resetSession(boolean unbindToken, final EMCallBack callback) {
        EMClient.getInstance().logout(unbindToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                getNotifier().reset();
                MyApplication.getBus().post(new LoginOutEvent());
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }
        });
    }
}
