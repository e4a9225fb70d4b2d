/*
 * Stacks a RadarLoadingView and a RandomLinearlayout in one frame, with the second drawn on top,
 * and forwards scan calls and listeners to them. The radar view does the scanning. The users
 * layout receives only the distance strings of the people passed in.
 */
package com.fentavex.net.forum.wedgit.RadarView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.fentavex.net.forum.entity.chat.NearbyEntity;
import com.fentavex.net.forum.radar.RandomLinearlayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The radar of people nearby: the scanning radar with a dot for each person found laid over it.
 */
public class RadarView extends FrameLayout {
    private final RadarLoadingView loadingView;
    private final RandomLinearlayout usersLayout;

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingView = new RadarLoadingView(context);
        // Added first, so it sits under the users layout in the frame's drawing order.
        addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        usersLayout = new RandomLinearlayout(context);
        addView(usersLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnLoadingStateChangedListener(RadarLoadingView.OnLoadingStateChangedListener listener) {
        loadingView.setOnLoadingStateChangedListener(listener);
    }

    public void setOnRippleClickListener(RandomLinearlayout.OnRippleClickListener listener) {
        usersLayout.setOnRippleClickListener(listener);
    }

    public void startScan() {
        loadingView.startScan();
    }

    public void stopScan() {
        loadingView.stopScan();
    }

    /** Shows a dot for each person of the page found, with how far they are. */
    public void setUserData(List<NearbyEntity.DataEntity> users) {
        // Keeps one distance per user, in the order of the list. A null list would throw here.
        List<String> distances = new ArrayList<>();
        for (NearbyEntity.DataEntity user : users) {
            distances.add(user.getDistance());
        }
        usersLayout.setDots(distances);
    }
}
