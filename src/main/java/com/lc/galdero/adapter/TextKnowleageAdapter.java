/*
 * Binds knowledge entries to rows that show each entry's title and introduction. Row taps go to an
 * optional OnItemClickListener together with the row position and the view. The listener is
 * attached during binding, so it must be set before rows are bound for those rows to react.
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
import com.lc.galdero.bean.GalderoKnowleageBean;

import java.util.List;

/**
 * 麦吉知识
 *
 */
public class TextKnowleageAdapter extends RecyclerView.Adapter<TextKnowleageAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    private List<GalderoKnowleageBean.Data> list;

    public TextKnowleageAdapter(Context context, List<GalderoKnowleageBean.Data> datas) {
        mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        list = datas;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MyViewHolder viewHolder = new MyViewHolder(mLayoutInflater.inflate(R.layout.item_galdero_knowledge,parent,false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        GalderoKnowleageBean.Data data = list.get(position);
        holder.title_tv.setText(data.getTitle());
        holder.des_tv.setText(data.getIntroduce());

        // With no listener set, a row bound now gets no click handler. Rows bound after a listener
        // is set pick it up.
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> mItemClickListener.onItemClick(position, v));
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{


        private TextView title_tv,des_tv;

        public MyViewHolder(View itemView) {
            super(itemView);
            title_tv = itemView.findViewById(R.id.title_tv);
            des_tv = itemView.findViewById(R.id.des_tv);

        }
    }


    /**
     * This stays null until setOnItemClickListener is called, and it is protected so subclasses
     * can read or replace it.
     */
    protected OnItemClickListener mItemClickListener;


    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }
    /**
     * Callback for row taps, where position is the adapter position captured when the row was
     * bound.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }
}
