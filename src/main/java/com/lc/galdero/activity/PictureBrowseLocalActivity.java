/*
 * Shows a swipeable gallery of drawable resources whose integer ids arrive in the "pathList"
 * intent extra, opening on the page given by "oriPage" (default 0). All page views are inflated
 * and filled in initPages before the adapter is installed. The adapter only attaches and detaches
 * those prebuilt views. Tapping any image closes the screen.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lc.galdero.R;

import java.util.ArrayList;
import java.util.List;

public class PictureBrowseLocalActivity extends BaseActivity {

    /**
     * Holds resource ids, not file paths; each one is passed to setImageResource for the page at
     * the same index.
     */
    private List<Integer> pathList;
    private int oriPage; //原始显示第几页
    private ViewPager vp_picture_browse_local_images;
    private PagerAdapter pagerAdapter;
    private List<View> pageViewList; //所有的页

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picture_browse_local;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViews();
        Intent data = getIntent();
        pathList = data.getIntegerArrayListExtra("pathList");
        oriPage = data.getIntExtra("oriPage",0);
        initPages();
        // Runs after initPages so the adapter it installs is already set.
        vp_picture_browse_local_images.setCurrentItem(oriPage);
        setListeners();
    }

    private void initPages() {
        LayoutInflater inflater = LayoutInflater.from(this);
        pageViewList = new ArrayList<>();

        for (int i=0;i<pathList.size();i++){
            // Inflated without a parent; the adapter adds each view to the pager only when that
            // page is needed.
            View view = inflater.inflate(R.layout.dynamic_page_picture, null);
            pageViewList.add(view);
        }
        for (int i = 0; i< pathList.size(); i++){
            ImageView iv_dynamic_picture = pageViewList.get(i).findViewById(R.id.iv_dynamic_picture);
            //加载图片
            iv_dynamic_picture.setImageResource(pathList.get(i));
            // Every page gets the same listener, so tapping whichever image is showing finishes
            // the activity.
            iv_dynamic_picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();

                }
            });
        }
        pagerAdapter = new InnerPagerAdapter();
        vp_picture_browse_local_images.setAdapter(pagerAdapter);
    }

    private void setViews() {
        vp_picture_browse_local_images = (ViewPager) findViewById(R.id.vp_picture_browse_local_images);
    }

    private void setListeners() {
    }

    /**
     * instantiateItem adds the stored view for a position and returns the view itself as the key.
     * isViewFromObject therefore compares by identity, and destroyItem removes that same view, so
     * pages are kept rather than rebuilt.
     */
    private class InnerPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pageViewList.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViewList.get(position));
        }

        @Override
        public int getCount() {
            return pageViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }
}
