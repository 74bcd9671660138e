/*
 * Serves a fixed list of fragments as pager pages; each page is 70% of the pager's width, so part
 * of the neighbouring page stays visible.
 */
package com.lc.galdero.adapter;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MyPagerAdapter extends FragmentPagerAdapter {
    List<Fragment> mFragments;
    public MyPagerAdapter(FragmentManager fm, List<Fragment> mFragments)
    {
        super(fm);
        this.mFragments = mFragments;
    }

    @Override
    public Fragment getItem(int position)
    {
        return mFragments.get(position);
    }

    @Override
    public int getCount()
    {
        return mFragments.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches a page view to its page object through the fragment's root view, because the
        // page objects here are the fragments themselves.
        return ((Fragment) object).getView() == view;
    }
    @Override
    public float getPageWidth(int position) {
        return (float) 0.7;
    }
    /**
     * The behavior flag is passed straight to FragmentPagerAdapter, which uses it to decide the
     * lifecycle state of fragments that are off screen.
     */
    public MyPagerAdapter(FragmentManager fm, int behavior, List<Fragment> mFragments) {
        super(fm, behavior);
        this.mFragments = mFragments;
    }
}
