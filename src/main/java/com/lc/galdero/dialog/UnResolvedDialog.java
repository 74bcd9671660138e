/*
 * Builds a full-screen, untitled dialog with three tappable views: a close icon that only
 * dismisses, and two text views that each pass a fixed code to the registered OnClickListener and
 * then dismiss. The host registers the listener with setOnClickListener and calls show. The
 * overridden show adds the fragment through its own transaction, committed so that it tolerates
 * state loss. onDestroy clears any handler work queued with this fragment as its token.
 */
package com.lc.galdero.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lc.galdero.R;
import com.lc.galdero.base.OnOneClickListener;

public class UnResolvedDialog extends DialogFragment {
    private ImageView imgClose;
    private TextView tvKefu;
    private TextView tvFankui;

    /**
     * Glide options that keep both source data and transformed images in the disk cache, and show
     * the same mipmap image while loading, on error and when the model is null.
     */
    public RequestOptions requestOptions = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.mipmap.dialog_loading_img)
            .error(R.mipmap.dialog_loading_img)
            .fallback(R.mipmap.dialog_loading_img);

    /**
     * Receives the tapped option: 1 for the tv_go_to_feed view and 2 for the tv_kefu view.
     */
    public interface OnClickListener{
        void onClickListener(int type);
    }
    public OnClickListener onClickListener;
    public interface OnCancelListener {
        void onCancelListener();
    }
    public interface OnOkListener{
        void onOkListener();
    }
    public OnCancelListener onCancelListener;
    public OnOkListener onOkListener;

    /**
     * The no-argument constructor binds this handler to the Looper of the thread that constructs
     * the fragment.
     */
    Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, so it is called in onCreate; this lets
        // FullScreenDialogStyle apply, and STYLE_NO_TITLE removes the title bar.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_unresolved, container, false);
        initView(view);
        getArguments();

        return view;
    }

    private void initView(View view) {
        tvFankui = (TextView) view.findViewById(R.id.tv_go_to_feed_dialog_unresolved);
        tvKefu = (TextView) view.findViewById(R.id.tv_kefu_dialog_unresolved);
        imgClose = (ImageView) view.findViewById(R.id.img_close_dialog_unresolved);
        imgClose.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {
                dismissAllowingStateLoss();
            }
        });
        tvFankui.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {
                // If no listener is registered, the tap only dismisses the dialog.
                if (onClickListener != null) {
                    onClickListener.onClickListener(1);
                }
                dismissAllowingStateLoss();
            }
        });
        tvKefu.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {
                if (onClickListener != null) {
                    onClickListener.onClickListener(2);
                }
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
        if (handler != null){
            // Removes only the callbacks and messages whose token is this fragment instance;
            // anything posted with another token, or with none, stays queued.
            handler.removeCallbacksAndMessages(this);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Unlike super.show, this commits with commitAllowingStateLoss, so showing after the host
        // has saved its state does not throw; the dialog may then not survive a restore.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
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
}
