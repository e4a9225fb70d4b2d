/*
 * Sizes itself from the text's measured width and the paint's text size, each with padding added
 * on both sides. draw() fills the whole bounds with a rounded block whose corner radius is also
 * the padding. It then writes the text from the left padding, centred vertically. update() can
 * change text and colour later and redraws.
 */
package com.fentavex.net.forum.wedgit.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A small tag: white text on a rounded block of the tag's colour, sized to its text. The colour
 * is given as "#RRGGBB"; one that cannot be read gives grey.
 */
public class TagDrawable extends Drawable {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * In pixels: 4dp, used both as inner margin and as corner radius.
     */
    private final float padding;
    private final RectF bounds = new RectF();
    private String text;

    public TagDrawable(Context context, String text, String color) {
        float density = context.getResources().getDisplayMetrics().density;
        // With density 2 the padding is 8px and the text size 22px.
        padding = 4 * density;
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(11 * density);
        update(text, color);
    }

    public void update(String text, String color) {
        // A null text becomes empty so measuring and drawing have a string.
        this.text = text != null ? text : "";
        try {
            backgroundPaint.setColor(Color.parseColor(color));
        } catch (RuntimeException e) {
            backgroundPaint.setColor(Color.GRAY);
        }
        // Only redraws; the bounds stay as they were even if the new text is wider.
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        // Text 30px wide with 8px padding gives 46.
        return (int) (textPaint.measureText(text) + 2 * padding);
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) (textPaint.getTextSize() + 2 * padding);
    }

    @Override
    public void draw(Canvas canvas) {
        bounds.set(getBounds());
        canvas.drawRoundRect(bounds, padding, padding, backgroundPaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Ascent is negative, so this puts the middle of the glyphs on the centre line: ascent -20
        // and descent 5 give a baseline 7.5px below centre.
        float baseline = bounds.centerY() - (metrics.ascent + metrics.descent) / 2;
        canvas.drawText(text, bounds.left + padding, baseline, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        textPaint.setAlpha(alpha);
        backgroundPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        textPaint.setColorFilter(colorFilter);
        backgroundPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the corners are transparent and alpha can be set.
        return PixelFormat.TRANSLUCENT;
    }
}
