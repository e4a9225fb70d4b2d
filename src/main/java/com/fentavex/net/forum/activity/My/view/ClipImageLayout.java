/*
 * Holds one ImageView drawn through a single Matrix that both fitting and gestures write to, and a
 * frame rectangle worked out from the layout size. setImageBitmap and onSizeChanged each refit the
 * picture, since either may come first and fitting needs both. One-finger moves translate the
 * matrix, pinches scale it, and dispatchDraw paints the mask over the picture. clip() replays the
 * same matrix onto a bitmap the size of the frame.
 */
package com.fentavex.net.forum.activity.My.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Crops a picture to a square: the picture can be moved and pinched under a square frame in the
 * middle, outside of which it is dimmed, and clip() returns what is inside the frame.
 */
public class ClipImageLayout extends FrameLayout {
    private final ImageView imageView;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF frame = new RectF();
    private Bitmap bitmap;
    private float lastX, lastY;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        imageView = new ImageView(context);
        // The MATRIX scale type makes the view draw its picture through whatever matrix
        // setImageMatrix gives it.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Black at alpha 0x99 of 0xFF, so the picture still shows through the dimmed part; the
        // frame line is 1dp wide.
        maskPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales about the point between the fingers, so that point stays where it is on
                // screen.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                imageView.setImageMatrix(matrix);
                return true;
            }
        });
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        fitToFrame();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The frame is as wide as the layout less 20dp on each side, centred.
        float margin = 20 * getResources().getDisplayMetrics().density;
        float side = Math.min(w, h) - 2 * margin;
        // With w 1080, h 1920 and density 3, margin is 60 and side is 960, giving a frame of 60,
        // 480, 1020, 1440. If the shorter side is 40dp or less, side is not positive and the frame
        // is empty, which fitToFrame and clip both check.
        frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        fitToFrame();
    }

    /** Scales the picture so it just covers the frame, centred on it. */
    private void fitToFrame() {
        if (bitmap == null || frame.isEmpty()) {
            return;
        }
        // Takes the larger ratio so the picture covers the frame. A 2000 by 1000 picture in a 960
        // frame centred at 540, 960 gets scale 0.96, becomes 1920 by 960, and is moved by -420,
        // 480.
        float scale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2, frame.centerY() - bitmap.getHeight() * scale / 2);
        imageView.setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Only a one-finger move with no pinch under way drags the picture.
        if (event.getAction() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            imageView.setImageMatrix(matrix);
        }
        // The last point is stored on every event, down included, so each move is measured from
        // the event before it.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Path outside = new Path();
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        // The inner rectangle runs the other way, so under the default winding fill it cuts a hole
        // and only the area outside the frame is darkened. Drawn after the children, the mask lies
        // over the picture.
        outside.addRect(frame, Path.Direction.CCW);
        canvas.drawPath(outside, maskPaint);
        canvas.drawRect(frame, framePaint);
    }

    /** The picture inside the frame, at the size it shows; null before there is a picture. */
    public Bitmap clip() {
        if (bitmap == null || frame.isEmpty()) {
            return null;
        }
        Bitmap clipped = Bitmap.createBitmap((int) frame.width(), (int) frame.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(clipped);
        // Moving the canvas by the frame's corner puts the frame's top left at the bitmap's
        // origin. The matrix then places the picture as it shows on screen, since the image view
        // fills the layout.
        canvas.translate(-frame.left, -frame.top);
        canvas.concat(matrix);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return clipped;
    }
}
