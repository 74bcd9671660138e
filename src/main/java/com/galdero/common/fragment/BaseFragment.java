/*
 * Base fragment on RxFragment that inflates getLayoutRes in onCreateView and keeps the root view
 * and host activity in fields before calling initViews. Subclasses supply the layout id and set up
 * their views through mRootView; getRootView and getFContext expose both fields.
 */
package com.galdero.common.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * @Description Fragment替代系统类
 *
 */
public abstract class BaseFragment extends RxFragment {

    /**
     * 根View
     */
    protected View mRootView;

    /**
     * 所属Activity
     */
    protected Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. Passing the container still lets the layout root's params apply.
        mRootView = inflater.inflate(getLayoutRes(), container, false);
        // Read from getActivity each time a view is created; the field stays null until the first
        // onCreateView.
        mContext = getActivity();
        // Runs after both fields are set, so initViews can find views in mRootView and use
        // mContext.
        initViews(savedInstanceState);
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * 获取布局
     *
     * @return layoutId
     */
    public abstract int getLayoutRes();

    /**
     * 初始化
     *
     * @param savedInstanceState
     */
    protected abstract void initViews(Bundle savedInstanceState);

    public View getRootView() {
        // Null before onCreateView. It still holds the old view after onDestroyView, since that
        // method does not clear it.
        return mRootView;
    }

    public Context getFContext() {
        return mContext;
    }

}
