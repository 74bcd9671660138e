// Stand-in for EaseIMKit (com.hyphenate.easeui.widget): the title bar of the chat screen.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 标题栏：左边返回图标，中间标题（旁边一个菜单图标），右边图标和文字
 */
public class EaseTitleBar extends RelativeLayout {

    public enum TitlePosition {
        Center, Left
    }

    public interface OnRightClickListener {
        void onRightClick(View view);
    }

    public interface OnBackPressListener {
        void onBackPress(View view);
    }

    private ImageView leftImage;
    private LinearLayout titleLayout;
    private TextView titleView;
    private ImageView titleMenu;
    private LinearLayout rightLayout;
    private ImageView rightImage;
    private TextView rightTitle;
    private OnRightClickListener onRightClickListener;
    private OnBackPressListener onBackPressListener;

    public EaseTitleBar(Context context) {
        this(context, null);
    }

    public EaseTitleBar(Context context, AttributeSet attrs) {
        // The custom XML attributes in attrs are not read in this stub, unlike EaseIMKit's title
        // bar, which takes its title, images and colours from them.
        super(context, attrs);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());

        leftImage = new ImageView(context);
        leftImage.setId(View.generateViewId());
        leftImage.setPadding(padding, padding, padding, padding);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_START);
        addView(leftImage, leftParams);

        titleLayout = new LinearLayout(context);
        titleLayout.setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleLayout.addView(titleView);
        titleMenu = new ImageView(context);
        titleLayout.addView(titleMenu);
        addView(titleLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        setTitlePosition(TitlePosition.Center);

        rightLayout = new LinearLayout(context);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        rightLayout.setPadding(padding, 0, padding, 0);
        rightImage = new ImageView(context);
        rightImage.setVisibility(GONE);
        rightLayout.addView(rightImage);
        rightTitle = new TextView(context);
        rightLayout.addView(rightTitle);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_END);
        addView(rightLayout, rightParams);

        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBackPressListener != null) {
                    onBackPressListener.onBackPress(v);
                }
            }
        });
        rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRightClickListener != null) {
                    onRightClickListener.onRightClick(v);
                }
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitlePosition(TitlePosition position) {
        LayoutParams params = (LayoutParams) titleLayout.getLayoutParams();
        params.removeRule(CENTER_IN_PARENT);
        params.removeRule(END_OF);
        if (position == TitlePosition.Center) {
            params.addRule(CENTER_IN_PARENT);
        } else {
            params.addRule(END_OF, leftImage.getId());
        }
        titleLayout.setLayoutParams(params);
    }

    public void setLeftImageResource(int resId) {
        leftImage.setImageResource(resId);
    }

    public void setRightImageResource(int resId) {
        rightImage.setImageResource(resId);
        rightImage.setVisibility(VISIBLE);
    }

    public void setRightTitle(String title) {
        rightTitle.setText(title);
    }

    public ImageView getRightImage() {
        return rightImage;
    }

    public ImageView getTitleMenu() {
        return titleMenu;
    }

    public void setOnRightClickListener(OnRightClickListener listener) {
        this.onRightClickListener = listener;
    }

    public void setOnBackPressListener(OnBackPressListener listener) {
        this.onBackPressListener = listener;
    }
}
