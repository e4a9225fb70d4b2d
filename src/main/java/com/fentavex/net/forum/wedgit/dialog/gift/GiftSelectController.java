package com.fentavex.net.forum.wedgit.dialog.gift;

import android.util.SparseArray;

import com.fentavex.net.forum.entity.gift.GiftDialogEntity;

/**
 * The gift chosen in the gift dialog and how many of it, told to the dialog's controls.
 */
public class GiftSelectController {

    private static GiftSelectController instance;

    private GiftDialogEntity selected;
    private int count = 1;
    private GiftCountListener countListener;
    private final SparseArray<GiftSelectListener> selectListeners = new SparseArray<>();

    public interface GiftCountListener {
        void onCountChanged(int count);

        /**
         * The count can't go lower.
         */
        void onCountDisabled();
    }

    public interface GiftSelectListener {
        void onGiftSelected(GiftDialogEntity gift);

        void onNoGiftSelected();
    }

    public static synchronized GiftSelectController getInstance() {
        if (instance == null) {
            instance = new GiftSelectController();
        }
        return instance;
    }

    public void setCountListener(GiftCountListener listener) {
        countListener = listener;
    }

    /**
     * The listener of one page of gifts.
     */
    public void setSelectListener(int page, GiftSelectListener listener) {
        selectListeners.put(page, listener);
    }

    /**
     * Chooses gift (null for none); the count starts again at one.
     */
    public void select(GiftDialogEntity gift) {
        selected = gift;
        setCount(1);
        for (int i = 0; i < selectListeners.size(); i++) {
            if (gift == null) {
                selectListeners.valueAt(i).onNoGiftSelected();
            } else {
                selectListeners.valueAt(i).onGiftSelected(gift);
            }
        }
    }

    public GiftDialogEntity getSelectedGift() {
        return selected;
    }

    public int getCount() {
        return count;
    }

    private void setCount(int newCount) {
        count = newCount;
        if (countListener != null) {
            countListener.onCountChanged(count);
        }
    }

    public void increase() {
        setCount(count + 1);
    }

    public void decrease() {
        if (count > 1) {
            setCount(count - 1);
        } else if (countListener != null) {
            countListener.onCountDisabled();
        }
    }

    /**
     * Back to no gift and no listeners, as the dialog closes.
     */
    public void reset() {
        selected = null;
        count = 1;
        countListener = null;
        selectListeners.clear();
    }
}
