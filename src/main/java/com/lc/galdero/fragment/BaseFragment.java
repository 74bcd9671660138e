/*
 * Base for fragments that inflate a layout chosen by the subclass and share one loading dialog
 * that is built on first use. onCreateView inflates getLayoutRes() without attaching it, stores
 * the view and the host activity, and only then calls initViews, so both fields are already set
 * inside initViews. showProgress builds the dialog once and reuses it afterwards. onDestroyView
 * dismisses it before the view goes away.
 */
package com.lc.galdero.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lc.galdero.R;
import com.lc.galdero.base.dialog.LoadingDialog;

public abstract class BaseFragment extends Fragment {
    Dialog loadingDialog;
    protected View mRootView; //根view
    protected Context mContext;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutRes(), container, false);
        mContext = getActivity();
        initViews(savedInstanceState);
        return mRootView;
    }

    protected abstract void initViews(Bundle savedInstanceState);

    /**
     * 获取布局资源id 布局view
     *
     * @return res-id：控件的资源ID
     */
    public abstract int getLayoutRes();

    @Override
    public void onDestroyView() {
        hideProgress();
        super.onDestroyView();
    }

    public View getRootView() {
        return mRootView;
    }

    public Context getFContext() {
        return mContext;
    }

    public void showProgress(String content){
        if (loadingDialog == null) {
            // The content string only takes effect when the dialog is first created; later calls
            // reuse the existing dialog and keep its first text.
            loadingDialog = LoadingDialog.createLoadingDialog(getContext(), content);
            loadingDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        loadingDialog.show();
    }
    public void hideProgress(){
        if (loadingDialog == null) {
            return;
        }
        loadingDialog.dismiss();
    }
}
