/*
 * Draws one guide page over the screen as a full-size view. It fills itself with the page's
 * background color, then cuts a hole for each highlight with a CLEAR paint. Its hint layout is a
 * child view, so it is drawn above the dim fill. Taps move the guide on through the Controller
 * that created the layer.
 */
package com.lc.galdero.guide.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lc.galdero.guide.model.GuidePage;
import com.lc.galdero.guide.model.HighLight;
import com.lc.galdero.guide.model.HighlightOptions;

/**
 * 一页引导的蒙层：半透明背景，高亮处挖空，上面是提示布局
 */
public class GuideLayout extends FrameLayout {
    private GuidePage guidePage;
    private Controller controller;
    /**
     * Uses CLEAR mode, so each shape it draws erases the dim color at that spot and leaves a
     * see-through hole.
     */
    private Paint mPaint;

    public GuideLayout(Context context, GuidePage page, final Controller controller) {
        super(context);
        this.guidePage = page;
        this.controller = controller;
        // A FrameLayout skips onDraw by default, and this layer needs onDraw to paint the dim fill
        // and cut the holes.
        setWillNotDraw(false);
        // The layer takes every touch, so the screen below can't be used while it shows.
        setClickable(true);
        // The software layer gives this view its own bitmap, so CLEAR erases only this view's fill
        // and not the screen below.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // When the page is not everywhere cancelable, taps are still swallowed but do nothing, so
        // only the inflated layout's own handlers can move the guide on.
        if (page.isEverywhereCancelable()) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    controller.showPage(controller.getCurrent() + 1);
                }
            });
        }
        if (page.getLayoutResId() != 0) {
            // Inflated with this layer as parent but not attached, so the layout params from the
            // XML root apply when addView adds it.
            View view = LayoutInflater.from(context).inflate(page.getLayoutResId(), this, false);
            addView(view);
            if (page.getOnLayoutInflatedListener() != null) {
                // The listener gets the controller so the hint layout's buttons can call showPage
                // or remove.
                page.getOnLayoutInflatedListener().onLayoutInflated(view, controller);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(guidePage.getBackgroundColor());
        for (HighLight highLight : guidePage.getHighLights()) {
            // Read again on every draw, so the hole follows wherever the target view is at that
            // moment.
            RectF rectF = highLight.getRectF(this);
            switch (highLight.getShape()) {
                case CIRCLE:
                    // For a view highlight, a 100×40 view with padding 10 gives radius 50 + 10 =
                    // 60, centered on the view.
                    canvas.drawCircle(rectF.centerX(), rectF.centerY(), highLight.getRadius(), mPaint);
                    break;
                case OVAL:
                    canvas.drawOval(rectF, mPaint);
                    break;
                case ROUND_RECTANGLE:
                    canvas.drawRoundRect(rectF, highLight.getRound(), highLight.getRound(), mPaint);
                    break;
                case RECTANGLE:
                default:
                    canvas.drawRect(rectF, mPaint);
                    break;
            }
            HighlightOptions options = highLight.getOptions();
            // Runs after this highlight's hole is cut and before the next one, with the same
            // canvas and rectangle.
            if (options != null && options.onHighlightDrewListener != null) {
                options.onHighlightDrewListener.onHighlightDrew(canvas, rectF);
            }
        }
    }
}
