/*
 * Lists the user's shopping addresses fetched from the server and keeps that list in step with
 * changes made on other screens. addressList is shared with AddressManageAdapter, so each change
 * is followed by notifyDataSetChanged and an update of the empty-list tip. EventBus events drive
 * the updates: a save reloads the whole list, a delete removes one entry locally, and a checked
 * address closes the page when it was opened with type "select". The activity registers with
 * EventBus in onCreate and unregisters in onDestroy.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.adapter.AddressManageAdapter;
import com.lc.galdero.eventbus.AddressDeleteEvent;
import com.lc.galdero.eventbus.AddressSaveEvent;
import com.lc.galdero.eventbus.CheckedAddressEvent;
import com.lc.galdero.net.netbean.BaseMetaResDto;
import com.lc.galdero.net.netbean.order.ShopingAddressResData;
import com.lc.galdero.net.netsubscribe.OrderSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.CommonDivider;
import com.lc.galdero.util.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AddressManageActivity extends BaseActivity {
    private String tag = "AddressManageActivity";

    private ImageButton ib_address_manage_back;

    private RecyclerView rv_address_manage_list;
    private LinearLayout ll_address_manage_no_data_tip;
    private Button btn_address_manage_new;

    /**
     * Mode taken from the intent's "type" extra. It is null when the extra is absent, which the
     * select check tolerates by calling equals on the literal.
     */
    private String type = "";

    private List<ShopingAddressResData> addressList;
    private AddressManageAdapter addressManageAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_manage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册eventbus
        EventBus.getDefault().register(this);
        setViews();
        type = getIntent().getStringExtra("type");

        // The adapter holds this same list instance, so later additions and removals appear after
        // notifyDataSetChanged without building a new adapter.
        addressList = new ArrayList<>();
        addressManageAdapter = new AddressManageAdapter(AddressManageActivity.this, addressList, type);
        rv_address_manage_list.setLayoutManager(new LinearLayoutManager(AddressManageActivity.this));
        rv_address_manage_list.setAdapter(addressManageAdapter);
        rv_address_manage_list.addItemDecoration(new CommonDivider(AddressManageActivity.this, 10));

        // 请求我的地址数据列表
        getMyShoppingAddressList();
        setListeners();
    }

    private void setListeners() {
        ib_address_manage_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_address_manage_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到新增地址页面
                Intent intent = new Intent(AddressManageActivity.this, AddressEditActivity.class);
                intent.putExtra("operateType", 1);
                startActivity(intent);
            }
        });
    }

    // 请求我的地址数据
    private void getMyShoppingAddressList() {
        // Results are appended with addAll, so a reload must clear addressList first or every
        // entry would appear twice; the save handler does this.
        OrderSubscribe.findAllShopingAddressForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getMyAddressList", result);
                Type type = new TypeToken<BaseMetaResDto<List<ShopingAddressResData>>>(){}.getType();
                BaseMetaResDto<List<ShopingAddressResData>> getAddressResDto = new Gson().fromJson(result, type);
                // Status value 1 means success. Any other value leaves the list as it was and only
                // shows a toast.
                if (getAddressResDto.getStatus().getValue() == 1) {
                    // 成功
                    addressList.addAll(getAddressResDto.getData());
                    addressManageAdapter.notifyDataSetChanged();

                    // 数据集为空则显示提示否则隐藏
                    if (addressList.size() == 0) {
                        // The tip is updated only on success, so after a failed request it keeps
                        // its previous visibility.
                        ll_address_manage_no_data_tip.setVisibility(View.VISIBLE);
                    } else {
                        ll_address_manage_no_data_tip.setVisibility(View.GONE);
                    }
                } else {
                    // 返回失败
                    ToastUtils.showShort(AddressManageActivity.this, "获取地址列表失败，" +
                            "请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getMyAddressList", "网络错误：" + errorMsg);
                ToastUtils.showShort(AddressManageActivity.this, "获取地址列表失败，请稍后重试");
            }
        }));
    }

    @Subscribe
    public void onEventMainThread(AddressSaveEvent addressSaveEvent) {
        String what = addressSaveEvent.getWhat();
        String message = addressSaveEvent.getMessage();
        // equals is called on what and message, so both must be non-null in the event.
        if (what.equals("addressSave") && message.equals("success")) {
            // 如果保存成功,重新获取列表数据
            addressList.clear();
            // Clearing and notifying before the request empties the screen while the list reloads.
            addressManageAdapter.notifyDataSetChanged();
            getMyShoppingAddressList();
        }
    }

    @Subscribe
    public void onEventMainThread(AddressDeleteEvent addressDeleteEvent) {
        String what = addressDeleteEvent.getWhat();
        String message = addressDeleteEvent.getMessage();
        if (what.equals("addressDelete") && message.equals("success")) {
            // 如果删除成功,删除该对象
            for (int i = 0; i < addressList.size(); i ++) {
                // Removes only the first entry whose uuId matches. Breaking at once avoids the
                // index shift that remove(i) causes, and an ID not in the list leaves it
                // unchanged.
                if (addressDeleteEvent.getAddressId().equals(addressList.get(i).getUuId())) {
                    addressList.remove(i);
                    addressManageAdapter.notifyDataSetChanged();
                    break;
                }
            }

            if (addressList.size() == 0) {
                ll_address_manage_no_data_tip.setVisibility(View.VISIBLE);
            } else {
                ll_address_manage_no_data_tip.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(CheckedAddressEvent checkedAddressEvent) {
        // 选择地址模式下, 选定地址后本页面finish
        if (!"select".equals(type)) {
            // In any mode other than "select" the event is ignored and the page stays open.
            return;
        }
        String what = checkedAddressEvent.getWhat();
        String message = checkedAddressEvent.getMessage();
        if (what.equals("checkedAddress") && message.equals("finish")) {
            finish();
        }
    }

    private void setViews() {
        ib_address_manage_back = (ImageButton) findViewById(R.id.ib_address_manage_back);

        rv_address_manage_list = (RecyclerView) findViewById(R.id.rv_address_manage_list);
        ll_address_manage_no_data_tip = (LinearLayout) findViewById(R.id.ll_address_manage_no_data_tip);
        btn_address_manage_new = (Button) findViewById(R.id.btn_address_manage_new);
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops save, delete and checked-address events from reaching the destroyed
        // activity.
        super.onDestroy();
        // 取消注册eventbus
        EventBus.getDefault().unregister(this);
    }
}
