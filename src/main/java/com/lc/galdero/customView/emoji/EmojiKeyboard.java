package com.lc.galdero.customView.emoji;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情键盘：上面是按页排的表情格子（每页最后一格是删除），中间是页码圆点，下面是分组tab
 */
public class EmojiKeyboard extends LinearLayout {
    private static final String DELETE = "⌫";

    private EditText mEditText;
    private List<Drawable> mTips = new ArrayList<>();
    private List<List<String>> mLists = new ArrayList<>();
    private int mMaxLines = 3;
    private int mMaxColumns = 7;
    private int mIndicatorPadding = 3;

    private ViewPager vp_emoji_pages;
    private LinearLayout ll_emoji_indicator;
    private LinearLayout ll_emoji_tips;
    // Per page: its group and its index inside the group.
    private List<List<String>> mPages = new ArrayList<>();
    private List<Integer> mPageGroup = new ArrayList<>();
    private List<Integer> mPageIndexInGroup = new ArrayList<>();
    private List<Integer> mGroupFirstPage = new ArrayList<>();

    public EmojiKeyboard(Context context) {
        this(context, null);
    }

    public EmojiKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setEditText(EditText editText) {
        mEditText = editText;
    }

    /**
     * One tab icon per group, in the order of setLists.
     */
    public void setTips(List<Drawable> tips) {
        mTips = tips;
    }

    public void setMaxLines(int maxLines) {
        mMaxLines = maxLines;
    }

    public void setMaxColumns(int maxColumns) {
        mMaxColumns = maxColumns;
    }

    public void setLists(List<List<String>> lists) {
        mLists = lists;
    }

    /**
     * Gap between the page dots, in dp.
     */
    public void setIndicatorPadding(int indicatorPadding) {
        mIndicatorPadding = indicatorPadding;
    }

    /**
     * Builds the keyboard from the values set before.
     */
    public void init() {
        removeAllViews();
        splitPages();

        vp_emoji_pages = new ViewPager(getContext());
        vp_emoji_pages.setId(View.generateViewId());
        vp_emoji_pages.setAdapter(new EmojiPagerAdapter());
        addView(vp_emoji_pages, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        ll_emoji_indicator = new LinearLayout(getContext());
        ll_emoji_indicator.setGravity(Gravity.CENTER);
        addView(ll_emoji_indicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(20)));

        ll_emoji_tips = new LinearLayout(getContext());
        ll_emoji_tips.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < mLists.size(); i++) {
            final int group = i;
            ImageView tip = new ImageView(getContext());
            tip.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            tip.setPadding(dp(8), dp(8), dp(8), dp(8));
            if (i < mTips.size()) {
                tip.setImageDrawable(mTips.get(i));
            }
            tip.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    vp_emoji_pages.setCurrentItem(mGroupFirstPage.get(group), false);
                }
            });
            ll_emoji_tips.addView(tip, new LayoutParams(dp(50), ViewGroup.LayoutParams.MATCH_PARENT));
        }
        addView(ll_emoji_tips, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(40)));

        vp_emoji_pages.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
        updateIndicator(0);
    }

    /**
     * Each page holds lines x columns cells, the last one the delete key.
     */
    private void splitPages() {
        mPages.clear();
        mPageGroup.clear();
        mPageIndexInGroup.clear();
        mGroupFirstPage.clear();
        int perPage = Math.max(1, mMaxLines * mMaxColumns - 1);
        for (int g = 0; g < mLists.size(); g++) {
            List<String> group = mLists.get(g);
            mGroupFirstPage.add(mPages.size());
            int index = 0;
            for (int start = 0; start < group.size() || start == 0; start += perPage) {
                List<String> page = new ArrayList<>(group.subList(start, Math.min(start + perPage, group.size())));
                while (page.size() < perPage) {
                    page.add("");
                }
                page.add(DELETE);
                mPages.add(page);
                mPageGroup.add(g);
                mPageIndexInGroup.add(index++);
                if (group.isEmpty()) {
                    break;
                }
            }
        }
    }

    /**
     * Dots for the pages of the current group, the current one dark; the group's tab is marked.
     */
    private void updateIndicator(int position) {
        if (mPages.isEmpty()) {
            return;
        }
        int group = mPageGroup.get(position);
        int pageCount = 0;
        for (int g : mPageGroup) {
            if (g == group) {
                pageCount++;
            }
        }
        ll_emoji_indicator.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == mPageIndexInGroup.get(position) ? Color.parseColor("#999999") : Color.parseColor("#dddddd"));
            dot.setBackground(shape);
            LayoutParams lp = new LayoutParams(dp(6), dp(6));
            lp.setMargins(dp(mIndicatorPadding), 0, dp(mIndicatorPadding), 0);
            ll_emoji_indicator.addView(dot, lp);
        }
        for (int i = 0; i < ll_emoji_tips.getChildCount(); i++) {
            ll_emoji_tips.getChildAt(i).setBackgroundColor(i == group ? Color.parseColor("#eeeeee") : Color.TRANSPARENT);
        }
    }

    private void onEmojiClick(String emoji) {
        if (mEditText == null || emoji.isEmpty()) {
            return;
        }
        if (DELETE.equals(emoji)) {
            mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            return;
        }
        Editable editable = mEditText.getText();
        int start = Math.max(0, mEditText.getSelectionStart());
        int end = Math.max(0, mEditText.getSelectionEnd());
        editable.replace(Math.min(start, end), Math.max(start, end), emoji);
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class EmojiPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final List<String> page = mPages.get(position);
            GridView gridView = new GridView(getContext());
            gridView.setNumColumns(mMaxColumns);
            gridView.setGravity(Gravity.CENTER);
            gridView.setVerticalScrollBarEnabled(false);
            gridView.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return page.size();
                }

                @Override
                public Object getItem(int i) {
                    return page.get(i);
                }

                @Override
                public long getItemId(int i) {
                    return i;
                }

                @Override
                public View getView(int i, View convertView, ViewGroup parent) {
                    TextView tv_item_emoji = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
                    tv_item_emoji.setGravity(Gravity.CENTER);
                    tv_item_emoji.setTextSize(24);
                    int rowHeight = parent.getHeight() > 0 ? parent.getHeight() / mMaxLines : dp(48);
                    tv_item_emoji.setLayoutParams(new AdapterView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
                    tv_item_emoji.setText(page.get(i));
                    return tv_item_emoji;
                }
            });
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                    onEmojiClick(page.get(i));
                }
            });
            container.addView(gridView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return gridView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
