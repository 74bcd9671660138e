/*
 * Shows one recipe, loaded by the id passed in the launching Intent, and lets the user share it,
 * collect or un-collect it, and put its linked goods in the shopping cart. onCreate binds the
 * views and adapters, then findCookbookDetailsById loads the recipe. The info views, the collect
 * buttons and the goods request are driven only after that load succeeds, because they all read
 * cookbookDetails. Each network callback parses the JSON reply with Gson and branches on its
 * status value. The isToMain flag from the Intent makes leaving this screen start MainActivity;
 * paths that already started it clear the flag so onDestroy does not start it a second time.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.adapter.CookbookDetailsMaterialAdapter;
import com.lc.galdero.adapter.MallMjscGoodsAdapter;
import com.lc.galdero.eventbus.CookbookOperateEvent;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.BaseMetaResDto;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netbean.ReqMetaData;
import com.lc.galdero.net.netbean.diet.RecipeIngredient;
import com.lc.galdero.net.netbean.diet.RecipeResData;
import com.lc.galdero.net.netbean.goods.GoodsResData;
import com.lc.galdero.net.netsubscribe.DietSubscribe;
import com.lc.galdero.net.netsubscribe.OrderSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.ScreenUtil;
import com.lc.galdero.util.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 食谱详情
 */

public class CookbookDetailsActivity extends BaseActivity {

    /**
     * Prefix for the Log.i calls; each request appends its own suffix, such as "==findGoodsList".
     */
    private String tag = "CookbookDetailsActivity";

    /**
     * Overwritten in onCreate by the "cookbookId" extra, which is null when the extra is absent;
     * it is sent as-is in the details and collect requests.
     */
    private String cookbookId = "";
    /**
     * Read from the "isToMain" extra; defaults to false when the extra is missing.
     */
    private boolean isToMain = false;

    /**
     * Both values are only read when the goods request is made, so the request always asks for
     * page 1 with 10 items.
     */
    private int page_goods = 1;
    private int size_goods = 10;

    /**
     * Null until the details request returns status 1; the share click checks it, while the
     * collect and goods code run only after it is set.
     */
    private RecipeResData cookbookDetails;

    /**
     * Both lists are created empty in onCreate and handed to their adapters, then filled in place
     * with addAll followed by notifyDataSetChanged.
     */
    private List<RecipeIngredient> materialList;
    private List<GoodsResData> goodsList;

    private ImageButton ib_cookbook_details_back;
    private ImageView iv_cookbook_details_image;
    private TextView tv_cookbook_details_name;
    private TextView tv_cookbook_details_des;
    private RecyclerView rv_cookbook_details_material_list;
    private CookbookDetailsMaterialAdapter cookbookDetailsMaterialAdapter;
    private TextView tv_cookbook_details_tips;
    private WebView wv_cookbook_details_html;
    private RecyclerView rv_cookbook_details_goods_list;
    private MallMjscGoodsAdapter mallMjscGoodsAdapter;
    private LinearLayout ll_cookbook_details_goods_no_data_tip;

    private Button btn_cookbook_details_goods_putin_shopcart;

    private ImageButton ib_cookbook_details_share;
    private ImageButton ib_cookbook_details_collect_no;
    private ImageButton ib_cookbook_details_collect_yes;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_cookbook_details;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setViews();

        // Both collect buttons stay hidden until initCollectState knows the recipe's collected
        // state.
        ib_cookbook_details_collect_no.setVisibility(View.GONE);
        ib_cookbook_details_collect_yes.setVisibility(View.GONE);

        // Reading the extras before findCookbookDetailsById is needed because that request sends
        // cookbookId.
        Intent intent = getIntent();
        cookbookId = intent.getStringExtra("cookbookId");
        isToMain = intent.getBooleanExtra("isToMain", false);

        materialList = new ArrayList<>();
        // Adapters are attached before the request is sent so the success callback can fill
        // materialList and goodsList and just notify.
        cookbookDetailsMaterialAdapter = new CookbookDetailsMaterialAdapter(CookbookDetailsActivity.this, materialList);
        rv_cookbook_details_material_list.setLayoutManager(new LinearLayoutManager(this));
        rv_cookbook_details_material_list.setAdapter(cookbookDetailsMaterialAdapter);

        // The screen width is handed to the goods adapter, which lays items out in a 2-column
        // grid.
        int width = ScreenUtil.getScreenWidth(this);
        goodsList = new ArrayList<>();
        mallMjscGoodsAdapter = new MallMjscGoodsAdapter(CookbookDetailsActivity.this, goodsList, width);
        rv_cookbook_details_goods_list.setLayoutManager(new GridLayoutManager(this, 2));
        rv_cookbook_details_goods_list.setAdapter(mallMjscGoodsAdapter);

        findCookbookDetailsById();

        setListeners();
    }

    private void setListeners() {
        ib_cookbook_details_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting MainActivity and clearing the flag here keeps onDestroy, which checks
                // the same flag, from starting it again after finish().
                if (isToMain) {
                    Intent intentToMain = new Intent(CookbookDetailsActivity.this, MainActivity.class);
                    startActivity(intentToMain);
                    isToMain = false;
                }
                finish();
            }
        });

        btn_cookbook_details_goods_putin_shopcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Goods only exist after the recipe and goods requests both succeed, so before
                // that, or when none match, the toast is shown and no cart request is sent.
                if (goodsList == null || goodsList.size() == 0) {
                    ToastUtils.showShort(CookbookDetailsActivity.this, "没有相关商品");
                    return;
                }

                addToShopingCartBatch();
            }
        });

        ib_cookbook_details_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing reads the name, share URL, image and mini page from cookbookDetails, so
                // it waits until the details have loaded.
                if (cookbookDetails == null) {
                    ToastUtils.showShort(CookbookDetailsActivity.this, "请稍后重试");
                    return;
                }

                showShareMy();
            }
        });

        // The "no" button is visible when the recipe is not collected, so a tap collects it; the
        // "yes" button does the reverse.
        ib_cookbook_details_collect_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                collectCookbookById(true);
            }
        });

        ib_cookbook_details_collect_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                collectCookbookById(false);
            }
        });

    }

    private void findCookbookDetailsById() {
        // The progress dialog is hidden in both onSuccess and onFault, so it never outlives the
        // request.
        showProgress("加载中...");

        BaseDataReqDto<String> baseReqDto = new BaseDataReqDto<>();
        baseReqDto.setData(cookbookId);

        DietSubscribe.findCookbookDetailsByIdForBody(baseReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String response) {
                hideProgress();
                Log.i(tag+"==findCookbookDetails", response);

                Type type = new TypeToken<BaseDataResDto<RecipeResData>>() {}.getType();
                BaseDataResDto<RecipeResData> baseResDto = new Gson().fromJson(response, type);

                // Status 1 takes the success path and 15 shows the server's message; any other
                // status, like a fault, only ends the loading dialog.
                if (baseResDto.getStatus().getValue() == 1) {
                    // Must be stored before the calls below, since initCookbookInfo,
                    // initCollectState and findGoodsListByMaterialIdList all read cookbookDetails.
                    cookbookDetails = baseResDto.getData();

                    initCookbookInfo();
                    initCollectState();

                    // The goods request uses the recipe's food ids, so it can only be issued from
                    // here, once the recipe is known.
                    findGoodsListByMaterialIdList(page_goods, size_goods);

                } else if (baseResDto.getStatus().getValue() == 15){
                    ToastUtils.showShort(CookbookDetailsActivity.this, baseResDto.getMessage());
                }
            }

            @Override
            public void onFault(String errorMsg) {
                hideProgress();
                Log.i(tag+"==findCookbookDetails", "网络错误：" + errorMsg);

            }
        }));
    }

    private void initCookbookInfo() {

        if (cookbookDetails == null) return;

        // main image
        Glide.with(CookbookDetailsActivity.this)
                .load(cookbookDetails.getMainImage().getUrl())
                .into(iv_cookbook_details_image);

        // name
        tv_cookbook_details_name.setText(cookbookDetails.getName());

        // des
        tv_cookbook_details_des.setText("");

        // recipe list
        if (cookbookDetails.getMainFoods() != null) {
            // Main foods go in first and other foods after them, so the ingredient list shows main
            // foods at the top; addAll appends, so a second call would show duplicates.
            materialList.addAll(cookbookDetails.getMainFoods());
        }
        if (cookbookDetails.getFoods() != null) {
            materialList.addAll(cookbookDetails.getFoods());
        }

        cookbookDetailsMaterialAdapter.notifyDataSetChanged();

        // tips
        if (cookbookDetails.getNote() == null) {
            tv_cookbook_details_tips.setText("");
        } else {
            tv_cookbook_details_tips.setText(cookbookDetails.getNote());
        }

        // html
        String htmlText = cookbookDetails.getDetailsText() == null ? "" : cookbookDetails.getDetailsText();
        // Adds an inline max-width to every img tag so images are shrunk to the WebView width; for
        // example "<img src=a>" becomes "<img style=\"max-width: 100%;\" src=a>". The match is
        // case-sensitive, so "<IMG" is left unchanged.
        String resultHtml = htmlText.replaceAll("<img", "<img style=\"max-width: 100%;\"");
        wv_cookbook_details_html.getSettings().setDefaultTextEncodingName("UTF -8");
        // The HTML string is loaded as it is (no URL or base64 decoding), read as UTF-8.
        wv_cookbook_details_html.loadDataWithBaseURL(null, resultHtml, "text/html", "utf-8", null);
    }

    /**
     * Shows exactly one of the two collect buttons, matching the recipe's collected flag, and
     * re-enables both; this also ends the lock set by collectCookbookById.
     */
    private void initCollectState() {
        if (cookbookDetails == null) return;

        if (cookbookDetails.getCollection()) {
            ib_cookbook_details_collect_no.setVisibility(View.GONE);
            ib_cookbook_details_collect_yes.setVisibility(View.VISIBLE);
        } else {
            ib_cookbook_details_collect_no.setVisibility(View.VISIBLE);
            ib_cookbook_details_collect_yes.setVisibility(View.GONE);
        }
        ib_cookbook_details_collect_no.setEnabled(true);
        ib_cookbook_details_collect_yes.setEnabled(true);
    }

    /**
     * Disables both collect buttons so repeated taps can't send overlapping requests; every reply
     * path calls initCollectState, which enables them again. The request carries only the id, so
     * the isCollect flag decides only the local update and the event.
     */
    private void collectCookbookById(final boolean isCollect) {

        ib_cookbook_details_collect_no.setEnabled(false);
        ib_cookbook_details_collect_yes.setEnabled(false);

        DietSubscribe.collectCookbookByIdForBody(cookbookId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String response) {
                Log.i(tag+"==collectCookbookById", response);

                BaseResDto baseResDto = GsonUtils.fromJson(response, BaseResDto.class);
                if (baseResDto.getStatus().getValue() == 1) {
                    if (isCollect) {
                        ToastUtils.showShort(CookbookDetailsActivity.this, "收藏成功");
                        // The local count is adjusted by one instead of reloading, e.g. 7 becomes
                        // 8 on collect and 6 on cancel.
                        cookbookDetails.setCollection(true);
                        cookbookDetails.setCollectionNo(cookbookDetails.getCollectionNo() + 1);
                    } else {
                        ToastUtils.showShort(CookbookDetailsActivity.this, "取消收藏成功");
                        cookbookDetails.setCollection(false);
                        cookbookDetails.setCollectionNo(cookbookDetails.getCollectionNo() - 1);

                    }

                    // Tells other screens about the change through EventBus, with what set to
                    // "collectCookbook" or "collectCookbookCancel" plus the recipe id.
                    CookbookOperateEvent cookbookOperateEvent = new CookbookOperateEvent();
                    if (isCollect) {
                        cookbookOperateEvent.setWhat("collectCookbook");
                    } else {
                        cookbookOperateEvent.setWhat("collectCookbookCancel");
                    }
                    cookbookOperateEvent.setCookbookId(cookbookId);

                    EventBus.getDefault().post(cookbookOperateEvent);

                } else if (baseResDto.getStatus().getValue() == 15) {
                    ToastUtils.showShort(CookbookDetailsActivity.this, baseResDto.getMessage());
                } else {
                    ToastUtils.showShort(CookbookDetailsActivity.this, "操作失败，请稍后重试或联系客服");
                }

                // Runs after the flag was changed above, so on success the other button is shown;
                // on failure the old state is restored.
                initCollectState();
            }

            @Override
            public void onFault(String errorMsg) {
                // A network failure leaves the collected flag unchanged, so this just re-enables
                // the current button.
                initCollectState();
                Log.i(tag+"==collectCookbookById", "网络错误：" + errorMsg);

                ToastUtils.showShort(CookbookDetailsActivity.this, "操作失败，请稍后重试");
            }
        }));
    }

    /**
     * The recipe name is both the title and the text, and the share URL is both the title link and
     * the page link.
     */
    private void showShareMy() {
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(cookbookDetails.getName());
        oks.setTitleUrl(cookbookDetails.getShareUrl());

        oks.setText(cookbookDetails.getName());
        oks.setUrl(cookbookDetails.getShareUrl());

        oks.setImageUrl(cookbookDetails.getMainImage().getUrl());

        //小程序
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // Only the Wechat platform gets different parameters, which point at the
                // mini-program page from getMiniPage; other platforms keep the link, text and
                // image set above.
                if (platform.getName().equals(Wechat.NAME)) {
                    paramsToShare.setShareType(11);
                    paramsToShare.setWxUserName("gh_000000000000");
                    paramsToShare.setWxPath(cookbookDetails.getMiniPage());
                    paramsToShare.setWxMiniProgramType(0);
                }
            }
        });


        oks.show(this);
    }

    /**
     * Sends the recipe's food ids with paging metadata; the matching goods are appended to
     * goodsList and the list or the empty tip is shown.
     */
    private void findGoodsListByMaterialIdList(int page, int size) {
        BaseDataReqDto<List<String>> baseReqDto = new BaseDataReqDto<>();
        baseReqDto.setData(cookbookDetails.getFoodIds());

        ReqMetaData metaReqDto = new ReqMetaData();
        metaReqDto.setPage(page);
        metaReqDto.setSize(size);
        baseReqDto.setMetaData(metaReqDto);

        DietSubscribe.findAllGoodsByFoodIdsForBody(baseReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String response) {
                Log.i(tag+"==findGoodsList", response);
                Type type = new TypeToken<BaseMetaResDto<List<GoodsResData>>>() {}.getType();
                BaseMetaResDto<List<GoodsResData>> listBaseReqDto = new Gson().fromJson(response, type);


                if (listBaseReqDto.getStatus().getValue() == 1) {

                    if (listBaseReqDto.getData() != null) {
                        goodsList.addAll(listBaseReqDto.getData());
                    }

                    mallMjscGoodsAdapter.notifyDataSetChanged();

                    // With no goods, the grid and the cart button are hidden and the empty tip is
                    // shown; otherwise the reverse.
                    if (goodsList.size() == 0) {
                        rv_cookbook_details_goods_list.setVisibility(View.GONE);
                        ll_cookbook_details_goods_no_data_tip.setVisibility(View.VISIBLE);

                        btn_cookbook_details_goods_putin_shopcart.setVisibility(View.GONE);
                    } else {
                        rv_cookbook_details_goods_list.setVisibility(View.VISIBLE);
                        ll_cookbook_details_goods_no_data_tip.setVisibility(View.GONE);

                        btn_cookbook_details_goods_putin_shopcart.setVisibility(View.VISIBLE);
                    }

                } else if (listBaseReqDto.getStatus().getValue() == 15){
                    ToastUtils.showShort(CookbookDetailsActivity.this, listBaseReqDto.getMessage());
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // On a network failure only a log line is written; the goods area keeps whatever
                // visibility it had.
                Log.i(tag+"==findGoodsList", "网络错误：" + errorMsg);

            }
        }));
    }

    private void addToShopingCartBatch() {
        BaseDataReqDto<List<String>> baseReqDto = new BaseDataReqDto<>();

        // Collects the uuId of every loaded goods item in list order and sends them in one batch
        // cart request.
        List<String> idList = new ArrayList<>();
        for (int i = 0; i < goodsList.size(); i++) {
            idList.add(goodsList.get(i).getUuId());
        }
        baseReqDto.setData(idList);
        OrderSubscribe.addToShopingCartBatchForBody(baseReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String response) {
                Log.i(tag+"==addToShopingCartBatch", response);
                Type type = new TypeToken<BaseMetaResDto<List<GoodsResData>>>() {}.getType();
                // Only the status and message of this reply are read; its data is not used.
                BaseMetaResDto<List<GoodsResData>> listBaseReqDto = new Gson().fromJson(response, type);
                if (listBaseReqDto.getStatus().getValue() == 1) {
                    ToastUtils.showShort(CookbookDetailsActivity.this, "添加成功");
                } else if (listBaseReqDto.getStatus().getValue() == 15){
                    ToastUtils.showShort(CookbookDetailsActivity.this, listBaseReqDto.getMessage());
                } else {
                    ToastUtils.showShort(CookbookDetailsActivity.this, "添加失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String e) {
                Log.i(tag+"==addToShopingCartBatch", "网络错误：" + e);
                ToastUtils.showShort(CookbookDetailsActivity.this, "添加失败，请稍后重试");
            }
        }));

    }

    /**
     * Must run before anything else in onCreate touches a view field, since all of them are null
     * until bound here.
     */
    private void setViews() {
        ib_cookbook_details_back = findViewById(R.id.ib_cookbook_details_back);

        iv_cookbook_details_image = findViewById(R.id.iv_cookbook_details_image);

        tv_cookbook_details_name = findViewById(R.id.tv_cookbook_details_name);
        tv_cookbook_details_des = findViewById(R.id.tv_cookbook_details_des);
        rv_cookbook_details_material_list = findViewById(R.id.rv_cookbook_details_material_list);
        tv_cookbook_details_tips = findViewById(R.id.tv_cookbook_details_tips);
        wv_cookbook_details_html = findViewById(R.id.wv_cookbook_details_html);
        rv_cookbook_details_goods_list = findViewById(R.id.rv_cookbook_details_goods_list);
        ll_cookbook_details_goods_no_data_tip = findViewById(R.id.ll_cookbook_details_goods_no_data_tip);

        btn_cookbook_details_goods_putin_shopcart = findViewById(R.id.btn_cookbook_details_goods_putin_shopcart);

        ib_cookbook_details_share = findViewById(R.id.ib_cookbook_details_share);
        ib_cookbook_details_collect_no = findViewById(R.id.ib_cookbook_details_collect_no);
        ib_cookbook_details_collect_yes = findViewById(R.id.ib_cookbook_details_collect_yes);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes the activity first; then MainActivity is started if
        // needed and the flag is cleared so onDestroy does not start it too.
        super.onBackPressed();

        if (isToMain) {
            Intent intentToMain = new Intent(CookbookDetailsActivity.this, MainActivity.class);
            startActivity(intentToMain);
            isToMain = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Covers exits that went through neither the back button nor the system back action;
        // isFinishing() restricts it to a real finish, not destruction for a configuration change.
        if (isToMain && isFinishing()) {
            Intent intentToMain = new Intent(CookbookDetailsActivity.this, MainActivity.class);
            startActivity(intentToMain);
        }
    }
}
