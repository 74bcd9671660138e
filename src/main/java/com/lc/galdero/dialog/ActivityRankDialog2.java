/*
 * A full-screen dialog fragment that shows a paged ranking list in a RecyclerView with two tabs.
 * It reads "title" and "type" from its arguments, then posts the first query for tab 1. Each tab
 * click resets the page, the total and the shared list, then queries page 1. Scrolling to the
 * bottom requests the next page, and the loadingMore flag blocks repeat requests while one is
 * pending. queryRank sends the term, video type, page and size, shows a loading dialog, and its
 * callback appends parsed rows and updates the "more" and "no data" indicators. Results for a tab
 * that is no longer selected are dropped, and a failed later page steps the page counter back so
 * the next scroll asks for it again.
 */
package com.lc.galdero.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.adapter.RankAdapter;
import com.lc.galdero.base.OnOneClickListener;
import com.lc.galdero.base.dialog.LoadingDialogRank;
import com.lc.galdero.bean.RankBean;
import com.lc.galdero.net.netbean.BaseInputDto;
import com.lc.galdero.net.netbean.BaseOutPutDto;
import com.lc.galdero.net.netbean.ReqMetaData;
import com.lc.galdero.net.netbean.user.RankData;
import com.lc.galdero.net.netsubscribe.ComMessageSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ActivityRankDialog2 extends DialogFragment {

    RecyclerView rv;
    RankAdapter adapter;
    TextView tv1, tv2, tvMore, tvNoData;
    ImageView img1, img2;
    private RelativeLayout rlOut;
    private LinearLayout llContent;
    private ImageView imgClose;
    /**
     * The adapter holds this same list instance, so it is only mutated in place (cleared or
     * appended) and then followed by a notify call.
     */
    private List<RankBean> list = new ArrayList<>();
    Handler handler = new Handler();
    /**
     * Current page, starting at 1; the scroll listener increments it before a load-more request
     * and the callbacks decrement it if that page fails.
     */
    private int page_msg = 1;
    private int size_msg = 10;
    /**
     * Active tab, 1 or 2; the callbacks compare it with the tab a request was made for, to drop
     * stale results.
     */
    private int select = 1;
    private String title = "";
    private int type = 0;
    /**
     * Total rows reported by the last successful response; while it is 0, list.size() < 0 is
     * false, so scrolling cannot request more before the first success.
     */
    private long listTotlaNum = 0;
    /**
     * Set only by the scroll listener and cleared in both callbacks; tab and initial queries do
     * not set it.
     */
    private boolean loadingMore = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog is created, to take effect.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.FullScreenDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_activity_rank2, container, false);
        initView(view);
        // Arguments are read after initView but before the deferred query, so the first request
        // already uses the passed title and type.
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.title = bundle.getString("title");
            this.type = bundle.getInt("type");
        }
        // Posting defers the first query until after onCreateView returns and the content view is
        // attached.
        llContent.post(new Runnable() {
            @Override
            public void run() {
                queryRank(page_msg, size_msg, 1, type);
            }
        });
        getDialog().setCanceledOnTouchOutside(true);
        return view;
    }

    private void initView(View view) {
        rlOut = view.findViewById(R.id.rl_out_rank);
        llContent = view.findViewById(R.id.ll_content);
        // A tap on the outer layout closes the dialog in the same way as the close icon.
        rlOut.setOnClickListener((v) -> {
            dismissAllowingStateLoss();
        });
        imgClose = view.findViewById(R.id.img_exit_dialog_rank);
        imgClose.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {
                dismissAllowingStateLoss();
            }
        });
        tv1 = view.findViewById(R.id.tv1_dialog_rank);
        tv2 = view.findViewById(R.id.tv2_dialog_rank);
        tvMore = view.findViewById(R.id.tv_more_dialog_rank);
        tvNoData = view.findViewById(R.id.tv_no_more_data_dialog_rank);
        img1 = view.findViewById(R.id.img1_dialog_rank);
        img2 = view.findViewById(R.id.img2_dialog_rank);
        rv = view.findViewById(R.id.rv_dialog_rank);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RankAdapter(getContext(), list);
        rv.setAdapter(adapter);
        // Tab 1 restyles both tabs, resets paging and clears the list with an immediate notify, so
        // old rows disappear before the new request returns.
        tv1.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {
                tv1.setTextColor(getContext().getResources().getColor(R.color.color_text_green));
                tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                img1.setVisibility(View.VISIBLE);
                tv2.setTextColor(getContext().getResources().getColor(R.color.color_text_black_333333));
                tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                img2.setVisibility(View.INVISIBLE);
                select = 1;
                page_msg = 1;
                listTotlaNum = 0;
                list.clear();
                adapter.notifyDataSetChanged();
                queryRank(page_msg, size_msg, 1, type);
            }
        });
        // Tab 2 mirrors tab 1; its query sends an empty term instead of the title.
        tv2.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {
                tv1.setTextColor(getContext().getResources().getColor(R.color.color_text_black_333333));
                tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                img1.setVisibility(View.INVISIBLE);
                tv2.setTextColor(getContext().getResources().getColor(R.color.color_text_green));
                tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                img2.setVisibility(View.VISIBLE);
                select = 2;
                page_msg = 1;
                listTotlaNum = 0;
                list.clear();
                adapter.notifyDataSetChanged();
                queryRank(page_msg, size_msg, 2, type);
            }
        });
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example with a total of 25 and size 10: the list holds 10, then 20, and each
                // bottom scroll requests the next page; at 25 rows the else branch hides the
                // "more" hint.
                if (isSlideToBottom(recyclerView) && !loadingMore) {
                    if (list.size() < listTotlaNum) {
                        tvMore.setVisibility(View.VISIBLE);
                        page_msg++;
                        loadingMore = true;
                        queryRank(page_msg, size_msg, select, type);
                    } else {
                        tvMore.setVisibility(View.GONE);
                    }
                }
            }
        });
    }


    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(this);
        }
    }

    // Adds the dialog through a transaction that tolerates state loss
    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    private Dialog loadingDialog;

    /**
     * The loading dialog is created once with a transparent window background and reused on later
     * calls; the message passed in is used only on the first call.
     */
    public void showProgress(String msg) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogRank.createLoadingDialog(getContext(), msg);
            loadingDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            loadingDialog.show();
        } else {
            loadingDialog.show();
        }

    }

    /**
     * This does nothing if showProgress was never called.
     */
    public void hideProgress() {
        if (loadingDialog == null) {
            return;
        }
        loadingDialog.dismiss();
    }

    /**
     * These listener interfaces and fields are public holders set by the caller.
     */
    public interface OnCancelListener {
        void onCancelListener();
    }

    public OnCancelListener onCancelListener;

    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public interface OnOkListener {
        void onOkListener();
    }

    public OnOkListener onOkListener;

    public void setOnOkListener(OnOkListener onOkListener) {
        this.onOkListener = onOkListener;
    }


    public interface OnClickListener {
        void onClickListener(int type);
    }

    public ActivityRankDialog2.OnClickListener onClickListener;

    public void setOnClickListener(ActivityRankDialog2.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * The view is at the bottom when the visible extent plus the scroll offset reaches the full
     * range, for example 400 + 600 >= 1000.
     */
    private boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }


    private void queryRank(int page, int size, int selectNum, int videoType) {
        showProgress("加载中...");
        // The term is the title only for tab 1; every other value of selectNum sends an empty
        // term.
        String term = selectNum == 1 ? this.title : "";
        term = selectNum == 2 ? "" : term;
        BaseInputDto baseInput = new BaseInputDto();
        RankData rd = new RankData();
        rd.setTerm(term);
        rd.setVideoType(videoType);
        baseInput.setData(rd);
        ReqMetaData metaData = new ReqMetaData();
        metaData.setPage(page);
        metaData.setSize(size);
        baseInput.setMetaData(metaData);
        ComMessageSubscribe.queryRank(baseInput, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                // Progress and the loading flag are cleared before the stale-tab check, so a
                // dropped result still releases the next scroll.
                hideProgress();
                loadingMore = false;
                // A user who switched tabs while this request was pending gets its rows discarded,
                // which keeps them out of the newly cleared list.
                if (selectNum != select) return;
                Log.i(getTag() + "==getSystemMsgList", result);
                Type type = new TypeToken<BaseOutPutDto<List<RankBean>>>() {
                }.getType();
                BaseOutPutDto<List<RankBean>> o = new Gson().fromJson(result, type);
                // Only a status value of 1 updates the list; any other status leaves the list and
                // indicators unchanged, and a refused later page steps the page number back.
                if (o.getStatus().getValue() == 1) {
                    // The total is replaced on each success and drives both the indicators and the
                    // scroll listener's load-more check.
                    listTotlaNum = o.getResMetaData().getTotal();
                    list.addAll(o.getData());
                    adapter.notifyDataSetChanged();
                    // A total below the page size (for example 7 < 10) fits on one page, so the
                    // hint hides; otherwise it shows while rows remain to load.
                    if (listTotlaNum < size_msg) {
                        tvMore.setVisibility(View.GONE);
                    } else {
                        if (list.size() < listTotlaNum) {
                            tvMore.setVisibility(View.VISIBLE);
                        } else {
                            tvMore.setVisibility(View.GONE);
                        }
                    }
                    // An empty result overrides the hint and shows only the no-data text.
                    if (list.size() == 0) {
                        tvNoData.setVisibility(View.VISIBLE);
                        tvMore.setVisibility(View.GONE);
                    } else {
                        tvNoData.setVisibility(View.GONE);
                    }
                } else if (page > 1 && page == page_msg) {
                    page_msg--;
                }
            }

            @Override
            public void onFault(String errorMsg) {
                hideProgress();
                loadingMore = false;
                Log.i(getTag() + "==getSystemMsgList", "网络错误：" + errorMsg);
                // The page counter steps back only when the failed request belongs to the current
                // tab, is a later page, and is still the latest page requested.
                if (selectNum == select && page > 1 && page == page_msg) {
                    page_msg--;
                }
            }
        }));
    }
}
