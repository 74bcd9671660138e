/*
 * Lets the user choose the weight unit from a wheel dialog and stores the choice in SPInit. Stored
 * unit 0 is shown as 公斤 and 1 as 斤. The wheel lists 斤 first and 公斤 second, so wheel position and
 * stored value map the other way round: position 0 is unit 1. On confirm, a changed unit is saved
 * and a ChangeWeightUnitEvent carrying the new value is posted; choosing the current unit posts
 * nothing.
 */
package com.lc.galdero.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.lc.galdero.R;
import com.lc.galdero.customView.CenterDialog;
import com.lc.galdero.customView.wheelview.adapter.ArrayWheelAdapter;
import com.lc.galdero.customView.wheelview.widget.WheelView;
import com.lc.galdero.eventbus.ChangeWeightUnitEvent;
import com.galdero.common.sp.SPInit;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能描述：通用设置页
 */
public class GenericActivity extends BaseActivity {

    private String tag = "GenericActivity";

    private ImageButton ib_generic_back;
    private LinearLayout ll_generic_weight_unit;
    private TextView tv_generic_weight_unit;
    private Switch sw_generic_auto_play_video;

    /**
     * Reassigned each time the dialog is built; the confirm handler reads the selection from it.
     */
    private WheelView wv_dialog_weight_unit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_generic;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setViews();

        // Any stored value other than 0 or 1 leaves the label unchanged.
        if(SPInit.getWeightUnit(this)==0){
            tv_generic_weight_unit.setText("公斤");
        }else if(SPInit.getWeightUnit(this)==1){
            tv_generic_weight_unit.setText("斤");
        }

        setListeners();
    }

    private void setListeners() {
        ib_generic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ll_generic_weight_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWeightUnitDialog();
            }
        });
    }

    private void showWeightUnitDialog() {
        View dialogView=LayoutInflater.from(this).inflate(R.layout.dialog_center_weight_unit,null);
        // The dialog is final so the button handlers below can dismiss it.
        final CenterDialog dialog=new CenterDialog(this).builder(dialogView);

        wv_dialog_weight_unit=dialogView.findViewById(R.id.wv_dialog_weight_unit);
        Button btn_dialog_weight_unit_confirm=dialogView.findViewById(R.id.btn_dialog_weight_unit_confirm);
        Button btn_dialog_weight_unit_cancel=dialogView.findViewById(R.id.btn_dialog_weight_unit_cancel);

        btn_dialog_weight_unit_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The label takes the wheel text before the change check, so it is refreshed even
                // when the unit stays the same.
                tv_generic_weight_unit.setText((String) wv_dialog_weight_unit.getSelectionItem());

                // Position 0 holds 斤, which is stored as unit 1.
                if(wv_dialog_weight_unit.getCurrentPosition()==0){
                    // The unit is already 斤: it returns without saving or posting an event.
                    if(SPInit.getWeightUnit(GenericActivity.this)==1){
                        return;
                    }

                    SPInit.setWeightUnit(1,GenericActivity.this);

                    ChangeWeightUnitEvent changeWeightUnitEvent=new ChangeWeightUnitEvent();
                    changeWeightUnitEvent.setWhat("changeWeightUnitFinish");
                    changeWeightUnitEvent.setUnitType(1);

                    EventBus.getDefault().post(changeWeightUnitEvent);
                }else if(wv_dialog_weight_unit.getCurrentPosition()==1){
                    if(SPInit.getWeightUnit(GenericActivity.this)==0){
                        return;
                    }

                    SPInit.setWeightUnit(0,GenericActivity.this);

                    ChangeWeightUnitEvent changeWeightUnitEvent=new ChangeWeightUnitEvent();
                    changeWeightUnitEvent.setWhat("changeWeightUnitFinish");
                    changeWeightUnitEvent.setUnitType(0);

                    EventBus.getDefault().post(changeWeightUnitEvent);
                }
            }
        });
        btn_dialog_weight_unit_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The wheel must have its adapter and data before setSelection below can pick an item.
        initWeightUnitWheel();

        // Preselects the stored unit through the inverse mapping: stored 0 (公斤) selects position
        // 1.
        if(SPInit.getWeightUnit(this)==0){
            wv_dialog_weight_unit.setSelection(1);
        }else if(SPInit.getWeightUnit(this)==1){
            wv_dialog_weight_unit.setSelection(0);
        }

        dialog.show();
    }

    private void initWeightUnitWheel() {
        WheelView.WheelViewStyle wheelViewStyle=new WheelView.WheelViewStyle();
        wheelViewStyle.selectedTextColor=Color.parseColor("#bb54fb");
        wheelViewStyle.textColor= Color.GRAY;
        wheelViewStyle.selectedTextSize=15;
        wheelViewStyle.selectedTextBold=true;
        wheelViewStyle.holoBorderColor=Color.parseColor("#bb54fb");

        wv_dialog_weight_unit.setWheelAdapter(new ArrayWheelAdapter(this));
        wv_dialog_weight_unit.setSkin(WheelView.Skin.Holo);
        // The list order fixes the position-to-unit mapping used by the confirm handler and the
        // preselection.
        wv_dialog_weight_unit.setWheelData(createWeightUnitList());
        wv_dialog_weight_unit.setStyle(wheelViewStyle);
    }

    /**
     * Index 0 is 斤 and index 1 is 公斤; reordering these would swap which unit each position saves.
     */
    private ArrayList<String> createWeightUnitList() {
        ArrayList<String> list=new ArrayList<>();
        list.add("斤");
        list.add("公斤");

        return list;
    }

    private void setViews() {
        ib_generic_back=findViewById(R.id.ib_generic_back);
        ll_generic_weight_unit=findViewById(R.id.ll_generic_weight_unit);
        tv_generic_weight_unit=findViewById(R.id.tv_generic_weight_unit);
        sw_generic_auto_play_video=findViewById(R.id.sw_generic_auto_play_video);
    }
}
