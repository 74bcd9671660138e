/*
 * Clips an image view to a rounded rectangle whose four corner radii come from XML attributes,
 * then lets AppCompatImageView draw inside that clip. init reads the radii from the attributes
 * kept by the constructor, onLayout records the view size, and onDraw builds the clip path from
 * both. setDefaultRadius changes the fallback radius and reruns init with the same attributes.
 */
package com.lc.galdero.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.lc.galdero.R;
import com.lc.galdero.util.DensityUtils;

public class CustomCornerImageView extends AppCompatImageView {
    /**
     * Fallback radius in dp; init converts it to pixels with DensityUtils.dp2px before using it as
     * the default for every corner.
     */
    private int defaultRadius = 0;

    private int radius;
    private int leftTopRadius;
    private int rightTopRadius;
    private int rightBottomRadius;
    private int leftBottomRadius;
    /**
     * Kept so init can read the same styled attributes again when setDefaultRadius is called
     * later.
     */
    private Context context;
    private AttributeSet attrs;
    private float width;
    private float height;

    public int getDefaultRadius() {
        return defaultRadius;
    }

    public void setDefaultRadius(int defaultRadius) {
        this.defaultRadius = defaultRadius;
        init();
        invalidate();
    }

    public CustomCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.attrs = attrs;
        init();
    }

    public CustomCornerImageView(Context context) {
        this(context, null);
    }

    public CustomCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        // Before API 18, clipPath is not supported on hardware-accelerated canvases, so the view
        // uses a software layer there.
        if(Build.VERSION.SDK_INT < 18){
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);//关闭硬件加速
        }
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomCornerImageView);
        radius = array.getDimensionPixelOffset(R.styleable.CustomCornerImageView_civ_radius, DensityUtils.dp2px(context, defaultRadius));
        leftTopRadius = array.getDimensionPixelOffset(R.styleable.CustomCornerImageView_civ_left_top_radius, DensityUtils.dp2px(context, defaultRadius));
        rightTopRadius = array.getDimensionPixelOffset(R.styleable.CustomCornerImageView_civ_right_top_radius, DensityUtils.dp2px(context, defaultRadius));
        rightBottomRadius = array.getDimensionPixelOffset(R.styleable.CustomCornerImageView_civ_right_bottom_radius, DensityUtils.dp2px(context, defaultRadius));
        leftBottomRadius = array.getDimensionPixelOffset(R.styleable.CustomCornerImageView_civ_left_bottom_radius, DensityUtils.dp2px(context, defaultRadius));
        // A corner whose pixel value equals defaultRadius in pixels takes civ_radius instead. For example,
        // with defaultRadius 0, a corner set to 0 inherits the shared radius.
        if (DensityUtils.dp2px(context, defaultRadius) == leftTopRadius) {
            leftTopRadius = radius;
        }
        if (DensityUtils.dp2px(context, defaultRadius) == rightTopRadius) {
            rightTopRadius = radius;
        }
        if (DensityUtils.dp2px(context, defaultRadius) == rightBottomRadius) {
            rightBottomRadius = radius;
        }
        if (DensityUtils.dp2px(context, defaultRadius) == leftBottomRadius) {
            leftBottomRadius = radius;
        }
        array.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = this.getWidth();
        height = this.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each sum pairs the larger corners on opposite sides, and the clip is skipped when the
        // view cannot fit them. Example: width 100 with leftTop 20, leftBottom 30, rightTop 10,
        // rightBottom 40 needs 30 + 40 = 70, which fits. Height must be strictly greater than its
        // sum, width only equal or greater.
        int left_top_right_bottom = Math.max(leftTopRadius, leftBottomRadius) + Math.max(rightTopRadius, rightBottomRadius);
        int top_left_bottom_right = Math.max(leftTopRadius, rightTopRadius) + Math.max(leftBottomRadius, rightBottomRadius);
        if (width >= left_top_right_bottom && height > top_left_bottom_right) {
            // The path runs clockwise from the top-left edge, and each corner is a quadratic curve
            // whose control point is the rectangle's corner, so corners are not exact circular
            // arcs.
            Path path = new Path();
            path.moveTo(leftTopRadius, 0);
            path.lineTo(width - rightTopRadius, 0);
            path.quadTo(width, 0, width, rightTopRadius);
            path.lineTo(width, height - rightBottomRadius);
            path.quadTo(width, height, width - rightBottomRadius, height);
            path.lineTo(leftBottomRadius, height);
            path.quadTo(0, height, 0, height - leftBottomRadius);
            path.lineTo(0, leftTopRadius);
            path.quadTo(0, 0, leftTopRadius, 0);
            canvas.clipPath(path);
        }
        // super.onDraw runs after the clip so the image is drawn inside the path; when the size
        // check fails it draws unclipped.
        super.onDraw(canvas);
    }
}
