/*
 * Shows one product's detail page. It reads the goods id, the display mode and a return flag from
 * the launching Intent, then requests the product and the first page of its reviews through the
 * app's subscribe helpers, filling the views from the parsed JSON in the success callbacks. The
 * loaded GoodsResData in goodsDetails is the state most actions share: share, customer service,
 * favourite and exchange each show a wait toast while it is still null. The mode ("buy" or
 * "exchange") picks which price and which bottom buttons are visible. Cart and favourite changes
 * are posted on EventBus, and the activity listens there for payment results so it can close
 * itself.
 */
package com.lc.galdero.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.MyApplication;
import com.lc.galdero.R;
import com.lc.galdero.adapter.GoodsEvaluateAdapter;
import com.lc.galdero.customView.ScrollViewContainer;
import com.lc.galdero.eventbus.GoodsAddToShopcartEvent;
import com.lc.galdero.eventbus.GoodsOperateEvent;
import com.lc.galdero.eventbus.OrderPayEvent;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.BaseMetaResDto;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netbean.ReqMetaData;
import com.lc.galdero.net.netbean.goods.GoodsComment;
import com.lc.galdero.net.netbean.goods.GoodsResData;
import com.lc.galdero.net.netbean.goodsComment.GoodsCommentFindAllReqData;
import com.lc.galdero.net.netsubscribe.GoodsCommentSubscribe;
import com.lc.galdero.net.netsubscribe.GoodsSubscribe;
import com.lc.galdero.net.netsubscribe.OrderSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.sobot.SobotUtils;
import com.lc.galdero.util.ScreenUtil;
import com.lc.galdero.util.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GoodsDetailsActivity extends BaseActivity {

    /**
     * Log tag prefix; each request appends its own suffix, such as "==findGoodsDetails", so the
     * lines of each call can be told apart.
     */
    private String tag = "GoodsDetailsActivity";

    /**
     * Taken from the "goodsId" extra and used by every request and by the parameter, review and
     * confirm-order screens opened from here.
     */
    private String goodsId;
    /**
     * Null until the detail request returns status 1, and stays null if it fails.
     */
    private GoodsResData goodsDetails;//商品详情
    /**
     * When true, leaving the page opens MainActivity. The back paths clear it after starting
     * MainActivity so that onDestroy does not start it a second time.
     */
    private boolean isToMain = false;
    /**
     * A value other than the two known ones matches no branch in initShowMode or initGoodsInfo, so
     * the layout's default visibility and text stay in place.
     */
    private String showMode = "buy";//buy买，exchange兑
    /**
     * Shared with goodsEvaluateAdapter. Results are appended to it rather than replacing it, so
     * the adapter keeps seeing the same list object.
     */
    private List<GoodsComment> goodsCommentList;
    private GoodsEvaluateAdapter goodsEvaluateAdapter;
    /**
     * The only comment request, made from onCreate, asks for page 1 with size 1.
     */
    private int page_comment = 1, size_comment = 1;
    /**
     * Holds one inflated page per detail image, built by initPages. InnerPagerAdapter reads it for
     * its count and its views, so it must be filled before that adapter is attached.
     */
    private List<View> pageViewList;
    private PagerAdapter pagerAdapter;

    private ImageButton ib_goods_details_back;
    private RadioGroup rg_goods_details_title;
    private RadioButton rb_goods_details_title_info, rb_goods_details_title_image;
    private ImageButton ib_goods_details_photos_share;
    private ScrollViewContainer svc_goods_details_content;
    private ViewPager vp_goods_details_photos;
    private TextView tv_goods_details_photos_page_number;
    private TextView tv_goods_details_price_cur;
    private TextView tv_goods_details_points;
    private TextView tv_goods_details_price_ori;
    private TextView tv_goods_details_name;
    private TextView tv_goods_details_des;
    private TextView tv_goods_details_sales_number;
    private TextView tv_goods_details_stock_number;
    private TextView tv_goods_details_yunfei;
    private TextView tv_goods_details_tishi;
    private TextView tv_goods_details_gouwuxvzhi;
    private LinearLayout ll_goods_details_parameter;
    private TextView tv_goods_details_evaluate_title;
    private Button btn_goods_details_evaluate_all;
    private RecyclerView rv_goods_details_evaluate_list;
    private LinearLayout ll_goods_details_turn_down;
    private WebView wv_goods_details_html;
    private ImageButton ib_goods_details_bottom_shopcart;
    private ImageButton ib_goods_details_bottom_kefu;
    private ImageButton ib_goods_details_bottom_shoucang;
    private Button btn_goods_details_bottom_putin_shopcart;
    private Button btn_goods_details_bottom_buy_now;
    private Button btn_goods_details_bottom_exchange_now;
    private ScrollView scrollView1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed for the @Subscribe method onEventMainThread to receive OrderPayEvent; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);

        // Must come first, because every later step uses the view fields it assigns.
        setViews();

        Intent intent = getIntent();
        goodsId = intent.getStringExtra("goodsId");
        isToMain = intent.getBooleanExtra("isToMain", false);
        // With no "showMode" extra the page falls back to buy mode.
        if (intent.hasExtra("showMode")) {
            showMode = intent.getStringExtra("showMode");
        } else {
            showMode = "buy";
        }
        // Runs before any data arrives, so the right price field and buttons are shown while
        // loading.
        initShowMode();

        findGoodsDetailsById(goodsId);

        // The list and adapter are created before findAllGoodsComment because its success callback
        // appends to the list and notifies the adapter.
        goodsCommentList = new ArrayList<>();
        goodsEvaluateAdapter = new GoodsEvaluateAdapter(this, goodsCommentList);
        rv_goods_details_evaluate_list.setLayoutManager(new LinearLayoutManager(this));
        rv_goods_details_evaluate_list.setAdapter(goodsEvaluateAdapter);
        findAllGoodsComment(page_comment, size_comment);

        // Attached last, once the views and adapter exist. Handlers that need goodsDetails check
        // it for null themselves.
        setListeners();
    }

    /**
     * Wires every click and page listener. Most handlers either open another screen with goodsId
     * or call one of the request methods below.
     */
    private void setListeners() {
        ib_goods_details_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts MainActivity and clears the flag before finishing, so the check in
                // onDestroy then starts nothing.
                if (isToMain) {
                    Intent intent = new Intent(GoodsDetailsActivity.this, MainActivity.class);
                    startActivity(intent);
                    isToMain = false;
                }
                GoodsDetailsActivity.this.finish();
            }
        });

        rg_goods_details_title.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked title tab drives the container. The info tab also scrolls the inner
                // scroll view back to its top.
                switch (checkedId) {
                    case R.id.rb_goods_details_title_info:
                        svc_goods_details_content.turnUp();
                        scrollView1.scrollTo(0, 0);
                        break;
                    case R.id.rb_goods_details_title_image:
                        svc_goods_details_content.turnDown();
                        break;
                }
            }
        });

        ib_goods_details_photos_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing reads share URLs, the name and the main image from goodsDetails, so it
                // waits until the details have loaded.
                if (goodsDetails == null) {
                    ToastUtils.showShort(GoodsDetailsActivity.this, "请稍候");
                    return;
                }
                showShareMy();
            }
        });

        svc_goods_details_content.setOnPageTurnListener(new ScrollViewContainer.OnPageTurnListener() {
            @Override
            public void pageTurn(int page) {
                // Swiping between the two container pages checks the matching title tab (0 for
                // info, 1 for the HTML detail), keeping tabs and pages in step.
                if (page == 0) {
                    rb_goods_details_title_info.setChecked(true);
                } else if (page == 1) {
                    rb_goods_details_title_image.setChecked(true);
                }
            }
        });

        vp_goods_details_photos.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // For example, position 0 with four images shows "1/4". Pages exist only after
                // initPages has run, and that happens after goodsDetails is assigned.
                tv_goods_details_photos_page_number.setText((position + 1) + "/" + goodsDetails.getDetailImages().size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ll_goods_details_parameter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The parameter screen receives only the goods id.
                Intent intent = new Intent(GoodsDetailsActivity.this, GoodsParameterActivity.class);
                intent.putExtra("goodsId", goodsId);
                startActivity(intent);
            }
        });

        btn_goods_details_evaluate_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full review list is opened on its own screen by goods id; this page shows
                // only the single review it requested.
                Intent intent = new Intent(GoodsDetailsActivity.this, GoodsEvaluateActivity.class);
                intent.putExtra("goodsId", goodsId);
                startActivity(intent);
            }
        });

        ll_goods_details_turn_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the turn-down bar opens the HTML detail page, and the page-turn listener
                // then checks the image tab.
                svc_goods_details_content.turnDown();
            }
        });

        ib_goods_details_bottom_shopcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GoodsDetailsActivity.this, MyShopcartActivity.class);
                startActivity(intent);
            }
        });

        ib_goods_details_bottom_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A customer-service goods card needs both the loaded product and the current
                // user's info from MyApplication.
                if (goodsDetails == null || MyApplication.curUserInfo == null) {
                    ToastUtils.showShort(GoodsDetailsActivity.this, "请稍候");
                    return;
                }
                SobotUtils.sendGoodsCard(GoodsDetailsActivity.this, MyApplication.curUserInfo, goodsDetails);
            }
        });

        ib_goods_details_bottom_shoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsDetails == null) {
                    ToastUtils.showShort(GoodsDetailsActivity.this, "请稍候");
                    return;
                }
                // The same request is used both to favourite and to unfavourite; see
                // collectGoodsById.
                collectGoodsById(goodsId);
            }
        });

        btn_goods_details_bottom_putin_shopcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds one unit and needs only goodsId, so it does not wait for the details to
                // load.
                addToShopcart(goodsId, 1);
            }
        });

        btn_goods_details_bottom_buy_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A "single" order passes only the order type and the goods id.
                Intent intent = new Intent(GoodsDetailsActivity.this, ConfirmOrderActivity.class);
                intent.putExtra("orderType", "single");
                intent.putExtra("goodsId", goodsId);
                startActivity(intent);
            }
        });

        btn_goods_details_bottom_exchange_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == goodsDetails) {
                    ToastUtils.showShort(GoodsDetailsActivity.this, "请稍候");
                    return;
                }
                // Passes the whole loaded object as an extra, so GoodsResData must be Serializable
                // or Parcelable for this putExtra call to compile.
                Intent intent = new Intent(GoodsDetailsActivity.this, ConfirmOrderExchangeActivity.class);
                intent.putExtra("goods", goodsDetails);
                startActivity(intent);
            }
        });
    }

    /**
     * Buy mode shows the money price, the cart icon and the add-to-cart and buy buttons. Exchange
     * mode shows the points price and only the exchange button.
     */
    private void initShowMode() {
        if ("buy".equals(showMode)) {
            tv_goods_details_price_cur.setVisibility(View.VISIBLE);
            tv_goods_details_points.setVisibility(View.GONE);
            ib_goods_details_bottom_shopcart.setVisibility(View.VISIBLE);
            btn_goods_details_bottom_putin_shopcart.setVisibility(View.VISIBLE);
            btn_goods_details_bottom_buy_now.setVisibility(View.VISIBLE);
            btn_goods_details_bottom_exchange_now.setVisibility(View.GONE);
        } else if ("exchange".equals(showMode)) {
            tv_goods_details_price_cur.setVisibility(View.GONE);
            tv_goods_details_points.setVisibility(View.VISIBLE);
            ib_goods_details_bottom_shopcart.setVisibility(View.GONE);
            btn_goods_details_bottom_putin_shopcart.setVisibility(View.GONE);
            btn_goods_details_bottom_buy_now.setVisibility(View.GONE);
            btn_goods_details_bottom_exchange_now.setVisibility(View.VISIBLE);
        }
    }

    //查询商品详情
    private void findGoodsDetailsById(String goodsId) {
        // The progress dialog shown here is hidden at the start of both callbacks.
        showProgress("加载中...");
        GoodsSubscribe.findGoodsDetailsByIdForBody(goodsId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                hideProgress();
                Log.i(tag + "==findGoodsDetails", result);
                // The anonymous TypeToken subclass keeps the generic argument, so Gson builds a
                // BaseDataResDto whose data is a GoodsResData rather than a raw map.
                Type type = new TypeToken<BaseDataResDto<GoodsResData>>() {
                }.getType();
                BaseDataResDto<GoodsResData> resDto = new Gson().fromJson(result, type);
                // Only status value 1 counts as success. initGoodsInfo runs before initPages, and
                // both read the goodsDetails assigned here.
                if (resDto.getStatus().getValue() == 1) {
                    goodsDetails = resDto.getData();
                    initGoodsInfo();
                    initPages();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                hideProgress();
                Log.i(tag + "==findGoodsDetails", "网络错误：" + errorMsg);
            }
        }));
    }

    /**
     * Copies the loaded product fields into the views and renders its HTML detail text in the
     * WebView.
     */
    private void initGoodsInfo() {
        tv_goods_details_name.setText(goodsDetails.getName());
        // The description line is always cleared.
        tv_goods_details_des.setText("");
        // Repeats the mode test from initShowMode, so only the visible price field gets text.
        if ("buy".equals(showMode)) {
            tv_goods_details_price_cur.setText("￥" + goodsDetails.getPresentPrice());
        } else if ("exchange".equals(showMode)) {
            tv_goods_details_points.setText(goodsDetails.getIntegral() + "积分");
        }
        tv_goods_details_price_ori.setText("￥" + goodsDetails.getOriginalPrice());
        // Strike-through is added to the paint's existing flags.
        tv_goods_details_price_ori.getPaint().setFlags(tv_goods_details_price_ori.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tv_goods_details_yunfei.setText("￥" + goodsDetails.getDeliveryFee());
        tv_goods_details_stock_number.setText(goodsDetails.getStockVolume() + "件");
        tv_goods_details_sales_number.setText(goodsDetails.getSalesVolume() + "件");
        tv_goods_details_tishi.setText(goodsDetails.getNotice());
        tv_goods_details_gouwuxvzhi.setText(goodsDetails.getHint());

        // Despite the variable's name, this holds an HTML fragment, not an address.
        String url = goodsDetails.getDetailText();
        // A regex replace adds a width limit to each image tag. For example, <img src="a.png">
        // becomes <img style="max-width: 100%;" src="a.png">, so images fit the WebView's width.
        url = url.replaceAll("<img", "<img style=\"max-width: 100%;\"");
        WebSettings settings = wv_goods_details_html.getSettings();
        settings.setDefaultTextEncodingName("UTF -8");
        // A null base URL with an explicit "utf-8" encoding loads the fragment as inline HTML.
        wv_goods_details_html.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);

        // Sets the starting favourite icon; collectGoodsById flips it later.
        if (goodsDetails.getCollection()) {
            ib_goods_details_bottom_shoucang.setImageResource(R.mipmap.goods_details_shoucang_red);
        } else {
            ib_goods_details_bottom_shoucang.setImageResource(R.mipmap.goods_details_shoucang);
        }
    }

    /**
     * Builds the photo pager from the detail image list. A null list returns early, so no adapter
     * is attached and the page counter stays as the layout left it.
     */
    private void initPages() {
        if (goodsDetails.getDetailImages() == null) {
            return;
        }
        // The counter starts at page 1 of n; onPageSelected updates it after that.
        tv_goods_details_photos_page_number.setText("1/" + goodsDetails.getDetailImages().size());
        Context context = GoodsDetailsActivity.this;
        LayoutInflater inflater = LayoutInflater.from(context);
        //界面列表
        pageViewList = new ArrayList<View>();

        // Pages are inflated with no parent, because the adapter adds and removes them from the
        // pager itself.
        for (int i = 0; i < goodsDetails.getDetailImages().size(); i++) {
            View view = inflater.inflate(R.layout.page_picture, null);
            pageViewList.add(view);
        }

        // The image at index i loads into page i, so page order follows the image list order.
        for (int i = 0; i < goodsDetails.getDetailImages().size(); i++) {
            ImageView imageView = pageViewList.get(i).findViewById(R.id.iv_picture);
            Glide.with(this).load(goodsDetails.getDetailImages().get(i).getUrl()).into(imageView);
        }

        //绑定适配器
        pagerAdapter = new InnerPagerAdapter();
        // Attached only after the list is complete, since getCount returns its size.
        vp_goods_details_photos.setAdapter(pagerAdapter);
    }

    /**
     * Wraps the goods id in the request data and the page and size in the request metadata, then
     * appends any returned reviews to the shared list.
     */
    private void findAllGoodsComment(int page, int size) {
        BaseDataReqDto reqDto = new BaseDataReqDto();
        GoodsCommentFindAllReqData data = new GoodsCommentFindAllReqData();
        data.setGoodsId(goodsId);
        ReqMetaData reqMetaData = new ReqMetaData();
        reqMetaData.setPage(page);
        reqMetaData.setSize(size);
        reqDto.setData(data);
        reqDto.setMetaData(reqMetaData);

        GoodsCommentSubscribe.findAllGoodsCommentForBody(reqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==allGoodsComment", result);
                Type type = new TypeToken<BaseMetaResDto<List<GoodsComment>>>() {
                }.getType();
                BaseMetaResDto<List<GoodsComment>> metaDto = new Gson().fromJson(result, type);
                // For example, a total of 23 gives the title "宝贝评价(23)" even though the list holds
                // only what the size-1 request returned.
                if (metaDto.getStatus().getValue() == 1) {
                    goodsCommentList.addAll(metaDto.getData());
                    goodsEvaluateAdapter.notifyDataSetChanged();
                    tv_goods_details_evaluate_title.setText("宝贝评价(" + metaDto.getResMetaData().getTotal() + ")");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==allGoodsComment", "网络错误：" + errorMsg);
            }
        }));
    }

    /**
     * Sends the add request. On status 1 it posts a GoodsAddToShopcartEvent so other subscribers
     * can react, then confirms with a toast. A non-1 status and a network fault each show their
     * own failure toast.
     */
    private void addToShopcart(final String goodsId, final int goodsAmount) {
        OrderSubscribe.addToShopcartForBody(goodsId, goodsAmount, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==addToShopcart", result);
                BaseResDto baseResDto = GsonUtils.fromJson(result, BaseResDto.class);
                if (baseResDto.getStatus().getValue() == 1) {
                    GoodsAddToShopcartEvent event = new GoodsAddToShopcartEvent();
                    event.setWhat("goodsAddToShopcartHappen");
                    // Other screens receive the change through the "goodsAddToShopcartHappen"
                    // value of what.
                    EventBus.getDefault().post(event);

                    ToastUtils.showShort(GoodsDetailsActivity.this, "添加成功，在购物车等亲");
                } else {
                    ToastUtils.showShort(GoodsDetailsActivity.this, "添加失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==addToShopcart", "网络错误：" + errorMsg);
                ToastUtils.showShort(GoodsDetailsActivity.this, "添加失败，请稍后重试");
            }
        }));
    }

    /**
     * Builds a one-click share from goodsDetails, which the share button has already checked for
     * null.
     */
    private void showShareMy() {
        OnekeyShare oks = new OnekeyShare();

        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle("优品商店");
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(goodsDetails.getShareUrl());
        // text是分享文本，所有平台都需要这个字段
        oks.setText(goodsDetails.getName());
        // url在微信、微博，Facebook等平台中使用
        oks.setUrl(goodsDetails.getShareUrl());
        //微信分享需要
        oks.setImageUrl(goodsDetails.getMainImage().getSmallUrl());

        // Called for each platform the user picks. Only the WeChat friends platform is switched to
        // a mini-program card that opens the page from getMiniPage in the release build. Other
        // platforms keep the title, text, URL and image set above.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                if (platform.getName().equals(Wechat.NAME)) {
                    paramsToShare.setShareType(Platform.SHARE_WXMINIPROGRAM);
                    paramsToShare.setWxUserName("YOUR_WX_MINI_PROGRAM_ID");//小程序原始ID
                    paramsToShare.setWxPath(goodsDetails.getMiniPage());
                    paramsToShare.setWxMiniProgramType(Platform.WX_MINI_PROGRAM_TYPE_RELEASE);
                }
            }
        });

        // The result callbacks only log; the page does not change after sharing.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                Log.i("PlatformActionListener", "====onComplete");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.i("PlatformActionListener", "=====onError");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.i("PlatformActionListener", "====onCancel");
            }
        });
        oks.show(this);
    }

    /**
     * Sends the toggle request. On status 1 the local flag is inverted rather than read back from
     * the server, and then the icon is switched and a GoodsOperateEvent is posted. On failure the
     * flag and icon stay as they were.
     */
    private void collectGoodsById(final String goodsId) {
        GoodsSubscribe.collectGoodsByIdForBody(goodsId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==collectGoods", result);
                BaseResDto baseResDto = GsonUtils.fromJson(result, BaseResDto.class);
                if (baseResDto.getStatus().getValue() == 1) {
                    // Flipping first means the flag now holds the new state. For example, false
                    // becomes true, which shows the red icon and posts "collectGoods" with the
                    // goods id.
                    goodsDetails.setCollection(!goodsDetails.getCollection());
                    if (goodsDetails.getCollection()) {
                        ib_goods_details_bottom_shoucang.setImageResource(R.mipmap.goods_details_shoucang_red);

                        GoodsOperateEvent event = new GoodsOperateEvent();
                        event.setWhat("collectGoods");
                        event.setGoodsId(goodsId);
                        EventBus.getDefault().post(event);
                    } else {
                        ib_goods_details_bottom_shoucang.setImageResource(R.mipmap.goods_details_shoucang);

                        // The cancel path posts "collectGoodsCancel" with the goods id.
                        GoodsOperateEvent event = new GoodsOperateEvent();
                        event.setWhat("collectGoodsCancel");
                        event.setGoodsId(goodsId);
                        EventBus.getDefault().post(event);
                    }
                } else {
                    ToastUtils.showShort(GoodsDetailsActivity.this, "操作失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==collectGoods", "网络错误：" + errorMsg);
                ToastUtils.showShort(GoodsDetailsActivity.this, "操作失败，请稍后重试");
            }
        }));
    }

    private void showAddToShopcartToast() {
        // Shows a custom layout centered on screen for the short duration, instead of the standard
        // text toast.
        Toast toast = new Toast(this);
        toast.setView(LayoutInflater.from(this).inflate(R.layout.toast_putin_shopcart, null));
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * With no threadMode given, EventBus calls this on the thread that posts the event, whatever
     * the method's name says.
     */
    @Subscribe
    public void onEventMainThread(OrderPayEvent event) {
        String what = event.getWhat();
        // For each of the three payment result kinds the page finishes whatever code the event
        // carries. Any other what value leaves the page open.
        if (what.equals("accountPayResult")) {
            if (event.getWxPayCode() == 0) {
                GoodsDetailsActivity.this.finish();
            } else {
                GoodsDetailsActivity.this.finish();
            }
        } else if (what.equals("wxPayResult")) {
            if (event.getWxPayCode() == 0) {
                GoodsDetailsActivity.this.finish();
            } else {
                GoodsDetailsActivity.this.finish();
            }
        } else if (what.equals("aliPayResult")) {
            // The Alipay result is compared as a string code, while the other two kinds use an
            // integer code.
            if ("9000".equals(event.getAliPayCode())) {
                GoodsDetailsActivity.this.finish();
            } else {
                GoodsDetailsActivity.this.finish();
            }
        }
    }

    /**
     * Serves the views inflated by initPages instead of creating new ones. instantiateItem adds
     * the view at that position and returns it as the key, isViewFromObject compares by identity,
     * and destroyItem removes the same view so it can be added again later.
     */
    private class InnerPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pageViewList.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViewList.get(position));
        }

        @Override
        public int getCount() {
            //返回数量
            return pageViewList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }


    /**
     * Looks up every view by id. Some lookups cast explicitly and others rely on generic
     * inference; both give the same field type.
     */
    private void setViews() {
        ib_goods_details_back = (ImageButton) findViewById(R.id.ib_goods_details_back);
        rg_goods_details_title = (RadioGroup) findViewById(R.id.rg_goods_details_title);
        rb_goods_details_title_info = (RadioButton) findViewById(R.id.rb_goods_details_title_info);
        rb_goods_details_title_image = (RadioButton) findViewById(R.id.rb_goods_details_title_image);
        ib_goods_details_photos_share = findViewById(R.id.ib_goods_details_photos_share);
        svc_goods_details_content = findViewById(R.id.svc_goods_details_content);
        vp_goods_details_photos = findViewById(R.id.vp_goods_details_photos);
        tv_goods_details_photos_page_number = findViewById(R.id.tv_goods_details_photos_page_number);
        tv_goods_details_price_cur = findViewById(R.id.tv_goods_details_price_cur);
        tv_goods_details_points = findViewById(R.id.tv_goods_details_points);
        tv_goods_details_price_ori = findViewById(R.id.tv_goods_details_price_ori);
        tv_goods_details_name = findViewById(R.id.tv_goods_details_name);
        tv_goods_details_des = findViewById(R.id.tv_goods_details_des);
        tv_goods_details_sales_number = findViewById(R.id.tv_goods_details_sales_number);
        tv_goods_details_stock_number = findViewById(R.id.tv_goods_details_stock_number);
        tv_goods_details_yunfei = findViewById(R.id.tv_goods_details_yunfei);
        tv_goods_details_tishi = findViewById(R.id.tv_goods_details_tishi);
        tv_goods_details_gouwuxvzhi = findViewById(R.id.tv_goods_details_gouwuxvzhi);
        ll_goods_details_parameter = (LinearLayout) findViewById(R.id.ll_goods_details_parameter);
        tv_goods_details_evaluate_title = findViewById(R.id.tv_goods_details_evaluate_title);
        btn_goods_details_evaluate_all = findViewById(R.id.btn_goods_details_evaluate_all);
        rv_goods_details_evaluate_list = findViewById(R.id.rv_goods_details_evaluate_list);
        ll_goods_details_turn_down = (LinearLayout) findViewById(R.id.ll_goods_details_turn_down);
        wv_goods_details_html = (WebView) findViewById(R.id.wv_goods_details_html);
        ib_goods_details_bottom_shopcart = (ImageButton) findViewById(R.id.ib_goods_details_bottom_shopcart);
        ib_goods_details_bottom_kefu = (ImageButton) findViewById(R.id.ib_goods_details_bottom_kefu);
        ib_goods_details_bottom_shoucang = (ImageButton) findViewById(R.id.ib_goods_details_bottom_shoucang);
        btn_goods_details_bottom_putin_shopcart = (Button) findViewById(R.id.btn_goods_details_bottom_putin_shopcart);
        btn_goods_details_bottom_buy_now = (Button) findViewById(R.id.btn_goods_details_bottom_buy_now);
        btn_goods_details_bottom_exchange_now = findViewById(R.id.btn_goods_details_bottom_exchange_now);
        scrollView1 = findViewById(R.id.scroll_1_good_detail);
        //控制图片为1：1
        int screenWidth = ScreenUtil.getScreenWidth(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth, screenWidth);
        vp_goods_details_photos.setLayoutParams(params);
    }

    /**
     * The default back handling finishes the page, and this then starts MainActivity when the flag
     * is set. Clearing the flag stops onDestroy from starting it again.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (isToMain) {
            Intent intent = new Intent(GoodsDetailsActivity.this, MainActivity.class);
            startActivity(intent);
            isToMain = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so no further payment events reach this activity
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
        // With isToMain still set, starts MainActivity when the page is finishing and the back
        // button or onBackPressed has not already done so; a recreation starts none.
        if (isToMain && isFinishing()) {
            Intent intent = new Intent(GoodsDetailsActivity.this, MainActivity.class);
            startActivity(intent);
        }
    }
}
