/*
 * Shows one paged notification list, chosen by the intent's "type" extra (comment, fans, zan,
 * system or activity), in a single RecyclerView. onCreate looks up the views and builds the list
 * and adapter for the chosen type only. It then wires the pull-to-refresh layout and starts an
 * automatic refresh, which loads page 1. A pull-down clears the list and resets page_msg to 1, a
 * pull-up increments page_msg, and both call the loader for the current type. Each loader sends
 * page and size to the server, parses the JSON with Gson, appends rows, switches between the list
 * and an empty tip, marks the end on a short page, posts a ReadMessageEvent on the default
 * EventBus, and on failure rolls page_msg back so the same page is requested again.
 */
package com.lc.galdero.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.adapter.MyNoticeActivityAdapter;
import com.lc.galdero.adapter.MyNoticeCommentAdapter;
import com.lc.galdero.adapter.MyNoticeFansAdapter;
import com.lc.galdero.adapter.MyNoticePraiseAdapter;
import com.lc.galdero.adapter.MyNoticeSystemAdapter;
import com.lc.galdero.base.OnOneClickListener;
import com.lc.galdero.base.actionbar.StatusUtils;
import com.lc.galdero.bean.ActivityBean;
import com.lc.galdero.customView.smartrefresh.footer.CustomFooter2;
import com.lc.galdero.customView.smartrefresh.header.CustomHeader2;
import com.lc.galdero.eventbus.ReadMessageEvent;
import com.lc.galdero.net.netbean.BaseInputDto;
import com.lc.galdero.net.netbean.BaseOutPutDto;
import com.lc.galdero.net.netbean.ReqMetaData;
import com.lc.galdero.net.netbean.comMessage.ComUserMessageOutputDto;
import com.lc.galdero.net.netbean.comMessage.ComUserMessageQueryInputDto;
import com.lc.galdero.net.netsubscribe.ComMessageSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.DensityUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyNoticeActivity2 extends BaseActivity {

    private String tag = "MyNoticeActivity2";
    ImageButton ibBack;
    TextView tvTitle;
    SmartRefreshLayout refreshLayout;
    /**
     * The one RecyclerView that every type draws into; the types differ only in adapter and, for
     * fans, in background and margins.
     */
    private RecyclerView rv_my_notice2_comment_list;

    private MyNoticeCommentAdapter myNoticeCommentAdapter;

    /**
     * Only the list matching strType is allocated in onCreate; the other lists and their adapters
     * stay null, so every use below sits behind a strType check.
     */
    private List<ComUserMessageOutputDto> msgListComment;
    private List<ComUserMessageOutputDto> msgListFans;
    private List<ComUserMessageOutputDto> msgListZan;
    private List<ComUserMessageOutputDto> msgListSystem;
    private List<ActivityBean> msgListActivity;
    private MyNoticeFansAdapter myNoticeFansAdapter;
    private MyNoticePraiseAdapter myNoticePraiseAdapter;
    private MyNoticeSystemAdapter myNoticeSystemAdapter;
    MyNoticeActivityAdapter myNoticeActivityAdapter;
    /**
     * Empty-state tip, shown in place of the RecyclerView while the accumulated list has no rows.
     */
    private LinearLayout ll_my_notice2_comment_no_data_tip;


    //分页默认数据
    private int page_msg = 1;
    /**
     * page_msg is the 1-based number of the last page requested; size_msg is both the page size
     * sent to the server and the threshold the loaders use to detect the last page.
     */
    private int size_msg = 10;

    //comment fans zan system activity
    private String strType = "zan";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy; while registered, this activity also
        // receives the ReadMessageEvents it posts itself.
        EventBus.getDefault().register(this);

        StatusUtils.setStatusBarColor(MyNoticeActivity2.this, getResources().getColor(R.color.color_f0f0f0));

        // Must run before the type branch below, which writes to tvTitle and to the RecyclerView
        // that setViews looks up.
        setViews();
        // The "zan" default is replaced here before any use; the value picks the title, the list
        // and the adapter below.
        strType = getIntent().getStringExtra("type");

        if (strType.equals("comment")) {
            tvTitle.setText("评论和@");
            msgListComment = new ArrayList<>();
            myNoticeCommentAdapter = new MyNoticeCommentAdapter(MyNoticeActivity2.this, msgListComment);
            rv_my_notice2_comment_list.setAdapter(myNoticeCommentAdapter);
        } else if (strType.equals("fans")) {
            // Fans only: the list gets a white rounded background and is laid out at wrap-content
            // size, with left and right margins computed by DensityUtils.dp2px from 15.
            rv_my_notice2_comment_list.setBackground(getResources().getDrawable(R.drawable.bg_c16_white));
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(DensityUtils.dp2px(this, 15), 0, DensityUtils.dp2px(this, 15), 0);
            rv_my_notice2_comment_list.setLayoutParams(layoutParams);
            tvTitle.setText("新粉丝");
            msgListFans = new ArrayList<>();
            myNoticeFansAdapter = new MyNoticeFansAdapter(MyNoticeActivity2.this, msgListFans);
            rv_my_notice2_comment_list.setAdapter(myNoticeFansAdapter);
        } else if (strType.equals("zan")) {
            tvTitle.setText("收到的赞");
            msgListZan = new ArrayList<>();
            myNoticePraiseAdapter = new MyNoticePraiseAdapter(MyNoticeActivity2.this, msgListZan);
            rv_my_notice2_comment_list.setAdapter(myNoticePraiseAdapter);

        } else if (strType.equals("system")) {
            tvTitle.setText("系统消息");
            msgListSystem = new ArrayList<>();
            myNoticeSystemAdapter = new MyNoticeSystemAdapter(MyNoticeActivity2.this, msgListSystem);
            rv_my_notice2_comment_list.setAdapter(myNoticeSystemAdapter);

        } else if (strType.equals("activity")) {
            tvTitle.setText("最新活动");
            msgListActivity = new ArrayList<>();
            myNoticeActivityAdapter = new MyNoticeActivityAdapter(MyNoticeActivity2.this, msgListActivity);
            rv_my_notice2_comment_list.setAdapter(myNoticeActivityAdapter);
        }


        // Runs last because its autoRefresh immediately calls onRefresh, which clears the list and
        // notifies the adapter created above; both must already exist.
        initOverallRefresh();
    }

    /**
     * Receives every ReadMessageEvent on the default bus, including the ones this screen posts
     * after each successful load; it tests only the what field.
     */
    @Subscribe
    public void onEventMainThread(ReadMessageEvent event) {
        if (event.getWhat().equals("readMessage")) {

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_notice2;
    }

    /**
     * Looks up the views by id and gives the list a vertical LinearLayoutManager; a RecyclerView
     * with no layout manager shows no rows.
     */
    private void setViews() {

        ibBack = (ImageButton) findViewById(R.id.ib_my_notice2_back);
        ibBack.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View view) {
                finish();
            }
        });

        tvTitle = (TextView) findViewById(R.id.tv_title_my_notice2);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_my_notice2);
        rv_my_notice2_comment_list = (RecyclerView) findViewById(R.id.rv_my_notice2_comment_list);
        rv_my_notice2_comment_list.setLayoutManager(new LinearLayoutManager(this));

        ll_my_notice2_comment_no_data_tip = (LinearLayout) findViewById(R.id.ll_my_notice2_comment_no_data_tip);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the subscription made in onCreate, so the bus no longer keeps a reference to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Configures the refresh layout and its two listeners, then triggers the first load; setup
     * order matters because autoRefresh fires the refresh listener.
     */
    private void initOverallRefresh() {

        refreshLayout.setRefreshHeader(new CustomHeader2(MyNoticeActivity2.this));
        refreshLayout.setHeaderHeight(60);
        refreshLayout.setRefreshFooter(new CustomFooter2(MyNoticeActivity2.this));
        // With auto load more on, the layout starts onLoadMore by itself when the list is scrolled
        // to its end, as well as on a pull-up.
        refreshLayout.setEnableAutoLoadMore(true);

        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (strType.equals("comment")) {
                    msgListComment.clear();
                    myNoticeCommentAdapter.notifyDataSetChanged();
                    // Resetting to 1 also stops any late failure of an older load-more page from
                    // rolling the counter back, because its page no longer equals page_msg.
                    page_msg = 1;
                    getCommentMsgList(page_msg, size_msg);
                }
                if (strType.equals("fans")) {
                    msgListFans.clear();
                    myNoticeFansAdapter.notifyDataSetChanged();
                    page_msg = 1;
                    getFansMsgList(page_msg, size_msg);
                }
                if (strType.equals("zan")) {
                    msgListZan.clear();
                    myNoticePraiseAdapter.notifyDataSetChanged();
                    page_msg = 1;
                    getPraiseMsgList(page_msg, size_msg);
                }

                if (strType.equals("system")) {
                    msgListSystem.clear();
                    myNoticeSystemAdapter.notifyDataSetChanged();
                    page_msg = 1;
                    getSystemMsgList(page_msg, size_msg);
                }
                if (strType.equals("activity")) {
                    msgListActivity.clear();
                    myNoticeActivityAdapter.notifyDataSetChanged();
                    page_msg = 1;
                    getActivityMsgList(page_msg, size_msg);
                }
            }
        });

        //上拉加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (strType.equals("comment")) {
                    page_msg++;
                    getCommentMsgList(page_msg, size_msg);
                }
                if (strType.equals("fans")) {
                    page_msg++;
                    getFansMsgList(page_msg, size_msg);
                }
                if (strType.equals("zan")) {
                    page_msg++;
                    getPraiseMsgList(page_msg, size_msg);
                }

                if (strType.equals("system")) {
                    page_msg++;
                    getSystemMsgList(page_msg, size_msg);
                }
                if (strType.equals("activity")) {
                    page_msg++;
                    getActivityMsgList(page_msg, size_msg);
                }


            }
        });

        // Starts the header animation and calls the refresh listener set above, which loads page 1
        // for the current type.
        refreshLayout.autoRefresh();


    }

    //    评论回复信息列表查询
    private void getCommentMsgList(int page, int size) {
        List<Integer> types = new ArrayList<>();
        types.add(0);//系统信息（验证码短信等）
        types.add(3);//评论回复
        types.add(4);//动态评论
        types.add(5);//@其他人消息

        BaseInputDto baseInputDto = new BaseInputDto();
        ComUserMessageQueryInputDto comUserMessageQueryInputDto = new ComUserMessageQueryInputDto();
        comUserMessageQueryInputDto.setTypes(types);
        baseInputDto.setData(comUserMessageQueryInputDto);
        ReqMetaData reqMetaData = new ReqMetaData();
        // Page and size travel in the request metadata, separate from the type filter in the data
        // part.
        reqMetaData.setPage(page);
        reqMetaData.setSize(size);
        baseInputDto.setMetaData(reqMetaData);
        ComMessageSubscribe.comCommonMessagesListForBody(baseInputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                hideProgress();
                Log.i(tag + "==getCommentMsgList", result);
                // The TypeToken keeps the full generic type, so Gson builds a list of
                // ComUserMessageOutputDto objects and not generic maps.
                Type type = new TypeToken<BaseOutPutDto<List<ComUserMessageOutputDto>>>() {
                }.getType();
                BaseOutPutDto<List<ComUserMessageOutputDto>> baseOutPutDto = new Gson().fromJson(result, type);
                // Only status value 1 counts as success; any other value takes the rollback branch
                // below, and the list stays unchanged.
                if (baseOutPutDto.getStatus().getValue() == 1) {
                    // Posted after every successful page, load-more pages included, with category
                    // "comment" for subscribers that track read state.
                    ReadMessageEvent event = new ReadMessageEvent();
                    event.setWhat("readMessage");
                    event.setType("comment");
                    EventBus.getDefault().post(event);

                    msgListComment.addAll(baseOutPutDto.getData());
                    myNoticeCommentAdapter.notifyDataSetChanged();
                    // Decided on the accumulated list, not the new page. Example: a refresh
                    // returning 0 rows shows the tip, while a load-more returning 0 rows after 10
                    // rows keeps the list visible.
                    if (msgListComment.size() == 0) {
                        rv_my_notice2_comment_list.setVisibility(View.GONE);
                        ll_my_notice2_comment_no_data_tip.setVisibility(View.VISIBLE);
                    } else {
                        rv_my_notice2_comment_list.setVisibility(View.VISIBLE);
                        ll_my_notice2_comment_no_data_tip.setVisibility(View.GONE);
                    }

                    // A page shorter than size_msg ends paging. Example: with size 10, a page of 7
                    // rows stops further load-more; a last page of exactly 10 rows needs one more
                    // request, which then comes back short.
                    if (baseOutPutDto.getData().size() < size_msg) {
                        //数据全部加载完毕
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else if (page > 1 && page_msg == page) {
                    // A non-success status on a load-more page undoes the increment made in
                    // onLoadMore; page 1 is never rolled back, and page_msg == page skips the
                    // rollback if a refresh reset the counter while this request was pending.
                    page_msg--;
                }
                // Both are called whichever gesture started the request, so the header or footer
                // that is running stops.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onFault(String errorMsg) {
                // On failure the list is left as it was and a failed load-more page is requested
                // again next time; the spinners are stopped.
                if (page > 1 && page_msg == page) {
                    page_msg--;
                }
                hideProgress();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                Log.i(tag + "==getCommentMsgList", "网络错误：" + errorMsg);

            }
        }));
    }


    //    新粉丝
    private void getFansMsgList(int page, int size) {
        List<Integer> types = new ArrayList<>();
        types.add(2);//被关注

        BaseInputDto baseInputDto = new BaseInputDto();
        ComUserMessageQueryInputDto comUserMessageQueryInputDto = new ComUserMessageQueryInputDto();
        comUserMessageQueryInputDto.setTypes(types);
        baseInputDto.setData(comUserMessageQueryInputDto);
        ReqMetaData reqMetaData = new ReqMetaData();
        reqMetaData.setPage(page);
        reqMetaData.setSize(size);
        baseInputDto.setMetaData(reqMetaData);
        ComMessageSubscribe.comCommonMessagesListForBody(baseInputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                hideProgress();
                Log.i(tag + "==getFansMsgList", result);
                Type type = new TypeToken<BaseOutPutDto<List<ComUserMessageOutputDto>>>() {
                }.getType();
                BaseOutPutDto<List<ComUserMessageOutputDto>> baseOutPutDto = new Gson().fromJson(result, type);
                if (baseOutPutDto.getStatus().getValue() == 1) {

                    ReadMessageEvent event = new ReadMessageEvent();
                    event.setWhat("readMessage");
                    event.setType("fans");
                    EventBus.getDefault().post(event);

                    msgListFans.addAll(baseOutPutDto.getData());
                    myNoticeFansAdapter.notifyDataSetChanged();
                    if (msgListFans.size() == 0) {
                        rv_my_notice2_comment_list.setVisibility(View.GONE);
                        ll_my_notice2_comment_no_data_tip.setVisibility(View.VISIBLE);
                    } else {
                        rv_my_notice2_comment_list.setVisibility(View.VISIBLE);
                        ll_my_notice2_comment_no_data_tip.setVisibility(View.GONE);
                    }

                    if (baseOutPutDto.getData().size() < size_msg) {
                        //数据全部加载完毕
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else if (page > 1 && page_msg == page) {
                    // Same rollback rule as the comment loader: only a load-more page that is
                    // still the current page is undone.
                    page_msg--;
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onFault(String errorMsg) {
                if (page > 1 && page_msg == page) {
                    page_msg--;
                }
                hideProgress();
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                Log.i(tag + "==getFansMsgList", "网络错误：" + errorMsg);

            }
        }));
    }


    //    被赞
    private void getPraiseMsgList(int page, int size) {
        List<Integer> types = new ArrayList<>();
        types.add(1);//被赞

        BaseInputDto baseInputDto = new BaseInputDto();
        ComUserMessageQueryInputDto comUserMessageQueryInputDto = new ComUserMessageQueryInputDto();
        comUserMessageQueryInputDto.setTypes(types);
        baseInputDto.setData(comUserMessageQueryInputDto);
        ReqMetaData reqMetaData = new ReqMetaData();
        reqMetaData.setPage(page);
        reqMetaData.setSize(size);
        baseInputDto.setMetaData(reqMetaData);
        ComMessageSubscribe.comCommonMessagesListForBody(baseInputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getPraiseMsgList", result);
                Type type = new TypeToken<BaseOutPutDto<List<ComUserMessageOutputDto>>>() {
                }.getType();
                BaseOutPutDto<List<ComUserMessageOutputDto>> baseOutPutDto = new Gson().fromJson(result, type);
                // On success the praise rows are appended, and hideProgress runs only after
                // parsing and list updates, together with the finish calls.
                if (baseOutPutDto.getStatus().getValue() == 1) {
                    ReadMessageEvent event = new ReadMessageEvent();
                    event.setWhat("readMessage");
                    event.setType("praise");
                    EventBus.getDefault().post(event);

                    msgListZan.addAll(baseOutPutDto.getData());
                    myNoticePraiseAdapter.notifyDataSetChanged();
                    if (msgListZan.size() == 0) {
                        rv_my_notice2_comment_list.setVisibility(View.GONE);
                        ll_my_notice2_comment_no_data_tip.setVisibility(View.VISIBLE);
                    } else {
                        rv_my_notice2_comment_list.setVisibility(View.VISIBLE);
                        ll_my_notice2_comment_no_data_tip.setVisibility(View.GONE);
                    }

                    // Short page ends paging: with size 10, 4 praise rows mean no further
                    // load-more.
                    if (baseOutPutDto.getData().size() < size_msg) {
                        //数据全部加载完毕
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else if (page > 1 && page_msg == page) {
                    page_msg--;
                }
                hideProgress();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onFault(String errorMsg) {
                // Rolls back a failed load-more page so the next pull-up requests it again; a
                // failed page 1 leaves the counter at 1.
                if (page > 1 && page_msg == page) {
                    page_msg--;
                }
                hideProgress();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                Log.i(tag + "==getPraiseMsgList", "网络错误：" + errorMsg);

            }
        }));
    }


    //    系统消息
    private void getSystemMsgList(int page, int size) {
        List<Integer> types = new ArrayList<>();
        types.add(6);//系统消息

        BaseInputDto baseInputDto = new BaseInputDto();
        ComUserMessageQueryInputDto comUserMessageQueryInputDto = new ComUserMessageQueryInputDto();
        comUserMessageQueryInputDto.setTypes(types);
        baseInputDto.setData(comUserMessageQueryInputDto);
        ReqMetaData reqMetaData = new ReqMetaData();
        reqMetaData.setPage(page);
        reqMetaData.setSize(size);
        baseInputDto.setMetaData(reqMetaData);
        ComMessageSubscribe.comCommonMessagesListForBody(baseInputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getSystemMsgList", result);
                Type type = new TypeToken<BaseOutPutDto<List<ComUserMessageOutputDto>>>() {
                }.getType();
                BaseOutPutDto<List<ComUserMessageOutputDto>> baseOutPutDto = new Gson().fromJson(result, type);
                if (baseOutPutDto.getStatus().getValue() == 1) {
                    ReadMessageEvent event = new ReadMessageEvent();
                    event.setWhat("readMessage");
                    event.setType("system");
                    EventBus.getDefault().post(event);
                    msgListSystem.addAll(baseOutPutDto.getData());
                    myNoticeSystemAdapter.notifyDataSetChanged();

                    if (msgListSystem.size() == 0) {
                        rv_my_notice2_comment_list.setVisibility(View.GONE);
                        ll_my_notice2_comment_no_data_tip.setVisibility(View.VISIBLE);
                    } else {
                        rv_my_notice2_comment_list.setVisibility(View.VISIBLE);
                        ll_my_notice2_comment_no_data_tip.setVisibility(View.GONE);
                    }

                    // Same end rule: fewer than size_msg rows on this page means all system
                    // messages are loaded.
                    if (baseOutPutDto.getData().size() < size_msg) {
                        //数据全部加载完毕
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else if (page > 1 && page_msg == page) {
                    page_msg--;
                }
                hideProgress();
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onFault(String errorMsg) {
                // Failure rollback for the system list, under the same page > 1 and page_msg ==
                // page guard.
                if (page > 1 && page_msg == page) {
                    page_msg--;
                }
                hideProgress();
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                Log.i(tag + "==getSystemMsgList", "网络错误：" + errorMsg);

            }
        }));
    }


    // 获取活动列表数据
    private void getActivityMsgList(int page, int size) {
        BaseInputDto baseInputDto = new BaseInputDto();
        ReqMetaData reqMetaData = new ReqMetaData();
        reqMetaData.setPage(page);
        reqMetaData.setSize(size);
        baseInputDto.setMetaData(reqMetaData);
        ComMessageSubscribe.getActivityList(baseInputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getSystemMsgList", result);
                // Parses into ActivityBean rows, not message DTOs, so the result matches
                // msgListActivity and its adapter.
                Type type = new TypeToken<BaseOutPutDto<List<ActivityBean>>>() {
                }.getType();
                BaseOutPutDto<List<ActivityBean>> baseOutPutDto = new Gson().fromJson(result, type);
                if (baseOutPutDto.getStatus().getValue() == 1) {
                    ReadMessageEvent event = new ReadMessageEvent();
                    event.setWhat("readMessage");
                    event.setType("system");
                    EventBus.getDefault().post(event);
                    msgListActivity.addAll(baseOutPutDto.getData());
                    myNoticeActivityAdapter.notifyDataSetChanged();

                    // Empty tip shown only when no activity rows have been collected across all
                    // loaded pages.
                    if (msgListActivity.size() == 0) {
                        rv_my_notice2_comment_list.setVisibility(View.GONE);
                        ll_my_notice2_comment_no_data_tip.setVisibility(View.VISIBLE);
                    } else {
                        rv_my_notice2_comment_list.setVisibility(View.VISIBLE);
                        ll_my_notice2_comment_no_data_tip.setVisibility(View.GONE);
                    }

                    // A short activity page stops auto load-more; the next refresh starts again
                    // from page 1.
                    if (baseOutPutDto.getData().size() < size_msg) {
                        //数据全部加载完毕
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else if (page > 1 && page_msg == page) {
                    page_msg--;
                }
                hideProgress();
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onFault(String errorMsg) {
                // Restores page_msg for a failed load-more page so the same activity page is
                // requested on the next pull-up.
                if (page > 1 && page_msg == page) {
                    page_msg--;
                }
                hideProgress();
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                Log.i(tag + "==getSystemMsgList", "网络错误：" + errorMsg);
            }
        }));
    }


}
