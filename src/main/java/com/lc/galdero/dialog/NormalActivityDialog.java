/*
 * Shows a full-screen, title-less dialog whose text comes from the "content" argument and whose
 * close image dismisses it, committed through its own transaction with state loss allowed.
 */
package com.lc.galdero.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lc.galdero.R;
import com.lc.galdero.base.OnOneClickListener;

public class NormalActivityDialog extends DialogFragment {

    private TextView tv;
    private ImageView imgContent, imgClose;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is built, for it to take effect.
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_normal_activity, container, false);
        initView(view);
        Bundle bundle = getArguments();
        // Arguments must be set before the view is created, because the bundle is read without a
        // null check. A missing "content" key yields null, which the TextView shows as empty text.
        String str = bundle.getString("content");

        tv.setText(str);

        return view;
    }

    private void initView(View view) {

        tv=view.findViewById(R.id.tv_dialog_activity);
        imgContent = view.findViewById(R.id.img_content_dialog_normal_activity);
        imgClose = view.findViewById(R.id.img_close_dialog_normal_activity);
        // Close goes through OnOneClickListener and dismisses with state loss allowed, so it does
        // not throw after the host saved its state.
        imgClose.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {
                dismissAllowingStateLoss();
            }


        });
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Committing with state loss allowed means showing after onSaveInstanceState does not
        // throw.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public void setOnOkListener(OnOkListener onOkListener) {
        this.onOkListener = onOkListener;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnOkListener {
        void onOkListener();
    }

    public interface OnCancelListener {
        void onCancelListener();
    }

    /**
     * Callback that takes an int position and is stored by setOnClickListener.
     */
    public interface OnClickListener {
        void onClickListener(int position);
    }

    public OnOkListener onOkListener;
    public OnCancelListener onCancelListener;
    public OnClickListener onClickListener;
}
