/*
 * Supplies a RecyclerView with one row per element of the given list, using the same row layout as
 * the recipe-day list, and caches three view lookups in its holder. The elements themselves are
 * never read: the list only sets the row count, and binding only marks each holder as not
 * recyclable.
 */
package com.lc.galdero.adapter.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lc.galdero.R;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 麦吉小课堂
 */
public class GaldeRoKnowledgeAdapter extends RecyclerView.Adapter<GaldeRoKnowledgeAdapter.MyViewHolder> {

    private LayoutInflater mLayoutInflater;

    private Context mContext;

    /**
     * Only its size is used. It must not be null, because getItemCount reads it directly.
     */
    private List<Object> mList;

    public GaldeRoKnowledgeAdapter(Context context, List<Object> list) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mList = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_my_recipes, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The holder is not reused for another position after it scrolls away, so RecyclerView
        // creates a new row instead of rebinding an old one.
        holder.setIsRecyclable(false);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView img;
        private TextView food_name_tv;
        private TextView batching_table_tv;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            food_name_tv = itemView.findViewById(R.id.food_name_tv);
            batching_table_tv = itemView.findViewById(R.id.batching_table_tv);
        }
    }

}
