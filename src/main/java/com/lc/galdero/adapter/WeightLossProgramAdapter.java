package com.lc.galdero.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lc.galdero.R;
import com.lc.galdero.base.OnOneClickListener;
import com.lc.galdero.entity.HotPlanBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * Shows each HotPlanBean.Data as a plan card. Its cover, logo and sections depend on videoType (0
 * to 3) and userAttend (0 or 1).
 */
public class WeightLossProgramAdapter extends RecyclerView.Adapter<WeightLossProgramAdapter.MyViewHolder> {
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<HotPlanBean.Data> list;
    protected WeightLossProgramAdapter.OnItemClickListener mItemClickListener;

    public void setOnItemClickListener(WeightLossProgramAdapter.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    public WeightLossProgramAdapter(Context mContext, List<HotPlanBean.Data> list) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.list = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_weight_loss_program, parent, false));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        HotPlanBean.Data data = list.get(position);
        holder.tv3_item_weight_loss_program.setText(data.getTitle());

        // Type 0 is a video card with a play icon and no member count. Types 1 to 3 show a group
        // icon and member count, and differ only in cover colour, logo and icon. Any other type
        // leaves these views as they were.
        switch (data.getVideoType()) {
            case 0:
                holder.iv_item_weight_loss_program.setImageResource(R.color.color_FCF3D8);
                holder.logo_title_img.setImageResource(R.drawable.ic_vedio);
                holder.ll_people_item_weight_loss_program.setVisibility(View.GONE);
                holder.img_play_item_weight_loss_program.setVisibility(View.VISIBLE);
                // The userAttend block below runs after this and overwrites these two visibilities
                // whenever userAttend is 0 or 1.
                holder.llBefore.setVisibility(View.VISIBLE);
                holder.llAfter.setVisibility(View.GONE);
                break;
            case 1:
                holder.iv_item_weight_loss_program.setImageResource(R.color.color_E2F2EC);
                holder.logo_title_img.setImageResource(R.mipmap.logo_48h_camp);
                holder.group_type_img.setImageResource(R.mipmap.icon_group_deep_color);
                holder.ll_people_item_weight_loss_program.setVisibility(View.VISIBLE);
                holder.img_play_item_weight_loss_program.setVisibility(View.GONE);
                // The member count gets the suffix "人", so 35 becomes "35人".
                holder.tv_people_item_weight_loss_program.setText(data.getNum() + "人");
                break;
            case 2:
                holder.iv_item_weight_loss_program.setImageResource(R.color.color_dbf4e8);
                holder.logo_title_img.setImageResource(R.drawable.ic_1duan);
                holder.group_type_img.setImageResource(R.mipmap.icon_group_shallow_color);
                holder.ll_people_item_weight_loss_program.setVisibility(View.VISIBLE);
                holder.img_play_item_weight_loss_program.setVisibility(View.GONE);
                holder.tv_people_item_weight_loss_program.setText(data.getNum() + "人");
                break;
            case 3:
                holder.iv_item_weight_loss_program.setImageResource(R.color.color_FCF3D8);
                holder.logo_title_img.setImageResource(R.drawable.ic_2duan);
                holder.group_type_img.setImageResource(R.mipmap.icon_group_shallow_color);
                holder.ll_people_item_weight_loss_program.setVisibility(View.VISIBLE);
                holder.img_play_item_weight_loss_program.setVisibility(View.GONE);
                holder.tv_people_item_weight_loss_program.setText(data.getNum() + "人");
                break;
        }

        //0：未参与，1：已参与
        if (list.get(position).getUserAttend() == 0){
            holder.llBefore.setVisibility(View.VISIBLE);
            holder.llAfter.setVisibility(View.GONE);
        }else if (list.get(position).getUserAttend() == 1){
            // For a joined user only the chat section shows. A userAttend other than 0 or 1
            // changes neither section.
            holder.llBefore.setVisibility(View.GONE);
            holder.llAfter.setVisibility(View.VISIBLE);
            // Only types 1 to 3 have a joined style. A joined type 0 card keeps the cover colour
            // set above.
            switch (data.getVideoType()) {
                case 1:
                    holder.tv_join_chat_weight_loss_program.setTextColor(Color.parseColor("#2D7452"));
                    // The same image is loaded into the cover and also set as the chat section
                    // background.
                    Glide.with(mContext).load(mContext.getResources().getDrawable(R.mipmap.bg_chat_48)).into(holder.iv_item_weight_loss_program);
                    holder.llAfter.setBackground(mContext.getResources().getDrawable(R.mipmap.bg_chat_48));
                    break;
                case 2:
                    holder.tv_join_chat_weight_loss_program.setTextColor(Color.parseColor("#9F5314"));
                    Glide.with(mContext).load(mContext.getResources().getDrawable(R.mipmap.bg_chat_14)).into(holder.iv_item_weight_loss_program);
                    holder.llAfter.setBackground(mContext.getResources().getDrawable(R.mipmap.bg_chat_14));
                    break;
                case 3:
                    holder.tv_join_chat_weight_loss_program.setTextColor(Color.parseColor("#7E5F00"));
                    Glide.with(mContext).load(mContext.getResources().getDrawable(R.mipmap.bg_chat_2)).into(holder.iv_item_weight_loss_program);
                    holder.llAfter.setBackground(mContext.getResources().getDrawable(R.mipmap.bg_chat_2));
                    break;
            }
            // The member count gets the suffix "人热聊中", so 80 reads "80人热聊中".
            holder.tv_people_chat_item_weight_loss_program.setText(list.get(position).getNum() + "人热聊中");
            // The unread badge shows "暂无新消息" for 0, "新消息 N" for 1 to 99, and "新消息 99+" above 99,
            // so 150 shows "新消息 99+".
            long num = list.get(position).getUnReadNum();
            holder.tv_num_weight_loss_program.setVisibility(View.VISIBLE);
            if (num == 0){
                holder.tv_num_weight_loss_program.setText("暂无新消息");
            }else if (num <= 99){
                holder.tv_num_weight_loss_program.setText("新消息 " + num);
            }else {
                holder.tv_num_weight_loss_program.setText("新消息 99+");
            }
        }

        // The click handler is attached only if a listener was set before this row was bound.
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(new OnOneClickListener() {
                @Override
                protected void onOneClickListener(View view) {
                    // Passes the position this row had when it was bound.
                    mItemClickListener.onItemClick(position, view);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView iv_item_weight_loss_program;
        private TextView tv3_item_weight_loss_program;
        private ImageView img_play_item_weight_loss_program;
        private ImageView logo_title_img;
        private ImageView group_type_img;
        private TextView tv_people_item_weight_loss_program;
        private TextView unread_message_tv;
        private LinearLayout ll_people_item_weight_loss_program;
        private LinearLayout llBefore;
        private LinearLayout llAfter;
        private TextView tv_people_chat_item_weight_loss_program;//几人热聊中
        private TextView tv_join_chat_weight_loss_program;//进入聊天室
        private TextView tv_num_weight_loss_program;//新消息

        /**
         * Every id looked up here must exist in item_weight_loss_program. A missing one leaves its
         * field null, and binding that field then throws.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            llBefore = (LinearLayout) itemView.findViewById(R.id.ll_before_join_weight_loss_program);
            llAfter = (LinearLayout) itemView.findViewById(R.id.ll_after_join_weight_loss_program);
            tv_join_chat_weight_loss_program = (TextView) itemView.findViewById(R.id.tv_join_chat_weight_loss_program);
            tv_people_chat_item_weight_loss_program = (TextView) itemView.findViewById(R.id.tv_people_chat_item_weight_loss_program);
            tv_num_weight_loss_program = (TextView) itemView.findViewById(R.id.tv_num_weight_loss_program);
            img_play_item_weight_loss_program = (ImageView) itemView.findViewById(R.id.img_play_item_weight_loss_program);
            tv3_item_weight_loss_program = (TextView) itemView.findViewById(R.id.tv3_item_weight_loss_program);
            tv_people_item_weight_loss_program = (TextView) itemView.findViewById(R.id.tv_people_item_weight_loss_program);
            ll_people_item_weight_loss_program = (LinearLayout) itemView.findViewById(R.id.ll_people_item_weight_loss_program);
            iv_item_weight_loss_program = (RoundedImageView) itemView.findViewById(R.id.iv_item_weight_loss_program);
            logo_title_img = (ImageView) itemView.findViewById(R.id.logo_title_img);
            group_type_img = (ImageView) itemView.findViewById(R.id.group_type_img);
            unread_message_tv = (TextView) itemView.findViewById(R.id.unread_message_tv);
        }
    }
}
