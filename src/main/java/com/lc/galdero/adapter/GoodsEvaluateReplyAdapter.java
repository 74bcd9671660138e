/*
 * Binds the replies under a goods comment into rows showing who replied, the text and the time.
 * Each row's name label is chosen from the reply's seller flag, and its time is formatted from
 * epoch milliseconds.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lc.galdero.R;
import com.lc.galdero.net.netbean.goods.GoodsCommentComment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GoodsEvaluateReplyAdapter extends RecyclerView.Adapter<GoodsEvaluateReplyAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<GoodsCommentComment> replyList;
    /**
     * Formats in the device's default locale and time zone; for example, a commentDate of 0 prints
     * "1970-01-01 00:00:00" on a device set to UTC.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public GoodsEvaluateReplyAdapter(Context context, List<GoodsCommentComment> replyList) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.replyList = replyList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MyViewHolder viewHolder = new MyViewHolder(mLayoutInflater.inflate(R.layout.item_goods_evaluate_reply, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        GoodsCommentComment curReply = replyList.get(position);
        holder.tv_item_goods_evaluate_reply_time.setText(sdf.format(new Date(curReply.getCommentDate())));
        // A seller reply gets the fixed customer-service label and every other reply gets the
        // buyer label. The label is set in both branches, so a recycled row never keeps the
        // previous one.
        if(curReply.getSellerReply()){
            holder.tv_item_goods_evaluate_reply_name.setText("优品客服：");
        }else{
            holder.tv_item_goods_evaluate_reply_name.setText("买家：");
        }
        // The content is set as is, with no placeholder when it is empty.
        holder.tv_item_goods_evaluate_reply_words.setText(curReply.getContent());
    }

    @Override
    public int getItemCount() {
        return replyList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        private TextView tv_item_goods_evaluate_reply_name;
        private TextView tv_item_goods_evaluate_reply_words;
        private TextView tv_item_goods_evaluate_reply_time;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
             tv_item_goods_evaluate_reply_name = itemView.findViewById(R.id.tv_item_goods_evaluate_reply_name);
             tv_item_goods_evaluate_reply_words = itemView.findViewById(R.id.tv_item_goods_evaluate_reply_words);
             tv_item_goods_evaluate_reply_time = itemView.findViewById(R.id.tv_item_goods_evaluate_reply_time);

        }
    }
}
