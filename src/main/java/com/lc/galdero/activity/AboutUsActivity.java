/*
 * Shows the about-us screen: it looks up its views, fills the version label from the installed
 * package's versionName and closes on the back button.
 */
package com.lc.galdero.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lc.galdero.R;

/**
 * 关于我们界面：应用图标、名称和当前版本号
 */
public class AboutUsActivity extends BaseActivity {

    private ImageButton ib_about_us_back;
    private TextView tv_about_us_version;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the version text and the click listener are set, because both use the fields
        // it fills.
        setViews();

        // 显示当前版本号；取不到包信息时保留布局中的文字
        try {
            PackageInfo packInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // For example, a versionName of 2.1.0 is shown as V2.1.0.
            tv_about_us_version.setText("V" + packInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        ib_about_us_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setViews() {
        ib_about_us_back = (ImageButton) findViewById(R.id.ib_about_us_back);
        tv_about_us_version = (TextView) findViewById(R.id.tv_about_us_version);
    }
}
