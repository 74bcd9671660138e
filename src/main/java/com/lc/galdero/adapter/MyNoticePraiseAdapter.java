/*
 * Binds like notices to RecyclerView rows: the liker's avatar, nickname and a relative time,
 * followed by a preview of the liked post. The constructor records the current time and today's
 * date once, and onBindViewHolder compares each createTime against them exactly as the follower
 * list does. When the post's delete flag is 0, the preview shows the author's name and, depending
 * on the post type, its content or title plus the first file's thumbnail. Otherwise the preview is
 * replaced by a deleted-post notice. Tapping the avatar opens the liker's homepage, and tapping
 * the preview opens DynamicDetailsActivity with the post id.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lc.galdero.R;
import com.lc.galdero.activity.DynamicDetailsActivity;
import com.lc.galdero.activity.PersonHomepageActivity;
import com.lc.galdero.base.OnOneClickListener;
import de.hdodenhof.circleimageview.CircleImageView;
import com.lc.galdero.customView.CustomCornerImageView;
import com.lc.galdero.net.netbean.comMessage.ComUserMessageOutputDto;
import com.lc.galdero.net.netbean.community.ComMsgBaseOutputDto;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyNoticePraiseAdapter extends RecyclerView.Adapter<MyNoticePraiseAdapter.MyViewHolder> {

    // 上下文
    private Context mContext;
    // LayoutInflater对象
    private LayoutInflater mLayoutInflater;
    // 点赞消息列表
    private List<ComUserMessageOutputDto> commentMsgList;
    // 日期格式化器
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    // 当前时间戳
    private long nowTimeStamp;
    // 今天日期字符串
    private String todayDateStr;

    /**
     * 适配器构造方法
     * @param mContext 上下文
     * @param commentMsgList 点赞消息列表
     */
    public MyNoticePraiseAdapter(Context mContext, List<ComUserMessageOutputDto> commentMsgList) {
        this.mContext = mContext;
        // The inflater is created once from the stored context and shared by all
        // onCreateViewHolder calls.
        this.mLayoutInflater = LayoutInflater.from(this.mContext);
        // The list is held by reference, so row count and bindings follow whatever the caller
        // keeps in it.
        this.commentMsgList = commentMsgList;
        // 获取当前时间戳和今天日期字符串
        nowTimeStamp = System.currentTimeMillis();
        // Fixed at construction, so "minutes ago" and "今天" labels are relative to when the adapter
        // was built, not to when each row is bound.
        todayDateStr = sdf.format(new Date(nowTimeStamp));
    }

    /**
     * 新建视图持有器
     * @param parent 父布局
     * @param viewType 视图类型
     * @return 视图持有器
     */
    @NonNull
    @Override
    public MyNoticePraiseAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MyNoticePraiseAdapter.MyViewHolder viewHolder = new MyNoticePraiseAdapter.MyViewHolder(
                mLayoutInflater.inflate(R.layout.item_my_notice_praise, parent,false));
        return viewHolder;
    }

    /**
     * 绑定视图持有器
     * @param holder 视图持有器
     * @param position 位置
     */
    @Override
    public void onBindViewHolder(@NonNull MyNoticePraiseAdapter.MyViewHolder holder, int position) {

        // 获取当前点赞消息
        ComUserMessageOutputDto curPraiseMsg = commentMsgList.get(position);

        // 设置头像
        if (null != curPraiseMsg.getSourceUser().getHeadUrl()
                && !"".equals(curPraiseMsg.getSourceUser().getHeadUrl())){
            Glide.with(mContext).load(curPraiseMsg.getSourceUser().getHeadUrl())
                    .into(holder.civ_item_my_notice_praise_head);
        }else {
            // Cancelling any Glide request on this recycled view first keeps an older image load
            // from overwriting the default avatar.
            Glide.with(mContext).clear(holder.civ_item_my_notice_praise_head);
            holder.civ_item_my_notice_praise_head.setImageResource(R.mipmap.user_header_default);
        }
        // 设置昵称
        holder.tv_item_my_notice_praise_name.setText(curPraiseMsg.getSourceUser().getNickName());
        // 设置日期时间
        long timeStamp = curPraiseMsg.getCreateTime();
        // Formatted with the same pattern as todayDateStr, so string equality below means the same
        // calendar day in the default time zone.
        String dateStr = sdf.format(new Date(timeStamp));
        // 当前时间戳与消息时间戳相差不到一小时
        if (nowTimeStamp - timeStamp < 1000*60*60){
            // The difference is cast to int before dividing by 60,000, and +1 rounds up. For
            // example, exactly 30 minutes (1,800,000 ms) gives 30 + 1 = "31分钟前", and 10 seconds
            // gives 0 + 1 = "1分钟前".
            int minute = (int)(nowTimeStamp - timeStamp)/(1000*60)+1;
            holder.tv_item_my_notice_praise_date.setText(minute + "分钟前");
        }else {
            // Only messages at least one hour old reach this branch. Same-day ones show "今天", and
            // earlier ones show the yyyy-MM-dd date.
            if (dateStr.equals(todayDateStr)){
                holder.tv_item_my_notice_praise_date.setText("今天");
            }else {
                holder.tv_item_my_notice_praise_date.setText(dateStr);
            }
        }

        // 点击头像，获取用户Id，进入个人主页
        holder.civ_item_my_notice_praise_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到目的用户主页
                Intent intent = new Intent(mContext, PersonHomepageActivity.class);
                // The listener captures this bind's message and is replaced on every bind, so
                // recycled holders open the current item's source user.
                intent.putExtra("userId",curPraiseMsg.getSourceUser().getUserId());
                mContext.startActivity(intent);
            }
        });

        // 如果被点赞的动态未被删除，显示被点赞的原动态
        if (0 == curPraiseMsg.getMsg().getMsg().getDelete().intValue()){
            // 该条动态未被删除，响应点击事件
            holder.ll_item_my_notice_praise_ori.setVisibility(View.VISIBLE);
            // Both views get an explicit visibility in each branch because a recycled holder may
            // have shown the other state for a previous item. The nested getMsg() is the liked
            // post itself, and its delete flag must be non-null because intValue() is called on
            // it.
            holder.tv_item_my_notice_praise_dynamic_null.setVisibility(View.GONE);

            // 被点赞的原动态
            ComMsgBaseOutputDto oriDynamic = curPraiseMsg.getMsg().getMsg();

            // 设置原动态发表者昵称
            holder.tv_item_my_notice_praise_ori_name.setText(curPraiseMsg.getMsg().getUser()
                    .getNickName()+"：");

            // 为昵称添加空点击事件监听器
            holder.tv_item_my_notice_praise_ori_name.setOnClickListener(new OnOneClickListener() {
                // Registering a listener makes the name view clickable. A tap on the name is
                // therefore consumed here with no action instead of reaching the preview layout's
                // listener that opens the details page.
                @Override
                protected void onOneClickListener(View v) {
                }
            });

            // 根据动态类型设置文字内容和图片显示情况
            holder.cciv_item_my_notice_praise_ori_image.setVisibility(View.GONE);
            // Type 0 shows text only. Types 1 and 2 show content, and type 3 shows the title.
            // Types 1–3 show a thumbnail only when files is non-null and non-empty. Because the
            // image was hidden just above, a null files list leaves it hidden.
            if (oriDynamic.getType().intValue() == 0){
                // 设置文字内容
                holder.tv_item_my_notice_praise_ori_words.setText(oriDynamic.getContent());
                // 设置图片不可见
                holder.cciv_item_my_notice_praise_ori_image.setVisibility(View.GONE);

            }else if (oriDynamic.getType().intValue() == 1){
                // 设置文字内容
                if ("".equals(oriDynamic.getContent())){
                    // Empty content clears the text explicitly so the recycled view does not keep
                    // the previous row's words. Null content fails the equality check and is
                    // passed to setText in the else branch.
                    holder.tv_item_my_notice_praise_ori_words.setText("");
                }else {//设置了文字内容
                    holder.tv_item_my_notice_praise_ori_words.setText(oriDynamic.getContent());
                }
                // 设置图片可见性
                if (null!= oriDynamic.getFiles()){
                    if (0 == oriDynamic.getFiles().size()){
                        holder.cciv_item_my_notice_praise_ori_image.setVisibility(View.GONE);
                    }else {
                        // Only the first file is loaded. For example, a post with three files
                        // shows files.get(0)'s small URL.
                        holder.cciv_item_my_notice_praise_ori_image.setVisibility(View.VISIBLE);
                        // Only the first file is shown, as its small thumbnail.
                        Glide.with(mContext).load(oriDynamic.getFiles().get(0).getSmallUrl())
                                .into(holder.cciv_item_my_notice_praise_ori_image);
                    }
                }
            }
            // 类型2，设置文字内容
            else if (oriDynamic.getType().intValue() == 2){
                // Type 2 follows exactly the same text and thumbnail rules as type 1.
                if ("".equals(oriDynamic.getContent())){
                    // 清空文字内容
                    holder.tv_item_my_notice_praise_ori_words.setText("");
                }else {//设置了文字内容
                    // 设置文字内容
                    holder.tv_item_my_notice_praise_ori_words.setText(oriDynamic.getContent());
                }
                // 设置图片可见性
                if (null!= oriDynamic.getFiles()){
                    if (0 == oriDynamic.getFiles().size()){
                        holder.cciv_item_my_notice_praise_ori_image.setVisibility(View.GONE);
                    }else {
                        holder.cciv_item_my_notice_praise_ori_image.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(oriDynamic.getFiles().get(0).getSmallUrl())
                                .into(holder.cciv_item_my_notice_praise_ori_image);
                    }
                }
            }
            // 类型3，设置标题文字内容
            else if (oriDynamic.getType().intValue() == 3){
                // Type 3 puts getTitle rather than getContent in the text line. An empty title
                // clears it, so the recycled view is not left with old text.
                if ("".equals(oriDynamic.getTitle())){
                    // 清空文字内容
                    holder.tv_item_my_notice_praise_ori_words.setText("");
                }else {//设置了标题内容
                    // 设置标题内容
                    holder.tv_item_my_notice_praise_ori_words.setText(oriDynamic.getTitle());
                }
                // 设置图片可见性
                if (null!= oriDynamic.getFiles()){
                    if (0 == oriDynamic.getFiles().size()){
                        holder.cciv_item_my_notice_praise_ori_image.setVisibility(View.GONE);
                    }else {
                        holder.cciv_item_my_notice_praise_ori_image.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(oriDynamic.getFiles().get(0).getSmallUrl())
                                .into(holder.cciv_item_my_notice_praise_ori_image);
                    }
                }
            }

        }else {// 该条动态已被删除，隐藏原动态布局
            // For a deleted post the preview layout is GONE, so the click listener attached to it
            // below cannot fire. Only the deleted-post notice is shown.
            holder.ll_item_my_notice_praise_ori.setVisibility(View.GONE);
            holder.tv_item_my_notice_praise_dynamic_null.setVisibility(View.VISIBLE);
        }

        // 设置被点赞的原动态可点击
        holder.ll_item_my_notice_praise_ori.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 进入动态详情页
                Intent intent = new Intent(mContext,DynamicDetailsActivity.class);
                // The post id is read from the message captured in this bind at the moment of the
                // click. "oriSite" is sent as the fixed value "usual".
                intent.putExtra("dynamicId",curPraiseMsg.getMsg().getMsg().getMsgId());
                intent.putExtra("oriSite","usual");
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * 获取子项数量
     * @return 子项数量
     */
    @Override
    public int getItemCount() {
        // The row count is the live size of the caller's list.
        return commentMsgList.size();
    }

    /**
     * 视图持有器
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        // 头像
        private CircleImageView civ_item_my_notice_praise_head;
        // 名字
        private TextView tv_item_my_notice_praise_name;
        // 日期
        private TextView tv_item_my_notice_praise_date;
        // 原动态布局
        private LinearLayout ll_item_my_notice_praise_ori;
        // 原动态昵称
        private TextView tv_item_my_notice_praise_ori_name;
        // 原动态内容
        private TextView tv_item_my_notice_praise_ori_words;
        // 原动态图片
        private CustomCornerImageView cciv_item_my_notice_praise_ori_image;
        // 原动态被删除文字
        private TextView tv_item_my_notice_praise_dynamic_null;

        /**
         * All eight child views are resolved once per inflated row so onBindViewHolder only
         * assigns data and visibility.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            civ_item_my_notice_praise_head = itemView.findViewById(R.id.civ_item_my_notice_praise_head);
            tv_item_my_notice_praise_name = itemView.findViewById(R.id.tv_item_my_notice_praise_name);
            tv_item_my_notice_praise_date = itemView.findViewById(R.id.tv_item_my_notice_praise_date);
            ll_item_my_notice_praise_ori = itemView.findViewById(R.id.ll_item_my_notice_praise_ori);
            tv_item_my_notice_praise_ori_name = itemView.findViewById(R.id.tv_item_my_notice_praise_ori_name);
            tv_item_my_notice_praise_ori_words = itemView.findViewById(R.id.tv_item_my_notice_praise_ori_words);
            cciv_item_my_notice_praise_ori_image = itemView.findViewById(R.id.cciv_item_my_notice_praise_ori_image);
            tv_item_my_notice_praise_dynamic_null = itemView.findViewById(R.id.tv_item_my_notice_praise_dynamic_null);

        }
    }
}
