/*
 * Lists past point redemptions, showing an icon, a title and the points spent for each. Type 1
 * entries are coupons titled by their face value; every other type is shown as a goods exchange
 * titled by the goods name.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lc.galdero.R;
import com.lc.galdero.net.netbean.coupons.GetExchangeLogResDto;

import java.util.List;

public class ExchangedLogAdapter extends RecyclerView.Adapter<ExchangedLogAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    private List<GetExchangeLogResDto.GetExchangeLogResData> logList;

    public ExchangedLogAdapter(Context context, List<GetExchangeLogResDto.GetExchangeLogResData> logList) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);

        this.logList = logList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_exchanged_log, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Both branches set the icon and the title, so a recycled holder never keeps the other
        // type's image. For example, type 1 with face value 10 shows the ticket icon and "10元红包券"
        // (a 10-yuan red-packet coupon).
        if (logList.get(position).getType() == 1) {
            holder.iv_item_exchang_log_image.setImageResource(R.mipmap.exchange_ticket);
            holder.tv_item_exchang_log_title.setText(logList.get(position).getFaceValue() + "元红包券");
        } else { // 商品
            holder.iv_item_exchang_log_image.setImageResource(R.mipmap.exchange_goods);
            holder.tv_item_exchang_log_title.setText(logList.get(position).getGoodName());
        }

        // Points are shown as a deduction; for example, integral 200 displays "-200".
        holder.tv_item_exchang_log_points.setText("-" + logList.get(position).getIntegral());
    }

    @Override
    public int getItemCount() {
        return logList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_item_exchang_log_image;
        private TextView tv_item_exchang_log_title;
        private TextView tv_item_exchang_log_date;
        private TextView tv_item_exchang_log_points;

        public MyViewHolder(View itemView) {
            super(itemView);

            iv_item_exchang_log_image = itemView.findViewById(R.id.iv_item_exchang_log_image);
            tv_item_exchang_log_title = itemView.findViewById(R.id.tv_item_exchang_log_title);
            tv_item_exchang_log_date = itemView.findViewById(R.id.tv_item_exchang_log_date);
            tv_item_exchang_log_points = itemView.findViewById(R.id.tv_item_exchang_log_points);
        }
    }
}
