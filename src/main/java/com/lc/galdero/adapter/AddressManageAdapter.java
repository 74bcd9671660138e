/*
 * Shows a list of shipping addresses and lets the user make one the default, edit it, delete it
 * or, in "select" mode, pick it. onBindViewHolder fills each row and wires its buttons. The
 * default button goes to setAddressDefault. The delete button goes through
 * showDeleteAddressTipDialog to deleteAddress. Edit starts AddressEditActivity. Both network calls
 * report success by posting an event on the default EventBus. The adapter itself never edits
 * addressList or calls a notify method, so rows only change when the list is changed and the
 * adapter is refreshed from outside.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lc.galdero.R;
import com.lc.galdero.activity.AddressEditActivity;
import com.lc.galdero.customView.CenterDialog;
import com.lc.galdero.eventbus.AddressDeleteEvent;
import com.lc.galdero.eventbus.AddressSaveEvent;
import com.lc.galdero.eventbus.CheckedAddressEvent;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netbean.login.AreaInfo;
import com.lc.galdero.net.netbean.order.ShopingAddressAddReqDto;
import com.lc.galdero.net.netbean.order.ShopingAddressResData;
import com.lc.galdero.net.netsubscribe.OrderSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddressManageAdapter extends RecyclerView.Adapter<AddressManageAdapter.MyViewHolder> {

    /**
     * Prefix for log tags; each network callback appends its own suffix such as "==setDefault".
     */
    private String tag = "AddressManageAdapter";

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * The caller's list is stored as is, not copied, so getItemCount and every bind read whatever
     * the caller has put in it.
     */
    private List<ShopingAddressResData> addressList;
    /**
     * Mode string from the caller; only "select" changes behaviour, by making a tap on the whole
     * row post that address.
     */
    private String type;

    public AddressManageAdapter(Context context, List<ShopingAddressResData> addressList, String type){
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.addressList = addressList;
        this.type = type;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_add_address,parent,false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // The listeners below capture position: the default and delete handlers re-read
        // addressList at that position when tapped, while edit sends the object read here.
        final ShopingAddressResData data = addressList.get(position);
        AreaInfo areaInfo = addressList.get(position).getAreaInfo();

        // Only the value 1 counts as default; 0 or any other value shows the unchecked icon.
        if (data.getIsDefault() == 1){//默认收获地址
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.checked_yes);
            holder.btn_item_add_address_default.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }else {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.checked_no);
            holder.btn_item_add_address_default.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        holder.tv_item_add_address_name.setText(data.getConsignee());
        holder.tv_item_add_address_phone.setText(data.getTel());
        // Without area info the row shows a fixed placeholder text instead of an address.
        if (areaInfo == null){
            holder.tv_item_add_address_whole.setText("无地址信息");
        }else{
            // Province, city, county and street are joined in that order with no separator between
            // them.
            holder.tv_item_add_address_whole.setText(areaInfo.getProvince() + areaInfo.getCity() + areaInfo.getCounty() + areaInfo.getAddress());
        }

        holder.btn_item_add_address_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAddressDefault(addressList.get(position));
            }
        });

        holder.btn_item_add_address_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Editing leaves this adapter: the row's object travels to AddressEditActivity
                // whole under the "address" key.
                Intent intent = new Intent(mContext, AddressEditActivity.class);
                intent.putExtra("operateType", 2);//修改地址信息
                intent.putExtra("address", data);
                mContext.startActivity(intent);
            }
        });

        holder.btn_item_add_address_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent yet; only the uuid goes to the confirmation dialog, which calls
                // deleteAddress when the user says yes.
                showDeleteAddressTipDialog(addressList.get(position).getUuId());
            }
        });

        //选择地址模式下点击条目回传所选地址
        if ("select".equals(type)){

            // Set only in select mode; since type is fixed for the adapter's lifetime, either
            // every row gets this listener or none does.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Carries the address object itself, with what "checkedAddress" and message
                    // "finish" for subscribers to match on.
                    CheckedAddressEvent checkedAddressEvent = new CheckedAddressEvent();
                    checkedAddressEvent.setWhat("checkedAddress");
                    checkedAddressEvent.setMessage("finish");
                    checkedAddressEvent.setAddress(addressList.get(position));
                    EventBus.getDefault().post(checkedAddressEvent);

                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return addressList.size();
    }

    /**
     * Holds the six row views, looked up once when the row is inflated so binding does not search
     * the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{

        private TextView tv_item_add_address_name;
        private TextView tv_item_add_address_phone;
        private TextView tv_item_add_address_whole;
        private Button btn_item_add_address_default;
        private Button btn_item_add_address_edit;
        private Button btn_item_add_address_delete;

        public MyViewHolder(View itemView){

            super(itemView);

            tv_item_add_address_name = itemView.findViewById(R.id.tv_item_add_address_name);
            tv_item_add_address_phone = itemView.findViewById(R.id.tv_item_add_address_phone);
            tv_item_add_address_whole = itemView.findViewById(R.id.tv_item_add_address_whole);
            btn_item_add_address_default = itemView.findViewById(R.id.btn_item_add_address_default);
            btn_item_add_address_edit = itemView.findViewById(R.id.btn_item_add_address_edit);
            btn_item_add_address_delete = itemView.findViewById(R.id.btn_item_add_address_delete);

        }

    }

    /**
     * 切换默认收货地址状态
     */
    private void setAddressDefault(ShopingAddressResData addressData){

        // Area info may be null; its fields are only copied when it is present.
        AreaInfo areaInfo = addressData.getAreaInfo();

        // The full address goes back through the add-or-update call, not just the flag. Uuid,
        // consignee, tel, label and, when present, every area field are copied so the request
        // describes the same address with only the default flag changed.
        ShopingAddressAddReqDto addressUpdateReqDto = new ShopingAddressAddReqDto();
        ShopingAddressAddReqDto.ShopingAddressAddReqReqData addressUpdateReqData = addressUpdateReqDto.new ShopingAddressAddReqReqData();
        addressUpdateReqData.setShopingAddressId(addressData.getUuId());
        addressUpdateReqData.setConsignee(addressData.getConsignee());
        addressUpdateReqData.setTel(addressData.getTel());
        // With null area info the area fields stay unset on the request, so only the top-level
        // fields and the flag are sent.
        if (areaInfo != null) {
            addressUpdateReqData.setAreaInfoId(areaInfo.getUuId());
            addressUpdateReqData.setProvince(areaInfo.getProvince());
            addressUpdateReqData.setCity(areaInfo.getCity());
            addressUpdateReqData.setCityCode(areaInfo.getCityCode());
            addressUpdateReqData.setCounty(areaInfo.getCounty());
            // The county code is filled from AreaInfo's ad code.
            addressUpdateReqData.setCountyCode(areaInfo.getAdCode());
            addressUpdateReqData.setLon(areaInfo.getLon());
            addressUpdateReqData.setLat(areaInfo.getLat());
            addressUpdateReqData.setAddress(areaInfo.getAddress());
        }
        addressUpdateReqData.setAddressLabel(addressData.getAddressLabel());
        // Flips the flag: stored 0 sends 1, stored 1 sends 0, and any other stored value also
        // sends 0.
        addressUpdateReqData.setIsDefault(addressData.getIsDefault() == 0 ? 1 : 0);//切换默认状态
        addressUpdateReqDto.setData(addressUpdateReqData);

        // Runs when the request ends: status 1 means success, 15 shows the server's own message,
        // and anything else shows a generic failure toast.
        OrderSubscribe.addOrUpdateAddressForBody(addressUpdateReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {

                Log.i(tag + "==setDefault",result);

                BaseResDto baseResDto = GsonUtils.fromJson(result, BaseResDto.class);
                if(baseResDto.getStatus().getValue() == 1){
                    ToastUtils.showShort(mContext,"设置成功");
                    // No local change is made; posting AddressSaveEvent is this adapter's only
                    // signal that the default changed.
                    AddressSaveEvent addressSaveEvent = new AddressSaveEvent();
                    addressSaveEvent.setWhat("addressSave");
                    addressSaveEvent.setMessage("success");
                    EventBus.getDefault().post(addressSaveEvent);
                }else if(baseResDto.getStatus().getValue() == 15){
                    ToastUtils.showShort(mContext, baseResDto.getMessage());
                }else {
                    ToastUtils.showShort(mContext,"设置失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==setDefault","网络错误：" + errorMsg);
                ToastUtils.showShort(mContext,"设置失败，请稍后重试");
            }
        }));

    }

    /**
     * 弹出删除确认对话框
     */
    private void showDeleteAddressTipDialog(final String addressId){

        // Inflated with a null parent and handed to the dialog builder; the text and buttons are
        // then found inside this same view.
        final View deleteAddressTipView = LayoutInflater.from(mContext).inflate(R.layout.dialog_center_confirm_tip,null);//获取自定义布局
        final CenterDialog dialog = new CenterDialog(mContext).builder(deleteAddressTipView);

        final TextView tv_dialog_confirm_tip_words = deleteAddressTipView.findViewById(R.id.tv_dialog_confirm_tip_words);
        final Button btn_dialog_confirm_tip_no = deleteAddressTipView.findViewById(R.id.btn_dialog_confirm_tip_no);
        final Button btn_dialog_confirm_tip_yes = deleteAddressTipView.findViewById(R.id.btn_dialog_confirm_tip_yes);

        tv_dialog_confirm_tip_words.setText("确定要删除该地址？");

        btn_dialog_confirm_tip_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_dialog_confirm_tip_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is closed before the delete request is issued.
                dialog.dismiss();
                deleteAddress(addressId);//删除地址

            }
        });

        dialog.show();

    }

    /**
     * 删除地址
     */
    private void deleteAddress(final String addressId){

        // Sends only the address uuid. On status 1, an AddressDeleteEvent carrying that uuid is
        // posted so a subscriber can tell which row went away. Status 15 and other statuses toast
        // as in setAddressDefault.
        OrderSubscribe.delShopingAddressForBody(addressId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {

                Log.i(tag + "==deleteAddress",result);

                BaseResDto baseResDto = GsonUtils.fromJson(result, BaseResDto.class);
                if(baseResDto.getStatus().getValue() == 1){
                    AddressDeleteEvent addressDeleteEvent = new AddressDeleteEvent();
                    addressDeleteEvent.setWhat("addressDelete");
                    addressDeleteEvent.setMessage("success");
                    addressDeleteEvent.setAddressId(addressId);
                    EventBus.getDefault().post(addressDeleteEvent);
                }else if(baseResDto.getStatus().getValue() == 15){
                    ToastUtils.showShort(mContext, baseResDto.getMessage());
                }else {
                    ToastUtils.showShort(mContext,"删除失败，请稍后重试或联系客服");
                }

            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==deleteAddress","网络错误：" + errorMsg);
                ToastUtils.showShort(mContext,"删除失败，请稍后重试");
            }
        }));

    }

}
