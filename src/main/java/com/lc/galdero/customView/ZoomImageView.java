/*
 * An image view drawn through its own Matrix. fitCenter scales the image to fit and centres it,
 * storing that scale as mBaseScale, the unzoomed level; it runs again whenever the drawable or
 * view size changes, dropping any zoom. Pinch scales around the fingers between mBaseScale and
 * four times it, double tap toggles between the fit and twice that, and drag pans, with fixBounds
 * pulling the image back into the view after each change. While the image is not zoomed and one
 * finger is down, the parent may intercept touches.
 */
package com.lc.galdero.customView;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可缩放的图片：图片先完整居中显示，双指缩放（1到4倍）、双击放大/还原、放大后可拖动。
 * 没放大时不拦截横向滑动，外面的ViewPager照常翻页
 */
public class ZoomImageView extends AppCompatImageView {
    /**
     * Zoom limit relative to the fit scale, not absolute.
     */
    private static final float MAX_SCALE = 4f;

    private Matrix mMatrix = new Matrix();
    /**
     * Scale at which the whole image fits; the floor for pinch zoom.
     */
    private float mBaseScale = 1f;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getCurrentScale();
                float factor = detector.getScaleFactor();
                // The target is clamped and applied as a ratio; e.g. base 0.5, current 1.8 and
                // factor 1.25 give 2.25, clamped to 2.0, so the matrix is scaled by 2.0 / 1.8.
                float target = Math.max(mBaseScale, Math.min(scale * factor, mBaseScale * MAX_SCALE));
                mMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                fixBounds();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Anything within 1% of the fit scale counts as not zoomed.
                if (getCurrentScale() > mBaseScale * 1.01f) {
                    fitCenter();
                } else {
                    // Doubles around the tap point; from the fit scale this is 2x, within the 4x
                    // limit.
                    mMatrix.postScale(2f, 2f, e.getX(), e.getY());
                    fixBounds();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The distances are the previous minus the current position, so they are negated
                // to move the image with the finger.
                mMatrix.postTranslate(-distanceX, -distanceY);
                fixBounds();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new drawable resets zoom and position.
        fitCenter();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitCenter();
    }

    private void fitCenter() {
        Drawable d = getDrawable();
        // Without a drawable, a laid-out size or an intrinsic size there is nothing to fit, so the
        // matrix is left as it is.
        if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        // e.g. a 1080x1920 view and a 2000x1000 image: min(0.54, 1.92) = 0.54, giving 1080x540,
        // shifted down by (1920 - 540) / 2 = 690.
        mBaseScale = Math.min(getWidth() / (float) d.getIntrinsicWidth(), getHeight() / (float) d.getIntrinsicHeight());
        mMatrix.reset();
        mMatrix.postScale(mBaseScale, mBaseScale);
        mMatrix.postTranslate((getWidth() - d.getIntrinsicWidth() * mBaseScale) / 2f, (getHeight() - d.getIntrinsicHeight() * mBaseScale) / 2f);
        setImageMatrix(mMatrix);
    }

    private float getCurrentScale() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        // Only the x scale is read; every change here scales both axes equally, so it matches the
        // y scale.
        return values[Matrix.MSCALE_X];
    }

    /**
     * Keeps the picture on screen: centred on an axis where it is smaller than the view, edge to
     * edge where it is larger.
     */
    private void fixBounds() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // The image's rectangle in view coordinates under the current matrix.
        mMatrix.mapRect(rect);
        float dx = 0;
        float dy = 0;
        if (rect.width() <= getWidth()) {
            // e.g. a 1080-wide view and an 800-wide image at left 100 get dx = 140 - 100 = 40,
            // centring it; an image wider than the view with left 50 gets dx = -50, aligning its
            // left edge.
            dx = (getWidth() - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.height() <= getHeight()) {
            dy = (getHeight() - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        mMatrix.postTranslate(dx, dy);
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean zoomed = getCurrentScale() > mBaseScale * 1.01f;
        if (getParent() != null) {
            // An unzoomed one-finger drag may be taken by the parent, such as a pager; a zoomed
            // image or a pinch keeps the gesture here.
            getParent().requestDisallowInterceptTouchEvent(zoomed || event.getPointerCount() > 1);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Consuming every event keeps the whole gesture coming to both detectors.
        return true;
    }
}
