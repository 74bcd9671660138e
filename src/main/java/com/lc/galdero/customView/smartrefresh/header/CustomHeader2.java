/*
 * A pull-to-refresh header for SmartRefreshLayout that stacks a 24dp spacer, a 30dp
 * GradientRotationView and another 24dp spacer in a vertical, horizontally centred column. The
 * layout drives it through the RefreshHeader callbacks. onStartAnimator starts the rotation view's
 * animation and onFinish stops it, returning 300 as the delay in milliseconds before the header
 * closes. The drag, move, release and state callbacks only write log lines. The nested
 * RotationYAnimation spins a view one full turn about its vertical axis.
 */
package com.lc.galdero.customView.smartrefresh.header;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.Space;

import com.lc.galdero.customView.GradientRotationView;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

/**
 * 自定义headerview（另一种）
 */
public class CustomHeader2 extends LinearLayout implements RefreshHeader {


    private Context content;
    private GradientRotationView refreshView;


    public CustomHeader2(Context context) {
        this(context, null);
    }


    /**
     * The children add up to 24 + 30 + 24 = 78dp vertically. The 66dp minimum height set at the
     * end is a floor for the header's height and does not cap it.
     */
    public CustomHeader2(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        this.content = context;

        setOrientation(VERTICAL);

        setGravity(Gravity.CENTER_HORIZONTAL);

        Space leftSpace = new Space(context);
        addView(leftSpace, SmartUtil.dp2px(30), SmartUtil.dp2px(24));

        refreshView = new GradientRotationView(context);
        addView(refreshView, SmartUtil.dp2px(30), SmartUtil.dp2px(30));

        Space rightSpace = new Space(context);
        addView(rightSpace, SmartUtil.dp2px(30), SmartUtil.dp2px(24));

        setMinimumHeight(SmartUtil.dp2px(66));
    }

    @Override
    public View getView() {
        return this;//真实的视图就是自己，不能返回null
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;//指定为平移，不能null
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {

    }

    /**
     * The layout calls this once the header is released into the refreshing state. It is the only
     * place the rotation view starts animating, and onFinish is the only place it stops.
     */
    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int extendHeight) {

        Log.i("CustomHeader", "onStartAnimator==" + height + "==" + extendHeight);
        refreshView.startAnimate();
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {

        refreshView.stopAnimate();

        if (success) {
            Log.i("CustomHeader", "onFinish==success");
        } else {
            Log.i("CustomHeader", "onFinish==fail");
        }

        // SmartRefreshLayout waits this many milliseconds after the animation stops before it
        // closes the header.
        return 300;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

        Log.i("CustomHeader", "onHorizontalDrag==" + percentX + "==" + offsetX + "==" + offsetMax);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

        Log.i("CustomHeader", "onMoving==" + height + "==" + maxDragHeight);
    }

    @Override
    public void onReleased(RefreshLayout layout, int height, int extendHeight) {

        Log.i("CustomHeader", "onReleased==" + height + "==" + extendHeight);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

        // None falls through into the PullDownToRefresh case and logs the same text. States with
        // no case here, such as RefreshFinish, log nothing.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                Log.i("CustomHeader", "onStateChanged==PullDownToRefresh");
                break;

            case ReleaseToRefresh:
                Log.i("CustomHeader", "onStateChanged==ReleaseToRefresh");
                break;

            case Refreshing:
                Log.i("CustomHeader", "onStateChanged==Refreshing");
                break;
        }
    }


    /**
     * 三维旋转动画
     */
    public class RotationYAnimation extends Animation {

        private Camera camera = new Camera(); //三维相机
        /**
         * Both values are taken from the width in initialize. For the square 30dp view the pivot
         * is its centre.
         */
        private int centerX, centerY;


        public RotationYAnimation() {
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);

            //动画作用的View的宽高
            centerX = centerY = width / 2;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {

            Matrix matrix = t.getMatrix(); //获取到要处理的矩阵
            // The same Camera is reused on every frame. Saving here and restoring at the end keeps
            // each frame's rotation from adding onto the last one.
            camera.save(); //保存相机的状态

            camera.setLocation(0, 0, 180);  //设置相机的位置

            // The angle grows linearly with the interpolated time. At 0.5 the view is turned 180°,
            // and at 1.0 it has made one full turn.
            camera.rotateY(360 * interpolatedTime);

            camera.getMatrix(matrix); //把旋转后的坐标转化到矩阵中

            // The matrix moves the centre to the origin, rotates, then moves it back. Without the
            // two translations the view would turn around its left edge.
            matrix.preTranslate(-centerX, -centerY); //移动中心为原点 (注意特定变化顺序：位移，旋转，缩放，错切)
            matrix.postTranslate(centerX, centerY); //恢复中心点

            camera.restore(); //恢复相机的状态
        }
    }
}
