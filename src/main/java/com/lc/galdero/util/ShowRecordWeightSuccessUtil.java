/*
 * Shows one of four modal dialogs after a weight is recorded. The choice depends on the sign of
 * the reported change and on whether a fund amount came with it. Each dialog inflates its own
 * layout into a CenterDialog, writes the signed change where one is shown, and closes only through
 * its buttons. A button dismisses the dialog and then calls whichever listener the caller
 * registered through the two setters.
 */
package com.lc.galdero.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lc.galdero.R;
import com.lc.galdero.customView.CenterDialog;
import com.lc.galdero.net.netbean.user.RecordWeightResData;

/**
 * 显示体重记录成功弹框
 */
public class ShowRecordWeightSuccessUtil {

    /**
     * Read when a button is clicked, not when a dialog is built, so a listener set after showing
     * still receives the event; while a listener is null, a click only dismisses the dialog.
     */
    private OnReceiveFundListener onReceiveFundListener;
    private OnDialogCloseListener onDialogCloseListener;
    /**
     * 显示体重记录成功弹框
     */
    public void showRecordWeightSuccessTip(Context context, RecordWeightResData data){

        // A positive value means weight was lost and a negative one means weight was gained: -1.2
        // shows the gain dialog with "+1.2", while 1.5 with money 10 shows the fund dialog with
        // "-1.5".
        double loseWeight = data.getLoseWeight();
        //变重
        if (loseWeight < 0){
            showWeightUpDialog(context, Math.abs(loseWeight));
        }
        //变轻
        else if (loseWeight > 0){
            //有基金
            if (data.getMoney() != null && data.getMoney() > 0){
                showWeightDownWithFundDialog(context, loseWeight, data.getUrl());
            }else {
                showWeightDownDialog(context, loseWeight);
            }
        }
        //体重持平
        else {
            // Reached only when the change is exactly zero; any other value, however small, picks
            // the gain dialog or a loss dialog.
            showWeightUnchangeDialog(context);
        }
    }

    //体重变重展示弹框
    private void showWeightUpDialog(Context context, double weight){
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_center_record_weight_up, null);
        final CenterDialog centerDialog = new CenterDialog(context).builder(dialogView);

        TextView tvNumber = (TextView) dialogView.findViewById(R.id.tv_dialog_record_weight_up_number);
        Button button = (Button) dialogView.findViewById(R.id.btn_dialog_record_weight_up_close);
        // The double is concatenated through Double.toString, so 2.0 shows as "+2.0".
        tvNumber.setText("+" + weight);

        //点击关闭按钮
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the listener runs after the dialog is gone.
                centerDialog.dismiss();
                if (onDialogCloseListener != null){
                    onDialogCloseListener.onDialogClose();
                }
            }
        });

        // Neither the back key nor a tap outside closes the dialog, so every close passes through
        // a button and its callback.
        centerDialog.setCanceledOnTouchOutside(false);
        centerDialog.setCancelable(false);
        centerDialog.show();
    }

    //体重变轻(有基金)
    private void showWeightDownWithFundDialog(Context context, double weight, String fundUrl){

        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_center_record_weight_down_with_fund, null);
        final CenterDialog centerDialog = new CenterDialog(context).builder(dialogView);

        TextView tvNumber = (TextView) dialogView.findViewById(R.id.tv_dialog_record_weight_down_with_fund_number);
        Button button = (Button) dialogView.findViewById(R.id.btn_dialog_record_weight_down_with_fund_receive);
        ImageButton buttonClose = (ImageButton) dialogView.findViewById(R.id.ib_dialog_record_weight_down_with_fund_close);
        tvNumber.setText("-" + weight);

        //点击领取按钮
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The receive button calls only the fund listener, and the close button below
                // calls only the close listener, so exactly one of them fires per dialog.
                centerDialog.dismiss();
                if (onReceiveFundListener!= null){
                    onReceiveFundListener.onReceiveFund();
                }
            }
        });
        //点击关闭按钮
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                centerDialog.dismiss();
                if (onDialogCloseListener != null){
                    onDialogCloseListener.onDialogClose();
                }
            }
        });

        centerDialog.setCanceledOnTouchOutside(false);
        centerDialog.setCancelable(false);
        centerDialog.show();
    }

    //体重变轻
    private void showWeightDownDialog(Context context, double weight){
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_center_record_weight_down, null);
        final CenterDialog centerDialog = new CenterDialog(context).builder(dialogView);

        TextView tvNumber = (TextView) dialogView.findViewById(R.id.tv_dialog_record_weight_down_number);
        Button button = (Button) dialogView.findViewById(R.id.btn_dialog_record_weight_down_close);
        tvNumber.setText("-" + weight);

        //点击关闭按钮
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                centerDialog.dismiss();
                if (onDialogCloseListener != null){
                    onDialogCloseListener.onDialogClose();
                }
            }
        });

        centerDialog.setCanceledOnTouchOutside(false);
        centerDialog.setCancelable(false);
        centerDialog.show();
    }

    //体重持平
    public void showWeightUnchangeDialog(Context context){
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_center_record_weight_unchange, null);
        final CenterDialog centerDialog = new CenterDialog(context).builder(dialogView);

        Button button = (Button) dialogView.findViewById(R.id.btn_dialog_record_weight_unchange_close);
        //点击关闭按钮
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                centerDialog.dismiss();
                if (onDialogCloseListener != null){
                    onDialogCloseListener.onDialogClose();
                }
            }
        });

        centerDialog.setCanceledOnTouchOutside(false);
        centerDialog.setCancelable(false);
        centerDialog.show();
    }

    //关闭弹框回调接口
    public interface OnDialogCloseListener{
        /**
         * Fired after a dialog is closed by its close button; the fund dialog's receive button
         * does not fire it.
         */
        void onDialogClose();
    }
    public void setOnDialogCloseListener(OnDialogCloseListener onDialogCloseListener){
        this.onDialogCloseListener = onDialogCloseListener;
    }


    //领取基金回调接口
    public interface OnReceiveFundListener{
        void onReceiveFund();
    }
    public void setOnReceiveFundListener(OnReceiveFundListener onReceiveFundListener){
        this.onReceiveFundListener = onReceiveFundListener;
    }
}
