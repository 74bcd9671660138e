/*
 * Builds the second level of the material classification. Each row shows a label name with its
 * item count and hosts a nested three-column grid driven by a newly created
 * MaterialClassifyThreelevelAdapter. All nested grids share one RecycledViewPool, so item views
 * from one row can be reused in another. setScrolling passes the scrolling state to the inner
 * adapter created most recently and, when scrolling stops, asks that adapter to rebind so its
 * images load.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lc.galdero.R;
import com.lc.galdero.net.netbean.diet.FoodTypeLableResData;

import java.util.List;

public class MaterialClassifyTwolevelAdapter extends RecyclerView.Adapter<MaterialClassifyTwolevelAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<FoodTypeLableResData> twolevelList;
    protected boolean isScrolling = false;
    /**
     * Overwritten on every bind, so it always points to the inner adapter of the row bound last.
     * It is null until the first bind.
     */
    private MaterialClassifyThreelevelAdapter materialClassifyThreelevelAdapter;
    /**
     * Shared by every nested grid. All of them use MaterialClassifyThreelevelAdapter, so pooled
     * holders fit whichever row takes them.
     */
    private RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();

    public MaterialClassifyTwolevelAdapter(Context context, List<FoodTypeLableResData> twolevelList) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.twolevelList = twolevelList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_material_classify_twolevel, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int position) {
        FoodTypeLableResData twolevel = twolevelList.get(position);

        List threeLevelList = twolevel.getList();
        // The title is the name, two equals signs and the count: a label named Fruit with 12
        // materials shows Fruit==12. getList() must not return null, or size() throws here.
        myViewHolder.tv_item_material_classify_twolevel_name.setText(twolevel.getName() + "==" + threeLevelList.size());
        // Tells the nested grid that adapter changes will not alter its own size, so it can skip
        // relayout on updates.
        myViewHolder.rv_item_material_classify_twolevel_list.setHasFixedSize(true);
        // A new inner adapter is built on every bind and replaces whatever a recycled holder's
        // grid showed before.
        materialClassifyThreelevelAdapter = new MaterialClassifyThreelevelAdapter(mContext, threeLevelList);
        myViewHolder.rv_item_material_classify_twolevel_list.setRecycledViewPool(pool);
        myViewHolder.rv_item_material_classify_twolevel_list.setLayoutManager(new GridLayoutManager(mContext, 3));
        myViewHolder.rv_item_material_classify_twolevel_list.setAdapter(materialClassifyThreelevelAdapter);
    }

    @Override
    public int getItemCount() {
        return twolevelList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_item_material_classify_twolevel_name;
        private RecyclerView rv_item_material_classify_twolevel_list;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_item_material_classify_twolevel_name = itemView.findViewById(R.id.tv_item_material_classify_twolevel_name);
            rv_item_material_classify_twolevel_list = itemView.findViewById(R.id.rv_item_material_classify_twolevel_list);
        }
    }

    /**
     * Must be called only after at least one row has been bound, because the inner adapter field
     * is null until then. Only the latest inner adapter receives the flag; grids bound earlier
     * keep their own value. When scrolling stops, notifyDataSetChanged rebinds that grid so its
     * images replace the placeholders.
     */
    public void setScrolling(boolean scrolling) {
        Log.i("MateAdapter::Twolevel", "isScrolling====" + scrolling);
        isScrolling = scrolling;
        if (!isScrolling) {
            materialClassifyThreelevelAdapter.setScrolling(isScrolling);
            materialClassifyThreelevelAdapter.notifyDataSetChanged();
        } else {
            materialClassifyThreelevelAdapter.setScrolling(isScrolling);
        }
    }

}
