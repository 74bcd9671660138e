/*
 * Shows recommended recipes in a RecyclerView, each row with an image, a name, a collect counter
 * and a like counter. Tapping a counter sends a toggle request through DietSubscribe. Tapping the
 * row opens CookbookDetailsActivity with the recipe uuid under "cookbookId". When the server
 * reports success, the callback finds the recipe in the shared list by uuid, flips its flag, moves
 * its count by one and calls notifyItemChanged. onBindViewHolder then redraws the icon and count
 * from that edited model, so the list entries are the only state the rows rely on.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lc.galdero.R;
import com.lc.galdero.activity.CookbookDetailsActivity;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netbean.diet.RecipeResData;
import com.lc.galdero.net.netsubscribe.DietSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.ToastUtils;

import java.util.List;

public class CookbookRecommendAdapter extends RecyclerView.Adapter<CookbookRecommendAdapter.MyViewHolder> {
    /**
     * Used as the prefix of the log tag in both network callbacks, followed by "==" and the method
     * name.
     */
    private String tag = "CookbookRecommendAdapter";
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<RecipeResData> cookbookList;

    public CookbookRecommendAdapter(Context context, List<RecipeResData> cookbookList) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.cookbookList = cookbookList;
    }

    @Override
    public CookbookRecommendAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        CookbookRecommendAdapter.MyViewHolder mViewHolder = new CookbookRecommendAdapter.MyViewHolder(mLayoutInflater.inflate(R.layout.item_cookbook_recommend, parent, false));
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(CookbookRecommendAdapter.MyViewHolder holder, int position) {
        // Declared final so the anonymous listeners below can capture it. Each bind installs new
        // listeners, so a recycled holder always acts on the recipe it currently shows.
        final RecipeResData curCookbook = cookbookList.get(position);
        // getMainImage() must be non-null here; Glide loads its URL asynchronously into the row's
        // image view.
        Glide.with(mContext).load(curCookbook.getMainImage().getUrl()).into(holder.iv_item_cookbook_recom_image);
        holder.tv_item_cookbook_recom_name.setText(curCookbook.getName());
        // The counters are drawn from the model's flag and count each time a row binds. The
        // network callbacks only need to edit the model and notify; they never touch the views.
        setCookbookCollectStateAndNumber(holder.tv_item_cookbook_recom_shoucang_num, curCookbook.getCollection(), curCookbook.getCollectionNo());
        setCookbookPraiseStateAndNumber(holder.tv_item_cookbook_recom_dianzan_num, curCookbook.getThumbsUp(), curCookbook.getThumbsUpNo());
        holder.tv_item_cookbook_recom_shoucang_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the uuid is passed, not the position. The callback searches the list by
                // uuid, so the right entry is updated even if rows moved while the request was in
                // flight.
                collectCookbook(curCookbook.getUuId());
            }
        });
        holder.tv_item_cookbook_recom_dianzan_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                praiseCookbook(curCookbook.getUuId());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 跳转至食谱详情页面
                Intent mIntent = new Intent(mContext, CookbookDetailsActivity.class);
                mIntent.putExtra("cookbookId", curCookbook.getUuId());
                mContext.startActivity(mIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return cookbookList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_item_cookbook_recom_image;
        private TextView tv_item_cookbook_recom_name;
        private TextView tv_item_cookbook_recom_shoucang_num;
        private TextView tv_item_cookbook_recom_dianzan_num;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_item_cookbook_recom_image = (ImageView) itemView.findViewById(R.id.iv_item_cookbook_recom_image);
            tv_item_cookbook_recom_name = (TextView) itemView.findViewById(R.id.tv_item_cookbook_recom_name);
            tv_item_cookbook_recom_shoucang_num = (TextView) itemView.findViewById(R.id.tv_item_cookbook_recom_shoucang_num);
            tv_item_cookbook_recom_dianzan_num = (TextView) itemView.findViewById(R.id.tv_item_cookbook_recom_dianzan_num);
        }
    }


    // 收藏/取消收藏食谱
    private void collectCookbook(final String id) {
        // Sends the toggle request. On a status of 1 the local state is inverted, on 15 the
        // server's message is shown, and on any other status a generic failure toast is shown.
        DietSubscribe.collectCookbookByIdForBody(id, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==collectCookbook", result);
                BaseResDto res = GsonUtils.fromJson(result, BaseResDto.class);
                if (res.getStatus().getValue() == 1) {
                    // Linear search by uuid; the break means only the first matching entry
                    // changes. If no entry matches, nothing is updated and no toast appears.
                    for (int i = 0; i < cookbookList.size(); i++) {
                        if (id.equals(cookbookList.get(i).getUuId())) {
                            RecipeResData targetCookbook = cookbookList.get(i);
                            // The new state comes from the local flag, not from the response body.
                            // For example, a collected recipe with a count of 5 becomes
                            // uncollected with 4, and an uncollected recipe with 5 becomes
                            // collected with 6.
                            if (targetCookbook.getCollection()) {
                                targetCookbook.setCollection(false);
                                targetCookbook.setCollectionNo(targetCookbook.getCollectionNo() - 1);
                                ToastUtils.showShort(mContext, "取消收藏成功");
                            } else {
                                targetCookbook.setCollection(true);
                                targetCookbook.setCollectionNo(targetCookbook.getCollectionNo() + 1);
                                ToastUtils.showShort(mContext, "收藏成功");
                            }
                            // Triggers a rebind of that row only, and the rebind redraws the icon
                            // and count through setCookbookCollectStateAndNumber.
                            notifyItemChanged(i);
                            break;
                        }
                    }
                } else if (res.getStatus().getValue() == 15) {
                    ToastUtils.showShort(mContext, res.getMessage());
                } else {
                    ToastUtils.showShort(mContext, "操作失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // On a network failure the model is left untouched, so the row keeps showing its
                // previous state.
                Log.i(tag + "==collectCookbook", "网络错误：" + errorMsg);
                ToastUtils.showShort(mContext, "操作失败，请稍后重试");
            }
        }));
    }

    // 点赞/取消点赞食谱
    private void praiseCookbook(final String id) {
        // Mirrors collectCookbook for likes: the same status handling, and the same uuid lookup,
        // toggle and single-row refresh.
        DietSubscribe.praiseCookbookByIdForBody(id, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==praiseCookbook", result);
                BaseResDto res = GsonUtils.fromJson(result, BaseResDto.class);
                if (res.getStatus().getValue() == 1) {
                    for (int i = 0; i < cookbookList.size(); i++) {
                        if (id.equals(cookbookList.get(i).getUuId())) {
                            RecipeResData targetCookbook = cookbookList.get(i);
                            // For example, a recipe not liked with a count of 0 becomes liked with
                            // 1; a liked recipe with a count of 3 becomes not liked with 2.
                            if (targetCookbook.getThumbsUp()) {
                                targetCookbook.setThumbsUp(false);
                                targetCookbook.setThumbsUpNo(targetCookbook.getThumbsUpNo() - 1);
                                ToastUtils.showShort(mContext, "取消点赞成功");
                            } else {
                                targetCookbook.setThumbsUp(true);
                                targetCookbook.setThumbsUpNo(targetCookbook.getThumbsUpNo() + 1);
                                ToastUtils.showShort(mContext, "点赞成功");
                            }
                            notifyItemChanged(i);
                            break;
                        }
                    }
                } else if (res.getStatus().getValue() == 15) {
                    ToastUtils.showShort(mContext, res.getMessage());
                } else {
                    ToastUtils.showShort(mContext, "操作失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // As with collecting, a failure leaves the flag and count unchanged.
                Log.i(tag + "==praiseCookbook", "网络错误：" + errorMsg);
                ToastUtils.showShort(mContext, "操作失败，请稍后重试");
            }
        }));
    }

    // 设置食谱的收藏状态/数量
    private void setCookbookCollectStateAndNumber(TextView tv_item_cookbook_recom_shoucang_num, boolean state, int number) {
        // The state picks the highlighted or plain icon, which is placed on the left of the text.
        Drawable drawable;
        if (state) {
            drawable = mContext.getResources().getDrawable(R.mipmap.commun_dyn_shoucang_light);
            // setCompoundDrawables draws a drawable using its own bounds, so they are set to its
            // intrinsic minimum size. Without this the icon would have zero size and not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_item_cookbook_recom_shoucang_num.setCompoundDrawables(drawable, null, null, null);
        } else {
            drawable = mContext.getResources().getDrawable(R.mipmap.commun_dyn_shoucang);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_item_cookbook_recom_shoucang_num.setCompoundDrawables(drawable, null, null, null);
        }
        // Negative counts are shown as zero, so -1 is displayed as "0次"; the stored number itself
        // is not changed.
        tv_item_cookbook_recom_shoucang_num.setText((number < 0 ? 0 : number) + "次");
    }

    // 设置食谱的点赞状态/数量
    private void setCookbookPraiseStateAndNumber(TextView tv_item_cookbook_recom_dianzan_num, boolean state, int number) {
        // Same scheme as the collect counter, but using the like icons.
        Drawable drawable;
        if (state) {
            drawable = mContext.getResources().getDrawable(R.mipmap.commun_dyn_dianzan_light);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_item_cookbook_recom_dianzan_num.setCompoundDrawables(drawable, null, null, null);
        } else {
            drawable = mContext.getResources().getDrawable(R.mipmap.commun_dyn_dianzan);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_item_cookbook_recom_dianzan_num.setCompoundDrawables(drawable, null, null, null);
        }
        // Applies the same clamp at zero as the collect counter before appending the unit suffix.
        tv_item_cookbook_recom_dianzan_num.setText((number < 0 ? 0 : number) + "次");
    }

}
