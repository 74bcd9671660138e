/*
 * Runs a five-step profile guide on a vertical pager that the user cannot swipe. Fragments move
 * between steps by posting GuidePageChangeEvent, and each page change sets the title from
 * titleList by the same index. A SubmitUserInfoEvent triggers setUserInfo, which sends the static
 * userInfoData under a loading dialog. On success it opens MainActivity, posts
 * SubmitUserInfoSuccessEvent, also opens SteelyardLinkActivity when isBind is set, and finishes.
 * The activity stays registered on EventBus from onCreate until onDestroy.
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

/**
 * 包名：com.lc.galdero.activity
 */
public class GuideActivity extends BaseActivity
{
    private String tag = "GuideActivity";

    private ImageButton ib_guide_back;
    private TextView tv_guide_title;
    private VerticalViewPager vp_guide_content;

    private PagerAdapter mPagerAdapter;
    private List<Fragment> mListFragment = new ArrayList<>();
    /**
     * Titles are looked up by page position, so their order must match mListFragment: five titles
     * for five pages.
     */
    private List<String> titleList = new ArrayList<>();

    private GuidePage01Fragment guidePage01Fragment;
    private GuidePage02Fragment guidePage02Fragment;
    private GuidePage03Fragment guidePage03Fragment;
    private GuidePage04Fragment guidePage04Fragment;
    private GuidePage05Fragment guidePage05Fragment;

    // 用户资料数据(用于保存用户设置的资料)
    public static SetUserInfoReqDto.SetUserInfoReqData userInfoData = new SetUserInfoReqDto().new SetUserInfoReqData();

    private boolean isBind = false; // 是否为首次绑定秤的过来的
    private boolean isFirstGuide = false; // 是否首次引导过来的

    /**
     * One instance from LoadingDialog.getInstance, used by both submit methods, so a setting such
     * as setCancelable(false) stays on it for later shows.
     */
    private LoadingDialog ld;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; while registered, the two onEventMainThread
        // handlers receive matching events posted from any class.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        // Both flags default to false when the launching intent omits them.
        isBind = intent.getBooleanExtra("isBind", false);
        isFirstGuide = intent.getBooleanExtra("isFirstGuide", false);

        setViews();

        titleList.add("性别/生日");
        titleList.add("身高/体重");
        titleList.add("设置健康目标");
        titleList.add("资料收集");
        titleList.add("麦吉阶段");

        // Set by hand for page 0, since the page listener only updates the title when the page
        // changes.
        tv_guide_title.setText(titleList.get(0));

        ld = LoadingDialog.getInstance(this);

        initViewPager();
        setListeners();
    }

    private void setListeners()
    {
        ib_guide_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    private void initViewPager()
    {
        // With swiping off, the page changes only through setCurrentItem, which the
        // GuidePageChangeEvent handler calls.
        vp_guide_content.setCanScroll(false); // 禁止ViewPager滑动
        vp_guide_content.setPageTransformer(false, new VerticalPageTransformer());
        guidePage01Fragment = new GuidePage01Fragment();
        guidePage02Fragment = new GuidePage02Fragment();
        // The third step gets isFirstGuide through its constructor, while the fifth gets isBind
        // through its arguments Bundle.
        guidePage03Fragment = new GuidePage03Fragment((isFirstGuide));
        guidePage04Fragment = new GuidePage04Fragment();
        guidePage05Fragment = new GuidePage05Fragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isBind", isBind);
        guidePage05Fragment.setArguments(bundle);
        mListFragment.add(guidePage01Fragment);
        mListFragment.add(guidePage02Fragment);
        mListFragment.add(guidePage03Fragment);
        mListFragment.add(guidePage04Fragment);
        mListFragment.add(guidePage05Fragment);
        // Pages keep this list's order, which titleList follows index by index.
        mPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mListFragment);
        vp_guide_content.setAdapter(mPagerAdapter); // 设置适配器
        vp_guide_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int i, float v, int i1)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                tv_guide_title.setText(titleList.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int i)
            {

            }
        });
    }

    private void setUserInfo()
    {
        // The user cannot cancel the dialog while the request runs; both callbacks dismiss it.
        ld.setCancelable(false);
        ld.show("资料提交中...");
        SetUserInfoReqDto setUserInfoReqDto = new SetUserInfoReqDto();
        // Sends the static userInfoData with whatever values have been written into it so far.
        setUserInfoReqDto.setData(userInfoData);
        UserSubscribe.setUserInfoForBody(setUserInfoReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener()
        {
            @Override
            public void onSuccess(String result)
            {
                Log.i(tag + "==setUserInfo", result);
                ld.dismiss();
                BaseResDto dto = GsonUtils.fromJson(result, BaseResDto.class);
                // Status 1 counts as success; any other value shows the failure toast and keeps
                // the guide open, so the user can submit again.
                if (dto.getStatus().getValue() == 1)
                {
                    ToastUtils.showShort(GuideActivity.this, "已提交");
                    GuideActivity.this.startActivity(new Intent(GuideActivity.this, MainActivity.class));
                }
                else
                {
                    ToastUtils.showShort(GuideActivity.this, "提交失败，请稍后重试或联系客服");
                }

                // Same test as above, so for status 1 the toast and the MainActivity launch come
                // before the event is posted and the screen closes.
                if (dto.getStatus().getValue() == 1)
                {
                    SubmitUserInfoSuccessEvent submitUserInfoSuccessEvent = new SubmitUserInfoSuccessEvent();
                    submitUserInfoSuccessEvent.setWhat("userInfoSubmitSuccess");
                    submitUserInfoSuccessEvent.setWhere("GuideActivity");
                    EventBus.getDefault().post(submitUserInfoSuccessEvent);

                    // Started after MainActivity, so SteelyardLinkActivity opens on top of it.
                    if (isBind)
                    {
                        Intent intent = new Intent(GuideActivity.this, SteelyardLinkActivity.class);
                        GuideActivity.this.startActivity(intent);
                    }

                    // Runs for every status-1 response, whether or not isBind is set.
                    finish(); // 提交成功，关闭资料设置页面
                }
            }

            @Override
            public void onFault(String errorMsg)
            {
                ld.dismiss();
                Log.i(tag + "==setUserInfo", "网络错误：" + errorMsg);
                // A network fault keeps the guide open with the entered data, so the user can
                // retry.
                ToastUtils.showShort(GuideActivity.this, "提交失败，请稍后重试");
            }
        }));
    }

    /**
     * Unlike setUserInfo, it does not set the dialog's cancelable flag. On success it opens
     * MainActivity without reading the response status and without finishing this screen.
     */
    private void setUserInfoBase()
    {
        ld.show("资料提交中...");
        SetUserInfoReqDto setUserInfoReqDto = new SetUserInfoReqDto();
        setUserInfoReqDto.setData(userInfoData);
        UserSubscribe.updateUserInfoGuide(setUserInfoReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener()
        {
            @Override
            public void onSuccess(String result)
            {
                Log.i(tag + "==setUserInfo", result);
                ld.dismiss();
                GuideActivity.this.startActivity(new Intent(GuideActivity.this, MainActivity.class));
            }

            @Override
            public void onFault(String errorMsg)
            {
                ld.dismiss();
                Log.i(tag + "==setUserInfo", "网络错误：" + errorMsg);
                ToastUtils.showShort(GuideActivity.this, "提交失败，请稍后重试");
            }
        }));
    }

    @Subscribe
    public void onEventMainThread(GuidePageChangeEvent event)
    {
        int targetPage = event.getTargetPage();
        // ViewPager clamps a target outside 0 to 4 to the nearest page; the title then follows
        // through onPageSelected.
        vp_guide_content.setCurrentItem(targetPage);
    }

    @Subscribe
    public void onEventMainThread(SubmitUserInfoEvent event)
    {
        String what = event.getWhat();
        // "submitUserInfo" and "firstGuide" both run the same submit; any other value is ignored.
        if (what.equals("submitUserInfo"))
        {
            setUserInfo();
        }
        else if (what.equals("firstGuide"))
        {
            setUserInfo();
        }
    }

    private void setViews()
    {
        ib_guide_back = findViewById(R.id.ib_guide_back);
        tv_guide_title = findViewById(R.id.tv_guide_title);
        vp_guide_content = findViewById(R.id.vp_guide_content);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Once unregistered, EventBus no longer delivers events to this destroyed instance.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_guide;
    }
}
