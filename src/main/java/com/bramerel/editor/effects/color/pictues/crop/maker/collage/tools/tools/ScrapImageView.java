package com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A picture laid on the collage. It follows one finger, grows or shrinks with a pinch, and shows
 * its controls (a border) from a touch on until setControlItemsHidden(true) hides them.
 */
public class ScrapImageView extends ImageView {

    private final Paint borderPaint = new Paint();
    private final ScaleGestureDetector scaleDetector;
    private boolean controlItemsHidden;
    /** Last raw finger position of a drag; NaN while the drag must start anew. */
    private float lastX = Float.NaN, lastY;
    /** Finger spread and scale when the latest finger went down; a pinch scales by the spread's growth since. */
    private float startSpan, startScale;

    public ScrapImageView(Context context) {
        this(context, null);
    }

    public ScrapImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4);
        borderPaint.setColor(Color.rgb(0x29, 0x79, 0xFF));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = startScale * detector.getCurrentSpan() / startSpan;
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    public void setControlItemsHidden(boolean hidden) {
        controlItemsHidden = hidden;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!controlItemsHidden) {
            canvas.drawRect(2, 2, getWidth() - 2, getHeight() - 2, borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The spread is read in the parent's coordinates, which do not shrink as the view grows.
        MotionEvent inParent = MotionEvent.obtain(event);
        inParent.transform(getMatrix());
        scaleDetector.onTouchEvent(inParent);
        inParent.recycle();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setControlItemsHidden(false);
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw positions, since the view itself moves under the finger.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    if (!Float.isNaN(lastX)) {
                        setX(getX() + event.getRawX() - lastX);
                        setY(getY() + event.getRawY() - lastY);
                    }
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startSpan = scaleDetector.getCurrentSpan();
                startScale = getScaleX();
                lastX = Float.NaN;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                lastX = Float.NaN;
                break;
        }
        return true;
    }
}
