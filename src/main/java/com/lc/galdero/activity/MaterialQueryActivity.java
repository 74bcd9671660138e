/*
 * Searches food materials by keyword and shows the results as a paged, pull-to-refresh list
 * grouped by category. It also keeps a short history of search words in a local database. A search
 * can start from the keyboard search action, the search button or a tapped history word. Each one
 * records the word, redraws the history and hides the reminder panel, then calls autoRefresh. The
 * refresh listener resets paging and requests page 1, and load-more requests the next page. Each
 * successful reply is appended to twoLevelClassifyList and flattened into adapter rows, while
 * page_material is shared by the listeners and the reply callbacks.
 */
package com.lc.galdero.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.adapter.MaterialClassifyGroupAdapter;
import com.lc.galdero.customView.flowlayout.FlowLayoutAdapter;
import com.lc.galdero.customView.flowlayout.FlowLayoutScrollView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.lc.galdero.customView.smartrefresh.footer.CustomFooter;
import com.lc.galdero.customView.smartrefresh.header.CustomHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lc.galdero.db.DBService;
import com.lc.galdero.entity.MaterialClassifyGroup;
import com.lc.galdero.entity.SearchLog;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.ReqMetaData;
import com.lc.galdero.net.netbean.diet.FoodTypeLableResData;
import com.lc.galdero.net.netbean.diet.FoodTypeLableResDto;
import com.lc.galdero.net.netsubscribe.DietSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.KeybordS;
import com.lc.galdero.util.ToastUtils;
import com.galdero.common.sp.SPInit;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 食材查询界面
 */
public class MaterialQueryActivity extends BaseActivity {
    private String tag = "MaterialQueryActivity";

    /**
     * Local store for the material search history; it must exist before initHistoryLogList or
     * addSearchLog runs.
     */
    private DBService ds;
    private ImageButton ib_material_query_back;
    private EditText et_material_query_input;
    private Button btn_material_query_search;
    private SmartRefreshLayout srl_material_query_overall_refresh;
    private LinearLayout ll_material_query_remind;
    private Button btn_material_query_history_clear;
    private FlowLayoutScrollView flsv_material_query_history_logs;
    private FlowLayoutScrollView flsv_material_query_hot_logs;
    /**
     * Words shown in the history flow layout; initHistoryLogList clears and refills this same list
     * rather than replacing it.
     */
    private List<String> historyWordList = new ArrayList<>();
    private FlowLayoutAdapter<String> historyWordAdapter;

    private RecyclerView rv_material_query_result;
    private LinearLayout ll_material_query_no_data_tip;

    private MaterialClassifyGroupAdapter materialClassifyGroupAdapter;
    /**
     * Flattened rows shown by the adapter; the adapter holds this exact list, so it is only
     * cleared and refilled, never reassigned.
     */
    private List<MaterialClassifyGroup> materialClassifyGroupList;
    /**
     * Categories gathered from every page loaded since the last refresh; initMaterialList builds
     * the rows from it.
     */
    private List<FoodTypeLableResData> twoLevelClassifyList;

    /**
     * Current 1-based page; a refresh sets it to 1, load-more increments it before requesting, and
     * a failed later page steps it back.
     */
    private int page_material = 1;
    /**
     * Requested page size, and also the threshold below which a reply counts as the last page.
     */
    private int size_material = 10;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_material_query;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views must be looked up first, because everything below, including the adapter setup and
        // the listeners, dereferences these fields.
        setViews();

        ds = new DBService(this);
        initHistoryLogList();

        // Both lists are created before the adapter, which is given materialClassifyGroupList
        // itself.
        twoLevelClassifyList = new ArrayList<>();
        materialClassifyGroupList = new ArrayList<>();
        materialClassifyGroupAdapter = new MaterialClassifyGroupAdapter(MaterialQueryActivity.this, materialClassifyGroupList);
        rv_material_query_result.setLayoutManager(new LinearLayoutManager(MaterialQueryActivity.this));
        rv_material_query_result.setAdapter(materialClassifyGroupAdapter);

        initOverallRefresh();

        setListeners();
    }

    private void setListeners() {
        ib_material_query_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only IME_ACTION_SEARCH starts a search, but returning true consumes every editor action.
        et_material_query_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId==EditorInfo.IME_ACTION_SEARCH){
                    if ("".equals(et_material_query_input.getText().toString().trim())) {
                        ToastUtils.showShort(MaterialQueryActivity.this, "搜索内容不能为空");
                    } else {
                        // The word is stored and the history redrawn before autoRefresh, which
                        // runs the actual query through the refresh listener.
                        addSearchLog(et_material_query_input.getText().toString().trim());
                        initHistoryLogList();
                        ll_material_query_remind.setVisibility(View.GONE);
                        srl_material_query_overall_refresh.setVisibility(View.VISIBLE);
                        srl_material_query_overall_refresh.autoRefresh();
                        KeybordS.closeKeybord(et_material_query_input, MaterialQueryActivity.this);
                    }
                }
                return true;
            }
        });

        // Runs the same steps as the keyboard search action.
        btn_material_query_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(et_material_query_input.getText().toString().trim())) {
                    ToastUtils.showShort(MaterialQueryActivity.this, "搜索内容不能为空");
                } else {
                    addSearchLog(et_material_query_input.getText().toString().trim());
                    initHistoryLogList();
                    ll_material_query_remind.setVisibility(View.GONE);
                    srl_material_query_overall_refresh.setVisibility(View.VISIBLE);
                    srl_material_query_overall_refresh.autoRefresh();
                    KeybordS.closeKeybord(et_material_query_input, MaterialQueryActivity.this);
                }
            }
        });

        // Deletes every stored material search word and redraws the history, which then shows no
        // words.
        btn_material_query_history_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ds.clearSearchLog_material();
                initHistoryLogList();
            }
        });
    }

    private void initOverallRefresh() {
        srl_material_query_overall_refresh.setRefreshHeader(new CustomHeader(MaterialQueryActivity.this));
        srl_material_query_overall_refresh.setHeaderHeight(60);
        srl_material_query_overall_refresh.setRefreshFooter(new CustomFooter(MaterialQueryActivity.this));
        // With auto load-more, scrolling to the end of the list triggers the load-more listener
        // without a pull.
        srl_material_query_overall_refresh.setEnableAutoLoadMore(true);
        srl_material_query_overall_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                Log.i("CustomFooter", "Activity===onRefresh");
                // A zero delay still defers the work to a later message on the UI thread, so it
                // runs after this callback returns.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // The keyword is read when the posted task runs; with an empty field the
                        // refresh only shows a toast and ends its animation.
                        if ("".equals(et_material_query_input.getText().toString().trim())) {
                            ToastUtils.showShort(MaterialQueryActivity.this, "请先输入搜索内容");
                            refreshLayout.finishRefresh();
                        } else {
                            ll_material_query_no_data_tip.setVisibility(View.GONE);
                            // Clears the no-more-data state left by an earlier short page, so
                            // load-more works again for the new search.
                            refreshLayout.resetNoMoreData();
                            // Old results are cleared and the adapter notified before the request,
                            // so the view empties at once and the reply starts from page 1.
                            twoLevelClassifyList.clear();
                            materialClassifyGroupList.clear();
                            materialClassifyGroupAdapter.notifyDataSetChanged();
                            page_material = 1;
                            findAllMaterialByName(page_material, size_material, et_material_query_input.getText().toString().trim());
                        }
                    }
                }, 0);
            }
        });
        srl_material_query_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if ("".equals(et_material_query_input.getText().toString().trim())) {
                            ToastUtils.showShort(MaterialQueryActivity.this, "请先输入搜索内容");
                            refreshlayout.finishLoadMore();
                        } else {
                            // The page is advanced before the request; the reply callbacks step it
                            // back if this page fails.
                            page_material++;
                            findAllMaterialByName(page_material, size_material, et_material_query_input.getText().toString().trim());
                        }
                    }
                }, 0);
            }
        });
    }

    /**
     * 根据名字搜索所有的食材信息
     */
    private void findAllMaterialByName(final int page, int size, String keyword) {
        // The keyword goes in the body's data, and page and size go in its metadata.
        BaseDataReqDto<String> foodCatConvertRequestDto = new BaseDataReqDto();
        foodCatConvertRequestDto.setData(keyword);
        ReqMetaData reqMetaData = new ReqMetaData();
        reqMetaData.setPage(page);
        reqMetaData.setSize(size);
        foodCatConvertRequestDto.setMetaData(reqMetaData);

        // The reply arrives later in one of the two listener methods, which serve both refresh and
        // load-more.
        DietSubscribe.searchFoodMaterialByNameForBody(foodCatConvertRequestDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==findAllMaterialByName", result);
                FoodTypeLableResDto foodTypeLableResDto = GsonUtils.fromJson(result, FoodTypeLableResDto.class);
                // Only a status value of 1 counts as success; any other status leaves the lists as
                // they are.
                if (foodTypeLableResDto.getStatus().getValue() == 1) {
                    // New categories are appended, so later pages extend the earlier ones;
                    // initMaterialList then rebuilds all rows.
                    twoLevelClassifyList.addAll(foodTypeLableResDto.getData());
                    initMaterialList();

                    // A page shorter than size_material marks the list as having no more data,
                    // until resetNoMoreData runs on the next refresh.
                    if (foodTypeLableResDto.getData().size() < size_material) {
                        srl_material_query_overall_refresh.finishLoadMoreWithNoMoreData();
                    }
                } else if (page > 1 && page == page_material) {
                    page_material--;
                }
                // Both calls run on every reply because the same callback ends either a refresh or
                // a load-more.
                srl_material_query_overall_refresh.finishRefresh();
                srl_material_query_overall_refresh.finishLoadMore();
            }

            @Override
            public void onFault(String errorMsg) {
                // On a network failure the animations are stopped, the lists keep their current
                // contents and a failed later page is stepped back.
                srl_material_query_overall_refresh.finishRefresh();
                srl_material_query_overall_refresh.finishLoadMore();
                Log.i(tag + "==findAllMaterialByName", "网络错误：" + errorMsg);
                // Uses the same step-back rule as onSuccess.
                if (page > 1 && page == page_material) {
                    page_material--;
                }
            }
        }));
    }


    /**
     * 初始化食材列表信息
     */
    private void initMaterialList() {
        // Rebuilds the rows from all pages so far: each category becomes one title row (type 0)
        // followed by item rows (type 1) of up to three items each. For example, a category with 7
        // items adds a title and rows of 3, 3 and 1, which is 4 entries. A category with no items
        // adds only its title.
        materialClassifyGroupList.clear();
        for (int i = 0; i < twoLevelClassifyList.size(); i++) {
            FoodTypeLableResData foodTypeLableResData = twoLevelClassifyList.get(i);
            List foodTypeLableResListDataList = foodTypeLableResData.getList();
            MaterialClassifyGroup group = new MaterialClassifyGroup();
            group.setType(0);
            group.setTitle(foodTypeLableResData.getName());
            materialClassifyGroupList.add(group);

            // 每行最多三个食材
            for (int j = 0; j < foodTypeLableResListDataList.size(); j = j + 3) {
                MaterialClassifyGroup materialGroup = new MaterialClassifyGroup();
                materialGroup.setType(1);

                List foodTypeLableResListDataList_group = new ArrayList<>();
                if (j < foodTypeLableResListDataList.size()) {
                    foodTypeLableResListDataList_group.add(foodTypeLableResListDataList.get(j));
                }
                if (j + 1 < foodTypeLableResListDataList.size()) {
                    foodTypeLableResListDataList_group.add(foodTypeLableResListDataList.get(j + 1));
                }
                if (j + 2 < foodTypeLableResListDataList.size()) {
                    foodTypeLableResListDataList_group.add(foodTypeLableResListDataList.get(j + 2));
                }

                materialGroup.setMaterialGroup(foodTypeLableResListDataList_group);

                materialClassifyGroupList.add(materialGroup);
            }

        }
        // The whole list is notified because every row was rebuilt.
        materialClassifyGroupAdapter.notifyDataSetChanged();

        // The no-data tip appears only when no categories were loaded at all; a category with no
        // items still shows the results view.
        if (twoLevelClassifyList.size() == 0) {
            rv_material_query_result.setVisibility(View.GONE);
            ll_material_query_no_data_tip.setVisibility(View.VISIBLE);
        } else {
            rv_material_query_result.setVisibility(View.VISIBLE);
            ll_material_query_no_data_tip.setVisibility(View.GONE);
        }
    }


    /**
     * 初始化记录提示
     */
    private void initHistoryLogList() {
        // Reads every stored material word, since an empty filter is passed. If the read throws or
        // returns null, the method returns and the previous history display stays.
        JSONArray jsonArray = null;
        try {
            jsonArray = ds.getSearchLog_material("");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonArray == null) {
            return;
        }
        // The TypeToken keeps the generic List<SearchLog> type so Gson can parse the array into
        // SearchLog objects.
        Type type = new TypeToken<List<SearchLog>>() {
        }.getType();
        List<SearchLog> searchLogList = new Gson().fromJson(jsonArray.toString(), type);

        historyWordList.clear();
        for (int i = 0; i < searchLogList.size(); i++) {
            historyWordList.add(searchLogList.get(i).getWords());
        }
        // A new adapter over historyWordList is built and set on the flow view each time the
        // history is redrawn.
        historyWordAdapter = new FlowLayoutAdapter<String>(historyWordList) {
            @Override
            public void bindDataToView(ViewHolder holder, int pos, String data) {
                holder.setText(R.id.tv_material_query_name, data);
            }

            @Override
            public void onItemClick(int pos, String data) {
                // Tapping a word stores it again with a new time and redraws the history before
                // the search starts.
                addSearchLog(data);
                initHistoryLogList();
                ll_material_query_remind.setVisibility(View.GONE);
                srl_material_query_overall_refresh.setVisibility(View.VISIBLE);
                // The field is filled before autoRefresh because the refresh task reads the
                // keyword from it.
                et_material_query_input.setText(data);
                srl_material_query_overall_refresh.autoRefresh();

            }

            @Override
            public int getItemLayoutID(int position, String data) {
                return R.layout.item_material_query_remind_word;

            }
        };
        flsv_material_query_history_logs.setAdapter(historyWordAdapter);
    }

    /**
     * 添加搜索记录
     */
    private void addSearchLog(String logStr) {
        // Removes any existing entry with the same words first, so one word is never stored twice.
        ds.deleteSearchLog_material(logStr);

        JSONArray jsonArray = null;
        try {
            jsonArray = ds.getSearchLog_material("");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonArray == null) {
            return;
        }
        Type type = new TypeToken<List<SearchLog>>() {
        }.getType();
        List<SearchLog> searchLogList = new Gson().fromJson(jsonArray.toString(), type);

        // When more than four entries remain, the last one in the returned order is deleted before
        // the insert. For example, five stored words become four, and the insert brings the count
        // back to five.
        if (searchLogList.size() > 4) {
            SearchLog logObj = searchLogList.get(searchLogList.size() - 1);
            ds.deleteSearchLog_material(logObj.getWords());
        }
        // Each entry gets a random UUID, the word, the phone number from shared preferences as its
        // user id, and the current time in milliseconds.
        String id = UUID.randomUUID().toString();
        String uid = SPInit.getPhone(MaterialQueryActivity.this);
        Long time = new Date().getTime();

        ds.insertSearchLog_material(new Object[]{id, logStr, uid, time});
    }


    private void setViews() {
        ib_material_query_back = findViewById(R.id.ib_material_query_back);
        et_material_query_input = findViewById(R.id.et_material_query_input);
        btn_material_query_search = findViewById(R.id.btn_material_query_search);
        srl_material_query_overall_refresh = findViewById(R.id.srl_material_query_overall_refresh);
        ll_material_query_remind = findViewById(R.id.ll_material_query_remind);
        btn_material_query_history_clear = findViewById(R.id.btn_material_query_history_clear);
        flsv_material_query_history_logs = findViewById(R.id.flsv_material_query_history_logs);
        flsv_material_query_hot_logs = findViewById(R.id.flsv_material_query_hot_logs);
        rv_material_query_result = findViewById(R.id.rv_material_query_result);
        ll_material_query_no_data_tip = findViewById(R.id.ll_material_query_no_data_tip);
    }
}
