/*
 * Shows one grid of food materials, each with a small image and a name, and opens
 * MaterialDetailsActivity for the material that is tapped. A scrolling flag, set from outside
 * through setScrolling, decides how each bind handles the image. While the flag is true, binds
 * clear the view and show the placeholder instead of starting a network load. Once it turns false,
 * a full rebind requested by the caller brings in the real images.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lc.galdero.R;
import com.lc.galdero.activity.MaterialDetailsActivity;
import com.lc.galdero.net.netbean.diet.FoodMaterialResData;

import java.util.List;

public class MaterialClassifyThreelevelAdapter extends RecyclerView.Adapter<MaterialClassifyThreelevelAdapter.MyViewHolder> {

    /**
     * Read during each bind only. Changing it does not redraw rows that are already bound until
     * the adapter is notified.
     */
    protected boolean isScrolling = false;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<FoodMaterialResData> threelevelList;
    /**
     * Loads skip both the memory cache and the disk cache, so every bind that loads an image
     * fetches it from its source again.
     */
    private RequestOptions options = new RequestOptions()
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE);


    public MaterialClassifyThreelevelAdapter(Context context, List<FoodMaterialResData> threelevelList) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.threelevelList = threelevelList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_material_classify_threelevel, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int position) {
        final FoodMaterialResData curThreelevel = threelevelList.get(position);

        // While the flag is set, rows that scroll past start no requests. Clearing also cancels
        // any request left from the material this holder showed before.
        if (isScrolling) {// 滑动状态时
            Log.i("MateAdapter::Threelevel", "isScrolling====ture");
            Glide.with(mContext).clear(myViewHolder.iv_material_classify_threelevel_image);
            myViewHolder.iv_material_classify_threelevel_image.setImageResource(R.mipmap.galdero_placeholder);
        } else {// 加载图片
            Log.i("MateAdapter::Threelevel", "isScrolling====false");
            // A material without image data shows the placeholder.
            if (curThreelevel.getImgData() == null) {
                Glide.with(mContext).clear(myViewHolder.iv_material_classify_threelevel_image);
                myViewHolder.iv_material_classify_threelevel_image.setImageResource(R.mipmap.galdero_placeholder);
            } else {
                Glide.with(mContext).load(curThreelevel.getImgData().getSmallUrl()).apply(options)
                        .into(myViewHolder.iv_material_classify_threelevel_image);
            }
        }
        // The name and the tap handler are set in both branches, so text and navigation work even
        // while images are held back.
        myViewHolder.tv_material_classify_threelevel_name.setText(curThreelevel.getName());
        myViewHolder.rl_material_classify_threelevel_image_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the material id is passed; no web URL goes with it from this grid.
                Intent intent = new Intent(mContext, MaterialDetailsActivity.class);
                intent.putExtra("materialId", curThreelevel.getUuId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return threelevelList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_material_classify_threelevel_image_bg;
        private ImageView iv_material_classify_threelevel_image;
        private TextView tv_material_classify_threelevel_name;

        public MyViewHolder(View itemView) {
            super(itemView);
            rl_material_classify_threelevel_image_bg = itemView.findViewById(R.id.rl_material_classify_threelevel_image_bg);
            iv_material_classify_threelevel_image = itemView.findViewById(R.id.iv_material_classify_threelevel_image);
            tv_material_classify_threelevel_name = itemView.findViewById(R.id.tv_material_classify_threelevel_name);
        }
    }

    /**
     * Setting the flag to false only changes later binds. notifyDataSetChanged must follow so that
     * rows showing placeholders rebind and load their images.
     */
    public void setScrolling(boolean scrolling) {
        isScrolling = scrolling;
    }

}
