package com.lc.galdero.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.adapter.ViewPagerAdapter;
import com.lc.galdero.base.OnOneClickListener;
import com.lc.galdero.customView.CustomViewPager;
import com.lc.galdero.eventbus.ReadMessageEvent;
import com.lc.galdero.fragment.MyNoticeCommentFragment;
import com.lc.galdero.fragment.MyNoticeFansFragment;
import com.lc.galdero.fragment.MyNoticePraiseFragment;
import com.lc.galdero.fragment.MyNoticeSystemFragment;
import com.lc.galdero.net.netbean.BaseInputDto;
import com.lc.galdero.net.netbean.BaseOutPutDto;
import com.lc.galdero.net.netbean.comMessage.ComUserMsgCountOutPutDto;
import com.lc.galdero.net.netsubscribe.ComMessageSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.TimeUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description:
 * 1.我的消息
 */
public class MyNoticeActivity extends BaseActivity {

    private String tag = "MyNoticeActivity";

    //布局
    private ImageButton ib_my_notice_back;//返回
    private Button btn_my_notice_module_comment;//评论和@按钮
    private Button btn_my_notice_module_fans;//粉丝按钮
    private Button btn_my_notice_module_praise;//赞按钮
    private LinearLayout ll_my_notice_module_system;//系统消息
    private LinearLayout ll_my_notice_module_activity;//活动消息
    private TextView tv_my_notice_remind_comment;//评论和@提醒
    private TextView tv_my_notice_remind_fans;//粉丝提醒
    private TextView tv_my_notice_remind_praise;//赞提醒
    private TextView tv_my_notice_remind_system;//系统消息提醒

    private CustomViewPager vp_my_notice_data;//评论和@、粉丝、赞、系统消息
    private TextView tv_my_notice_remind_activity;//活动消息提醒
    private TextView tv_time_activity_message;
    private TextView tv_introduce_activity_message;

    //变量
    private PagerAdapter mPagerAdapter;
    private List<Fragment> mListFragment = new ArrayList<>();
    private MyNoticeCommentFragment myNoticeCommentFragment;
    private MyNoticeFansFragment myNoticeFansFragment;
    private MyNoticePraiseFragment myNoticePraiseFragment;
    private MyNoticeSystemFragment myNoticeSystemFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_notice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; the two calls must stay paired so a
        // destroyed activity no longer receives read events.
        EventBus.getDefault().register(this);
        setViews();

        //初始提醒隐藏
        tv_my_notice_remind_comment.setVisibility(View.GONE);
        tv_my_notice_remind_fans.setVisibility(View.GONE);
        tv_my_notice_remind_praise.setVisibility(View.GONE);
        tv_my_notice_remind_system.setVisibility(View.GONE);
        tv_my_notice_remind_activity.setVisibility(View.GONE);

        initViewPager();
        getComMessageCount();
        setListeners();
    }

    private void setListeners() {
        ib_my_notice_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_my_notice_module_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every entry opens MyNoticeActivity2 and differs only in the "type" extra:
                // "comment", "fans", "zan" for praise, "system" and "activity".
                Intent intent = new Intent(MyNoticeActivity.this, MyNoticeActivity2.class);
                intent.putExtra("type", "comment");
                startActivity(intent);
            }
        });
        btn_my_notice_module_fans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyNoticeActivity.this, MyNoticeActivity2.class);
                intent.putExtra("type", "fans");
                startActivity(intent);
            }
        });
        btn_my_notice_module_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyNoticeActivity.this, MyNoticeActivity2.class);
                intent.putExtra("type", "zan");
                startActivity(intent);
            }
        });
        ll_my_notice_module_system.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyNoticeActivity.this, MyNoticeActivity2.class);
                intent.putExtra("type", "system");
                startActivity(intent);
            }
        });
        ll_my_notice_module_activity.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View view) {
                Intent intent = new Intent(MyNoticeActivity.this, MyNoticeActivity2.class);
                intent.putExtra("type", "activity");
                startActivity(intent);
            }
        });
    }

    //Tab切换初始化
    private void initViewPager() {
        vp_my_notice_data.setCanScroll(true);
        //把Fragment添加到List集合里面
        myNoticeCommentFragment = new MyNoticeCommentFragment();
        myNoticeFansFragment = new MyNoticeFansFragment();
        myNoticePraiseFragment = new MyNoticePraiseFragment();
        myNoticeSystemFragment = new MyNoticeSystemFragment();
        // The order added here fixes the page index, and setModuleButtonChecked relies on 0
        // comment, 1 fans, 2 praise.
        mListFragment.add(myNoticeCommentFragment);
        mListFragment.add(myNoticeFansFragment);
        mListFragment.add(myNoticePraiseFragment);
        mListFragment.add(myNoticeSystemFragment);
        //创建ViewPager适配器
        mPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mListFragment);
        vp_my_notice_data.setAdapter(mPagerAdapter);

        //控制页面切换改变button的Color
        vp_my_notice_data.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setModuleButtonChecked(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 改变模块按钮的值，将被点中的设为深色
     */
    private void setModuleButtonChecked(int position) {
        //点击时深色，非点击时浅色
        btn_my_notice_module_comment.setTextColor(Color.parseColor("#aeb0bf"));
        btn_my_notice_module_fans.setTextColor(Color.parseColor("#aeb0bf"));
        btn_my_notice_module_praise.setTextColor(Color.parseColor("#aeb0bf"));

        // Position 3, the system page, matches no branch and leaves all three buttons in the light
        // colour.
        if (position == 0) {
            btn_my_notice_module_comment.setTextColor(Color.parseColor("#333333"));
        } else if (position == 1) {
            btn_my_notice_module_fans.setTextColor(Color.parseColor("#333333"));
        } else if (position == 2) {
            btn_my_notice_module_praise.setTextColor(Color.parseColor("#333333"));
        }
    }

    /**
     * 1、获取消息小红点总数
     */
    private void getComMessageCount() {
        // Both the success and fault paths hide the progress again, including when the status is
        // not 1.
        showProgress("加载中...");
        ComMessageSubscribe.comMessageCountForBody(new BaseInputDto<Object>(), new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {

            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getComMessageCount", result);
                Type type = new TypeToken<BaseOutPutDto<ComUserMsgCountOutPutDto>>() {
                }.getType();
                BaseOutPutDto<ComUserMsgCountOutPutDto> dto = new Gson().fromJson(result, type);
                if (dto.getStatus().getValue() == 1) {
                    ComUserMsgCountOutPutDto data = dto.getData();
                    //评论和@：各类评论数与@数之和
                    int comment = data.getCommentCount() + data.getComCommentCount() + data.getReplyCount() + data.getAtCount();
                    if (comment > 0) {
                        tv_my_notice_remind_comment.setText(comment + "");
                        tv_my_notice_remind_comment.setVisibility(View.VISIBLE);
                    } else {
                        // Text is reset to "0" and the badge hidden so a count from an earlier
                        // call does not linger, since this method runs again on every read event.
                        tv_my_notice_remind_comment.setText("0");
                        tv_my_notice_remind_comment.setVisibility(View.GONE);
                    }
                    //粉丝
                    if (data.getFollowerCount() > 0) {
                        tv_my_notice_remind_fans.setText(data.getFollowerCount() + "");
                        tv_my_notice_remind_fans.setVisibility(View.VISIBLE);
                    } else {
                        tv_my_notice_remind_fans.setText("0");
                        tv_my_notice_remind_fans.setVisibility(View.GONE);
                    }
                    //获赞
                    if (data.getPraiseCount() > 0) {
                        tv_my_notice_remind_praise.setText(data.getPraiseCount() + "");
                        tv_my_notice_remind_praise.setVisibility(View.VISIBLE);
                    } else {
                        tv_my_notice_remind_praise.setText("0");
                        tv_my_notice_remind_praise.setVisibility(View.GONE);
                    }
                    //系统通知
                    if (data.getNotifyCount() > 0) {
                        tv_my_notice_remind_system.setText(data.getNotifyCount() + "");
                        tv_my_notice_remind_system.setVisibility(View.VISIBLE);
                    } else {
                        tv_my_notice_remind_system.setText("0");
                        tv_my_notice_remind_system.setVisibility(View.GONE);
                    }
                    //活动消息
                    if (data.getActivityCount() > 0) {
                        tv_my_notice_remind_activity.setText(data.getActivityCount() + "");
                        tv_my_notice_remind_activity.setVisibility(View.VISIBLE);
                    } else {
                        tv_my_notice_remind_activity.setText("0");
                        tv_my_notice_remind_activity.setVisibility(View.GONE);
                    }
                    tv_introduce_activity_message.setText(data.getSettingPush().getIntroduce());
                    // The start time arrives as a string and is parsed as a long; a non-numeric
                    // value makes parseLong throw NumberFormatException before hideProgress runs.
                    Long time = Long.parseLong(data.getSettingPush().getStartTime());
                    Long times = TimeUtils.getSystemStampLong();
                    tv_time_activity_message.setText(getTimeD(time, times));
                }
                hideProgress();
            }

            @Override
            public void onFault(String errorMsg) {
                hideProgress();
                Log.i(tag + "==getComMessageCount", "网络错误：" + errorMsg);
            }
        }));
    }

    /**
     * 根据时间戳时间差转换成“xxx分钟前”类
     *
     * @param beginTime 过去时间的时间戳
     * @param endTime   当前时间的时间戳
     */
    public String getTimeD(long beginTime, long endTime) {
        long value = 0;
        // Both stamps are taken as milliseconds, so the difference is turned into whole seconds;
        // e.g. 90000 ms gives 90 s and "1分钟前", 7200000 ms gives "2小时前". A start time later than
        // now gives negative seconds, which fall into the first branch.
        long bef = (endTime - beginTime) / 1000;
        if (bef < 60) {
            value = bef;// 秒前
            return value + "秒前";
        }
        if (60 <= bef && bef < 60 * 60) {
            value = bef / 60;// 分钟前
            return value + "分钟前";
        }
        // Each branch truncates toward zero, so 86399 s still reads "23小时前" and 86400 s reads
        // "1天前".
        if (60 * 60 <= bef && bef < 24 * 60 * 60) {
            value = bef / (60 * 60);// 小时前
            return value + "小时前";
        }
        if (24 * 60 * 60 <= bef) {
            value = bef / (24 * 60 * 60);// 天前
            return value + "天前";
        }
        return "";
    }

    /**
     * 转类EventBus接收已读数据消息
     */
    @Subscribe
    public void onEventMainThread(ReadMessageEvent msg) {
        // Only events whose what is "readMessage" trigger a new fetch of the badge counts.
        if (msg.getWhat().equals("readMessage")) {
            getComMessageCount();
        }
    }

    private void setViews() {
        ib_my_notice_back = findViewById(R.id.ib_my_notice_back);
        btn_my_notice_module_comment = findViewById(R.id.btn_my_notice_module_comment);
        btn_my_notice_module_fans = findViewById(R.id.btn_my_notice_module_fans);
        btn_my_notice_module_praise = findViewById(R.id.btn_my_notice_module_praise);
        ll_my_notice_module_system = findViewById(R.id.ll_my_notice_module_system);
        ll_my_notice_module_activity = findViewById(R.id.ll_my_notice_module_activity);
        tv_my_notice_remind_comment = findViewById(R.id.tv_my_notice_remind_comment);
        tv_my_notice_remind_fans = findViewById(R.id.tv_my_notice_remind_fans);
        tv_my_notice_remind_praise = findViewById(R.id.tv_my_notice_remind_praise);
        tv_my_notice_remind_system = findViewById(R.id.tv_my_notice_remind_system);
        tv_my_notice_remind_activity = findViewById(R.id.tv_my_notice_remind_activity);
        vp_my_notice_data = findViewById(R.id.vp_my_notice_data);
        tv_time_activity_message = findViewById(R.id.tv_time_activity_message);
        tv_introduce_activity_message = findViewById(R.id.tv_introduce_activity_message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
