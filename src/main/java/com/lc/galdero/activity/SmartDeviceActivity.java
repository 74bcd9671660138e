/*
 * Runs a screen for binding, unbinding and buying a steelyard device, whose binding is kept as a
 * string through SPInit. onCreate first calls setViews to look up the views, then shows either the
 * bind or the remove button based on the stored value, then attaches the click listeners. Binding
 * sends the user to GuideActivity if the current user has no weight, otherwise to
 * SteelyardLinkActivity. Removing clears the stored value and posts a sticky event.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.lc.galdero.MyApplication;
import com.lc.galdero.R;
import com.lc.galdero.eventbus.MessageBindChengSuccess;
import com.lc.galdero.util.ToastUtils;
import com.galdero.common.sp.SPInit;

import org.greenrobot.eventbus.EventBus;

public class SmartDeviceActivity extends BaseActivity {
	private ImageButton ib_smart_device_back;
	private Button btn_smart_device_bind;
	private Button btn_smart_device_remove;
	private Button btn_smart_device_buy;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_smart_device;
	}

	private String tag = "SmartDeviceActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViews();
        // An empty stored value means no device is bound, so only bind is shown; any other value
        // shows only remove.
        if ("".equals(SPInit.getSteelyard(this))) {
            btn_smart_device_remove.setVisibility(View.GONE);
            btn_smart_device_bind.setVisibility(View.VISIBLE);
        }else {
            btn_smart_device_bind.setVisibility(View.GONE);
            btn_smart_device_remove.setVisibility(View.VISIBLE);
        }
        setListeners();
	}
	
	private void setListeners() {
		ib_smart_device_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_smart_device_bind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no current user, the click only shows a toast and returns.
				if(null == MyApplication.curUserInfo){
					ToastUtils.showShort(SmartDeviceActivity.this, "请稍后");
					return;
				}else{
					// A null or empty weight opens GuideActivity with isBind set to true and
					// leaves this screen open, while the linking path finishes it.
					if(null == MyApplication.curUserInfo.getWeight() || "".equals(MyApplication.curUserInfo.getWeight())){
						ToastUtils.showShort(SmartDeviceActivity.this, "请完善基础信息");
						Intent intent = new Intent(SmartDeviceActivity.this, GuideActivity.class);
						intent.putExtra("isBind",true);
						startActivity(intent);
					}else{
						Intent intent = new Intent(SmartDeviceActivity.this, SteelyardLinkActivity.class);
						startActivity(intent);
						finish();
					}
				}
			}
		});
		btn_smart_device_remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Storing an empty string matches the empty check in onCreate, so the bind button
                // also shows the next time the screen is created.
                SPInit.setSteelyard("", SmartDeviceActivity.this);
                btn_smart_device_remove.setVisibility(View.GONE);
                btn_smart_device_bind.setVisibility(View.VISIBLE);
				ToastUtils.showShort(SmartDeviceActivity.this, "已解除设备");
                MessageBindChengSuccess messageBindChengSuccess = new MessageBindChengSuccess();
				// Posting it sticky keeps the event for subscribers that register after it is
				// sent.
				EventBus.getDefault().postSticky(messageBindChengSuccess);
			}
		});
        btn_smart_device_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SmartDeviceActivity.this, GoodsDetailsActivity.class);
                // Opens the goods details screen for one fixed goods id.
                intent.putExtra("goodsId","c0235da7acbd4c7899de1df0545f22cb");
                startActivity(intent);
            }
        });
	}

	private void setViews() {
		// These fields stay null until this runs, so it must come before the visibility checks and
		// setListeners.
		ib_smart_device_back = (ImageButton) findViewById(R.id.ib_smart_device_back);
		btn_smart_device_bind = (Button)findViewById(R.id.btn_smart_device_bind);
		btn_smart_device_remove = (Button) findViewById(R.id.btn_smart_device_remove);
        btn_smart_device_buy = (Button) findViewById(R.id.btn_smart_device_buy);
	}

}
