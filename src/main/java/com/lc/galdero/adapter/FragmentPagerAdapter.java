/*
 * Adds nothing to ViewPagerAdapter; its simple name matches the androidx FragmentPagerAdapter, so
 * each file's import decides which class it gets.
 */
package com.lc.galdero.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Fragment页面适配器：与ViewPagerAdapter相同，每页一个Fragment
 */
public class FragmentPagerAdapter extends ViewPagerAdapter {

    public FragmentPagerAdapter(FragmentManager fm, List<Fragment> mFragments) {
        super(fm, mFragments);
    }
}
