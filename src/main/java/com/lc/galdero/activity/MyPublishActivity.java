/*
 * Shows a paged, pull-to-refresh list of the posts returned by the my-dynamic-list request, and
 * lets the user delete them. A refresh clears the shared list, raises listGeneration and asks for
 * page 1. Load-more asks for the next page. Each reply appends to the list only if it still
 * carries the current generation, so pages requested before a refresh are dropped. The manage
 * button flips the public static isShowDelete flag and re-binds every row. A delete goes from a
 * confirm dialog to a server request and then to an EventBus event, which this activity receives
 * and answers with a fresh reload. EventBus registration in onCreate is paired with unregistering
 * in onDestroy.
 */
package com.lc.galdero.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.adapter.MyPublishAdapter;
import com.lc.galdero.customView.CenterDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.lc.galdero.customView.smartrefresh.footer.CustomFooter;
import com.lc.galdero.customView.smartrefresh.header.CustomHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lc.galdero.eventbus.DynamicOrUserOperateEvent;
import com.lc.galdero.net.netbean.BaseInputDto;
import com.lc.galdero.net.netbean.BaseOutPutDto;
import com.lc.galdero.net.netbean.IdInputDto;
import com.lc.galdero.net.netbean.ReqMetaData;
import com.lc.galdero.net.netbean.community.ComRecsOutputDto;
import com.lc.galdero.net.netsubscribe.CommunitySubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.CommonDivider;
import com.lc.galdero.util.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的发表
 */
public class MyPublishActivity extends BaseActivity{
    /**
     * Prefix for every log line written by the request callbacks below.
     */
    private String tag = "MyPublishActivity";

    private ImageButton ib_my_publish_back;
    private Button btn_my_publish_operate;
    private SmartRefreshLayout srl_my_publish_overall_refresh;
    private RecyclerView rv_my_publish_list;
    private LinearLayout ll_my_publish_no_data_tip;

    /**
     * Passed to the adapter in onCreate and afterwards only cleared and appended in place, never
     * reassigned.
     */
    private List<ComRecsOutputDto> dynamicList;
    private MyPublishAdapter myPublishAdapter;
    /**
     * Last page requested. Load-more raises it before sending, a failed reply for that same page
     * lowers it again, and a refresh puts it back to 1.
     */
    private int page_dyn = 1;
    /**
     * Page size sent with every request. A successful reply with fewer items than this marks the
     * list as complete.
     */
    private int size_dyn = 10;
    // Raised on every refresh; replies from requests sent before it are ignored.
    private int listGeneration = 0;
    // True while the page 1 request of a refresh has not yet replied.
    private boolean refreshPending = false;
    // 是否显示删除按钮
    public static boolean isShowDelete;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_publish;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        setViews();

        // The flag is static, so it outlives any earlier instance of this screen; resetting it
        // makes each new screen start outside manage mode.
        isShowDelete = false;
        dynamicList = new ArrayList<>();
        myPublishAdapter = new MyPublishAdapter(MyPublishActivity.this,dynamicList);
        rv_my_publish_list.setLayoutManager(new LinearLayoutManager(MyPublishActivity.this));
        rv_my_publish_list.setAdapter(myPublishAdapter);
        // 添加分隔线
        rv_my_publish_list.addItemDecoration(new CommonDivider(MyPublishActivity.this,12));

        // Must run after the adapter is attached, because its final autoRefresh starts the first
        // page 1 load.
        initOverallRefresh();
        setListeners();

    }

    private void setListeners() {
        ib_my_publish_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each tap flips the flag and the button label together. notifyDataSetChanged re-binds all
        // rows so every visible row reflects the new flag.
        btn_my_publish_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 进行删除显示和取消显示的切换
                if (isShowDelete){
                    isShowDelete = false;
                    btn_my_publish_operate.setText("管理");
                    myPublishAdapter.notifyDataSetChanged();

                }else {
                    isShowDelete = true;
                    btn_my_publish_operate.setText("完成");
                    myPublishAdapter.notifyDataSetChanged();
                }

            }
        });


    }

    // 初始化整体刷新列表
    private void initOverallRefresh() {
        srl_my_publish_overall_refresh.setRefreshHeader(new CustomHeader(MyPublishActivity.this));
        // Header height passed to the refresh layout.
        srl_my_publish_overall_refresh.setHeaderHeight(60);

        srl_my_publish_overall_refresh.setRefreshFooter(new CustomFooter(MyPublishActivity.this));
        // Lets the footer start a load-more on its own when the list is scrolled to its end.
        srl_my_publish_overall_refresh.setEnableAutoLoadMore(true);

        srl_my_publish_overall_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Log.i("CustomFooter","Activity===onRefresh");
                // A zero delay still posts the work to the main loop, so it runs after the refresh
                // callback has returned.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Hide the empty tip and reset the no-more-data state so the footer can
                        // load again once page 1 arrives.
                        ll_my_publish_no_data_tip.setVisibility(View.GONE);
                        refreshLayout.resetNoMoreData();

                        // Old rows are cleared and shown as gone before the request is sent, so
                        // page 1 starts from an empty list.
                        dynamicList.clear();
                        myPublishAdapter.notifyDataSetChanged();
                        page_dyn = 1;
                        // The generation is raised before getMyDynamicList captures it.
                        // refreshPending then holds back load-more until page 1 answers.
                        listGeneration ++;
                        refreshPending = true;
                        getMyDynamicList(page_dyn,size_dyn);

                        // The header closes at once rather than waiting for the reply; rows appear
                        // whenever the page 1 callback runs.
                        refreshLayout.finishRefresh();
                    }
                },0);

            }
        });

        srl_my_publish_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // While page 1 of a refresh is still pending, asking for page 2 could
                        // append it ahead of page 1, so the footer is just closed.
                        if (refreshPending) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // Example: after page 1 has loaded, page_dyn goes from 1 to 2 and page 2
                        // is requested.
                        page_dyn ++;
                        getMyDynamicList(page_dyn,size_dyn);

                        refreshLayout.finishLoadMore();
                    }
                },0);

            }
        });
        // 刷新整个页面
        srl_my_publish_overall_refresh.autoRefresh();
    }

    // 获取我的动态列表
    private void getMyDynamicList(int page,int size) {
        // Sends only page and size metadata. The result is merged into dynamicList by the
        // callback, not returned.
        BaseInputDto baseInputDto = new BaseInputDto();
        ReqMetaData reqMetaData = new ReqMetaData();
        reqMetaData.setPage(page);
        reqMetaData.setSize(size);
        baseInputDto.setMetaData(reqMetaData);
        // Captures the generation at send time. Example: page 3 is in flight at generation 1 when
        // a refresh raises it to 2, so the page 3 reply sees 1 ≠ 2 and is discarded.
        final int generation = listGeneration;
        CommunitySubscribe.myDynamicListForBody(baseInputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==myDynamicList", result);
                Type type = new TypeToken<BaseOutPutDto<List<ComRecsOutputDto>>>() {}.getType();
                BaseOutPutDto<List<ComRecsOutputDto>> baseOutPutDto = new Gson().fromJson(result, type);
                // The reply is parsed first, but a stale one stops here and changes neither the
                // list nor the paging state.
                if (generation != listGeneration) {
                    return;
                }
                // Any page 1 reply of the current generation re-enables load-more, even when its
                // status is not 1.
                if (page == 1) {
                    refreshPending = false;
                }
                if (baseOutPutDto.getStatus().getValue() == 1) {
                    // Status 1 is the only case that adds rows. The new page is appended behind
                    // what is already loaded.
                    dynamicList.addAll(baseOutPutDto.getData());
                    myPublishAdapter.notifyDataSetChanged();
                    // The empty tip is shown only when the whole list is still empty after a
                    // successful reply, which in practice is an empty page 1.
                    if (dynamicList.size() == 0){
                        ll_my_publish_no_data_tip.setVisibility(View.VISIBLE);
                    }
                    // Example with size 10: a page of 7 ends paging. A full page of 10 keeps
                    // load-more on, and if the next page comes back with 0 items, paging ends
                    // there.
                    if (baseOutPutDto.getData().size() < size_dyn) {
                        srl_my_publish_overall_refresh.finishLoadMoreWithNoMoreData();
                    }

                } else if (page > 1 && page == page_dyn) {
                    // A failed later page is rolled back only if it is still the newest page asked
                    // for. Example: page_dyn is 3 and page 3 fails, so page_dyn becomes 2 and the
                    // next load-more asks for 3 again.
                    page_dyn --;
                }


            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==myDynamicList", "网络错误：" + errorMsg);
                // Failures from a superseded generation are ignored, including their toast.
                if (generation != listGeneration) {
                    return;
                }
                // Page 1 failing only clears the pending flag, since page_dyn must stay at 1. A
                // later page is rolled back as in onSuccess.
                if (page == 1) {
                    refreshPending = false;
                } else if (page == page_dyn) {
                    page_dyn --;
                }
                ToastUtils.showShort(MyPublishActivity.this,"网络错误，请稍后重试");

            }
        }));
    }

    // 创建自定义的dialog:提示确定删除动态
    private void showDeleteDynamicTipDialog(String id) {

        // Inflated without a parent; the view is handed to CenterDialog as its content.
        View view = LayoutInflater.from(MyPublishActivity.this).inflate(R.layout.dialog_center_confirm_tip,null);
        final CenterDialog centerDialog = new CenterDialog(MyPublishActivity.this).builder(view);

        TextView tv_dialog_confirm_tip_words = view.findViewById(R.id.tv_dialog_confirm_tip_words);
        Button btn_dialog_confirm_tip_no = view.findViewById(R.id.btn_dialog_confirm_tip_no);
        Button btn_dialog_confirm_tip_yes = view.findViewById(R.id.btn_dialog_confirm_tip_yes);

        tv_dialog_confirm_tip_words.setText("确认删除该动态？");

        btn_dialog_confirm_tip_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                centerDialog.dismiss();
            }
        });

        btn_dialog_confirm_tip_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog closes right after the request is sent. The outcome shows up later as
                // the delete event or a toast.
                deleteDynamic(id);

                centerDialog.dismiss();
            }
        });

        centerDialog.show();

    }

    // 删除动态
    private void deleteDynamic(String id) {
        // The post id travels in the data part of the request body.
        BaseInputDto<IdInputDto> baseInputDto = new BaseInputDto<>();
        IdInputDto idInputDto = new IdInputDto();
        idInputDto.setId(id);
        baseInputDto.setData(idInputDto);
        CommunitySubscribe.deleteDynamicForBody(baseInputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==deleteDynamic", result);
                Type type = new TypeToken<BaseOutPutDto<String>>() {}.getType();
                BaseOutPutDto<String> baseOutPutDto = new Gson().fromJson(result, type);
                if (baseOutPutDto.getStatus().getValue() == 1) {
                    // On success the list is not edited here. An event is posted instead, and this
                    // activity's subscriber and any other subscriber react to it.
                    DynamicOrUserOperateEvent dynamicOrUserOperateEvent = new DynamicOrUserOperateEvent();
                    dynamicOrUserOperateEvent.setWhat("deleteDynamic");
                    dynamicOrUserOperateEvent.setDynamicId(id);
                    EventBus.getDefault().post(dynamicOrUserOperateEvent);

                }else {
                    ToastUtils.showShort(MyPublishActivity.this,"删除失败，请稍后重试或联系客服");
                }

            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==deleteDynamic", "网络错误：" + errorMsg);
                ToastUtils.showShort(MyPublishActivity.this,"删除失败，请稍后重试");

            }
        }));
    }

    // 接收动态或用户的操作信息
    @Subscribe
    public void onEventMainThread(DynamicOrUserOperateEvent dynamicOrUserOperateEvent) {

        // Only "deleteDynamic" events are handled. The first row whose message id matches triggers
        // a full reload from page 1 and the loop stops; with no match, nothing happens.
        if (dynamicOrUserOperateEvent.getWhat().equals("deleteDynamic")){
            for (int i = 0; i < dynamicList.size(); i++) {
                if (dynamicOrUserOperateEvent.getDynamicId().equals(dynamicList.get(i).getMsg().getMsgId())){
                    srl_my_publish_overall_refresh.autoRefresh();
                    break;
                }

            }

        }

    }
    /**
     * Fills the view fields. onCreate calls it before any other code touches them.
     */
    private void setViews() {
        ib_my_publish_back = (ImageButton) findViewById(R.id.ib_my_publish_back);
        btn_my_publish_operate = (Button) findViewById(R.id.btn_my_publish_operate);
        srl_my_publish_overall_refresh = (SmartRefreshLayout) findViewById(R.id.srl_my_publish_overall_refresh);
        rv_my_publish_list = (RecyclerView) findViewById(R.id.rv_my_publish_list);
        ll_my_publish_no_data_tip = (LinearLayout) findViewById(R.id.ll_my_publish_no_data_tip);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
