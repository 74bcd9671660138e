/*
 * Lists distribution users in a RecyclerView. Each row shows the user's head image, loaded by
 * Glide into a circular image view, together with the nickname and the in-time formatted as a
 * calendar day. Rows are inflated from item_resell_user and filled straight from the list handed
 * to the constructor, which getItemCount also sizes against.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lc.galdero.R;
import de.hdodenhof.circleimageview.CircleImageView;
import com.lc.galdero.net.netbean.distribution.DistributionUserListResData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ResellUserAdapter extends RecyclerView.Adapter<ResellUserAdapter.MyViewHolder> {

    private List<DistributionUserListResData> userList;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * One formatter per adapter is reused for every row. It gives a four-digit year and a
     * two-digit month and day joined by hyphens, drops the time of day, and lets the device's
     * default time zone decide which day is shown.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView civ_item_resell_user_head;
        private TextView tv_item_resell_user_name;
        private TextView tv_item_resell_user_date;

        public MyViewHolder(View view) {
            super(view);
            civ_item_resell_user_head = view.findViewById(R.id.civ_item_resell_user_head);
            tv_item_resell_user_name = view.findViewById(R.id.tv_item_resell_user_name);
            tv_item_resell_user_date = view.findViewById(R.id.tv_item_resell_user_date);
        }
    }

    public ResellUserAdapter(Context mContext, List<DistributionUserListResData> userList) {
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.userList = userList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_resell_user, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        DistributionUserListResData data = userList.get(position);
        Glide.with(mContext).load(data.getHeadUrl()).into(holder.civ_item_resell_user_head);
        holder.tv_item_resell_user_name.setText(data.getNickName());
        // new Date wraps the stored in-time before formatting, so two times that fall on the same
        // local day show identical text.
        holder.tv_item_resell_user_date.setText(sdf.format(new Date(data.getInTime())));
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }
}
