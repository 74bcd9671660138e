/*
 * Shows the user's progress as one of four stages plus a day chosen on a ruler, and lets the user
 * change it. Once the view exists, the fragment asks the server for user info, then highlights the
 * stored stage, sets the ruler's range and moves the ruler to the stored day; tapping a stage
 * button changes the range the same way. A save arrives as an EventBus event and, after a confirm
 * dialog, sends the stage and day to the server. A successful save fetches the user info again and
 * posts SubmitUserInfoSuccessEvent. The end-stage button moves to the next stage at day 1, or from
 * stage 4 offers to end the trip, which opens GuideActivity on success.
 */
package com.lc.galdero.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lc.galdero.R;
import com.lc.galdero.activity.GuideActivity;
import com.lc.galdero.customView.CenterDialog;
import com.lc.galdero.customView.RulerView;
import com.lc.galdero.eventbus.SaveGalderoHeadwayClickEvent;
import com.lc.galdero.eventbus.SubmitUserInfoSuccessEvent;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netbean.user.RecordStageReqDataDto;
import com.lc.galdero.net.netbean.user.UserInfoResData;
import com.lc.galdero.net.netbean.user.UserInfoResDto;
import com.lc.galdero.net.netsubscribe.UserSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 麦基进度
 */
public class GalderoHeadwayStageFragment extends Fragment {

    /**
     * Prefix for every log line, followed by "==" and the method name.
     */
    private String tag = "GalderoHeadwayStageFragment";

    /**
     * Data from the last user-info reply with status 1; nothing in this class reads it after that.
     */
    private UserInfoResData userInfo;

    private Button btn_galdero_headway_stage_stage01, btn_galdero_headway_stage_stage02, btn_galdero_headway_stage_stage03, btn_galdero_headway_stage_stage04;
    private TextView tv_galdero_headway_stage_day;
    private RulerView rv_galdero_headway_stage_day;
    private Button btn_galdero_headway_stage_restart_trip, btn_galdero_headway_stage_end_stage;

    /**
     * Stage from the server, set only by getUserInfo; the end-stage button reads it to choose the
     * next stage or the last-stage dialog.
     */
    private int curStage;// 当前阶段

    /**
     * The server's stage and day, changed only by getUserInfo; stage buttons compare against them
     * to decide where the ruler lands.
     */
    private int checkedStage = 1;// 选中的阶段
    private int checkedDay = 1;// 选中的天数

    /**
     * Stage button the user last tapped, or the server's stage; only setSelectedStatus changes it,
     * and it is what the save event records.
     */
    private int selectedStage = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so save events reach this fragment from
        // creation until destruction.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_galdero_headway_stage, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The views must be bound before the user-info request and the listeners touch them.
        setViews(view);
        getUserInfo();
        setListeners();
    }

    /**
     * 设置选中的按钮
     *
     * @param stage
     */
    private void setSelectedStatus(int stage) {
        // Stored even for a value outside 1 to 4, which leaves every button's selected state as it
        // was.
        selectedStage = stage;
        // 选中
        if (stage == 1) {
            btn_galdero_headway_stage_stage01.setSelected(true);
            btn_galdero_headway_stage_stage02.setSelected(false);
            btn_galdero_headway_stage_stage03.setSelected(false);
            btn_galdero_headway_stage_stage04.setSelected(false);
        }
        if (stage == 2) {
            btn_galdero_headway_stage_stage01.setSelected(false);
            btn_galdero_headway_stage_stage02.setSelected(true);
            btn_galdero_headway_stage_stage03.setSelected(false);
            btn_galdero_headway_stage_stage04.setSelected(false);
        }
        if (stage == 3) {
            btn_galdero_headway_stage_stage01.setSelected(false);
            btn_galdero_headway_stage_stage02.setSelected(false);
            btn_galdero_headway_stage_stage03.setSelected(true);
            btn_galdero_headway_stage_stage04.setSelected(false);
        }
        if (stage == 4) {
            btn_galdero_headway_stage_stage01.setSelected(false);
            btn_galdero_headway_stage_stage02.setSelected(false);
            btn_galdero_headway_stage_stage03.setSelected(false);
            btn_galdero_headway_stage_stage04.setSelected(true);
        }
    }

    private void setListeners() {

        // 第一阶段
        btn_galdero_headway_stage_stage01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each stage button runs the same steps: select it, colour its text, reset the
                // ruler to 1, set the range, then move to a stored position. With server stage 2,
                // day 40: stage 1 goes to 21, its maximum; stage 2 goes to 40; stages 3 and 4 stay
                // at 1.
                setSelectedStatus(1);
                // 初始化当前阶段按钮
                initCheckedStageButton(1);

                // The ruler drops to day 1 before the range changes; it stays there for any stage
                // later than the server's stage.
                rv_galdero_headway_stage_day.setFirstScale(1f);
                initRulerViewDay(1);
                // 如果选中就是当前
                if (checkedStage == 1) {
                    rv_galdero_headway_stage_day.setFirstScale(checkedDay);
                }
                // 已选阶段大于此阶段，定位到最大刻度
                if (checkedStage > 1) {
                    rv_galdero_headway_stage_day.setFirstScale(21f);
                }
            }
        });

        // 第二阶段
        btn_galdero_headway_stage_stage02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedStatus(2);
                // 初始化当前阶段按钮
                initCheckedStageButton(2);

                rv_galdero_headway_stage_day.setFirstScale(1f);
                initRulerViewDay(2);
                // 如果选中就是当前
                if (checkedStage == 2) {
                    rv_galdero_headway_stage_day.setFirstScale(checkedDay);
                }
                // 已选阶段大于此阶段，定位到最大刻度
                if (checkedStage > 2) {
                    rv_galdero_headway_stage_day.setFirstScale(150f);
                }
            }
        });

        // 第三阶段
        btn_galdero_headway_stage_stage03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedStatus(3);
                // 初始化当前阶段按钮
                initCheckedStageButton(3);

                rv_galdero_headway_stage_day.setFirstScale(1f);
                initRulerViewDay(3);
                // 如果选中就是当前
                if (checkedStage == 3) {
                    rv_galdero_headway_stage_day.setFirstScale(checkedDay);
                }
                // 已选阶段大于此阶段，定位到最大刻度
                if (checkedStage > 3) {
                    rv_galdero_headway_stage_day.setFirstScale(150f);
                }
            }
        });

        // 第四阶段
        btn_galdero_headway_stage_stage04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedStatus(4);
                // 初始化当前阶段按钮
                initCheckedStageButton(4);

                rv_galdero_headway_stage_day.setFirstScale(1f);
                initRulerViewDay(4);
                // 如果选中就是当前
                if (checkedStage == 4) {
                    rv_galdero_headway_stage_day.setFirstScale(checkedDay);
                }
                // 已选阶段大于此阶段，定位到最大刻度
                if (checkedStage > 4) {
                    rv_galdero_headway_stage_day.setFirstScale(360f);
                }
            }
        });

        // 滚动监听事件
        rv_galdero_headway_stage_day.setOnChooseResulterListener(new RulerView.OnChooseResulterListener() {
            // 显示滚动结果的整数部分
            @Override
            public void onScrollResult(String result) {
                // Shows only the part of the result before the first dot, e.g. "37.6" displays as
                // "37".
                tv_galdero_headway_stage_day.setText(result.substring(0, result.indexOf(".")));
            }

            // Nothing happens when scrolling ends; the save event reads the ruler position
            // directly.
            @Override
            public void onEndResult(String result) {

            }
        });

        // 重启麦基之旅按钮
        btn_galdero_headway_stage_restart_trip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRestartGalderoTripDialog();
            }
        });

        // 结束阶段按钮
        btn_galdero_headway_stage_end_stage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared before any dialog opens, so repeated taps open one dialog. A
                // cancel in either dialog, or the reply to the request a confirm sends, sets it
                // again.
                if (canJumpStage) {
                    canJumpStage = false;

                    // 麦基之旅最后一个阶段，温馨提示
                    if (curStage == 4) {
                        showLastStageTipDialog();
                    } else {
                        // Moves to the start of the next stage, e.g. current stage 2 records stage
                        // 3, day 1.
                        showChangeStageTipDialog(curStage + 1, 1);
                    }
                }
            }
        });

    }

    /**
     * 初始化当前阶段按钮
     *
     * @param curst
     */
    private void initCheckedStageButton(int curst) {
        // 其余按钮都置为浅色
        btn_galdero_headway_stage_stage01.setTextColor(Color.parseColor("#aeb0bf"));
        // All four buttons are reset to the light colour first, so only one is ever dark. A value
        // outside 1 to 4 leaves all of them light.
        btn_galdero_headway_stage_stage02.setTextColor(Color.parseColor("#aeb0bf"));
        btn_galdero_headway_stage_stage03.setTextColor(Color.parseColor("#aeb0bf"));
        btn_galdero_headway_stage_stage04.setTextColor(Color.parseColor("#aeb0bf"));

        // 置深色
        if (curst == 1) {
            btn_galdero_headway_stage_stage01.setTextColor(Color.parseColor("#be59f5"));
        } else if (curst == 2) {
            btn_galdero_headway_stage_stage02.setTextColor(Color.parseColor("#be59f5"));
        } else if (curst == 3) {
            btn_galdero_headway_stage_stage03.setTextColor(Color.parseColor("#be59f5"));
        } else if (curst == 4) {
            btn_galdero_headway_stage_stage04.setTextColor(Color.parseColor("#be59f5"));
        }
    }

    /**
     * 初始化天数滑尺
     *
     * @param stage
     */
    private void initRulerViewDay(int stage) {
        // 设置最大刻度
        switch (stage) {
            // Longest day for each stage: 21, 150, 150 and 360. Any other stage keeps the previous
            // maximum.
            case 1:
                rv_galdero_headway_stage_day.setMaxScale(21);
                break;
            case 2:
                rv_galdero_headway_stage_day.setMaxScale(150);
                break;
            case 3:
                rv_galdero_headway_stage_day.setMaxScale(150);
                break;
            case 4:
                rv_galdero_headway_stage_day.setMaxScale(360);
                break;
        }
    }

    /**
     * Starts false, so the end-stage button does nothing until a request started by this class or
     * a dialog cancel sets it true.
     */
    private boolean canJumpStage = false;

    /**
     * 获取用户信息接口,设置当前用户所处麦基阶段和天数
     */
    private void getUserInfo() {
        // Runs once the view is created and again after every successful save, so the screen shows
        // what the server stored.
        UserSubscribe.getUserInfoForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getUserInfo", result);
                UserInfoResDto userInfoResDto = GsonUtils.fromJson(result, UserInfoResDto.class);
                // Only status 1 updates the state. Any other status still reaches the line that
                // enables the end-stage button.
                if (userInfoResDto.getStatus().getValue() == 1) {
                    userInfo = userInfoResDto.getData();
                    // 阶段
                    if (userInfo.getStage() != null) {
                        // 当前阶段
                        curStage = userInfo.getStage();
                        // The ruler keeps both stage and day, so a later stage-button tap can go
                        // back to them.
                        checkedStage = userInfo.getStage();
                        // A reply without a day keeps the last one, as the ruler below does.
                        if (userInfo.getDay() != null) {
                            checkedDay = userInfo.getDay();
                        }

                        // 初始化当前阶段按钮
                        initCheckedStageButton(checkedStage);
                        // The save event records the server's stage until a stage button is tapped.
                        setSelectedStatus(checkedStage);

                        // 初始化天数滑尺
                        initRulerViewDay(checkedStage);
                    }
                    // 天数
                    if (userInfo.getDay() != null) {
                        // Positioning happens after initRulerViewDay so the day falls inside the
                        // new range. A reply with a day but no stage moves the ruler within the
                        // range it already had.
                        rv_galdero_headway_stage_day.setFirstScale(checkedDay);
                    }
                }
                // Enabled after any successful reply, whatever its status, as is done on a network
                // fault.
                canJumpStage = true;
            }

            @Override
            public void onFault(String errorMsg) {
                canJumpStage = true;
                Log.i(tag + "==getUserInfo", "网络错误：" + errorMsg);
            }
        }));
    }

    /**
     * 记录用户麦基阶段和天数
     *
     * @param stage
     * @param day
     */
    private void recordStageAndDay(final int stage, final int day) {
        // The request wraps the stage and day in the shared data envelope used by the other
        // request DTOs.
        BaseDataReqDto<RecordStageReqDataDto> reqDto = new BaseDataReqDto<>();
        RecordStageReqDataDto recordStageReqData = new RecordStageReqDataDto();
        recordStageReqData.setStage(stage);// 第几阶段，1~4
        recordStageReqData.setDay(day);// 第几天，1～360
        reqDto.setData(recordStageReqData);

        UserSubscribe.recordStageForBody(reqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==recordStageAndDay", result);
                // Any reply, success or fault, re-enables the end-stage button, since this request
                // can come from that button's dialog.
                canJumpStage = true;
                BaseResDto recordStageResDto = GsonUtils.fromJson(result, BaseResDto.class);
                if (getActivity() == null) {
                    // The screen was left: no toast, but the refetch and event below still run.
                } else if (recordStageResDto.getStatus().getValue() == 1) {
                    ToastUtils.showShort(getActivity(), "保存成功");
                } else if (recordStageResDto.getStatus().getValue() == 15) {
                    ToastUtils.showShort(getActivity(), recordStageResDto.getMessage());
                } else {
                    ToastUtils.showShort(getActivity(), "保存失败，请稍后重试或联系客服");
                }
                if (recordStageResDto.getStatus().getValue() == 1) {
                    // Fetches the stored progress again so the buttons and ruler match what was
                    // just saved.
                    getUserInfo();

                    SubmitUserInfoSuccessEvent submitUserInfoSuccessEvent = new SubmitUserInfoSuccessEvent();
                    submitUserInfoSuccessEvent.setWhat("userInfoSubmitSuccess");
                    // Posted only when the save succeeded; other screens can listen for this
                    // "what" value.
                    EventBus.getDefault().post(submitUserInfoSuccessEvent);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                canJumpStage = true;
                Log.i(tag + "==recordStageAndDay", "网络错误：" + errorMsg);
                if (getActivity() != null) {
                    ToastUtils.showShort(getActivity(), "保存失败，请稍后重试");
                }
            }
        }));
    }

    /**
     * 显示更改麦基进度提示框
     */
    private void showChangeStageTipDialog(final int stage, final int day) {
        // Shared by the end-stage button (next stage, day 1) and the save event (selected stage,
        // ruler day). The confirm button closes the dialog before sending, so the request runs
        // once per dialog.
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_center_operate_tip, null);
        final CenterDialog centerDialog = new CenterDialog(getActivity()).builder(dialogView);

        TextView tv_dialog_operate_tip_words = dialogView.findViewById(R.id.tv_dialog_operate_tip_words);
        TextView tv_dialog_operate_tip_explain = dialogView.findViewById(R.id.tv_dialog_operate_tip_explain);
        Button btn_dialog_operate_tip_cancel = dialogView.findViewById(R.id.btn_dialog_operate_tip_cancel);
        Button btn_dialog_operate_tip_confirm = dialogView.findViewById(R.id.btn_dialog_operate_tip_confirm);

        // 设置属性
        tv_dialog_operate_tip_words.setText("确定要改变麦基进度？");
        // 隐藏此提示
        tv_dialog_operate_tip_explain.setVisibility(View.INVISIBLE);

        // 取消按钮
        btn_dialog_operate_tip_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                centerDialog.dismiss();

                // Cancel re-enables the end-stage button here, because confirm hands that task to
                // the request's reply.
                canJumpStage = true;
            }
        });
        // 确定按钮
        btn_dialog_operate_tip_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                centerDialog.dismiss();

                recordStageAndDay(stage, day);
            }
        });

        centerDialog.show();
    }

    /**
     * 显示麦基之旅最后一个阶段，温馨提示框
     */
    private void showLastStageTipDialog() {
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_center_operate_tip, null);
        final CenterDialog centerDialog = new CenterDialog(getActivity()).builder(dialogView);

        TextView tv_dialog_operate_tip_words = dialogView.findViewById(R.id.tv_dialog_operate_tip_words);
        TextView tv_dialog_operate_tip_explain = dialogView.findViewById(R.id.tv_dialog_operate_tip_explain);
        Button btn_dialog_operate_tip_cancel = dialogView.findViewById(R.id.btn_dialog_operate_tip_cancel);
        Button btn_dialog_operate_tip_confirm = dialogView.findViewById(R.id.btn_dialog_operate_tip_confirm);

        // 设置属性
        tv_dialog_operate_tip_words.setText("已经是最后一个阶段，是否重走麦基之旅？");
        // The explanation line stays visible in this dialog only.
        tv_dialog_operate_tip_explain.setText("此过程不可逆");

        // 取消按钮
        btn_dialog_operate_tip_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                centerDialog.dismiss();
                // Cancel must re-enable the button here too; confirm leaves that to the reply of
                // the end-trip request.
                canJumpStage = true;
            }
        });
        // 确定按钮
        btn_dialog_operate_tip_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                centerDialog.dismiss();

                endGalderoTrip();
            }
        });

        centerDialog.show();
    }

    /**
     * 显示重启麦基之旅提示框
     */
    private void showRestartGalderoTripDialog() {
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_center_operate_tip, null);
        // Opened from the restart button, which never clears the flag, so cancel here has no flag
        // to restore.
        final CenterDialog centerDialog = new CenterDialog(getActivity()).builder(dialogView);

        TextView tv_dialog_operate_tip_words = dialogView.findViewById(R.id.tv_dialog_operate_tip_words);
        TextView tv_dialog_operate_tip_explain = dialogView.findViewById(R.id.tv_dialog_operate_tip_explain);
        Button btn_dialog_operate_tip_cancel = dialogView.findViewById(R.id.btn_dialog_operate_tip_cancel);
        Button btn_dialog_operate_tip_confirm = dialogView.findViewById(R.id.btn_dialog_operate_tip_confirm);

        // 设置属性
        tv_dialog_operate_tip_words.setText("确认重启麦基之旅？");
        // 隐藏此提示
        tv_dialog_operate_tip_explain.setVisibility(View.GONE);

        // 取消按钮
        btn_dialog_operate_tip_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                centerDialog.dismiss();
            }
        });
        // 确定按钮
        btn_dialog_operate_tip_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                centerDialog.dismiss();
                endGalderoTrip();
            }
        });

        centerDialog.show();
    }

    /**
     * 结束麦基之旅接口==》成功后跳转至引导页
     */
    private void endGalderoTrip() {
        // Both the restart dialog and the last-stage dialog end up here.
        UserSubscribe.endGalderoTripForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==endGalderoTrip", result);
                // Set back before parsing so every reply, whatever its status, re-enables the
                // end-stage button.
                canJumpStage = true;
                BaseResDto endGalderoTripDto = GsonUtils.fromJson(result, BaseResDto.class);
                if (endGalderoTripDto.getStatus().getValue() == 1) {

                    SubmitUserInfoSuccessEvent submitUserInfoSuccessEvent = new SubmitUserInfoSuccessEvent();
                    submitUserInfoSuccessEvent.setWhat("userInfoSubmitSuccess");
                    // Posted before the activity check, so other screens hear of the ended trip
                    // even when this one has been left.
                    EventBus.getDefault().post(submitUserInfoSuccessEvent);

                    // 跳转至开始页
                    // A reply after the screen was left has no activity to open it from.
                    if (getActivity() == null) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), GuideActivity.class);
                    startActivity(intent);
                    // Finishing the host activity keeps the user from returning to the old
                    // progress with the back button.
                    getActivity().finish();

                } else if (getActivity() != null) {
                    ToastUtils.showShort(getActivity(), "操作失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                canJumpStage = true;
                Log.i(tag + "==endGalderoTrip", "网络错误：" + errorMsg);
                if (getActivity() != null) {
                    ToastUtils.showShort(getActivity(), "操作失败，请稍后重试");
                }
            }
        }));
    }

    /**
     * 保存麦基进度点击事件
     *
     * @param event
     */
    @Subscribe
    public void onEventMainThread(SaveGalderoHeadwayClickEvent event) {
        // Only this "what" value triggers a save; other values of the same event class are
        // ignored.
        if (event.getWhat().equals("saveGalderoHeadwayClick")) {
            // The stage is the button last tapped, or the server's stage (1 before the first
            // user-info reply). The cast drops the fraction of the ruler position, e.g. 37.6 → day 37.
            showChangeStageTipDialog(selectedStage, (int) rv_galdero_headway_stage_day.currentScale);
        }
    }

    private void setViews(View view) {
        // Every field below must be bound before getUserInfo or setListeners runs, since both use
        // them.
        btn_galdero_headway_stage_stage01 = view.findViewById(R.id.btn_galdero_headway_stage_stage01);
        btn_galdero_headway_stage_stage02 = view.findViewById(R.id.btn_galdero_headway_stage_stage02);
        btn_galdero_headway_stage_stage03 = view.findViewById(R.id.btn_galdero_headway_stage_stage03);
        btn_galdero_headway_stage_stage04 = view.findViewById(R.id.btn_galdero_headway_stage_stage04);

        tv_galdero_headway_stage_day = view.findViewById(R.id.tv_galdero_headway_stage_day);
        rv_galdero_headway_stage_day = view.findViewById(R.id.rv_galdero_headway_stage_day);

        btn_galdero_headway_stage_restart_trip = view.findViewById(R.id.btn_galdero_headway_stage_restart_trip);
        btn_galdero_headway_stage_end_stage = view.findViewById(R.id.btn_galdero_headway_stage_end_stage);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops save events from reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
