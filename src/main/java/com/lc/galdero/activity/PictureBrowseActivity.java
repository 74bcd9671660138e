/*
 * Shows a swipeable, zoomable gallery of remote images whose addresses arrive in the "urlList"
 * intent extra, opening on the page given by "oriPage" (default 0). initPages inflates one page
 * per address and starts every Glide load at once, before the pager is shown. curPage holds the
 * visible page and boolList records which images have finished. Glide callbacks and page selection
 * both read these to show or hide one shared progress overlay. The pager adapter only attaches and
 * detaches these prebuilt views.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lc.galdero.R;
import com.lc.galdero.base.actionbar.StatusUtils;
import com.lc.galdero.customView.ZoomImageView;

import java.util.ArrayList;
import java.util.List;

public class PictureBrowseActivity extends BaseActivity {

    /**
     * Index i here matches index i in boolList and pageViewList, and page i in the pager.
     */
    private List<String> urlList;
    private int oriPage; //原始显示第几页
    private ViewPager vp_picture_browse_images;
    private PagerAdapter pagerAdapter;
    private List<View> pageViewList; //所有的页
    /**
     * Holds one entry per address, all false at first; only onResourceReady sets an entry to true,
     * and nothing sets it back.
     */
    private List<Boolean> boolList = new ArrayList<>(); //页图片加载完成情况
    /**
     * Load callbacks compare their own index with this value, so only the visible page's result
     * hides the overlay.
     */
    private int curPage = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picture_browse;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViews();
        Intent data = getIntent();
        urlList = data.getStringArrayListExtra("urlList");
        // Clearing and refilling keeps boolList the same length as urlList, so onPageSelected's
        // boolList.get(position) stays in range.
        boolList.clear();
        for (int i=0;i<urlList.size();i++){
            boolList.add(false);
        }
        oriPage = data.getIntExtra("oriPage",0);
        // Set before initPages starts the loads. With oriPage 2, image 2 finishing hides the
        // overlay, while image 0 finishing only marks its entry.
        curPage = oriPage;
        initPages();
        // Must follow initPages, which installs the adapter this page index refers to.
        vp_picture_browse_images.setCurrentItem(oriPage);
        StatusUtils.setStatusBarColor(this, getResources().getColor(R.color.color_333333));
    }

    private void initPages() {
        LayoutInflater inflater = LayoutInflater.from(this);
        pageViewList = new ArrayList<>();

        for (int i=0;i<urlList.size();i++){
            // Inflated with no parent; InnerPagerAdapter attaches each view to the pager later.
            View view = inflater.inflate(R.layout.dynamic_page_picture, null);
            pageViewList.add(view);
        }
        // Shown once for the start page; the callback whose index equals curPage hides it.
        showProgress("加载图片中...");
        for (int i=0;i<urlList.size();i++){
            ZoomImageView iv_dynamic_picture = pageViewList.get(i).findViewById(R.id.iv_dynamic_picture);
            //加载图片
            final int finalI = i;
            Glide.with(this).load(urlList.get(i)).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // A failure for the visible page hides the overlay. The entry stays false, so
                    // selecting that page later shows progress again.
                    if (finalI ==curPage){
                        hideProgress();
                    }
                    // Returning false lets Glide go on with its normal failure handling on the
                    // target.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (finalI ==curPage){
                        hideProgress();
                    }
                    // Records the load so that selecting this page later hides the overlay at
                    // once.
                    boolList.set(finalI, true);
                    // Returning false lets Glide still put the drawable into the ZoomImageView.
                    return false;
                }
            }).into(iv_dynamic_picture);
        }
        pagerAdapter = new InnerPagerAdapter();
        vp_picture_browse_images.setAdapter(pagerAdapter);
        vp_picture_browse_images.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Updated first so later load callbacks compare against the newly visible page.
                curPage = position;
                if (boolList.get(position)){
                    hideProgress();
                }else {
                    showProgress("图片加载中...");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setViews() {
        vp_picture_browse_images = (ViewPager) findViewById(R.id.vp_picture_browse_images);
    }


    /**
     * Serves the prebuilt views instead of creating new ones. instantiateItem attaches the stored
     * view and returns it as the page key, so isViewFromObject can match by identity. destroyItem
     * removes that same view.
     */
    private class InnerPagerAdapter extends PagerAdapter{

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
