/*
 * Shows the user's shopping cart as a list and lets them change quantities and selections, then
 * send the chosen rows to checkout, to favorites or to deletion. Each change is a server request,
 * and its success callback either patches the in-memory list shopingcartLogList and the adapter or
 * clears the list and reloads the whole cart. The adapter and other screens report item actions
 * and order changes through EventBus, so the activity registers in onCreate and unregisters in
 * onDestroy. After each load or selection change the code recomputes the select-all icon and the
 * total amount. The chosen items decide whether the collect button is enabled.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.lc.galdero.adapter.MyShopcartGoodsAdapter;
import com.lc.galdero.customView.CenterDialog;
import com.lc.galdero.eventbus.GoodsAddToShopcartEvent;
import com.lc.galdero.eventbus.OrderOperateEvent;
import com.lc.galdero.eventbus.ShopcartGoodsChangeEvent;
import com.lc.galdero.eventbus.ShopcartGoodsDeleteFinishEvent;
import com.lc.galdero.eventbus.ShopcartGoodsItemCollectClickEvent;
import com.lc.galdero.eventbus.ShopcartGoodsItemDeleteClickEvent;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.BaseMetaResDto;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netbean.order.ShopingCartCheckReqData;
import com.lc.galdero.net.netbean.order.ShopingCartChosenResData;
import com.lc.galdero.net.netbean.order.ShopingCartQuantityUpdateReqData;
import com.lc.galdero.net.netbean.order.ShopingCartResData;
import com.lc.galdero.net.netsubscribe.GoodsSubscribe;
import com.lc.galdero.net.netsubscribe.OrderSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.Arith;
import com.lc.galdero.util.CommonDivider;
import com.lc.galdero.util.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyShopcartActivity extends BaseActivity {

    /**
     * Prefix for every Log.i call; each request appends its own suffix such as ==updateState.
     */
    private String tag = "MyShopcartActivity";
    private ImageButton ib_my_shopcart_back; // 返回按钮
    /**
     * Assigned only in onCreate and passed to the adapter there; afterwards it is only cleared or
     * edited in place, and each edit is followed by a notify call on the adapter.
     */
    private List<ShopingCartResData> shopingcartLogList; // 购物车商品列表
    private MyShopcartGoodsAdapter myShopcartGoodsAdapter; // 购物车商品列表适配器
    private Button btn_my_shopcart_edit; // 编辑 和 完成
    private RecyclerView rv_my_shopcart_goods_list; // 商品列表
    private LinearLayout ll_my_shopcart_no_data_tip; // 当前购物车没有商品的提示
    private TextView tv_my_shopcart_all; // 全选
    private LinearLayout ll_my_shopcart_edit_no; // 非编辑状态
    private TextView tv_my_shopcart_money; // 合计金额
    private Button btn_my_shopcart_settle; // 去结算
    private LinearLayout ll_my_shopcart_edit_yes; // 编辑状态
    private Button btn_my_shopcart_collect; // 移到收藏夹
    private Button btn_my_shopcart_delete; // 删除

    /**
     * Neither value is changed in this class, so every reload asks for page 1 with up to 1000
     * items, which holds the whole cart since the screen has no paging.
     */
    private int page_shopingcart = 1;
    private int size_shopingcart = 1000;
    /**
     * True while the edit bar (collect and delete) is shown instead of the total and settle bar;
     * only the edit button flips it.
     */
    private boolean isEditing = false;

    /**
     * Cart row ids (uuId) of the chosen rows, rebuilt by initCheckedIdList before settle, collect
     * and delete; the delete dialog's confirm button reads this field when it is pressed.
     */
    private ArrayList<String> shopingcartLogIdList_checked = new ArrayList<>();
    /**
     * Goods ids of the same chosen rows, filled in the same order and with the same exclusions as
     * the list above, and used only as the collect request's argument.
     */
    private ArrayList<String> goodsIdList_checked = new ArrayList<>();
    /**
     * Mirrors the select-all icon; only isShopingcartLogAllChecked sets it, and the select-all
     * click sends its negation, so each press toggles.
     */
    private boolean checked_all; // 全选按钮是否是选中状态

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_shopcart;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册EventBus
        EventBus.getDefault().register(this);
        setViews();
        // The list and adapter must exist before the first load, because the load callback appends
        // to the list and notifies the adapter.
        shopingcartLogList = new ArrayList<>();
        myShopcartGoodsAdapter = new MyShopcartGoodsAdapter(this, shopingcartLogList);
        rv_my_shopcart_goods_list.setLayoutManager(new LinearLayoutManager(this));
        rv_my_shopcart_goods_list.setAdapter(myShopcartGoodsAdapter);
        rv_my_shopcart_goods_list.addItemDecoration(new CommonDivider(this, 1));
        // 获取购物车商品列表
        getMyShopcartGoodsList(page_shopingcart, size_shopingcart);
        // Listeners are attached after the first load request is sent, and the load is
        // asynchronous, so a click that arrives before the reply sees an empty list and gets the
        // matching toast.
        setListeners();
    }

    private void setListeners() {
        // 返回
        ib_my_shopcart_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 编辑 和 完成
        btn_my_shopcart_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling swaps the two bottom bars; leaving edit mode leaves the collect button
                // as it is, and its enabled state is worked out again on the next entry.
                if (isEditing) {
                    isEditing = false;
                    btn_my_shopcart_edit.setText("编辑");
                    ll_my_shopcart_edit_yes.setVisibility(View.GONE);
                    ll_my_shopcart_edit_no.setVisibility(View.VISIBLE);
                } else {
                    // Entering edit mode rescans the chosen rows so the collect button starts
                    // disabled when a chosen activity good with status 1 is present.
                    isEditing = true;
                    btn_my_shopcart_edit.setText("完成");
                    ll_my_shopcart_edit_no.setVisibility(View.GONE);
                    ll_my_shopcart_edit_yes.setVisibility(View.VISIBLE);
                    // 判断被选中的商品里是否有包含赠品
                    haveActivityGood();
                }
            }
        });
        // 全选
        tv_my_shopcart_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no rows there is nothing to select, so no request is sent.
                if (shopingcartLogList == null ||
                        shopingcartLogList.size() == 0) {
                    ToastUtils.showShort(MyShopcartActivity.this, "当前购物车没有商品");
                    return;
                }
                // Select-all sends only allChosen, with no uuId, and passes mode 1 so the success
                // handler applies the flag to every row. Example: one row is unchosen, so
                // checked_all is false; the request asks for allChosen true, and on success every
                // row's chosen becomes true and the icon turns checked.
                ShopingCartCheckReqData checkReqData = new ShopingCartCheckReqData();
                checkReqData.setAllChosen(!checked_all);
                updateShopingcartCheckState(checkReqData, 1); // 批量修改购物车商品选中状态
            }
        });
        // 去结算
        btn_my_shopcart_settle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 遍历shopingcartLogList，获取被选中的shopingcartLogId，添加到shopingcartLogIdList_checked列表中。
                initCheckedIdList();
                // initCheckedIdList skips chosen activity goods with goodsStatus 2, so a selection
                // made only of those counts as empty here.
                if (shopingcartLogIdList_checked.size() == 0) {
                    ToastUtils.showShort(MyShopcartActivity.this, "请先勾选要操作的商品");
                    return;
                }
                // The ids go to ConfirmOrderActivity as a string list extra, and orderType marks
                // the order as coming from the cart.
                Intent intent = new Intent(MyShopcartActivity.this, ConfirmOrderActivity.class);
                intent.putExtra("orderType", "shopcart");
                intent.putStringArrayListExtra("shopingcartLogIdList", shopingcartLogIdList_checked);
                startActivity(intent);
            }
        });
        // 移到收藏夹
        btn_my_shopcart_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 遍历shopingcartLogList，获取放入 shopingcartLogIdList_checked 和 goodsIdList_checked 列表中
                initCheckedIdList();
                if (shopingcartLogIdList_checked.size() == 0) {
                    ToastUtils.showShort(MyShopcartActivity.this, "请先勾选要操作的商品");
                    return;
                }
                // The goods ids feed the collect request; the cart ids are held for the delete
                // that follows it on success.
                transferGoodsBatch(goodsIdList_checked, shopingcartLogIdList_checked);
            }
        });
        // 删除
        btn_my_shopcart_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 遍历shopingcartLogList，获取放入 shopingcartLogIdList_checked 列表中
                initCheckedIdList();
                if (shopingcartLogIdList_checked.size() == 0) {
                    ToastUtils.showShort(MyShopcartActivity.this, "请先勾选要操作的商品");
                    return;
                }
                // Deletion waits for the dialog, whose confirm button uses
                // shopingcartLogIdList_checked as it stands at that moment.
                showDeleteShopingcartLogTipDialog();
            }
        });
    }

    /**
     * Result of the last haveActivityGood scan; read only inside that method.
     */
    private boolean haveActivityGood = false;

    /**
     * Sets haveActivityGood when any row is chosen, has isActivityGoods 1 and goodsStatus 1, then
     * enables or greys out the collect button to match. Example: rows [chosen activity good,
     * status 1] and [chosen normal good] give true and disable the button; unchoosing the first
     * row and getting the check-state reply gives false and enables it again.
     */
    private void haveActivityGood() {
        haveActivityGood = false;
        for (int i = 0, length = shopingcartLogList.size(); i < length; i++) {
            if (shopingcartLogList.get(i).getGoods().getIsActivityGoods() == 1 && shopingcartLogList.get(i).getChosen()
                    && shopingcartLogList.get(i).getGoods().getGoodsStatus() == 1){
                haveActivityGood = true;
            }
        }
        if (haveActivityGood) {
            btn_my_shopcart_collect.setEnabled(false);
            btn_my_shopcart_collect.setBackgroundColor(getResources().getColor(R.color.color_collect_unEnable));
        } else {
            btn_my_shopcart_collect.setEnabled(true);
            btn_my_shopcart_collect.setBackgroundColor(getResources().getColor(R.color.color_collect_enable));

        }
    }

    /**
     * Loads the cart rows and appends them to shopingcartLogList without clearing it, so every
     * caller that reloads clears the list first or rows would appear twice. The parameters shadow
     * the fields of the same names. On status 1 it also refreshes the total and the select-all
     * icon; any other status only hides the progress, and a fault only adds a log line.
     */
    private void getMyShopcartGoodsList(int page_shopingcart, int size_shopingcart) {
        showProgress("加载中...");
        OrderSubscribe.getMyShopcartGoodsListForBody(page_shopingcart, size_shopingcart,
                new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                hideProgress();
                Log.i(tag + "==getShopcartGoodsList", result);
                //解析data
                Type type = new TypeToken<BaseMetaResDto<List<ShopingCartResData>>>(){}.getType();
                // The TypeToken makes Gson build ShopingCartResData objects inside the data list,
                // which the cast in addAll below relies on.
                BaseMetaResDto res = new Gson().fromJson(result, type);
                // Only status value 1 counts as success, here and in every other reply handler in
                // this class.
                if (res.getStatus().getValue() == 1) {
                    // The empty-cart tip is only made visible here, and it is hidden again when
                    // a reload returns rows.
                    if (res.getData() == null || ((List) res.getData()).size() == 0) {
                        // 没有数据，显示没有数据的提示
                        ll_my_shopcart_no_data_tip.setVisibility(View.VISIBLE);
                    } else {
                        // Rows are appended only when the reply carries a non-empty list.
                        ll_my_shopcart_no_data_tip.setVisibility(View.GONE);
                        // 添加商品列表
                        shopingcartLogList.addAll((List<ShopingCartResData>) res.getData());
                    }
                    // The adapter is notified on both branches, so an empty reply still redraws a
                    // list the caller has just cleared.
                    myShopcartGoodsAdapter.notifyDataSetChanged();
                    // 获取购物车金额
                    getShopingcartMoneyData();

                    // 每次重新获取数据都要对全选按钮判断一下
                    isShopingcartLogAllChecked();
                }
            }

            @Override
            public void onFault(String result) {
                hideProgress();
                Log.i(tag + "==getShopcartGoodsList", "网络错误：" + result);
            }
        }));
    }

    /**
     * Fetches the payable total by sending the check-state request with an empty
     * ShopingCartCheckReqData (no uuId, no chosen flags), then shows payableAmount from the reply.
     * No progress is shown, and a non-1 status or a fault leaves the old total on screen.
     */
    private void getShopingcartMoneyData() {
        BaseDataReqDto<ShopingCartCheckReqData> checkReqDto = new BaseDataReqDto<>();
        ShopingCartCheckReqData initCheckData = new ShopingCartCheckReqData();
        checkReqDto.setData(initCheckData);
        OrderSubscribe.updateShopingcartCheckStateForBody(checkReqDto,
                new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getMoney", result);
                Type type = new TypeToken<BaseDataResDto<ShopingCartChosenResData>>(){}.getType();
                BaseDataResDto res = new Gson().fromJson(result, type);
                if (res.getStatus().getValue() == 1) {
                    tv_my_shopcart_money.setText("￥ " + ((ShopingCartChosenResData)res.getData()).getPayableAmount());
                }
            }

            @Override
            public void onFault(String result) {
                Log.i(tag + "==getMoney", "网络错误：" + result);
            }
        }));
    }

    /**
     * Sends a new quantity for one cart row. On success it finds the row whose uuId matches the
     * request, stores the quantity and redraws just that row, then asks the server for the new
     * total. If no row matches, only the total is refreshed.
     */
    private void updateShopingcartNumber(ShopingCartQuantityUpdateReqData reqData) {
        showProgress("");
        BaseDataReqDto<ShopingCartQuantityUpdateReqData> dataReqDto = new BaseDataReqDto<>();
        dataReqDto.setData(reqData);
        OrderSubscribe.updateShopingcartNumberForBody(dataReqDto,
                new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                hideProgress();
                Log.i(tag + "==updateNumber", result);
                Type type = new TypeToken<BaseDataResDto<ShopingCartChosenResData>>(){}.getType();
                BaseDataResDto res = new Gson().fromJson(result, type);
                if (res.getStatus().getValue() == 1) {
                    // 通知 MyShopcartGoodsAdapter 修改 shopingcartLogList 对应 position的数据
                    for (int i = 0, length = shopingcartLogList.size(); i < length; i++) {
                        // getUuId is called on the request for each row, so the request must carry
                        // a uuId; the loop stops at the first match.
                        if (reqData.getUuId().equals(shopingcartLogList.get(i).getUuId())) {
                            shopingcartLogList.get(i).setPurchaseQuantity(reqData.getPurchaseQuantity());
                            // presentPayable is recomputed on the client from the goods'
                            // presentPrice and the new quantity through Arith.multiplys, while the
                            // cart total comes from the server call below.
                            shopingcartLogList.get(i).setPresentPayable(Arith.multiplys(2, shopingcartLogList.get(i).getGoods().getPresentPrice(), reqData.getPurchaseQuantity()));
                            myShopcartGoodsAdapter.notifyItemChanged(i);
                            break;
                        }
                    }
                    // 刷新购物车合计金额
                    getShopingcartMoneyData();
                } else {
                    ToastUtils.showShort(MyShopcartActivity.this, "操作失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String result) {
                hideProgress();
                Log.i(tag + "==updateNumber", "网络错误：" + result);
                ToastUtils.showShort(MyShopcartActivity.this, "操作失败，请稍后重试");
            }
        }));
    }

    /**
     * Sends a change of chosen flags and mirrors it locally on success. shopingcartLogState sets
     * the scope: 0 means the single row named by checkReqData's uuId, which takes its chosen
     * value; any other value means every row, which takes allChosen. The reply already carries
     * payableAmount, so the total is set from it directly rather than through
     * getShopingcartMoneyData.
     */
    private void updateShopingcartCheckState(ShopingCartCheckReqData checkReqData, int shopingcartLogState) {
        showProgress("");
        BaseDataReqDto<ShopingCartCheckReqData> dataReqDto = new BaseDataReqDto<>();
        dataReqDto.setData(checkReqData);
        OrderSubscribe.updateShopingcartCheckStateForBody(dataReqDto,
                new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                hideProgress();
                Log.i(tag + "==updateState", result);
                Type type = new TypeToken<BaseDataResDto<ShopingCartChosenResData>>(){}.getType();
                BaseDataResDto res = new Gson().fromJson(result, type);
                if (res.getStatus().getValue() == 1) {
                    if (shopingcartLogState == 0) {
                        // 通知 MyShopcartGoodsAdapter 修改 shopingcartLogList 对应 position的数据
                        for (int i = 0, length = shopingcartLogList.size(); i < length; i++) {
                            if (checkReqData.getUuId().equals(shopingcartLogList.get(i).getUuId())) {
                                shopingcartLogList.get(i).setChosen(checkReqData.getChosen());
                                myShopcartGoodsAdapter.notifyItemChanged(i);
                                break;
                            }
                        }
                    } else {
                        // 通知 MyShopcartGoodsAdapter 修改所有 shopingcartLogList 的数据
                        for (int j = 0, size = shopingcartLogList.size(); j < size; j++) {
                            // Every row gets the flag, including activity goods with goodsStatus
                            // 2, even though the select-all check and initCheckedIdList ignore
                            // those rows.
                            shopingcartLogList.get(j).setChosen(checkReqData.getAllChosen());
                        }
                        myShopcartGoodsAdapter.notifyDataSetChanged();
                    }
                    // 刷新全选按钮状态
                    isShopingcartLogAllChecked();
                    // 刷新购物车合计金额
                    tv_my_shopcart_money.setText("￥ " + ((ShopingCartChosenResData)res.getData()).getPayableAmount());
                } else {
                    ToastUtils.showShort(MyShopcartActivity.this, "操作失败，请稍后重试或联系客服");
                }
                // Runs after any reply whose status was parsed, success or not, but not on fault,
                // so the collect button tracks the latest known choices.
                haveActivityGood();
            }

            @Override
            public void onFault(String result) {
                hideProgress();
                Log.i(tag + "==updateState", "网络错误：" + result);
                ToastUtils.showShort(MyShopcartActivity.this, "操作失败，请稍后重试");
            }
        }));
    }

    /**
     * Moves goods to favorites in two steps: first it collects the goods ids, and only when that
     * reply has status 1 does it delete the cart rows through deleteShopingcartLogs, which then
     * reloads the cart. No progress dialog is shown for either request.
     */
    private void transferGoodsBatch(List<String> collectedGodosIds, List<String> shopingcartLogIdList) {
        GoodsSubscribe.collectGoodsBatchForBody(collectedGodosIds,
                new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==transferGoodsBatch", result);
                // This reply is parsed through GsonUtils into the plain BaseResDto, since only its
                // status is read.
                BaseResDto baseResDto = GsonUtils.fromJson(result, BaseResDto.class);
                if (baseResDto.getStatus().getValue() == 1) {
                    deleteShopingcartLogs(shopingcartLogIdList);
                } else {
                    ToastUtils.showShort(MyShopcartActivity.this, "操作失败，请稍后重试或联系客服");
                }

            }

            @Override
            public void onFault(String result) {
                Log.i(tag + "==transferGoodsBatch", "网络错误：" + result);
                ToastUtils.showShort(MyShopcartActivity.this, "操作失败，请稍后重试");
            }
        }));
    }

    /**
     * Builds a confirm dialog from dialog_center_confirm_tip: the no button only dismisses it, and
     * the yes button dismisses it and then deletes the ids gathered by the last initCheckedIdList
     * call.
     */
    private void showDeleteShopingcartLogTipDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_center_confirm_tip, null);
        CenterDialog centerDialog = new CenterDialog(this).builder(view);
        TextView tv_dialog_confirm_tip_words = view.findViewById(R.id.tv_dialog_confirm_tip_words);
        Button btn_dialog_confirm_tip_no = view.findViewById(R.id.btn_dialog_confirm_tip_no);
        Button btn_dialog_confirm_tip_yes = view.findViewById(R.id.btn_dialog_confirm_tip_yes);
        tv_dialog_confirm_tip_words.setText("确定要删除选中的商品？");
        btn_dialog_confirm_tip_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                centerDialog.dismiss();
            }
        });
        btn_dialog_confirm_tip_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                centerDialog.dismiss();
                deleteShopingcartLogs(shopingcartLogIdList_checked);
            }
        });
        centerDialog.show();
    }

    /**
     * Deletes the given cart rows. On success it posts ShopcartGoodsDeleteFinishEvent for other
     * subscribers (this class has no handler for that type), then clears the list and reloads it,
     * so the screen shows the server's state instead of removing rows locally. The parameter
     * shadows the field of the same name.
     */
    private void deleteShopingcartLogs(List<String> shopingcartLogIdList_checked) {
        OrderSubscribe.delShopingcartLogsForBody(shopingcartLogIdList_checked,
                new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==deleteShopingcart", result);
                Type type = new TypeToken<BaseDataResDto<ShopingCartChosenResData>>() {
                }.getType();
                BaseDataResDto res = new Gson().fromJson(result, type);
                if (res.getStatus().getValue() == 1) {
                    ToastUtils.showShort(MyShopcartActivity.this, "操作完成");
                    // 通知购物车商品删除完成
                    ShopcartGoodsDeleteFinishEvent event = new ShopcartGoodsDeleteFinishEvent();
                    EventBus.getDefault().post(event);

                    // 清除 shopingcartLogList 的对应列表数据
                    shopingcartLogList.clear();
                    // The clear must come before the reload because getMyShopcartGoodsList appends
                    // to whatever the list holds.
                    myShopcartGoodsAdapter.notifyDataSetChanged();
                    // 刷新购物车数据
                    getMyShopcartGoodsList(page_shopingcart, size_shopingcart);
                } else {
                    ToastUtils.showShort(MyShopcartActivity.this, "操作失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String result) {
                Log.i(tag + "==deleteShopingcart", "网络错误：" + result);
                ToastUtils.showShort(MyShopcartActivity.this, "操作失败，请稍后重试");
            }
        }));
    }

    /**
     * Rebuilds both checked-id lists from the chosen flags. Both loops skip a chosen row that is
     * an activity good with goodsStatus 2, so the two lists have the same length and index i of
     * one matches index i of the other. Example: A chosen, B chosen activity good with status 2, C
     * unchosen gives cart ids [A] and goods ids [A's goods uuId].
     */
    private void initCheckedIdList() {
        // 遍历shopingcartLogList，获取被选中的shopingcartLogId，添加到shopingcartLogIdList_checked列表中。
        shopingcartLogIdList_checked.clear();
        for (int i = 0; i < shopingcartLogList.size(); i++) {
            if (shopingcartLogList.get(i).getChosen()){
                // 排除状态为2的赠品
                if (!(shopingcartLogList.get(i).getGoods().getIsActivityGoods() == 1
                        && shopingcartLogList.get(i).getGoods().getGoodsStatus() == 2))
                shopingcartLogIdList_checked.add(shopingcartLogList.get(i).getUuId());
            }
        }
        // 遍历shopingcartLogList，把被选中的shopingcart的goodsId放入列表goodsIdList_checked中，用于批量移入收藏夹的接口参数
        goodsIdList_checked.clear();
        for (int i = 0; i < shopingcartLogList.size(); i++) {
            if (shopingcartLogList.get(i).getChosen()) {
                // 排除状态为2的赠品
                if (!(shopingcartLogList.get(i).getGoods().getIsActivityGoods() == 1
                        && shopingcartLogList.get(i).getGoods().getGoodsStatus() == 2))
                goodsIdList_checked.add(shopingcartLogList.get(i).getGoods().getUuId());
            }
        }
    }

    /**
     * Derives checked_all and the select-all icon. The result is false, with the unchecked icon,
     * for an empty list or as soon as a counted row is unchosen; otherwise it is true. Activity
     * goods with goodsStatus 2 are not counted. Example: A chosen plus B, an unchosen activity
     * good with status 2, gives true; a list made only of such rows also gives true.
     */
    private void isShopingcartLogAllChecked() {
        // 对购物车商品的全选按钮状态进行更新
        if (shopingcartLogList == null || shopingcartLogList.size() == 0) {
            checked_all = false;
            Drawable drawabl_no = getResources().getDrawable(R.mipmap.checked_no);
            // setCompoundDrawables draws nothing without bounds, so each drawable is sized to its
            // minimum width and height first.
            drawabl_no.setBounds(0, 0, drawabl_no.getMinimumWidth(), drawabl_no.getMinimumHeight());
            tv_my_shopcart_all.setCompoundDrawables(drawabl_no, null, null, null);
            return;
        }
        for (int i = 0, length = shopingcartLogList.size(); i < length; i++) {
            // 状态为2的赠品不参与判断，其余商品都被选中时checked_all为true
            if (!(shopingcartLogList.get(i).getGoods().getIsActivityGoods() == 1
                    && shopingcartLogList.get(i).getGoods().getGoodsStatus() == 2))
            if (!shopingcartLogList.get(i).getChosen()) {
                checked_all = false;
                // 修改左侧按钮的选中状态
                Drawable drawabl_no = getResources().getDrawable(R.mipmap.checked_no);
                drawabl_no.setBounds(0, 0, drawabl_no.getMinimumWidth(), drawabl_no.getMinimumHeight());
                tv_my_shopcart_all.setCompoundDrawables(drawabl_no, null, null, null);
                return;
            }
        }
        checked_all = true;
        // 修改左侧按钮的选中状态
        Drawable drawabl_yes = getResources().getDrawable(R.mipmap.checked_yes);
        drawabl_yes.setBounds(0, 0, drawabl_yes.getMinimumWidth(), drawabl_yes.getMinimumHeight());
        tv_my_shopcart_all.setCompoundDrawables(drawabl_yes, null, null, null);
    }


    @Subscribe
    public void onEventMainThread(ShopcartGoodsChangeEvent event) {
        String shopcartGoodsChangeKey = event.getWhat();
        if ("changeNumber".equals(shopcartGoodsChangeKey)) {
            // 修改了商品数量
            updateShopingcartNumber(event.getNumberReqData());
        } else if ("changeCheckState".equals(shopcartGoodsChangeKey)) {
            // 修改了单个商品的选中状态
            updateShopingcartCheckState(event.getCheckStateReqData(), 0);
        }
    }

    /**
     * Each of the three order keys clears the list and reloads the cart, and other keys are
     * ignored; cancelOrder also hides the empty-cart tip first and passes page 1 literally, the
     * same value as page_shopingcart.
     */
    @Subscribe
    public void onEventMainThread(OrderOperateEvent event) {
        String orderOperateKey = event.getWhat();
        if ("submitOrder".equals(orderOperateKey)) {
            // 订单提交
            // 清除 shopingcartLogList 的对应列表数据
            shopingcartLogList.clear();
            myShopcartGoodsAdapter.notifyDataSetChanged();
            // 刷新购物车数据
            getMyShopcartGoodsList(page_shopingcart, size_shopingcart);
        } else if ("payOrder".equals(orderOperateKey)) {
            // 订单支付
            // 清除 shopingcartLogList 的对应列表数据
            shopingcartLogList.clear();
            myShopcartGoodsAdapter.notifyDataSetChanged();
            // 刷新购物车数据
            getMyShopcartGoodsList(page_shopingcart, size_shopingcart);
        } else if ("cancelOrder".equals(orderOperateKey)) {
            // 订单取消
            ll_my_shopcart_no_data_tip.setVisibility(View.GONE);
            // 清除 shopingcartLogList 的对应列表数据
            shopingcartLogList.clear();
            myShopcartGoodsAdapter.notifyDataSetChanged();
            // 刷新购物车数据
            getMyShopcartGoodsList(1, size_shopingcart);
        }
    }

    /**
     * Any add-to-cart event reloads the whole cart, with no key check.
     */
    @Subscribe
    public void onEventMainThread(GoodsAddToShopcartEvent event) {
        // 添加购物车成功，刷新数据
        // 清除 shopingcartLogList 的对应列表数据
        shopingcartLogList.clear();
        myShopcartGoodsAdapter.notifyDataSetChanged();
        // 刷新购物车数据
        getMyShopcartGoodsList(page_shopingcart, size_shopingcart);
    }

    /**
     * Wraps one row's cart id and goods id in single-element lists so the item-level collect
     * reuses transferGoodsBatch; only the shopcartGoodsItemCollectClickSingle key is handled.
     */
    @Subscribe
    public void onEventMainThread(ShopcartGoodsItemCollectClickEvent event) {
        String shopcartGoodsItemCollectClickKey = event.getWhat();
        if ("shopcartGoodsItemCollectClickSingle".equals(shopcartGoodsItemCollectClickKey)) {
            // 商品列表项中，移出放入收藏夹
            List<String> list_shopcartId = new ArrayList<>();
            list_shopcartId.add(event.getShopcartId());
            List<String> list_goodsId = new ArrayList<>();
            list_goodsId.add(event.getGoodsId());
            transferGoodsBatch(list_goodsId, list_shopcartId);
        }
    }

    /**
     * A single-row delete from an item goes straight to deleteShopingcartLogs, without the confirm
     * dialog used by the bottom delete button.
     */
    @Subscribe
    public void onEventMainThread(ShopcartGoodsItemDeleteClickEvent event) {
        String shopcartGoodsItemDeleteClickKey = event.getWhat();
        if ("shopcartGoodsItemDeleteClickSingle".equals(shopcartGoodsItemDeleteClickKey)) {
            // 商品列表项中，删除单个商品
            List<String> list_shopcartId = new ArrayList<>();
            list_shopcartId.add(event.getShopcartId());
            deleteShopingcartLogs(list_shopcartId);
        }
    }

    /**
     * Looks up every view field; onCreate calls it before the adapter is attached and before
     * setListeners, both of which use these fields.
     */
    private void setViews() {
        ib_my_shopcart_back = findViewById(R.id.ib_my_shopcart_back);
        btn_my_shopcart_edit = findViewById(R.id.btn_my_shopcart_edit);
        rv_my_shopcart_goods_list = findViewById(R.id.rv_my_shopcart_goods_list);
        ll_my_shopcart_no_data_tip = findViewById(R.id.ll_my_shopcart_no_data_tip);
        tv_my_shopcart_all = findViewById(R.id.tv_my_shopcart_all);
        ll_my_shopcart_edit_no = findViewById(R.id.ll_my_shopcart_edit_no);
        tv_my_shopcart_money = findViewById(R.id.tv_my_shopcart_money);
        btn_my_shopcart_settle = findViewById(R.id.btn_my_shopcart_settle);
        ll_my_shopcart_edit_yes = findViewById(R.id.ll_my_shopcart_edit_yes);
        btn_my_shopcart_collect = findViewById(R.id.btn_my_shopcart_collect);
        btn_my_shopcart_delete = findViewById(R.id.btn_my_shopcart_delete);
    }

    @Override
    protected void onDestroy() {
        // 解绑EventBus
        super.onDestroy();
        // Unregistering pairs with the register call in onCreate and stops EventBus from
        // delivering events to this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

}
