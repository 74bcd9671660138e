/*
 * Backs a RecyclerView with a list of strings that sets the row count, one
 * item_konwledge_loss_program layout per entry. MyViewHolder finds the row's image and title views
 * once when the row is created, so rebinding does not search the view tree again.
 */
package com.lc.galdero.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lc.galdero.R;

import java.util.List;

public class WeightLossKonwledgeAdapter extends RecyclerView.Adapter<WeightLossKonwledgeAdapter.MyViewHolder> {
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * The caller's list is stored by reference, so its current size is the row count.
     */
    private List<String> list;

    public WeightLossKonwledgeAdapter(Context mContext, List<String> list) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.list = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated without attaching it, which leaves RecyclerView to add it to the
        // parent.
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_konwledge_loss_program, parent, false));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // The list must not be null, because size is called on it without a check.
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_item_first_function_image;
        private TextView tv_item_first_function_title;

        public MyViewHolder(View itemView) {
            // The views are looked up once here and kept for each reuse of this holder.
            super(itemView);
            iv_item_first_function_image = (ImageView) itemView.findViewById(R.id.iv_item_first_function_image);
            tv_item_first_function_title = (TextView) itemView.findViewById(R.id.tv_item_first_function_title);
        }
    }
}
