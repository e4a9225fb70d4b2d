/* Stand-in for net.archeryc's CrossAnimationButton (not served): a button drawn as a plus that turns into a cross
 * when clicked and back into a plus on the next click, telling its listener each change. */
package net.archeryc.crossanimationbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CrossAnimationButton extends View {

    public interface CrossButtonStateChangeListener {
        /** The plus has turned into a cross. */
        void onChangeToCross();

        /** The cross has turned back into a plus. */
        void onChangeToPlus();
    }

    private static final long ROTATE_MILLIS = 200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean crossed;
    private CrossButtonStateChangeListener listener;

    public CrossAnimationButton(Context context) {
        this(context, null);
    }

    public CrossAnimationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        setClickable(true);
    }

    public void setCrossButtonStateChangeListener(CrossButtonStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        crossed = !crossed;
        animate().rotation(crossed ? 45 : 0).setDuration(ROTATE_MILLIS).start();
        if (listener != null) {
            if (crossed) {
                listener.onChangeToCross();
            } else {
                listener.onChangeToPlus();
            }
        }
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float half = Math.min(getWidth(), getHeight()) / 4f;
        canvas.drawLine(cx - half, cy, cx + half, cy, paint);
        canvas.drawLine(cx, cy - half, cx, cy + half, paint);
    }
}
