package com.fentavex.net.forum.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A layout that can dim its content under a half-transparent black mask, as behind an open
 * filter popup.
 */
public class AlphaMaskLayout extends FrameLayout {
    private static final int MASK_COLOR = 0x80000000;
    private boolean masked;

    public AlphaMaskLayout(Context context) {
        super(context);
    }

    public AlphaMaskLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void toggleMask() {
        masked = !masked;
        invalidate();
    }

    public void hideMask() {
        masked = false;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (masked) {
            canvas.drawColor(MASK_COLOR);
        }
    }
}
