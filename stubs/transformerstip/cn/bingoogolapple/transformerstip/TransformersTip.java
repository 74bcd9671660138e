// Stand-in for BGATransformersTip (cn.bingoogolapple.transformerstip): a tip popup shown at an anchor view.
package cn.bingoogolapple.transformerstip;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 浮窗提示：在锚点控件下方水平居中弹出布局layoutRes，子类在initView里初始化内容
 */
public abstract class TransformersTip {

    private View anchorView;
    private View contentView;
    private PopupWindow popupWindow;
    private int tipGravity;
    private int offsetX;
    private int offsetY;
    private boolean backgroundDimEnabled;

    public TransformersTip(View anchorView, int layoutRes) {
        this.anchorView = anchorView;
        Context context = anchorView.getContext();
        contentView = LayoutInflater.from(context).inflate(layoutRes, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup background is plain transparent and nothing draws an arrow or shadow, whereas
        // the library's tip draws an arrowed, shadowed background around the content.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setDim(false);
            }
        });
        initView(contentView);
    }

    protected abstract void initView(View contentView);

    /**
     * 提示相对锚点的位置（按位或的标志）；当前总是显示在锚点下方、水平居中
     */
    public TransformersTip setTipGravity(int tipGravity) {
        this.tipGravity = tipGravity;
        return this;
    }

    public TransformersTip setTipOffsetXDp(int offsetXDp) {
        this.offsetX = dp2px(offsetXDp);
        return this;
    }

    public TransformersTip setTipOffsetYDp(int offsetYDp) {
        this.offsetY = dp2px(offsetYDp);
        return this;
    }

    public TransformersTip setBackgroundDimEnabled(boolean backgroundDimEnabled) {
        this.backgroundDimEnabled = backgroundDimEnabled;
        return this;
    }

    public TransformersTip setDismissOnTouchOutside(boolean dismissOnTouchOutside) {
        popupWindow.setOutsideTouchable(dismissOnTouchOutside);
        popupWindow.setFocusable(dismissOnTouchOutside);
        return this;
    }

    public void show() {
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int x = (anchorView.getWidth() - contentView.getMeasuredWidth()) / 2 + offsetX;
        popupWindow.showAsDropDown(anchorView, x, offsetY);
        setDim(backgroundDimEnabled);
    }

    public void dismissTip() {
        popupWindow.dismiss();
    }

    /**
     * 弹出时让所在页面变暗
     */
    private void setDim(boolean dim) {
        if (!(anchorView.getContext() instanceof Activity)) {
            return;
        }
        WindowManager.LayoutParams params = ((Activity) anchorView.getContext()).getWindow().getAttributes();
        params.alpha = dim ? 0.6f : 1f;
        ((Activity) anchorView.getContext()).getWindow().setAttributes(params);
    }

    private int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, anchorView.getResources().getDisplayMetrics());
    }
}
