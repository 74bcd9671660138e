/*
 * Shows a month-filtered, paged list of records fetched through CapitalSubscribe, where
 * pull-to-refresh restarts at page 1 and reaching the end fetches the next page. The range sits in
 * look_startTime and look_endTime. onCreate sets them to the current month, and the year-month
 * wheel dialog or a SelectTimeFinishEvent can replace them before calling autoRefresh. Every
 * refresh bumps request_cashoutLog, and a reply whose captured counter no longer matches is
 * dropped, so a slow answer for an old range cannot append to the new list. Successful replies
 * append to cashoutLogList, which the adapter shares, and a short page ends load-more.
 */
package com.lc.galdero.activity;

import android.graphics.Color;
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

import com.lc.galdero.R;
import com.lc.galdero.adapter.CashoutNotesLogAdapter;
import com.lc.galdero.customView.BottomslipDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.lc.galdero.customView.smartrefresh.footer.CustomFooter;
import com.lc.galdero.customView.smartrefresh.header.CustomHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lc.galdero.customView.wheelview.adapter.ArrayWheelAdapter;
import com.lc.galdero.customView.wheelview.widget.WheelView;
import com.lc.galdero.eventbus.SelectTimeFinishEvent;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.ReqMetaData;
import com.lc.galdero.net.netbean.capital.CapitalIOListReqData;
import com.lc.galdero.net.netbean.capital.CapitalIOListResData;
import com.lc.galdero.net.netbean.capital.CapitalIOListResDto;
import com.lc.galdero.net.netsubscribe.CapitalSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.CommonDivider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CashoutNotesActivity extends BaseActivity {

    private String tag = "CashoutNotesActivity";

    private ImageButton ib_cashout_notes_back;

    private TextView btn_cashout_notes_month;

    private SmartRefreshLayout srl_cashout_notes_overall_refresh;  //刷新控件

    private RecyclerView rv_cashout_notes_log_list;
    private LinearLayout ll_cashout_notes_no_data_tip;
    /**
     * Backing list shared with cashoutNotesLogAdapter; it is cleared on refresh and only appended
     * to by successful replies, so the adapter must be notified after every change.
     */
    private List<CapitalIOListResData> cashoutLogList;
    private CashoutNotesLogAdapter cashoutNotesLogAdapter;

    /**
     * Next page to request, starting at 1; load-more increments it before the call, and a failed
     * reply for a page above 1 steps it back so the same page is asked for again.
     */
    private int page_cashoutLog = 1;
    /**
     * Refresh generation: each refresh increments it, and each request captures its value so that
     * replies from an earlier generation are ignored.
     */
    private int request_cashoutLog = 0;
    /**
     * Page size sent to the server and also the threshold for detecting the last page.
     */
    private int size_cashoutLog = 10;
    /**
     * Range sent with each request, as yyyy-MM-dd day bounds of a month, or the event's raw time
     * text when the event is not a month.
     */
    private String look_startTime;
    private String look_endTime;

    /**
     * Year-month pattern only; callers append the day part themselves.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
    /**
     * Holds the month being viewed; the dialog presets its wheels from it and each month selection
     * overwrites its fields.
     */
    private Calendar lookCal;

    /**
     * Set each time the dialog is built and read by that dialog's confirm button.
     */
    private WheelView wv_dialog_year_month_selector_year;
    private WheelView wv_dialog_year_month_selector_month;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cashout_notes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy bounds the time during which
        // SelectTimeFinishEvent can reach this activity.
        EventBus.getDefault().register(this);
        setViews();
        lookCal = Calendar.getInstance();
        // The range covers the whole current month, from the formatted month plus -01 to the last
        // day from getActualMaximum; a 30-day month gives yyyy-MM-01 to yyyy-MM-30. These must be
        // set before initOverallRefresh, whose autoRefresh sends the first request.
        look_startTime = sdf.format(new Date(lookCal.getTimeInMillis())) + "-01";
        look_endTime = sdf.format(new Date(lookCal.getTimeInMillis())) + "-" + lookCal.getActualMaximum(Calendar.DATE);
        // Splitting the yyyy-MM text gives the year and the two-digit month for the label.
        String[] date = sdf.format(new Date(lookCal.getTimeInMillis())).split("-");
        btn_cashout_notes_month.setText(date[0] + "年" + date[1] + "月");
        cashoutLogList = new ArrayList<>();
        cashoutNotesLogAdapter = new CashoutNotesLogAdapter(this,cashoutLogList);
        rv_cashout_notes_log_list.setLayoutManager(new LinearLayoutManager(this));
        rv_cashout_notes_log_list.setAdapter(cashoutNotesLogAdapter);

        rv_cashout_notes_log_list.addItemDecoration(new CommonDivider(this, 2));
        // Must come after the list and adapter exist, since its autoRefresh leads to clearing the
        // list and notifying the adapter.
        initOverallRefresh();
        setListeners();
    }

    private void setListeners() {
        ib_cashout_notes_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_cashout_notes_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showYearMonthSelectorDialog();
            }
        });
    }

    /**
     * Wires the header and footer and the refresh and load-more handlers, then calls autoRefresh,
     * which triggers onRefresh and so the first page load.
     */
    private void initOverallRefresh() {
        srl_cashout_notes_overall_refresh.setRefreshHeader(new CustomHeader(this));
        srl_cashout_notes_overall_refresh.setHeaderHeight(60f);
        srl_cashout_notes_overall_refresh.setRefreshFooter(new CustomFooter(this));
        srl_cashout_notes_overall_refresh.setEnableAutoLoadMore(true);
        srl_cashout_notes_overall_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                Log.i("CustomFooter", "Activity===onRefresh");
                // A delay of 0 runs the reset on the next pass of the UI message queue rather than
                // inside the refresh callback.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        ll_cashout_notes_no_data_tip.setVisibility(View.GONE);

                        // Clears any earlier no-more-data state so load-more works again for the
                        // new range; the list is emptied and the adapter told before page 1 is
                        // requested.
                        refreshLayout.resetNoMoreData();
                        cashoutLogList.clear();
                        cashoutNotesLogAdapter.notifyDataSetChanged();
                        page_cashoutLog = 1;
                        // Bumping the generation before the request makes any reply still pending
                        // from earlier requests fail the match in onSuccess and onFault.
                        request_cashoutLog++;
                        getResellCashoutLogList(page_cashoutLog,size_cashoutLog);
                        // The refresh indicator closes as soon as the request is sent; the reply
                        // arrives later through the callback.
                        refreshLayout.finishRefresh();//传入false表示刷新失败
                    }
                }, 0);
            }
        });
        srl_cashout_notes_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Advance before requesting; onSuccess or onFault steps it back if this
                        // page cannot be loaded.
                        page_cashoutLog ++;
                        getResellCashoutLogList(page_cashoutLog,size_cashoutLog);
                        refreshLayout.finishLoadMore();//传入false表示加载失败
                    }
                }, 0);
            }
        });
        srl_cashout_notes_overall_refresh.autoRefresh();
    }

    /**
     * Builds the paged request for the current look_startTime and look_endTime and sends it. The
     * parameters shadow the fields of the same names, so inside the callbacks page_cashoutLog
     * means the page that was requested.
     */
    private void getResellCashoutLogList(int page_cashoutLog, int size_cashoutLog) {
        BaseDataReqDto base = new BaseDataReqDto();
        ReqMetaData metaData = new ReqMetaData();
        metaData.setPage(page_cashoutLog);
        metaData.setSize(size_cashoutLog);
        base.setMetaData(metaData);
        CapitalIOListReqData dataCapitalIOListReqData = new CapitalIOListReqData();
        dataCapitalIOListReqData.setStartTime(look_startTime);
        dataCapitalIOListReqData.setEndTime(look_endTime);
        base.setData(dataCapitalIOListReqData);
        // Snapshot of the generation at send time, compared in both callbacks.
        final int request = request_cashoutLog;
        CapitalSubscribe.getResellCashoutLogListForBody(base, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getResellCashoutLog", result);
                // A refresh happened after this request was sent, so its rows belong to a
                // discarded list.
                if (request != request_cashoutLog) {
                    return;
                }
                CapitalIOListResDto response = GsonUtils.fromJson(result, CapitalIOListResDto.class);
                // Status value 1 counts as success; any other status leaves the list unchanged.
                if (response.getStatus().getValue() == 1) {
                    cashoutLogList.addAll(response.getCapitalIOListResData());
                    cashoutNotesLogAdapter.notifyDataSetChanged();

                    // The tip shows only when the whole list, not just this page, is empty.
                    if (cashoutLogList.size() == 0) {
                        ll_cashout_notes_no_data_tip.setVisibility(View.VISIBLE);
                    } else {
                        ll_cashout_notes_no_data_tip.setVisibility(View.GONE);
                    }
                    // Fewer rows than the page size means this was the last page, e.g. 7 rows with
                    // size 10; the footer then stops offering load-more until the next refresh
                    // resets it.
                    if (response.getCapitalIOListResData().size() < CashoutNotesActivity.this.size_cashoutLog) {
                        srl_cashout_notes_overall_refresh.finishLoadMoreWithNoMoreData();
                    }
                } else if (page_cashoutLog > 1) {
                    // On a failed status for page 2 or later, the field goes back to the previous
                    // page so the next load-more retries the same one; page 1 is left alone.
                    CashoutNotesActivity.this.page_cashoutLog = page_cashoutLog - 1;
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getResellCashoutLog", "网络错误：" + errorMsg);
                // Same rollback as for a failed status, but only for the current generation, so a
                // stale failure cannot move the page of a newer list.
                if (request == request_cashoutLog && page_cashoutLog > 1) {
                    CashoutNotesActivity.this.page_cashoutLog = page_cashoutLog - 1;
                }
            }
        }));
    }

    /**
     * Builds a fresh bottom dialog each time, with year and month wheels preset from lookCal;
     * confirming turns the choice into a full-month range and reloads.
     */
    private void showYearMonthSelectorDialog() {
        View cashoutlog_look_time_selector = LayoutInflater.from(CashoutNotesActivity.this).inflate(R.layout.dialog_bottomslip_year_month_selector, null);
        BottomslipDialog show_dialog = new BottomslipDialog(CashoutNotesActivity.this).builder(cashoutlog_look_time_selector);
        Button btn_dialog_year_month_selector_confirm = cashoutlog_look_time_selector.findViewById(R.id.btn_dialog_year_month_selector_confirm);

        wv_dialog_year_month_selector_year = cashoutlog_look_time_selector.findViewById(R.id.wv_dialog_year_month_selector_year);
        wv_dialog_year_month_selector_month = cashoutlog_look_time_selector.findViewById(R.id.wv_dialog_year_month_selector_month);

        btn_dialog_year_month_selector_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_dialog.dismiss();

                // The day goes to 1 first so that moving from a late day such as the 31st into a
                // shorter month does not spill into the following month when the lenient calendar
                // recomputes.
                lookCal.set(Calendar.DATE, 1);//设置日为1
                // Wheel positions map to values by offset: year position 0 is 2000, and month
                // position 0 is January, matching Calendar.MONTH.
                lookCal.set(Calendar.YEAR, wv_dialog_year_month_selector_year.getCurrentPosition() + 2000);
                lookCal.set(Calendar.MONTH, wv_dialog_year_month_selector_month.getCurrentPosition());
                int yearLook = lookCal.get(Calendar.YEAR);
                // Calendar months are zero-based, so one is added for display and for the date
                // text.
                int monthLook = lookCal.get(Calendar.MONTH) + 1;
                int dateLook = lookCal.getActualMaximum(Calendar.DATE);
                // Months below 10 get a leading zero so the range matches yyyy-MM-dd; month index
                // 2 gives monthLook 3 and a start of yyyy-03-01.
                if (monthLook < 10) {
                    look_startTime = yearLook + "-0" + monthLook + "-01";
                    look_endTime = yearLook + "-0" + monthLook + "-" + dateLook;
                } else {
                    look_startTime = yearLook + "-" + monthLook + "-01";
                    look_endTime = yearLook + "-" + monthLook + "-" + dateLook;
                }
                // The label uses the unpadded month number.
                btn_cashout_notes_month.setText(yearLook + "年" + monthLook + "月");
                // autoRefresh runs onRefresh, which resets paging and fetches page 1 for the new
                // range.
                srl_cashout_notes_overall_refresh.autoRefresh();
            }
        });
        initYearMonthWheel();

        show_dialog.show();
    }

    /**
     * Both wheels share one style. Selections come from lookCal, so the dialog opens at the month
     * now shown, and the year index relies on createYearList starting at 2000.
     */
    private void initYearMonthWheel() {
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();

        style.selectedTextColor = Color.parseColor("#333333");
        style.textColor = Color.GRAY;
        style.selectedTextSize = 20;
        style.selectedTextBold = true;
        style.holoBorderColor = Color.parseColor("#cccccc");

        wv_dialog_year_month_selector_year.setWheelAdapter(new ArrayWheelAdapter(CashoutNotesActivity.this));
        wv_dialog_year_month_selector_year.setSkin(WheelView.Skin.Holo);
        wv_dialog_year_month_selector_year.setWheelData(createYearList());
        wv_dialog_year_month_selector_year.setStyle(style);
        wv_dialog_year_month_selector_year.setExtraText("年", Color.parseColor("#333333"), 40, 120, true);
        // Subtracting 2000 turns the year into its index in createYearList.
        wv_dialog_year_month_selector_year.setSelection(lookCal.get(Calendar.YEAR) - 2000);

        wv_dialog_year_month_selector_month.setWheelAdapter(new ArrayWheelAdapter(CashoutNotesActivity.this));
        wv_dialog_year_month_selector_month.setSkin(WheelView.Skin.Holo);
        wv_dialog_year_month_selector_month.setWheelData(createMonthList());
        wv_dialog_year_month_selector_month.setStyle(style);
        wv_dialog_year_month_selector_month.setExtraText("月", Color.parseColor("#333333"), 40, 70, true);
        wv_dialog_year_month_selector_month.setSelection(lookCal.get(Calendar.MONTH));
    }

    /**
     * Years from 2000 through the current year inclusive, ascending, so each index equals the year
     * minus 2000.
     */
    private ArrayList<Integer> createYearList() {
        Calendar c = Calendar.getInstance();
        int currentYear = c.get(Calendar.YEAR);
        ArrayList<Integer> list = new ArrayList<>();
        for (int i = 2000; i <= currentYear; i++) {
            list.add(i);
        }
        return list;
    }

    /**
     * Values 1 to 12, so each index equals the zero-based Calendar month.
     */
    private ArrayList<Integer> createMonthList() {
        ArrayList<Integer> list = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            list.add(i);
        }
        return list;
    }

    /**
     * Handles a time choice posted on the default EventBus. Only events whose getWhat is
     * selectTimeFinish are acted on, and the label takes the event's time text as is.
     */
    @Subscribe
    public void onEventMainThread(SelectTimeFinishEvent event) {
        if (event.getWhat().equals("selectTimeFinish")) {
            btn_cashout_notes_month.setText(event.getTime());
            if (event.isMonth()) {
                lookCal.set(Calendar.DATE, 1);//设置日为1
                // Month text is parsed by position, with characters 0-3 as the year and 5-6 as the
                // month, so it needs a one-character separator and a two-digit month; shorter or
                // non-numeric text throws.
                lookCal.set(Calendar.YEAR, Integer.parseInt(event.getTime().substring(0, 4)));
                lookCal.set(Calendar.MONTH, Integer.parseInt(event.getTime().substring(5, 7)) - 1);
                int yearLook = lookCal.get(Calendar.YEAR);
                int monthLook = lookCal.get(Calendar.MONTH) + 1;
                int dateLook = lookCal.getActualMaximum(Calendar.DATE);
                if (monthLook < 10) {
                    look_startTime = yearLook + "-0" + monthLook + "-01";
                    look_endTime = yearLook + "-0" + monthLook + "-" + dateLook;
                } else {
                    look_startTime = yearLook + "-" + monthLook + "-01";
                    look_endTime = yearLook + "-" + monthLook + "-" + dateLook;
                }
            } else {
                // Otherwise the event text is used unchanged as both ends of the range.
                look_startTime = event.getTime();
                look_endTime = event.getTime();
            }
            // Reloads from page 1 with the new range.
            srl_cashout_notes_overall_refresh.autoRefresh();
        }
    }

    private void setViews() {
        ib_cashout_notes_back = findViewById(R.id.ib_cashout_notes_back);
        btn_cashout_notes_month = findViewById(R.id.btn_cashout_notes_month);

        srl_cashout_notes_overall_refresh = findViewById(R.id.srl_cashout_notes_overall_refresh);
        rv_cashout_notes_log_list = findViewById(R.id.rv_cashout_notes_log_list);
        ll_cashout_notes_no_data_tip = findViewById(R.id.ll_cashout_notes_no_data_tip);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
