package com.fentavex.net.forum.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

/**
 * An image that a tap acts on, whose picture is a placeholder shape: over it, the word of its content
 * description, centred and sized to fit, dark on a white edge so that it reads on any colour.
 */
public class WordImageView extends AppCompatImageView {

    public WordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawWord(this, canvas);
    }

    /**
     * Draws view's content description over what it drew, as large as fits in it.
     */
    public static void drawWord(View view, Canvas canvas) {
        CharSequence word = view.getContentDescription();
        if (word == null || word.length() == 0) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(100);
        float edge = view.getResources().getDisplayMetrics().density;
        float width = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight() - 2 * edge;
        float height = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        paint.setTextSize(Math.min(100 * width / paint.measureText(word.toString()), height * 0.6f));
        float x = view.getPaddingLeft() + edge + width / 2;
        float y = view.getPaddingTop() + height / 2 - (paint.ascent() + paint.descent()) / 2;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(edge * 2);
        paint.setColor(Color.WHITE);
        canvas.drawText(word.toString(), x, y, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF212121);
        canvas.drawText(word.toString(), x, y, paint);
    }
}
