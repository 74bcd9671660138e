/*
 * Binds a list of ComUserMessageOutputDto items into RecyclerView rows that show who mentioned the
 * user, when, and a preview of the original post. The constructor keeps the caller's list, and
 * getItemCount and onBindViewHolder read it on every call, so the owner changes the list and then
 * notifies the adapter. Each bind sets the avatar, the texts and the preview-or-placeholder
 * visibility again, because RecyclerView hands back holders that still show an earlier position.
 * Tapping the sender's name opens PersonHomepageActivity with a "userId" extra, and tapping the
 * preview opens DynamicDetailsActivity with "dynamicId" and an "oriSite" of "usual".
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

public class MyActionAtAdapter extends RecyclerView.Adapter<MyActionAtAdapter.MyViewHolder> {

    /**
     * SimpleDateFormat is not thread-safe, so this single shared instance relies on RecyclerView
     * binding rows on the main thread; it formats in the device's default time zone.
     */
    private SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Kept by reference, not copied, so any change the owner makes is what the next bind and count
     * will see.
     */
    private List<ComUserMessageOutputDto> atMsgList;

    public MyActionAtAdapter(Context context,List<ComUserMessageOutputDto> atMsgList) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.atMsgList = atMsgList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving RecyclerView to attach it.
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_my_action_at,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        // Declared final so the click listeners created below capture this row's message instead
        // of reading the list again when tapped.
        final ComUserMessageOutputDto curAtMsg = atMsgList.get(i);
        // For a null or empty avatar URL, clearing first cancels any Glide load still pending on
        // this recycled view, so an earlier row's avatar cannot arrive later and replace the
        // default image.
        if (curAtMsg.getSourceUser().getHeadUrl() == null || "".equals(curAtMsg.getSourceUser().getHeadUrl())) {
            Glide.with(mContext).clear(myViewHolder.civ_item_my_action_at_head);
            myViewHolder.civ_item_my_action_at_head.setImageResource(R.mipmap.user_header_default);
        } else {
            Glide.with(mContext)
                    .load(curAtMsg.getSourceUser().getHeadUrl())
                    .into(myViewHolder.civ_item_my_action_at_head);
        }
        myViewHolder.tv_item_my_action_at_name.setText(curAtMsg.getSourceUser().getNickName());
        // getCreateTime is passed to Date(long), so it is read as milliseconds since the epoch,
        // and only the day part is shown.
        myViewHolder.tv_item_my_action_at_date.setText(sdf.format(new Date(curAtMsg.getCreateTime())));

        // A fresh listener is set on every bind, so a reused row opens the profile of its current
        // sender, not the one it showed before.
        myViewHolder.tv_item_my_action_at_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, PersonHomepageActivity.class);
                intent.putExtra("userId",curAtMsg.getSourceUser().getUserId());
                mContext.startActivity(intent);
            }
        });

        //判断原动态是否已被删除
        if (curAtMsg.getMsg().getMsg().getDelete()==0){
            // A delete flag of 0 shows the preview block and hides the placeholder; any other
            // value does the reverse, and both branches set both views so a recycled row never
            // keeps the wrong one visible.
            myViewHolder.ll_item_my_action_at_ori.setVisibility(View.VISIBLE);
            myViewHolder.tv_item_my_action_at_dynamic_null.setVisibility(View.GONE);
            // The thumbnail depends on the post type: 0 hides it, 1 loads the first file's small
            // URL, 2 loads the first file's video cover, and 3 loads the first file's small URL
            // only when the file list is non-null and non-empty, hiding the image otherwise.
            if (curAtMsg.getMsg().getMsg().getType()==0){
                myViewHolder.iv_item_my_action_at_ori_image.setVisibility(View.GONE);
            }else if (curAtMsg.getMsg().getMsg().getType()==1){
                myViewHolder.iv_item_my_action_at_ori_image.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(curAtMsg.getMsg().getMsg().getFiles().get(0).getSmallUrl())
                        .into(myViewHolder.iv_item_my_action_at_ori_image);
            }else if (curAtMsg.getMsg().getMsg().getType()==2){
                myViewHolder.iv_item_my_action_at_ori_image.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(curAtMsg.getMsg().getMsg().getFiles().get(0).getVideoCover())
                        .into(myViewHolder.iv_item_my_action_at_ori_image);
            }else if (curAtMsg.getMsg().getMsg().getType()==3){
                if (curAtMsg.getMsg().getMsg().getFiles()==null||curAtMsg.getMsg().getMsg().getFiles().size()<=0){
                    myViewHolder.iv_item_my_action_at_ori_image.setVisibility(View.GONE);
                }else {
                    myViewHolder.iv_item_my_action_at_ori_image.setVisibility(View.VISIBLE);
                    Glide.with(mContext)
                            .load(curAtMsg.getMsg().getMsg().getFiles().get(0).getSmallUrl())
                            .into(myViewHolder.iv_item_my_action_at_ori_image);
                }
            }
            // The original author's nickname ends with a full-width colon so the following text
            // reads as that author's words.
            myViewHolder.tv_item_my_action_at_ori_name.setText(curAtMsg.getMsg().getUser().getNickName()+"：");
            // Type 3 posts show their title in the preview; every other type shows the post
            // content.
            if (curAtMsg.getMsg().getMsg().getType()==3){
                myViewHolder.tv_item_my_action_at_ori_words.setText(curAtMsg.getMsg().getMsg().getTitle());
            }else {
                myViewHolder.tv_item_my_action_at_ori_words.setText(curAtMsg.getMsg().getMsg().getContent());
            }

        }else {
            myViewHolder.ll_item_my_action_at_ori.setVisibility(View.GONE);
            myViewHolder.tv_item_my_action_at_dynamic_null.setVisibility(View.VISIBLE);
        }

        // Opens the mentioned post by the inner message's getMsgId; when the block is GONE it
        // receives no taps, so only live posts can be opened.
        myViewHolder.ll_item_my_action_at_ori.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DynamicDetailsActivity.class);
                intent.putExtra("dynamicId",curAtMsg.getMsg().getMsg().getMsgId());
                intent.putExtra("oriSite","usual");
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return atMsgList.size();
    }

    /**
     * Looks up the eight child views once per inflated row, so each bind only writes to cached
     * references.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView civ_item_my_action_at_head;
        private TextView tv_item_my_action_at_name;
        private TextView tv_item_my_action_at_date;
        private LinearLayout ll_item_my_action_at_ori;
        private ImageView iv_item_my_action_at_ori_image;
        private TextView tv_item_my_action_at_ori_name;
        private TextView tv_item_my_action_at_ori_words;
        private TextView tv_item_my_action_at_dynamic_null;

        public MyViewHolder(View view) {
            super(view);
            civ_item_my_action_at_head=view.findViewById(R.id.civ_item_my_action_at_head);
            tv_item_my_action_at_name=view.findViewById(R.id.tv_item_my_action_at_name);
            tv_item_my_action_at_date=view.findViewById(R.id.tv_item_my_action_at_date);
            ll_item_my_action_at_ori=view.findViewById(R.id.ll_item_my_action_at_ori);
            iv_item_my_action_at_ori_image=view.findViewById(R.id.iv_item_my_action_at_ori_image);
            tv_item_my_action_at_ori_name=view.findViewById(R.id.tv_item_my_action_at_ori_name);
            tv_item_my_action_at_ori_words=view.findViewById(R.id.tv_item_my_action_at_ori_words);
            tv_item_my_action_at_dynamic_null=view.findViewById(R.id.tv_item_my_action_at_dynamic_null);
        }
    }

}
