/*
 * Keeps two matrices: baseMatrix fits the drawable into the view and is set only in resetMatrix,
 * while suppMatrix collects the user's zoom and pan. Each gesture changes suppMatrix and then
 * calls applyMatrix, which uses displayRect to find the picture's bounds on screen, moves the
 * picture back so it centres or covers the view, and draws with base followed by supp. Every touch
 * goes to the scale detector first; the gesture detector only sees events while no pinch is in
 * progress. A new drawable or a changed frame refits the picture and drops the zoom.
 */
package com.velnerel.wochu.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image view for a full-screen photo: the picture is fitted to the view and centred, pinch and
 * double tap zoom it (1x to 4x), and a zoomed picture can be dragged. A single tap is reported to
 * the {@link OnSingleTapListener} (e.g. to close the viewer).
 */
public class MatrixImageView extends ImageView {

    /**
     * Upper limit kept by onScale; the double-tap zoom of 2x stays below it.
     */
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /**
     * Fit-to-view transform; identity until the view has a size and the drawable has an intrinsic
     * size.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * Only uniform scales and translations are posted here, so its X scale is the zoom that
     * getScale reads.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Reused by each applyMatrix call to hold base and supp combined.
     */
    private final Matrix drawMatrix = new Matrix();
    private final float[] values = new float[9];
    /**
     * Written by displayRect and read right after by applyMatrix and canScrollHorizontallyInside.
     */
    private final RectF rect = new RectF();

    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    private OnSingleTapListener onSingleTapListener;

    public MatrixImageView(Context context) {
        super(context);
        init(context);
    }

    public MatrixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // ImageView only applies setImageMatrix when the scale type is MATRIX.
        super.setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // onSingleTapConfirmed fires only once the double-tap timeout passes, so a double
                // tap never also triggers the listener.
                if (onSingleTapListener != null) {
                    onSingleTapListener.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 1.01 margin absorbs float rounding near 1x. Double tap toggles: from a pinch
                // at 3x it returns to the fit, not to 6x.
                if (getScale() > 1.01f) {
                    suppMatrix.reset();
                } else {
                    suppMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                applyMatrix();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At the fitted size applyMatrix would recentre the picture anyway. distanceX is
                // the previous position minus the current one, hence the negation.
                if (getScale() > 1.01f) {
                    suppMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float target = getScale() * factor;
                // Clamps the factor so the zoom ends exactly on a limit: at 3.5x a factor of 1.2
                // would give 4.2x, so the factor becomes 4/3.5 ≈ 1.143.
                if (target < 1f) {
                    factor = 1f / getScale();
                } else if (target > MAX_SCALE) {
                    factor = MAX_SCALE / getScale();
                }
                // Scaling around the focus keeps the point between the fingers fixed; applyMatrix
                // then corrects any gap at the edges.
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    public void setOnSingleTapListener(OnSingleTapListener onSingleTapListener) {
        this.onSingleTapListener = onSingleTapListener;
    }

    /** Current zoom relative to the fitted picture (1 = not zoomed). */
    public float getScale() {
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** True when the picture is zoomed and can still move in the given horizontal direction. */
    public boolean canScrollHorizontallyInside(int direction) {
        // Returns false at the fitted size so a parent can take the swipe. The 1px slack ignores
        // rounding: with a 1080px view, rect.right at 1080.4 does not count as room to the right.
        if (getScale() <= 1.01f || !displayRect()) {
            return false;
        }
        if (direction > 0) {
            return rect.right > getWidth() + 1;
        }
        return rect.left < -1;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return canScrollHorizontallyInside(direction);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector must see every event to track pointers, even though the gesture
        // detector is skipped mid-pinch.
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        if (scaleDetector.isInProgress() && getParent() != null) {
            // Keep the pager from taking a pinch. Plain drags are settled by canScrollHorizontally.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Consumes every event so the view keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The superclass constructor may set a drawable before this class's fields exist.
        if (suppMatrix != null) {
            resetMatrix();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // Only a real change of bounds refits, so a relayout at the same size keeps the zoom.
        if (changed) {
            resetMatrix();
        }
        return changed;
    }

    /** Fits the picture inside the view, centred, and drops any zoom. */
    private void resetMatrix() {
        suppMatrix.reset();
        baseMatrix.reset();
        Drawable d = getDrawable();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (d != null && viewWidth > 0 && viewHeight > 0
                && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            // Uniform scale that fits the whole picture, centred: a 2000x1000 picture in a
            // 1000x1500 view becomes 1000x500 with a 500px top offset.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /** Keeps the zoomed picture covering the view (or centred when smaller) and draws it. */
    private void applyMatrix() {
        if (displayRect()) {
            float dx = 0;
            float dy = 0;
            int viewWidth = getWidth();
            int viewHeight = getHeight();
            // For each axis: centre the picture when it is no larger than the view, otherwise pull
            // back an edge that has moved inside. View 1000 wide, picture 1500 wide with left at
            // 100: dx = -100.
            if (rect.width() <= viewWidth) {
                dx = (viewWidth - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < viewWidth) {
                dx = viewWidth - rect.right;
            }
            if (rect.height() <= viewHeight) {
                dy = (viewHeight - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < viewHeight) {
                dy = viewHeight - rect.bottom;
            }
            // Posted onto suppMatrix, so the correction carries into later gestures.
            suppMatrix.postTranslate(dx, dy);
        }
        // supp is applied after the fit, in view coordinates, which is why onScale and onDoubleTap
        // can scale around touch points.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }

    /** Fills {@link #rect} with the picture's bounds on screen; false when there is no picture. */
    private boolean displayRect() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return false;
        }
        Matrix m = new Matrix(baseMatrix);
        m.postConcat(suppMatrix);
        rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        m.mapRect(rect);
        return true;
    }

    public interface OnSingleTapListener {
        void onSingleTap();
    }
}
