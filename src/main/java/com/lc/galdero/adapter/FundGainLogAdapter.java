/*
 * Lists past fund gain records, each with weight lost, money reduced, date and number of helpers.
 * Tapping the helper count button opens FundAssistLogActivity for that record, passing the
 * record's uuId under the fundId extra.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lc.galdero.R;
import com.lc.galdero.activity.FundAssistLogActivity;
import com.lc.galdero.net.netbean.capital.ReduceWeightFundLogResData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FundGainLogAdapter extends RecyclerView.Adapter<FundGainLogAdapter.MyViewHolder> {

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * The list is kept by reference, so the caller must notify the adapter after changing it.
     */
    private List<ReduceWeightFundLogResData> logList;

    public FundGainLogAdapter(Context mContext, List<ReduceWeightFundLogResData> logList) {
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.logList = logList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_fund_gain_log, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final ReduceWeightFundLogResData curLog = logList.get(position);

        //减脂斤数
        holder.tv_item_fund_log_cut.setText("" + curLog.getLoseWeight());
        //减掉资金
        holder.tv_item_fund_log_money.setText("" + curLog.getMoney());
        //减脂时间
        holder.tv_item_fund_log_date.setText(sdf.format(new Date(curLog.getInTime())));
        //互助人数
        holder.btn_item_fund_log_person.setText("共有" + curLog.getCount() + "人助力");
        holder.btn_item_fund_log_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入我的互助log界面
                Intent intent = new Intent(mContext, FundAssistLogActivity.class);
                intent.putExtra("fundId", curLog.getUuId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return logList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_item_fund_log_cut;
        private TextView tv_item_fund_log_money;
        private TextView tv_item_fund_log_date;
        private Button btn_item_fund_log_person;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_item_fund_log_cut = itemView.findViewById(R.id.tv_item_fund_log_cut);
            tv_item_fund_log_money = itemView.findViewById(R.id.tv_item_fund_log_money);
            tv_item_fund_log_date = itemView.findViewById(R.id.tv_item_fund_log_date);
            btn_item_fund_log_person = itemView.findViewById(R.id.btn_item_fund_log_person);
        }
    }

}
