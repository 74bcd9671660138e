/*
 * Displays one full-screen page of the first-launch guide by setting a drawable resource id, taken
 * from its arguments, on a single ImageView.
 */
package com.lc.galdero.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lc.galdero.R;

/**
 * 首次启动引导页的一页：整屏显示一张图片
 */
public class LoadingPageFragment extends Fragment {

    private ImageView iv_loading_page_image;

    /**
     * newInstance构造方法、传参。isLast标记最后一页，"立即使用"按钮由LoadingActivity显示。
     */
    public static Fragment newInstance(int imageRes, boolean isLast) {
        LoadingPageFragment fragment = new LoadingPageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("imageRes", imageRes);
        // Both values live in the argument bundle, which the framework keeps across fragment
        // re-creation.
        bundle.putBoolean("isLast", isLast);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loading_page, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        iv_loading_page_image = view.findViewById(R.id.iv_loading_page_image);
        // Reads imageRes stored by newInstance, so the fragment must be built through it; the id
        // goes straight to setImageResource.
        iv_loading_page_image.setImageResource(getArguments().getInt("imageRes"));
    }
}
