/*
 * Lets the user choose between two sex options and saves the choice to the server. Each option is
 * a pair of layouts, a checked one and an unchecked one, and tapping an option's unchecked layout
 * swaps the visibility of all four. The choice is held in sexCode and sexName, which the two
 * handlers keep in step. Confirm sends only the code, and on success it posts the display name in
 * an UpdateUserInfoEvent and closes the screen.
 */
package com.lc.galdero.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.lc.galdero.R;
import com.lc.galdero.eventbus.UpdateUserInfoEvent;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netbean.user.UpdateUserInfoReqDto;
import com.lc.galdero.net.netsubscribe.UserSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class UpdateSexActivity extends BaseActivity {
    private ImageButton ib_update_sex_back;
    private LinearLayout ll_update_sex_girl_checked_yes, ll_update_sex_girl_checked_no, ll_update_sex_boy_checked_yes, ll_update_sex_boy_checked_no;
    private Button btn_update_sex_confirm;

    private String tag = "UpdateSexActivity";
    /**
     * Defaults to code 1 with its matching name, so confirming without tapping sends that choice.
     */
    private int sexCode = 1;
    private String sexName = "男";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_sex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViews();
        setListeners();
    }

    private void setListeners() {
        ib_update_sex_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Tapping the unchecked first option selects it and shows it as checked. The second
        // option's pair flips to unchecked, so only one checked layout is visible at a time.
        ll_update_sex_girl_checked_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sexCode = 0;
                sexName = "女";
                ll_update_sex_girl_checked_yes.setVisibility(View.VISIBLE);
                ll_update_sex_girl_checked_no.setVisibility(View.GONE);
                ll_update_sex_boy_checked_yes.setVisibility(View.GONE);
                ll_update_sex_boy_checked_no.setVisibility(View.VISIBLE);
            }
        });

        // Mirror of the handler above: sets code 1 with its name and flips both pairs back the
        // other way.
        ll_update_sex_boy_checked_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sexCode = 1;
                sexName = "男";
                ll_update_sex_girl_checked_yes.setVisibility(View.GONE);
                ll_update_sex_girl_checked_no.setVisibility(View.VISIBLE);
                ll_update_sex_boy_checked_yes.setVisibility(View.VISIBLE);
                ll_update_sex_boy_checked_no.setVisibility(View.GONE);
            }
        });

        btn_update_sex_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateUserInfo(sexCode, sexName);
            }
        });
    }

    /**
     * Builds a request whose data carries only the sex field. The data object is created through
     * the outer instance because UpdateUserInfoReqData is an inner class of UpdateUserInfoReqDto.
     * The sexName parameter shadows the field and is used only for the success event.
     */
    private void updateUserInfo(int sex, String sexName) {
        UpdateUserInfoReqDto reqDto = new UpdateUserInfoReqDto();
        UpdateUserInfoReqDto.UpdateUserInfoReqData data = reqDto.new UpdateUserInfoReqData();
        data.setSex(sex);
        reqDto.setData(data);
        UserSubscribe.updateUserInfoForBody(reqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==updateUserInfo", result);
                BaseResDto baseDto = GsonUtils.fromJson(result, BaseResDto.class);
                if (baseDto.getStatus().getValue() == 1) {
                    ToastUtils.showShort(UpdateSexActivity.this, "修改成功");
                } else if (baseDto.getStatus().getValue() == 15) {
                    ToastUtils.showShort(UpdateSexActivity.this, baseDto.getMessage());
                } else {
                    ToastUtils.showShort(UpdateSexActivity.this, "修改失败，请稍后重试或联系客服");
                }
                // Only on status 1 is the event posted and the screen closed, so on any failure
                // the user stays here to retry.
                if (baseDto.getStatus().getValue() == 1) {
                    UpdateUserInfoEvent event = new UpdateUserInfoEvent();
                    event.setWhat("sex");
                    // Subscribers receive the display name, not the numeric code that was sent to
                    // the server.
                    event.setMessage(sexName);
                    EventBus.getDefault().post(event);
                    finish();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==updateUserInfo", "网络错误：" + errorMsg);
                ToastUtils.showShort(UpdateSexActivity.this, "修改失败，请稍后重试");
            }
        }));
    }

    private void setViews() {
        ib_update_sex_back = findViewById(R.id.ib_update_sex_back);
        ll_update_sex_girl_checked_yes = findViewById(R.id.ll_update_sex_girl_checked_yes);
        ll_update_sex_girl_checked_no = findViewById(R.id.ll_update_sex_girl_checked_no);
        ll_update_sex_boy_checked_yes = findViewById(R.id.ll_update_sex_boy_checked_yes);
        ll_update_sex_boy_checked_no = findViewById(R.id.ll_update_sex_boy_checked_no);
        btn_update_sex_confirm = findViewById(R.id.btn_update_sex_confirm);
    }
}
