/*
 * Full-screen dialog fragment shown after feedback is sent, with a close button and a go-back
 * button. Go back posts a MessagePageSelect with page 2 on the default EventBus, calls the OK
 * listener if one is set, then dismisses; close only dismisses. show commits its add transaction
 * allowing state loss, and both buttons use dismissAllowingStateLoss, so neither call throws once
 * the host has saved its state.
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
import com.lc.galdero.eventbus.MessagePageSelect;

import org.greenrobot.eventbus.EventBus;

public class FeedBackSuccessDialog extends DialogFragment {
    private ImageView imgClose;
    /**
     * Caches both source and decoded images on disk, and shows dialog_loading_img while loading,
     * on error, and when the model is null.
     */
    public RequestOptions requestOptions = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.mipmap.dialog_loading_img)
            .error(R.mipmap.dialog_loading_img) //图片加载路径错误时显示这个图
            .fallback(R.mipmap.dialog_loading_img);
    public OnClickListener onClickListener;
    public OnCancelListener onCancelListener;
    public OnOkListener onOkListener;
    private TextView tvGoBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before the dialog exists; STYLE_NO_TITLE drops the title bar.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialogStyle);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        View view = inflater.inflate(R.layout.dialog_feed_back_success, container, false);
        initView(view);
        getArguments();

        return view;
    }

    private void initView(View view) {
        tvGoBack = view.findViewById(R.id.tv_go_back_dialog_feed_success);
        imgClose = view.findViewById(R.id.img_close_feed_success);
        imgClose.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View view) {
                dismissAllowingStateLoss();
            }
        });
        tvGoBack.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View view) {
                MessagePageSelect select = new MessagePageSelect();
                select.setPageNum(2);
                EventBus.getDefault().post(select);
                // The OK listener is optional; with none set, only the event is posted and the
                // dialog closes.
                if (onOkListener != null) {
                    onOkListener.onOkListener();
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
        if (handler != null) {
            // Removes only callbacks and messages posted with this fragment as their token, not
            // every pending one.
            handler.removeCallbacksAndMessages(this);
        }
    }


    @Override
    public void show(FragmentManager manager, String tag) {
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

    public interface OnClickListener {
        void onClickListener(int position);
    }

    public interface OnCancelListener {
        void onCancelListener();
    }

    public interface OnOkListener {
        void onOkListener();
    }

    /**
     * Built when the fragment is constructed, on that thread's Looper; Handler() throws if the
     * thread has none.
     */
    Handler handler = new Handler();
}
