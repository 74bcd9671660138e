package com.lc.galdero.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.activity.MainActivity;
import com.lc.galdero.adapter.FirstFunctionAdapter;
import com.lc.galdero.adapter.RecomDynamicAdapter;
import com.lc.galdero.base.AccountManager2;
import com.lc.galdero.customView.RoundProgressBar;
import com.lc.galdero.customView.jzvd.MyJzvdStd;
import com.lc.galdero.customView.smartrefresh.SmartRefreshLayout;
import com.lc.galdero.customView.smartrefresh.api.RefreshLayout;
import com.lc.galdero.customView.smartrefresh.footer.CustomFooter;
import com.lc.galdero.customView.smartrefresh.header.CustomHeader;
import com.lc.galdero.customView.smartrefresh.listener.OnLoadMoreListener;
import com.lc.galdero.customView.smartrefresh.listener.OnRefreshListener;
import com.lc.galdero.dialog.SignDialog;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.BaseInputDto;
import com.lc.galdero.net.netbean.BaseOutPutDto;
import com.lc.galdero.net.netbean.BaseReqDto;
import com.lc.galdero.net.netbean.ReqMetaData;
import com.lc.galdero.net.netbean.common.FunctionMenuResDto;
import com.lc.galdero.net.netbean.community.ComRecsInputDto;
import com.lc.galdero.net.netbean.community.ComRecsOutputDto;
import com.lc.galdero.net.netbean.heat.HeatDietEntity;
import com.lc.galdero.net.netbean.weightScale.WeightScaleResDto;
import com.lc.galdero.net.netsubscribe.CommonSubscribe;
import com.lc.galdero.net.netsubscribe.CommunitySubscribe;
import com.lc.galdero.net.netsubscribe.HeatSubscribe;
import com.lc.galdero.net.netsubscribe.UserSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.Arith;
import com.lc.galdero.util.DensityUtils;
import com.galdero.common.sp.SPInit;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;

/**
 * Home tab fragment. It shows body-scale figures, the day's calorie summary, the function menu
 * with a video, and a paged dynamic feed driven by pull-to-refresh and load-more.
 */
public class MainFirstFragment extends BaseFragment {

    private String tag = MainFirstFragment.class.getSimpleName();
    private TextView tv_first_top_quota_bmi;
    private TextView tv_first_top_quota_tizhi;
    private TextView tv_first_top_quota_jirou;
    private TextView tv_first_health_quota_title_last_date;
    private TextView tv_first_health_quota_term_zhifang;
    private TextView tv_first_health_quota_term_shuifen;
    private TextView tv_first_health_quota_term_jirou;
    private TextView tv_first_health_quota_term_kaluli;
    private TextView tv_first_health_quota_term_guge;
    private TextView tv_first_health_quota_term_shentinianling;
    private TextView tv_first_health_quota_term_neizangzhifang;
    private TextView tv_first_health_quota_term_bmi;
    private TextView tv_first_health_quota_term_danbaizhi;

    private WeightScaleResDto healthQuotaInfo;

    private MyJzvdStd jc_first_video;

    private TextView tv_first_hot_suggest;
    private TextView tv_first_hot_lack;
    private TextView tv_first_hot_intake_rate;

    private FirstFunctionAdapter functionAdapter;

    private RecyclerView rv_first_case_list;
    /**
     * Page of the dynamic feed last requested. A failed or rejected response moves it back one;
     * values below 1 are raised to 1 before the next request.
     */
    private int page_case = 1;
    private int size_case = 10;
    private List<ComRecsOutputDto> caseList;   //病例列表
    private RecomDynamicAdapter recommendDynamicAdapter;
    /**
     * Publish-time cursor for the feed. 0 marks a request for the first page; otherwise it holds
     * the publish time of the last item received.
     */
    private long dynTime = 0;
    private LinearLayout ll_first_case_no_data_tip;

    private String today_str = "";

    private boolean getHotOfDay_finish = false;
    private boolean getFunctionMenuAndVideo_finish = false;
    private boolean getHomeDynamicList_finish = false;

    //首页功能列表
    private List<FunctionMenuResDto.HomeClassify> functionList;

    private SignDialog signDialog;
    private int signDay = 1;
    private LinearLayout ll_first_function_more;

    //视频推荐信息
    private FunctionMenuResDto.GalderoVideo videoInfo;

    private SmartRefreshLayout srl_first_overall_refresh;
    private RoundProgressBar rpb_first_hot_intake_rate;
    private int screenW = 0;


    /**
     * With no record, every field shows a zero placeholder and the date shows no record. Fat and
     * muscle each appear both in the top bar and in the detail grid.
     */
    private void initHealthQuotaInfo() {
        if (healthQuotaInfo == null) {
            tv_first_top_quota_bmi.setText("0");
            tv_first_top_quota_tizhi.setText("0%");
            tv_first_top_quota_jirou.setText("0%");

            tv_first_health_quota_title_last_date.setText("无记录");
            tv_first_health_quota_term_zhifang.setText("0%");
            tv_first_health_quota_term_shuifen.setText("0%");
            tv_first_health_quota_term_jirou.setText("0%");
            tv_first_health_quota_term_kaluli.setText("0cal");
            tv_first_health_quota_term_guge.setText("0");
            tv_first_health_quota_term_shentinianling.setText("0");
            tv_first_health_quota_term_neizangzhifang.setText("0");
            tv_first_health_quota_term_bmi.setText("0");
            tv_first_health_quota_term_danbaizhi.setText("0%");
            return;
        }

        // Each field is written only when non-null, so a missing value keeps whatever text the
        // view already had.
        if (healthQuotaInfo.getBmi() != null) {
            tv_first_top_quota_bmi.setText(healthQuotaInfo.getBmi() + "");
        }
        if (healthQuotaInfo.getFat() != null) {
            tv_first_top_quota_tizhi.setText(healthQuotaInfo.getFat() + "%");
        }
        if (healthQuotaInfo.getMuscle() != null) {
            tv_first_top_quota_jirou.setText(healthQuotaInfo.getMuscle() + "%");
        }


        if (healthQuotaInfo.getIntervalDays() != null) {
            tv_first_health_quota_title_last_date.setText(healthQuotaInfo.getIntervalDays() + "天前");
        }

        if (healthQuotaInfo.getFat() != null) {
            tv_first_health_quota_term_zhifang.setText(healthQuotaInfo.getFat() + "%");
        }
        if (healthQuotaInfo.getWater() != null) {
            tv_first_health_quota_term_shuifen.setText(healthQuotaInfo.getWater() + "%");
        }
        if (healthQuotaInfo.getMuscle() != null) {
            tv_first_health_quota_term_jirou.setText(healthQuotaInfo.getMuscle() + "%");
        }
        if (healthQuotaInfo.getCalorie() != null) {
            tv_first_health_quota_term_kaluli.setText(healthQuotaInfo.getCalorie() + "cal");
        }
        if (healthQuotaInfo.getSkeleton() != null) {
            tv_first_health_quota_term_guge.setText(healthQuotaInfo.getSkeleton() + "");
        }
        if (healthQuotaInfo.getBodyAge() != null) {
            tv_first_health_quota_term_shentinianling.setText(healthQuotaInfo.getBodyAge() + "");
        }
        if (healthQuotaInfo.getVisceralFat() != null) {
            tv_first_health_quota_term_neizangzhifang.setText(healthQuotaInfo.getVisceralFat() + "");
        }
        if (healthQuotaInfo.getBmi() != null) {
            tv_first_health_quota_term_bmi.setText(healthQuotaInfo.getBmi() + "");
        }
        if (healthQuotaInfo.getProtein() != null) {
            tv_first_health_quota_term_danbaizhi.setText(healthQuotaInfo.getProtein() + "%");
        }
    }


    private void getKefuNum(int day) {
        BaseDataReqDto<Integer> dto = new BaseDataReqDto();
        dto.setData(day);
        UserSubscribe.sign7Kefu(dto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String json) {

            }

            @Override
            public void onFault(String errorMsg) {

            }
        }));
    }

    /**
     * isFinish2 stays false while this request is in flight, so closeRefresh cannot fire with a
     * stale second progress value.
     */
    private void getHotOfDay(String today_str) {
        isFinish2 = false;
        BaseReqDto<String> dto = new BaseReqDto();
        dto.setData(today_str);
        HeatSubscribe.queryDietByDayForBody(dto, new OnSuccessAndFaultSub(
                new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String json) {
                        isFinish2 = true;
                        Log.i(tag + "==getHotOfDay", json);
                        getHotOfDay_finish = true;
                        Type beanType = new TypeToken<BaseDataResDto<HeatDietEntity>>() {
                        }.getType();
                        BaseDataResDto<HeatDietEntity> resDto = new Gson().fromJson(json, beanType);
                        // Only status 1 replaces dietOfDay; any other status keeps the previous
                        // day's numbers on screen.
                        if (resDto.getStatus().getValue() == 1) {
                            dietOfDay = resDto.getData();
                            initHotInfo();
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        isFinish2 = true;
                        Log.i(tag + "==getHotOfDay", "网络错误：" + errorMsg);
                    }
                }));
    }

    private HeatDietEntity dietOfDay;


    /**
     * Both heat strings must parse as floats; a null or non-numeric value throws here.
     */
    private void initHotInfo() {
        if (dietOfDay == null) {
            return;
        }

        float intake = Float.parseFloat(dietOfDay.getDayHeat());
        float lack = Float.parseFloat(dietOfDay.getSurplusHeat());
        // The suggested total is intake plus remaining; for example, intake 1200 and surplus 800
        // give 2000.
        double suggest = Arith.add(2, intake, lack);

        tv_first_hot_suggest.setText(suggest + "");
        tv_first_hot_lack.setText(dietOfDay.getSurplusHeat());

        // Intake as a whole percent of the suggestion, truncated: 1200 / 2000 gives 60.
        int rate = (int) Arith.multiplys(2, Arith.divides(2, intake, suggest), 100);
        if (rate < 0) {
            rate = 0;
        }
        // Keeps the rate within 0 to the progress bar's max, for example when the surplus is
        // negative.
        if (rate > rpb_first_hot_intake_rate.getMax()) {
            rate = rpb_first_hot_intake_rate.getMax();
        }
        tv_first_hot_intake_rate.setText(rate + "%");

        progress2 = rate;
        isFinish2 = true;

        // The refresh closes only after both progress sources have reported.
        if (isFinish1 && isFinish2) {
            closeRefresh(progress1, progress2);
        }


    }


    /**
     * 获取首页菜单and视频
     */
    private void getFunctionMenuAndVideo() {
        CommonSubscribe.getFunctionmenusForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==functionMenu", "网络错误：" + errorMsg);
            }

            @Override
            public void onSuccess(String json) {
                Log.i(tag + "==functionMenu", json);
                getFunctionMenuAndVideo_finish = true;
                FunctionMenuResDto functionMenuResDto = GsonUtils.fromJson(json, FunctionMenuResDto.class);
                if (functionMenuResDto.getStatus().getValue() == 1) {

                    //----------首页功能-----------
                    if (functionMenuResDto.getData().getHomeClassify().size() <= 4) {
                        ll_first_function_more.setVisibility(View.GONE);
                    } else {
                        ll_first_function_more.setVisibility(View.VISIBLE);
                    }
                    functionList.addAll(functionMenuResDto.getData().getHomeClassify());
                    functionAdapter.notifyDataSetChanged();

                    //----------首页视频-----------
                    videoInfo = functionMenuResDto.getData().getGalderoVideo();
                    initVideoPlayer(videoInfo.getUrl(), videoInfo.getBgImage());
                }
            }

        }));

    }

    private void initVideoPlayer(String url, String imgUrl) {
        jc_first_video.setUp(url, "");
        Glide.with(getContext()).load(imgUrl).into(jc_first_video.thumbImageView);
    }

    /**
     * 初始化全局刷新
     */
    private void initOverallRefresh() {
        srl_first_overall_refresh.setRefreshHeader(new CustomHeader(getActivity()));
        srl_first_overall_refresh.setHeaderHeight(60);

        srl_first_overall_refresh.setRefreshFooter(new CustomFooter(getActivity()));

        srl_first_overall_refresh.setEnableAutoLoadMore(true);//开启自动加载功能
        srl_first_overall_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                Log.i("CustomFooter", "Activity===onRefresh");
                // A zero delay defers the reload until the current refresh callback has returned.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Resetting the cursor and page before the feed request makes it fetch
                        // from the top. It also lets the response be cached as the first page.
                        dynTime = 0;
                        ll_first_case_no_data_tip.setVisibility(View.GONE);
                        // Clears an earlier no-more-data state so load-more works again after a
                        // refresh.
                        refreshLayout.resetNoMoreData();//恢复上拉状态
                        page_case = 1;
                        getFunctionMenuAndVideo();
                        getUserInfo();
                        getIsHaveHelpFundToday();
                        getHealthQuota();

                        getHotOfDay(today_str);

                        dynTime = 0;
                        getHomeDynamicList(page_case, size_case, true);
                        getComMessageCount();
                        getUserStageDialog();
                        // 签到天数在 1 到 7 之间循环，并显示签到弹窗
                        if (signDialog != null) {
                            signDay = signDay < 7 ? signDay + 1 : 1;

                            Bundle bundle = new Bundle();
                            bundle.putInt("signDay", signDay);
                            signDialog.setArguments(bundle);
                            signDialog.show(getParentFragmentManager(), "");
                        }

                    }
                }, 0);
            }
        });

        srl_first_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The increment is rolled back in onFault or on a non-success status, so
                        // the same page is retried next time.
                        page_case++;
                        getHomeDynamicList(page_case, size_case, false);
                    }
                }, 0);
            }
        });
        SPInit.getIsShowMaskFirst(getActivity()).booleanValue();
    }

    /**
     * 获取动态
     */
    private void getHomeDynamicList(int page, int size, final boolean isRefrsh) {

        // Load-more stays off until a response or failure arrives, which keeps requests from
        // overlapping; dispatchDynamic and onFault turn it back on.
        srl_first_overall_refresh.setEnableLoadMore(false);

        if (page < 1) {
            page = page_case = 1;
        }

        BaseInputDto<ComRecsInputDto> dto = new BaseInputDto();
        ComRecsInputDto comDto = new ComRecsInputDto();
        // The server pages by this publish time as well as by page and size.
        comDto.setPublishTime(dynTime);

        ReqMetaData data = new ReqMetaData();
        data.setPage(page);
        data.setSize(size);


        dto.setData(comDto);
        dto.setMetaData(data);

        CommunitySubscribe.homePageListForBody(dto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String json) {
                if (isRefrsh) {
                    if (!TextUtils.isEmpty(json)) {
                        // This runs before dispatchDynamic moves dynTime, so on a refresh it still
                        // reads 0 and the first page is cached.
                        if (dynTime == 0) {
                            AccountManager2.setFirstPageCache("Dynamic", json);
                        }
                    }
                }
                dispatchDynamic(json, isRefrsh);
                srl_first_overall_refresh.finishRefresh();
                // The cast below requires the fragment to still be attached to a MainActivity when
                // the response arrives; getActivity() is null once detached.
                srl_first_overall_refresh.finishLoadMore();
                //隐藏mv背景
                ((MainActivity) getActivity()).view_main_cover.setVisibility(View.GONE);
            }

            @Override
            public void onFault(String errorMsg) {
                // Undoes the page increment. After a failed refresh this gives 0, which the next
                // request raises back to 1.
                page_case--;
                srl_first_overall_refresh.setEnableLoadMore(true);
                Log.i(tag + "==getHomeDynamicList", "网络错误：" + errorMsg);
                srl_first_overall_refresh.finishRefresh();
                srl_first_overall_refresh.finishLoadMore();
                //隐藏mv背景
                ((MainActivity) getActivity()).view_main_cover.setVisibility(View.GONE);
            }
        }));
    }

    /**
     * Refresh-header progress values. isFinish1 and isFinish2 start true, so a source that never
     * ran does not block closing.
     */
    private int progress1 = 0;
    private int progress2 = 0;
    private boolean isFinish1 = true;
    private boolean isFinish2 = true;

    /**
     * Parses one feed page. On rebuild it replaces the adapter and list; otherwise it appends. An
     * empty page ends load-more for good.
     */
    public void dispatchDynamic(String json, boolean rebuild) {
        getHomeDynamicList_finish = true;
        Type jsonType = new TypeToken<BaseOutPutDto<List<ComRecsOutputDto>>>() {
        }.getType();
        BaseOutPutDto<List<ComRecsOutputDto>> data = new Gson().fromJson(json, jsonType);
        if (data.getStatus().getValue() == 1) {
            if (data.getData() != null && data.getData().size() != 0) {
                // The last item's publish time becomes the cursor for the next page.
                dynTime = data.getData().get(data.getData().size() - 1).getMsg().getPublishTime();
            }

            if (rebuild) {
                caseList.clear();
                // Item width is the screen width minus 24dp of horizontal margin.
                int width = screenW - DensityUtils.dp2px(getActivity(), 24);
                recommendDynamicAdapter = new RecomDynamicAdapter(getActivity(), caseList, width);
                rv_first_case_list.setAdapter(recommendDynamicAdapter);
            }

            caseList.addAll(data.getData());
            // Notifies only the appended range. For example, 10 existing plus 10 new gives a start
            // of 10 and a count of 10.
            recommendDynamicAdapter.notifyItemRangeChanged(caseList.size() - data.getData().size(), data.getData().size());

            if (caseList.size() == 0) {
                ll_first_case_no_data_tip.setVisibility(View.VISIBLE);
            } else {
                ll_first_case_no_data_tip.setVisibility(View.GONE);
            }
            // An empty page marks the end, so load-more stops until resetNoMoreData on the next
            // refresh.
            if (data.getData().size() == 0) {
                srl_first_overall_refresh.finishLoadMoreWithNoMoreData();
            }
        } else {
            // Same rollback as onFault, so a rejected page is requested again.
            page_case--;
        }
        // Reached on every parsed response, matching the disable at the start of
        // getHomeDynamicList.
        srl_first_overall_refresh.setEnableLoadMore(true);
    }


}
