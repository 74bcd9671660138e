/*
 * Shows a list of praise messages, each with the praising user's avatar, nickname and date, plus a
 * preview of the praised dynamic. onBindViewHolder reads the source user for the header row and
 * the nested getMsg().getMsg() object for the preview. When that dynamic is marked deleted, the
 * preview is replaced by a placeholder text view. Tapping the avatar opens PersonHomepageActivity
 * and tapping the preview opens DynamicDetailsActivity. The adapter makes no network calls and
 * never changes its list.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.lc.galdero.activity.DynamicDetailsActivity;
import com.lc.galdero.activity.PersonHomepageActivity;
import de.hdodenhof.circleimageview.CircleImageView;
import com.lc.galdero.net.netbean.comMessage.ComUserMessageOutputDto;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyActionPraiseAdapter extends RecyclerView.Adapter<MyActionPraiseAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Held by reference; the caller owns the list and must notify the adapter after changing it.
     */
    private List<ComUserMessageOutputDto> praiseMsgList;//数据List
    /**
     * One formatter per adapter, used only while binding; it turns the creation time into
     * year-month-day in the device's default time zone.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    public MyActionPraiseAdapter(Context context, List<ComUserMessageOutputDto> datas) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.praiseMsgList = datas;
    }

@NonNull
@Override
public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_my_action_praise,parent, false));
}

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        //  设置item数据
        final ComUserMessageOutputDto curPraiseMsg = praiseMsgList.get(position);
        // With no avatar URL, the pending Glide load for this recycled view is cleared first, so a
        // previous user's image cannot replace the default later.
        if (curPraiseMsg.getSourceUser().getHeadUrl()==null||"".equals(curPraiseMsg.getSourceUser().getHeadUrl())){
            Glide.with(mContext).clear(holder.civ_item_my_action_praise_head);
            holder.civ_item_my_action_praise_head.setImageResource(R.mipmap.user_header_default);
        }else {
            Glide.with(mContext)
                    .load(curPraiseMsg.getSourceUser().getHeadUrl())
                    .into(holder.civ_item_my_action_praise_head);
        }
        holder.tv_item_my_action_praise_name.setText(curPraiseMsg.getSourceUser().getNickName());
        // createTime is read as epoch milliseconds by new Date(long) and formatted to a string
        // such as "yyyy-MM-dd".
        holder.tv_item_my_action_praise_date.setText(sdf.format(new Date(curPraiseMsg.getCreateTime())));
        //  item点击监听事件
        holder.civ_item_my_action_praise_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mContext, PersonHomepageActivity.class);
                // Opens the profile of the user who gave the praise, not the author of the
                // dynamic.
                mIntent.putExtra("userId", curPraiseMsg.getSourceUser().getUserId());
                mContext.startActivity(mIntent);
            }
        });

        // A delete value of 0 means the dynamic still exists and the preview is shown; any other
        // value hides it and shows the placeholder text.
        if (curPraiseMsg.getMsg().getMsg().getDelete()==0){
            holder.ll_item_my_action_praise_ori.setVisibility(View.VISIBLE);
            holder.tv_item_my_action_praise_dynamic_null.setVisibility(View.GONE);

            // The preview image depends on the dynamic type: 0 has no image, 1 uses the first
            // file's small URL, 2 uses the first file's video cover, and 3 uses the first small
            // URL only when files exist. Types 1 and 2 read the first file without a check, so
            // those items need at least one file.
            if (curPraiseMsg.getMsg().getMsg().getType()==0){
                holder.iv_item_my_action_praise_ori_image.setVisibility(View.GONE);
            }else if (curPraiseMsg.getMsg().getMsg().getType()==1){
                holder.iv_item_my_action_praise_ori_image.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(curPraiseMsg.getMsg().getMsg().getFiles().get(0).getSmallUrl())
                        .into(holder.iv_item_my_action_praise_ori_image);
            }else if (curPraiseMsg.getMsg().getMsg().getType()==2){
                holder.iv_item_my_action_praise_ori_image.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(curPraiseMsg.getMsg().getMsg().getFiles().get(0).getVideoCover())
                        .into(holder.iv_item_my_action_praise_ori_image);
            }else if (curPraiseMsg.getMsg().getMsg().getType()==3){
                if (curPraiseMsg.getMsg().getMsg().getFiles()!=null&&curPraiseMsg.getMsg().getMsg().getFiles().size()>0) {
                    holder.iv_item_my_action_praise_ori_image.setVisibility(View.VISIBLE);
                    Glide.with(mContext)
                            .load(curPraiseMsg.getMsg().getMsg().getFiles().get(0).getSmallUrl())
                            .into(holder.iv_item_my_action_praise_ori_image);
                }else {
                    holder.iv_item_my_action_praise_ori_image.setVisibility(View.GONE);
                }
            }

            // The original author's name is followed by a full-width colon, so the words read as
            // "name：text".
            holder.tv_item_my_action_praise_ori_name.setText(curPraiseMsg.getMsg().getUser().getNickName()+"：");

            // Type 3 shows the dynamic's title; every other type shows its content.
            if (curPraiseMsg.getMsg().getMsg().getType()==3){
                holder.tv_item_my_action_praise_ori_words.setText(curPraiseMsg.getMsg().getMsg().getTitle());
            }else {
                holder.tv_item_my_action_praise_ori_words.setText(curPraiseMsg.getMsg().getMsg().getContent());
            }
        }else {
            holder.ll_item_my_action_praise_ori.setVisibility(View.GONE);
            holder.tv_item_my_action_praise_dynamic_null.setVisibility(View.VISIBLE);
        }
        // The listener is set even when the preview is hidden; a GONE layout receives no taps, so
        // it only fires for dynamics that still exist.
        holder.ll_item_my_action_praise_ori.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mContext, DynamicDetailsActivity.class);
                // The nested message id is passed as "dynamicId", together with an "oriSite" extra
                // of "usual".
                mIntent.putExtra("dynamicId", curPraiseMsg.getMsg().getMsg().getMsgId());
                mIntent.putExtra("oriSite", "usual");
                mContext.startActivity(mIntent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return praiseMsgList.size();
    }

    //自定义ViewHolder类
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView civ_item_my_action_praise_head;
        private TextView tv_item_my_action_praise_name;
        private TextView tv_item_my_action_praise_date;

        private LinearLayout ll_item_my_action_praise_ori;

        private ImageView iv_item_my_action_praise_ori_image;
        private TextView tv_item_my_action_praise_ori_name;
        private TextView tv_item_my_action_praise_ori_words;

        private TextView tv_item_my_action_praise_dynamic_null;

        /**
         * Each view is looked up once here and reused on every bind of this holder.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            civ_item_my_action_praise_head = itemView.findViewById(R.id.civ_item_my_action_praise_head);
            tv_item_my_action_praise_name = itemView.findViewById(R.id.tv_item_my_action_praise_name);
            tv_item_my_action_praise_date = itemView.findViewById(R.id.tv_item_my_action_praise_date);

            ll_item_my_action_praise_ori = itemView.findViewById(R.id.ll_item_my_action_praise_ori);

            iv_item_my_action_praise_ori_image = itemView.findViewById(R.id.iv_item_my_action_praise_ori_image);
            tv_item_my_action_praise_ori_name = itemView.findViewById(R.id.tv_item_my_action_praise_ori_name);
            tv_item_my_action_praise_ori_words = itemView.findViewById(R.id.tv_item_my_action_praise_ori_words);

            tv_item_my_action_praise_dynamic_null = itemView.findViewById(R.id.tv_item_my_action_praise_dynamic_null);
        }
    }
}
