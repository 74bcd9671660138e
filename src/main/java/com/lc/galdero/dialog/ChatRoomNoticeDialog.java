/*
 * A full-screen dialog fragment that shows a notice text taken from its "content" argument, with a
 * close icon that dismisses it.
 */
package com.lc.galdero.dialog;

import android.os.Bundle;
import android.os.Handler;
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

public class ChatRoomNoticeDialog extends DialogFragment {

    private TextView tvContent;
    private ImageView imgClose;
    Handler handler = new Handler();
    /**
     * The notice text as last read from the arguments; it stays empty when no arguments are given.
     */
    String strContent = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.FullScreenDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_chat_room_notice, container, false);
        initView(view);
        // Without arguments, setText is skipped and the text view keeps its layout content.
        Bundle bundle = getArguments();
        if (bundle != null) {
            strContent = bundle.getString("content");
            tvContent.setText(strContent);
        }
        return view;
    }

    private void initView(View view) {
        tvContent = view.findViewById(R.id.tv_content_dialog_chat_notice);
        imgClose = view.findViewById(R.id.img_close_dialog_chat_notice);
        // A one-click listener closes the dialog through the state-loss-tolerant dismiss.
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
        if (this.handler != null) {
            // Removes only the callbacks and messages posted to this handler with this fragment as
            // their token.
            this.handler.removeCallbacksAndMessages(this);
        }
    }

    // Adds the dialog through a transaction that tolerates state loss
    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        // Because the commit tolerates state loss, it does not throw after the host has saved its
        // state, but the added dialog can be lost on restore.
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }


    /**
     * These listener interfaces and fields are public holders set by the caller.
     */
    public interface OnCancelListener {
        void onCancelListener();
    }

    public ChatRoomNoticeDialog.OnCancelListener onCancelListener;

    public void setOnCancelListener(ChatRoomNoticeDialog.OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public interface OnOkListener {
        void onOkListener();
    }

    public ChatRoomNoticeDialog.OnOkListener onOkListener;

    public void setOnOkListener(ChatRoomNoticeDialog.OnOkListener onOkListener) {
        this.onOkListener = onOkListener;
    }


    public interface OnClickListener {
        void onClickListener(int type);
    }

    public ChatRoomNoticeDialog.OnClickListener onClickListener;

    public void setOnClickListener(ChatRoomNoticeDialog.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

}
