/*
 * Shows a goods item's parameter list in a panel that slides up from the bottom. onCreate binds
 * the views and starts the panel's entry animation. It then hands an empty list to the adapter and
 * requests the parameters for the "goodsId" extra; the network callback fills that same list and
 * refreshes the adapter. Tapping the background view or the close button, or pressing Back,
 * finishes the screen with fade transitions.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.adapter.GoodsParameterAdapter;
import com.lc.galdero.base.OnOneClickListener;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.goods.GoodsParamConfigResData;
import com.lc.galdero.net.netsubscribe.GoodsSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.AnimUtil;
import com.lc.galdero.util.StatusBarUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述:商品参数页
 * 包名：com.lc.galdero.activity
 */
public class GoodsParameterActivity extends BaseActivity
{
    private String tag = "GoodsParameterActivity";

    private LinearLayout ll_bottom_good_parameter;
    private View view_goods_parameter;
    private RecyclerView rv_goods_parameter_list;
    private Button btn_goods_parameter_close;

    private String goodsId;

    /**
     * Shared by reference with goodsParameterAdapter, so results must be added into this list
     * rather than assigned as a new list, or the adapter would keep showing the old empty one.
     */
    private List<GoodsParamConfigResData> paramList;
    private GoodsParameterAdapter goodsParameterAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Must run before the adapter is attached, because it looks up rv_goods_parameter_list,
        // which is null until then.
        setViews();

        // Null when the launching intent has no "goodsId" extra; it is passed on to the request
        // unchanged.
        goodsId = getIntent().getStringExtra("goodsId");

        paramList = new ArrayList<>();
        goodsParameterAdapter = new GoodsParameterAdapter(this, paramList);
        rv_goods_parameter_list.setLayoutManager(new LinearLayoutManager(this));
        rv_goods_parameter_list.setAdapter(goodsParameterAdapter);

        getGoodsParameterById(goodsId);

        setListeners();

        StatusBarUtil.setStatusBarMode(this, true, R.color.black_alph_00);
    }

    private void getGoodsParameterById(String goodsId)
    {
        GoodsSubscribe.getGoodsParameterByIdForBody(goodsId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener()
        {
            @Override
            public void onSuccess(String result)
            {
                Log.i(tag + "==getGoodsParameter", result);
                // The anonymous TypeToken subclass keeps the full generic type, so Gson can build
                // a list of GoodsParamConfigResData objects instead of the untyped maps that
                // erasure would leave it with.
                Type type = new TypeToken<BaseDataResDto<List<GoodsParamConfigResData>>>()
                {
                }.getType();
                Gson gson = new Gson();
                BaseDataResDto<List<GoodsParamConfigResData>> dto = gson.fromJson(result, type);
                // Only a status value of 1 adds rows; any other status leaves the list as it was,
                // with nothing shown to the user.
                if (dto.getStatus().getValue() == 1)
                {
                    // addAll appends, so each successful response adds to whatever rows are
                    // already in the list.
                    paramList.addAll(dto.getData());
                    goodsParameterAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFault(String errorMsg)
            {
                // Failures are only logged; the panel stays open with no rows.
                Log.i(tag + "==getGoodsParameter", "网络错误：" + errorMsg);
            }
        }));
    }

    /**
     * Every activity launched from this screen gets the fade-in/fade-out transition.
     */
    @Override
    public void startActivity(Intent intent)
    {
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_fade_in_2, R.anim.activity_fade_out_2); // 淡入淡出效果
    }

    @Override
    public void finish()
    {
        super.finish();
        AnimUtil.getInstance().setUpToDownAninmation(ll_bottom_good_parameter, 200, 0);
        overridePendingTransition(R.anim.activity_fade_in_2, R.anim.activity_fade_out_2);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
            // Requested after finish(), so this pair comes after the fade pair that finish() asks
            // for.
            overridePendingTransition(R.anim.activity_static_in, R.anim.activity_below_out);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setViews()
    {
        view_goods_parameter = findViewById(R.id.view_goods_parameter);
        rv_goods_parameter_list = findViewById(R.id.rv_goods_parameter_list);
        btn_goods_parameter_close = findViewById(R.id.btn_goods_parameter_close);
        ll_bottom_good_parameter = findViewById(R.id.ll_bottom_good_parameter);

        // The background view and the close button both finish the screen.
        view_goods_parameter.setOnClickListener(new OnOneClickListener()
        {
            @Override
            protected void onOneClickListener(View view)
            {
                finish();
            }
        });

        btn_goods_parameter_close.setOnClickListener(new OnOneClickListener()
        {
            @Override
            protected void onOneClickListener(View view)
            {
                finish();
            }
        });

        // Starts the bottom panel's entry animation as soon as the views are bound.
        AnimUtil.getInstance().setDownToUpAninmation(ll_bottom_good_parameter, 200, 100);
    }

    private void setListeners()
    {

    }

    /**
     * setViews looks up its ids in this layout, so each of them must be present in it.
     */
    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_goods_parameter;
    }
}
