/*
 * Displays the message notification settings layout, looking up a back button and four switches
 * from it. onCreate runs setViews before setListeners because the only listener, which finishes
 * the activity when back is tapped, is attached to a button field that setViews fills.
 */
package com.lc.galdero.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Switch;

import com.lc.galdero.R;

public class MessageNotifyActivity extends BaseActivity {

    private String tag = "MessageNotifyActivity";

    private ImageButton ib_message_notify_back;
    private Switch sw_message_notify_pinglun;
    private Switch sw_message_notify_fensi;
    private Switch sw_message_notify_zan;
    private Switch sw_message_notify_kefu;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_notify;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order matters: setListeners uses the back button field, which is null until setViews
        // has looked it up.
        setViews();
        setListeners();
    }

    private void setListeners() {
        ib_message_notify_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /*
     * 初始化控件
     */
    private void setViews() {
        ib_message_notify_back = (ImageButton) findViewById(R.id.ib_message_notify_back);
        sw_message_notify_pinglun = (Switch) findViewById(R.id.sw_message_notify_pinglun);
        sw_message_notify_fensi = (Switch) findViewById(R.id.sw_message_notify_fensi);
        sw_message_notify_zan = (Switch) findViewById(R.id.sw_message_notify_zan);
        sw_message_notify_kefu = (Switch) findViewById(R.id.sw_message_notify_kefu);
    }
}
