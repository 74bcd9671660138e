/*
 * Adapter base for lists where every row uses one layout. onCreateViewHolder inflates that layout
 * into a RecyclerViewHolder, and onBindViewHolder hands the item at the bound position to the
 * subclass's onBindData together with the holder.
 */
package com.lc.galdero.customView.slideRecyclerView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 通用列表适配器：每行同一个布局，子类在onBindData里填数据
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    private LayoutInflater mLayoutInflater;
    // Keeps the caller's list, so rows changed in it show after notifyDataSetChanged.
    private List<T> mDatas;
    private int mLayoutId;

    public BaseRecyclerViewAdapter(Context context, List<T> datas, @LayoutRes int layoutId) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mDatas = datas;
        this.mLayoutId = layoutId;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params,
        // while RecyclerView does the attaching itself.
        return new RecyclerViewHolder(mLayoutInflater.inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        onBindData(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // The list must not be null, because size() is called on it for every count and get() for
        // every bind.
        return mDatas.size();
    }

    protected abstract void onBindData(RecyclerViewHolder holder, T item, int position);
}
