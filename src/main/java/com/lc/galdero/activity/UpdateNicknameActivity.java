/*
 * Lets the user enter a new nickname, rejects blank input, and submits the trimmed name through
 * UserSubscribe. The server's status decides the toast. On success, an UpdateUserInfoEvent tagged
 * "nickname" carries the new name to subscribers and the screen closes. Any other status or a
 * network fault leaves the screen open with the input unchanged.
 */
package com.lc.galdero.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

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

/**
 * 修改昵称页面
 */
public class UpdateNicknameActivity extends BaseActivity {

    private ImageButton ib_update_nickname_back;
    private EditText et_update_nickname_input;
    private Button btn_update_nickname_confirm;

    private String tag = "UpdateNicknameActivity";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_nickname;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViews();

        setListeners();
    }

    private void setListeners() {
        ib_update_nickname_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_update_nickname_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input is rejected before any request; the trimmed text
                // is what gets sent.
                if ("".equals(et_update_nickname_input.getText().toString().trim())) {
                    ToastUtils.showShort(UpdateNicknameActivity.this, "昵称不能为空");
                    return;
                }
                updateUserInfo(et_update_nickname_input.getText().toString().trim());
            }
        });
    }

    /**
     * 提交新昵称
     */
    private void updateUserInfo(final String name) {
        UpdateUserInfoReqDto updateUserInfoReqDto = new UpdateUserInfoReqDto();
        // UpdateUserInfoReqData is an inner class, so it must be created through an outer DTO
        // instance with the updateUserInfoReqDto.new syntax.
        UpdateUserInfoReqDto.UpdateUserInfoReqData updateUserInfoReqData = updateUserInfoReqDto.new UpdateUserInfoReqData();
        updateUserInfoReqData.setNickName(name);
        updateUserInfoReqDto.setData(updateUserInfoReqData);
        // Results come back through the listener: onSuccess receives the response as a JSON string
        // that is parsed here, and onFault receives an error message.
        UserSubscribe.updateUserInfoForBody(updateUserInfoReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==updateUserInfo", result);
                BaseResDto baseResDto = GsonUtils.fromJson(result, BaseResDto.class);
                // Status 1 means success, status 15 shows the server's own message, and any other
                // status shows a generic retry message.
                if (baseResDto.getStatus().getValue() == 1) {
                    ToastUtils.showShort(UpdateNicknameActivity.this, "修改成功");
                } else if (baseResDto.getStatus().getValue() == 15) {
                    ToastUtils.showShort(UpdateNicknameActivity.this, baseResDto.getMessage());
                } else {
                    ToastUtils.showShort(UpdateNicknameActivity.this, "修改失败，请稍后重试或联系客服");
                }

                // Only status 1 broadcasts the new name and closes the screen; for every other
                // status the user can edit and submit again.
                if (baseResDto.getStatus().getValue() == 1) {
                    UpdateUserInfoEvent event = new UpdateUserInfoEvent();
                    event.setWhat("nickname");
                    event.setMessage(name);
                    EventBus.getDefault().post(event);
                    finish();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==updateUserInfo", "网络错误：" + errorMsg);
                // A network fault shows only a toast; nothing is broadcast and the screen stays
                // open.
                ToastUtils.showShort(UpdateNicknameActivity.this, "修改失败，请稍后重试");
            }
        }));
    }

    private void setViews() {
        ib_update_nickname_back = (ImageButton) findViewById(R.id.ib_update_nickname_back);
        et_update_nickname_input = (EditText) findViewById(R.id.et_update_nickname_input);
        btn_update_nickname_confirm = (Button) findViewById(R.id.btn_update_nickname_confirm);
    }
}
