/*
 * Keeps up to three gift dialogs on screen through one shared instance. Each slot holds its dialog
 * and a stamp of when it was filled. show() picks a slot, dismisses whatever is in it, shows the
 * new dialog and schedules its removal on a main-thread handler. release() cancels those timers
 * and dismisses every dialog.
 */
package com.fentavex.net.forum.wedgit.dialog.gift;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;

import com.fentavex.net.forum.entity.gift.GiftDisplayEntity;

/**
 * Shows the gifts sent as toasts at the left edge, up to three stacked, each for three seconds.
 */
public class GiftDisplayManager {

    private static final int SLOTS = 3;
    private static final long SHOW_MILLIS = 3000;

    private static GiftDisplayManager instance;

    private final GiftDisplayDialog[] shown = new GiftDisplayDialog[SLOTS];
    private final long[] shownOrder = new long[SLOTS];
    private long sequence;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized GiftDisplayManager getInstance() {
        if (instance == null) {
            instance = new GiftDisplayManager();
        }
        return instance;
    }

    /**
     * Shows the gift in the first free slot; with all three taken, in place of the oldest.
     */
    public void show(GiftDisplayEntity display, FragmentManager manager) {
        int slot = 0;
        while (slot < SLOTS && shown[slot] != null) {
            slot++;
        }
        // All slots are taken, so the slot with the smallest stamp is the oldest: with stamps 5,
        // 3, 4, slot 1 is replaced.
        if (slot == SLOTS) {
            slot = 0;
            for (int i = 1; i < SLOTS; i++) {
                if (shownOrder[i] < shownOrder[slot]) {
                    slot = i;
                }
            }
        }
        hide(slot);
        final int index = slot;
        final GiftDisplayDialog dialog = new GiftDisplayDialog();
        dialog.setDisplayData(display, index);
        dialog.show(manager);
        shown[index] = dialog;
        // Stamps only grow, from 1 upward, so a larger stamp means a later show.
        shownOrder[index] = ++sequence;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Hides only if the slot still holds this dialog, so the timer of a replaced
                // dialog does not dismiss the newer one in its place.
                if (shown[index] == dialog) {
                    hide(index);
                }
            }
        }, SHOW_MILLIS);
    }

    private void hide(int slot) {
        if (shown[slot] != null) {
            shown[slot].dismiss();
            shown[slot] = null;
        }
    }

    public void release() {
        // Drops the pending timers first, so none of them fires after release.
        handler.removeCallbacksAndMessages(null);
        for (int slot = 0; slot < SLOTS; slot++) {
            hide(slot);
        }
    }
}
