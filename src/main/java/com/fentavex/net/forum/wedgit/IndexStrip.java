package com.fentavex.net.forum.wedgit;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter strip at the right edge of the indexable lists. It draws the given letters from top
 * to bottom; a touch on it picks the letter under the finger. The list draws it and hands it its
 * touches.
 */
class IndexStrip {
    private final View list;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float width;
    private Object[] letters = new Object[0];
    private boolean touching;

    IndexStrip(View list) {
        this.list = list;
        float density = list.getResources().getDisplayMetrics().density;
        width = 20 * density;
        paint.setColor(Color.parseColor("#FF666666"));
        paint.setTextSize(11 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    void setLetters(Object[] letters) {
        this.letters = letters != null ? letters : new Object[0];
        list.invalidate();
    }

    void draw(Canvas canvas) {
        if (letters.length == 0) {
            return;
        }
        float step = (float) list.getHeight() / letters.length;
        float x = list.getWidth() - width / 2;
        for (int i = 0; i < letters.length; i++) {
            canvas.drawText(String.valueOf(letters[i]), x, step * i + (step + paint.getTextSize()) / 2, paint);
        }
    }

    /**
     * Takes a touch that starts on the strip and the rest of that gesture, and returns the picked
     * letter's index; -1 for a touch it does not take, -2 for one it takes without a letter.
     */
    int onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touching = letters.length > 0 && event.getX() >= list.getWidth() - width;
        }
        if (!touching) {
            return -1;
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            touching = false;
        }
        int index = (int) (event.getY() / list.getHeight() * letters.length);
        return index >= 0 && index < letters.length ? index : -2;
    }
}
