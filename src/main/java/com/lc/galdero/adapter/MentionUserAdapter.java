/*
 * Lists users who can be mentioned, each with an avatar, a nickname and a check toggle. The
 * checked flag is stored on each UserInfoResData, so a recycled row redraws from its own item.
 * userCheckedList comes from the caller, is shared by reference, and collects the selected users.
 * Each tap updates the flag, the icon and the shared list together, which keeps the three in step
 * as long as changes go through this click handler.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lc.galdero.R;
import de.hdodenhof.circleimageview.CircleImageView;
import com.lc.galdero.net.netbean.user.UserInfoResData;

import java.util.List;

/**
 * 艾特用户列表
 */
public class MentionUserAdapter extends RecyclerView.Adapter<MentionUserAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<UserInfoResData> userList;
    //存放已经选中的用户
    private List<UserInfoResData> userCheckedList;

    public MentionUserAdapter(Context mContext, List<UserInfoResData> userList,List<UserInfoResData> userCheckedList){
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.userList = userList;
        this.userCheckedList = userCheckedList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        //头像
        private CircleImageView civ_mention_user_head;
        //用户名称
        private TextView tv_mention_user_name;
        //如果checked为true，则该条数据变成选中状态
        private ImageButton ib_mention_user_checked;

        public MyViewHolder(View view) {
            super(view);

            //头像
            civ_mention_user_head = (CircleImageView) view.findViewById(R.id.civ_mention_user_head);
            //用户名称
            tv_mention_user_name = view.findViewById(R.id.tv_mention_user_name);
            //如果checked为true，则该条数据变成选中状态
            ib_mention_user_checked = view.findViewById(R.id.ib_mention_user_checked);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MentionUserAdapter.MyViewHolder(mLayoutInflater.inflate(R.layout.item_mention_user,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        final UserInfoResData curUser = userList.get(position);

        //头像
        if(curUser.getHeadUrl()==null || "".equals(curUser.getHeadUrl())){
            Glide.with(mContext).clear(holder.civ_mention_user_head);
            holder.civ_mention_user_head.setImageResource(R.mipmap.user_header_default);
        }else{
            Glide.with(mContext).load(curUser.getHeadUrl()).into(holder.civ_mention_user_head);
        }

        //用户名称
        holder.tv_mention_user_name.setText(curUser.getNickName());

        //如果checked为true，则该条数据变成选中状态
        //是否选中
        if(curUser.getChecked()){
            holder.ib_mention_user_checked.setImageResource(R.mipmap.checked_yes);
        }else{
            holder.ib_mention_user_checked.setImageResource(R.mipmap.checked_no);
        }

        //点击切换选中状态
        holder.ib_mention_user_checked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the item's flag when the click happens, not the value seen at bind time,
                // so repeated taps keep toggling correctly.
                if(curUser.getChecked()){

                    //将状态修改为不选中
                    curUser.setChecked(false);
                    holder.ib_mention_user_checked.setImageResource(R.mipmap.checked_no);
                    //从选中列表中移除该用户
                    for (int i = 0; i < userCheckedList.size(); i++) {
                        if(curUser.getUserId().equals(userCheckedList.get(i).getUserId())){
                            userCheckedList.remove(i);
                            break;
                        }
                    }
                }else{
                    //将状态修改为选中
                    curUser.setChecked(true);
                    holder.ib_mention_user_checked.setImageResource(R.mipmap.checked_yes);
                    //选中列表添加该用户
                    userCheckedList.add(curUser);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }
}
