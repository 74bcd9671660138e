/*
 * Lets the user search food ingredients by name for one meal slot, showing locally stored search
 * history and server-supplied hot keywords until a search runs, then either a result list or an
 * empty panel that offers to add a custom ingredient. onCreate binds views, reads the "from" and
 * "which" extras, attaches the result adapter to materialList, loads history from the database and
 * requests hot words. Every search route (keyboard search key, search button, tapping a history or
 * hot word) logs the word through addSearchLog, rebuilds the history chips, hides the suggestion
 * panel and calls searchMaterialByName. The screen closes itself when a matching EventBus event
 * arrives, so it is registered in onCreate and unregistered in onDestroy.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.lc.galdero.adapter.MealMaterialQueryLogAdapter;
import com.lc.galdero.customView.flowlayout.FlowLayoutAdapter;
import com.lc.galdero.customView.flowlayout.FlowLayoutScrollView;
import com.lc.galdero.db.DBService;
import com.lc.galdero.entity.SearchLog;
import com.lc.galdero.eventbus.MealMaterialNumberDefineEvent;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.ReqMetaData;
import com.lc.galdero.net.netbean.diet.FoodMaterialResData;
import com.lc.galdero.net.netbean.diet.FoodTypeLableResData;
import com.lc.galdero.net.netbean.diet.FoodTypeLableResDto;
import com.lc.galdero.net.netbean.heat.HeatMaterialNameEntity;
import com.lc.galdero.net.netbean.heat.HeatMaterialSearchData;
import com.lc.galdero.net.netsubscribe.DietSubscribe;
import com.lc.galdero.net.netsubscribe.HeatSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.ToastUtils;
import com.galdero.common.sp.SPInit;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;

public class MealMaterialQueryActivity extends BaseActivity {

    private String tag = "MealMaterialQueryActivity";
    /**
     * Static and public, so one value is shared by every instance and readable from other classes;
     * each onCreate overwrites it with the "from" extra, which is null when the starting intent
     * has no such extra.
     */
    public static String from = "";
    private RecyclerView rv_meal_material_query_list_data;

    private ImageButton ib_meal_material_query_back;
    private TextView tv_meal_material_query_title;
    private EditText et_meal_material_query_input;
    private ImageButton ib_meal_material_query_clear;
    private Button btn_meal_material_query_act;
    private LinearLayout ll_meal_material_query_remind;
    private Button btn_meal_material_query_remind_history_clear;
    private FlowLayoutScrollView flsv_meal_material_query_remind_history_logs;
    private FlowLayoutScrollView flsv_meal_material_query_remind_hot_logs;
    private LinearLayout ll_meal_material_query_null;
    private Button btn_meal_material_query_null_add_custom;
    private LinearLayout ll_meal_material_query_list;

    private MealMaterialQueryLogAdapter mealMaterialQueryLogAdapter;
    private FlowLayoutAdapter<String> historyWordAdapter;
    private FlowLayoutAdapter<String> hotWordAdapter;
    private DBService ds;
    private List<String> historyWordList = new ArrayList<>();
    private List<String> hotWordList = new ArrayList<>();
    /**
     * The adapter keeps this exact list, so search results are cleared and refilled in place;
     * assigning a new list here would leave the adapter showing the old one.
     */
    private List<FoodMaterialResData> materialList;
    /**
     * Neither value changes anywhere in this class, so every search requests page 1 with 10 items.
     */
    private int page_material = 1;
    private int size_material = 10;

    private int which;// 加餐类型 1 早餐,2 午餐,3 晚餐,4 上午加餐,5 下午加餐,6 晚上加餐

    @Override
    protected int getLayoutId() {
        return R.layout.activity_meal_material_query;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering before the views are ready means an event posted during setup can already
        // close the screen; onDestroy undoes this registration.
        EventBus.getDefault().register(this);

        setViews();
        // The text watcher only updates the clear button after the text changes, so it has to
        // start hidden for the initially empty field.
        ib_meal_material_query_clear.setVisibility(View.GONE);

        Intent intent = getIntent();
        from = intent.getStringExtra("from");
        // A missing extra gives 0, and 0 or any value outside 1 to 6 matches no branch below, so
        // the title keeps whatever text the layout gives it.
        which = intent.getIntExtra("which", 0);

        // 标题
        if (which == 1) {
            tv_meal_material_query_title.setText("早餐记录");
        } else if (which == 2) {
            tv_meal_material_query_title.setText("午餐记录");
        } else if (which == 3) {
            tv_meal_material_query_title.setText("晚餐记录");
        } else if (which == 4) {
            tv_meal_material_query_title.setText("上午加餐记录");
        } else if (which == 5) {
            tv_meal_material_query_title.setText("下午加餐记录");
        } else if (which == 6) {
            tv_meal_material_query_title.setText("晚上加餐记录");
        }

        materialList = new ArrayList<>();
        mealMaterialQueryLogAdapter = new MealMaterialQueryLogAdapter(this, materialList);
        rv_meal_material_query_list_data.setLayoutManager(new LinearLayoutManager(this));
        rv_meal_material_query_list_data.setAdapter(mealMaterialQueryLogAdapter);

        ds = new DBService(this);

        // History is read from the local database synchronously, while hot words arrive later
        // through a network callback and fill their panel whenever it returns.
        initHistoryLogList();    // 初始化历史纪录
        heatMaterialSearchList();    // 热搜接口

        setListeners();
    }

    private void setListeners() {
        ib_meal_material_query_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // editText的文字监听
        et_meal_material_query_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing does not hide the suggestion panel; only a search does. Emptying the
                // field, by the clear button or by deleting, brings the suggestions back and hides
                // both the result list and the empty panel.
                if (s.toString().length() > 0) {
                    ib_meal_material_query_clear.setVisibility(View.VISIBLE);
                } else {
                    ib_meal_material_query_clear.setVisibility(View.GONE);

                    //输入框内文字清空后显示搜索热词
                    ll_meal_material_query_remind.setVisibility(View.VISIBLE);
                    ll_meal_material_query_null.setVisibility(View.GONE);
                    ll_meal_material_query_list.setVisibility(View.GONE);
                }
            }
        });

        et_meal_material_query_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key starts a search, yet true is returned for every action, so
                // all editor actions are reported as handled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The text is trimmed, so input made only of spaces counts as empty and only
                    // shows the toast.
                    if ("".equals(et_meal_material_query_input.getText().toString().trim())) {
                        ToastUtils.showShort(MealMaterialQueryActivity.this, "请先输入搜索内容");
                    } else {
                        // The word is logged before the history is rebuilt so that the rebuilt
                        // chips already contain it.
                        addSearchLog(et_meal_material_query_input.getText().toString().trim());
                        initHistoryLogList();
                        ll_meal_material_query_remind.setVisibility(View.GONE);
                        searchMaterialByName(page_material, size_material, et_meal_material_query_input.getText().toString().trim());
                    }
                }
                return true;
            }
        });

        ib_meal_material_query_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which hides this button and shows the
                // suggestion panel again.
                et_meal_material_query_input.setText("");
            }
        });

        // Does the same as the keyboard search action, so a change to one of the two search paths
        // should also go into the other.
        btn_meal_material_query_act.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(et_meal_material_query_input.getText().toString().trim())) {
                    ToastUtils.showShort(MealMaterialQueryActivity.this, "请先输入搜索内容");
                } else {
                    addSearchLog(et_meal_material_query_input.getText().toString().trim());
                    initHistoryLogList();
                    ll_meal_material_query_remind.setVisibility(View.GONE);
                    searchMaterialByName(page_material, size_material, et_meal_material_query_input.getText().toString().trim());
                }
            }
        });

        btn_meal_material_query_remind_history_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the table is cleared, the rebuild replaces the chips with an empty list;
                // if reading the log fails, initHistoryLogList returns early and the old chips
                // stay on screen.
                ds.clearSearchLog_mealMaterial();
                initHistoryLogList();
            }
        });

        // 空页面 添加自定义
        btn_meal_material_query_null_add_custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the custom ingredient screen with no extras, and this screen stays on the
                // back stack below it.
                Intent intent = new Intent(MealMaterialQueryActivity.this, CustomMaterialActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 根据名字查询食材
     *
     * @param page
     * @param size
     * @param name
     */
    private void searchMaterialByName(int page, int size, String name) {
        // The request sends the search name as its data and the paging values in a separate
        // metadata object.
        BaseDataReqDto baseDataReqDto = new BaseDataReqDto<>();
        baseDataReqDto.setData(name);
        ReqMetaData reqMetaData = new ReqMetaData();
        reqMetaData.setPage(page);
        reqMetaData.setSize(size);
        baseDataReqDto.setMetaData(reqMetaData);

        DietSubscribe.searchFoodMaterialByNameForBody2(baseDataReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==searchMaterialByName", result);
                // A status value of 1 counts as success; any other status leaves the list and
                // panel visibility unchanged. The data is a list of groups, each with its own
                // ingredient list, and these are flattened in order, so groups of 2 and 3 items
                // give 5 rows.
                FoodTypeLableResDto foodTypeLableResDto = GsonUtils.fromJson(result, FoodTypeLableResDto.class);
                if (foodTypeLableResDto.getStatus().getValue() == 1) {
                    materialList.clear();
                    List<FoodTypeLableResData> dataList = foodTypeLableResDto.getData();
                    for (int i = 0; i < dataList.size(); i++) {
                        materialList.addAll(dataList.get(i).getList());
                    }
                    mealMaterialQueryLogAdapter.notifyDataSetChanged();
                    // Zero results switch to the empty panel with its add-custom button instead of
                    // showing an empty list.
                    if (materialList.size() == 0) {
                        ll_meal_material_query_list.setVisibility(View.GONE);
                        ll_meal_material_query_null.setVisibility(View.VISIBLE);
                    } else {
                        ll_meal_material_query_null.setVisibility(View.GONE);
                        ll_meal_material_query_list.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==searchMaterialByName", "网络错误：" + errorMsg);
                // On failure the caller has already hidden the suggestion panel, and the result
                // and empty panels keep the visibility they had before.
                ToastUtils.showShort(MealMaterialQueryActivity.this, "网络错误，请稍后重试");
            }
        }));
    }

    /**
     * 初始化历史纪录列表
     */
    private void initHistoryLogList() {
        // The empty-string argument is passed as the filter; a JSONException is only printed and
        // then handled like a null result, returning before the chips are touched.
        JSONArray searchLogJSON = null;
        try {
            searchLogJSON = ds.getSearchLog_mealMaterial("");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (searchLogJSON == null) {
            return;
        }
        Type type = new TypeToken<List<SearchLog>>() {
        }.getType();
        // The stored rows are turned into SearchLog objects with Gson, and their words are kept in
        // the order the database returns them.
        List<SearchLog> searchLogList = new Gson().fromJson(searchLogJSON.toString(), type);
        historyWordList.clear();
        for (int i = 0; i < searchLogList.size(); i++) {
            historyWordList.add(searchLogList.get(i).getWords());
        }

        // A new adapter is built and set on each call instead of notifying the old one, so the
        // chips always show the list just read.
        historyWordAdapter = new FlowLayoutAdapter<String>(historyWordList) {
            @Override
            public void bindDataToView(ViewHolder holder, int position, String data) {
                holder.setText(R.id.tv_material_query_name, data);
            }

            @Override
            public void onItemClick(int position, String data) {
                // Tapping a chip acts like a search on that word and also writes it into the
                // input; the non-empty text shows the clear button but does not bring the
                // suggestions back.
                addSearchLog(data);
                initHistoryLogList();
                ll_meal_material_query_remind.setVisibility(View.GONE);
                et_meal_material_query_input.setText(data);
                searchMaterialByName(page_material, size_material, data);
            }

            @Override
            public int getItemLayoutID(int position, String data) {
                return R.layout.item_material_query_remind_word;
            }
        };

        flsv_meal_material_query_remind_history_logs.setAdapter(historyWordAdapter);
    }

    /**
     *  添加搜索历史记录
     */
    private void addSearchLog(String words) {
        // 添加搜索日志(去重，插入，</5)

        // 删除相同的
        ds.deleteSearchLog_mealMaterial(words);

        // 判断表是否大于5 如果大于 </=5，
        JSONArray searchLogJSON = null;
        try {
            searchLogJSON = ds.getSearchLog_mealMaterial("");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If the log cannot be read, the method returns before inserting, so the word is not
        // recorded, although any earlier copy has already been deleted above.
        if (searchLogJSON == null) {
            return;
        }
        Type type = new TypeToken<List<SearchLog>>() {
        }.getType();
        List<SearchLog> searchLogList = new Gson().fromJson(searchLogJSON.toString(), type);
        // Only one entry, the last one the query returns, is removed when more than 4 remain.
        // Example: 5 stored and a new word gives 5, then 4 after the trim, then 5 after the
        // insert; a word already stored gives 5, then 4 after the dedupe, no trim, and 5 after the
        // insert.
        if (searchLogList.size() > 4) {
            ds.deleteSearchLog_mealMaterial(searchLogList.get(searchLogList.size() - 1).getWords());
        }

        // 插入最新的
        String uuid = UUID.randomUUID().toString();
        // The row values are passed by position as id, word, the phone number from SPInit used as
        // the user id, and the current time in milliseconds.
        String userId = SPInit.getPhone(this);
        Long timeStap = new Date().getTime();
        ds.insertSearchLog_mealMaterial(new Object[]{uuid, words, userId, timeStap});
    }

    /**
     * 食材搜索热词
     */
    private void heatMaterialSearchList() {
        HeatSubscribe.heatMaterialSearchListForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==heatSearchList", result);
                Type type = new TypeToken<BaseDataResDto<HeatMaterialSearchData>>() {
                }.getType();
                BaseDataResDto<HeatMaterialSearchData> dataResDto = new Gson().fromJson(result, type);
                // Keywords are added to hotWordList without clearing it first; in this class the
                // request is made only once, from onCreate, so the list is filled a single time.
                if (dataResDto.getStatus().getValue() == 1) {
                    HeatMaterialSearchData heatMaterialSearchData = dataResDto.getData();
                    List<HeatMaterialNameEntity> hotSearchList = heatMaterialSearchData.getHotSearch();
                    for (int i = 0; i < hotSearchList.size(); i++) {
                        hotWordList.add(hotSearchList.get(i).getKeyword());
                    }
                    // The adapter is created only after the keywords are in the list, so nothing
                    // shows in the hot panel until a successful response arrives.
                    hotWordAdapter = new FlowLayoutAdapter<String>(hotWordList) {
                        @Override
                        public void bindDataToView(ViewHolder holder, int position, String data) {
                            holder.setText(R.id.tv_material_query_name, data);
                        }

                        @Override
                        public void onItemClick(int position, String data) {
                            addSearchLog(data);
                            initHistoryLogList();
                            ll_meal_material_query_remind.setVisibility(View.GONE);
                            et_meal_material_query_input.setText(data);
                            searchMaterialByName(page_material, size_material, data);
                        }

                        @Override
                        public int getItemLayoutID(int position, String data) {
                            return R.layout.item_material_query_remind_word;
                        }
                    };
                    flsv_meal_material_query_remind_hot_logs.setAdapter(hotWordAdapter);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // A failure is only logged, with no toast, so the hot-word panel simply stays
                // empty.
                Log.i(tag + "==heatSearchList", "网络错误：" + errorMsg);
            }
        }));
    }


    /**
     * EventBus 监听
     *
     * @param event
     */
    @Subscribe
    public void onEventMainThread(MealMaterialNumberDefineEvent event) {
        // With no thread mode given, EventBus runs this on the posting thread, whatever the method
        // name says. Only the "mealMaterialNumberDefine" value closes the screen; any other value
        // is ignored.
        String what = event.getWhat();
        event.getAimPage();

        if (what.equals("mealMaterialNumberDefine")) {
            finish();
        }
    }


    /*
     * 初始化控件
     */
    private void setViews() {
        // onCreate calls this before any listener or adapter setup, because those steps read these
        // fields and would find them null otherwise.
        ib_meal_material_query_back = (ImageButton) findViewById(R.id.ib_meal_material_query_back);
        tv_meal_material_query_title = (TextView) findViewById(R.id.tv_meal_material_query_title);
        et_meal_material_query_input = (EditText) findViewById(R.id.et_meal_material_query_input);
        ib_meal_material_query_clear = (ImageButton) findViewById(R.id.ib_meal_material_query_clear);
        btn_meal_material_query_act = (Button) findViewById(R.id.btn_meal_material_query_act);
        ll_meal_material_query_remind = (LinearLayout) findViewById(R.id.ll_meal_material_query_remind);
        btn_meal_material_query_remind_history_clear = (Button) findViewById(R.id.btn_meal_material_query_remind_history_clear);
        flsv_meal_material_query_remind_history_logs = (FlowLayoutScrollView) findViewById(R.id.flsv_meal_material_query_remind_history_logs);
        flsv_meal_material_query_remind_hot_logs = (FlowLayoutScrollView) findViewById(R.id.flsv_meal_material_query_remind_hot_logs);
        ll_meal_material_query_null = (LinearLayout) findViewById(R.id.ll_meal_material_query_null);
        btn_meal_material_query_null_add_custom = (Button) findViewById(R.id.btn_meal_material_query_null_add_custom);
        ll_meal_material_query_list = (LinearLayout) findViewById(R.id.ll_meal_material_query_list);
        rv_meal_material_query_list_data = (RecyclerView) findViewById(R.id.rv_meal_material_query_list_data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //解绑EventBus
        EventBus.getDefault().unregister(this);
    }
}
