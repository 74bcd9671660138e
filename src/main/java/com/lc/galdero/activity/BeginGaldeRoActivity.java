/*
 * Runs a guide flow as a vertical ViewPager of two fragments with swiping disabled, so pages
 * change only when a GuidePageChangeEvent arrives over EventBus. The title above the pager comes
 * from titleList at the selected position. A SubmitUserInfoEvent whose what is "beginmaiji" sends
 * the static userInfoData to the server behind a non-cancelable loading dialog. On a status value
 * of 1 it posts SubmitUserInfoSuccessEvent, opens SteelyardLinkActivity when the isBind launch
 * extra is true, and finishes.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lc.galdero.R;
import com.lc.galdero.adapter.ViewPagerAdapter;
import com.lc.galdero.customView.LoadingDialog;
import com.lc.galdero.customView.VerticalPageTransformer;
import com.lc.galdero.customView.VerticalViewPager;
import com.lc.galdero.eventbus.GuidePageChangeEvent;
import com.lc.galdero.eventbus.SubmitUserInfoEvent;
import com.lc.galdero.eventbus.SubmitUserInfoSuccessEvent;
import com.lc.galdero.fragment.GuidePage01Fragment;
import com.lc.galdero.fragment.GuidePage02Fragment;
import com.lc.galdero.fragment.GuidePage03Fragment;
import com.lc.galdero.fragment.GuidePage04Fragment;
import com.lc.galdero.fragment.GuidePage05Fragment;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netbean.user.SetUserInfoReqDto;
import com.lc.galdero.net.netsubscribe.UserSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BeginGaldeRoActivity extends BaseActivity {
    private String tag = "GuideActivity";
    private ImageButton ib_guide_back;
    private TextView tv_guide_title;
    private VerticalViewPager vp_guide_content;
    private PagerAdapter mPagerAdapter;
    private GuidePage01Fragment guidePage01Fragment;
    private GuidePage02Fragment guidePage02Fragment;
    private GuidePage03Fragment guidePage03Fragment;
    private GuidePage04Fragment guidePage04Fragment;
    private GuidePage05Fragment guidePage05Fragment;
    private List<Fragment> mListFragment = new ArrayList<>();
    /**
     * One title per pager page, by index; onPageSelected reads titleList.get(position), so the
     * list must be at least as long as mListFragment.
     */
    private List<String> titleList = new ArrayList<>();
    private LoadingDialog ld;
    /**
     * Static, so the request data outlives this activity and any class can fill it before
     * submission; setUserInfo sends whatever it holds at that moment.
     */
    public static SetUserInfoReqDto.SetUserInfoReqData userInfoData = new SetUserInfoReqDto().new SetUserInfoReqData();
    /**
     * Read from the isBind launch extra; decides whether a successful submit opens
     * SteelyardLinkActivity.
     */
    private boolean isBind = false;
    private boolean isFirstGuide = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册事件接收
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        isBind = intent.getBooleanExtra("isBind", false);
        isFirstGuide = intent.getBooleanExtra("isFirstGuide", false);

        // Views are looked up first because the title text and the pager setup below both use
        // them.
        setViews();
        titleList.add("资料收集");
        titleList.add("麦吉阶段");
        tv_guide_title.setText(titleList.get(0));
        ld = LoadingDialog.getInstance(this);

        initViewPager();

        setListeners();
    }

    private void setListeners() {
        ib_guide_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initViewPager() {
        // With swiping off, setCurrentItem from the event handler is the only way the page
        // changes.
        vp_guide_content.setCanScroll(false);// 禁止ViewPager滑动
        // 设置垂直切换效果
        vp_guide_content.setPageTransformer(false, new VerticalPageTransformer());

        guidePage04Fragment = new GuidePage04Fragment();
        guidePage05Fragment = new GuidePage05Fragment(1);

        // Insertion order is page order: index 0 is guidePage04Fragment and index 1 is
        // guidePage05Fragment, matching the two titles.
        mListFragment.add(guidePage04Fragment);
        mListFragment.add(guidePage05Fragment);


        mPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mListFragment);
        vp_guide_content.setAdapter(mPagerAdapter);

        vp_guide_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tv_guide_title.setText(titleList.get(position));// 更新标题
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }


    // 提交个人信息data
    private void setUserInfo() {
        // Non-cancelable, so the dialog stays until onSuccess or onFault dismisses it.
        ld.setCancelable(false);
        ld.show("资料提交中...");
        SetUserInfoReqDto req = new SetUserInfoReqDto();
        req.setData(userInfoData);
        UserSubscribe.setUserInfoForBody(req, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==setUserInfo", result);
                ld.dismiss();
                BaseResDto setUserBaseRes = GsonUtils.fromJson(result, BaseResDto.class);
                // A status value of 1 counts as success; any other value only shows the failure
                // toast and the screen stays open.
                if (setUserBaseRes.getStatus().getValue() == 1)
                    ToastUtils.showShort(BeginGaldeRoActivity.this, "已提交");
                else
                    ToastUtils.showShort(BeginGaldeRoActivity.this, "提交失败，请稍后重试或联系客服");
                if (setUserBaseRes.getStatus().getValue() == 1) {
                    // 用户资料提交成功
                    SubmitUserInfoSuccessEvent sus = new SubmitUserInfoSuccessEvent();
                    sus.setWhat("userInfoSubmitSuccess");
                    sus.setWhere("GuideActivity");
                    // Other subscribers learn of the successful submit through this event.
                    EventBus.getDefault().post(sus);
                    // 提交用户资料成功跳转
                    if (isBind) {
                        Intent intent = new Intent(BeginGaldeRoActivity.this, SteelyardLinkActivity.class);
                        startActivity(intent);
                    }
                    finish();
                }

            }

            @Override
            public void onFault(String errorMsg) {
                ld.dismiss();
                Log.i(tag + "==setUserInfo", "网络错误：" + errorMsg);
                ToastUtils.showShort(BeginGaldeRoActivity.this, "提交失败，请稍后重试");
            }
        }));
    }


    /**
     * With no threadMode given, EventBus delivers on the posting thread, so this handler runs on
     * whatever thread posted the event. ViewPager clamps an out-of-range targetPage to the first
     * or last page, e.g. 5 becomes 1 with two pages.
     */
    @Subscribe
    public void onEventMainThread(GuidePageChangeEvent event) {
        int targetPage = event.getTargetPage();
        vp_guide_content.setCurrentItem(targetPage);// 跳转到指定页面
    }

    @Subscribe
    public void onEventMainThread(SubmitUserInfoEvent event) {
        // getWhat must be non-null; any value other than "beginmaiji" is ignored.
        if (event.getWhat().equals("beginmaiji")) {
            // 提交个人信息请求
            setUserInfo();
        }
    }

    private void setViews() {
        ib_guide_back = findViewById(R.id.ib_guide_back);
        tv_guide_title = findViewById(R.id.tv_guide_title);
        vp_guide_content = findViewById(R.id.vp_guide_content);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);// 解除注册
    }
}
