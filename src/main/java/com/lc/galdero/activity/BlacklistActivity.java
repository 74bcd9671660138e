/*
 * Shows the blacklist screen; its only behavior is closing itself from the back button, and the
 * list area comes entirely from the layout, with no data loaded.
 */
package com.lc.galdero.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.lc.galdero.R;

/**
 * 黑名单界面。拉黑用户在个人主页只关闭菜单，不保存，也没有黑名单接口，所以这里只显示空列表提示。
 */
public class BlacklistActivity extends BaseActivity {

    private ImageButton ib_blacklist_back;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_blacklist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ib_blacklist_back = (ImageButton) findViewById(R.id.ib_blacklist_back);
        ib_blacklist_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
