/*
 * Lists collected articles in swipe-menu rows that can open the article, be selected for batch
 * actions, or have their collection cancelled. Each bind reads the static
 * MyCollectActivity.bottomIsShow flag to switch the row between selection mode and normal mode. In
 * selection mode the checkbox is shown and swipe is off; in normal mode the checkbox is hidden and
 * swipe is on. A checkbox tap flips the item's checked flag in place and posts a
 * MyCollectItemCheckedClickEvent. The swipe delete button closes any cached open menu and calls
 * cancelCollectArticle. On a status of 1 that method posts an ArticleOperateEvent, so removing the
 * row is left to the subscriber that owns the list.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lc.galdero.R;
import com.lc.galdero.activity.ArticleDetailsActivity;
import com.lc.galdero.activity.MyCollectActivity;
import com.lc.galdero.customView.swipemenu.SwipeMenuLayout;
import com.lc.galdero.eventbus.ArticleOperateEvent;
import com.lc.galdero.eventbus.MyCollectItemCheckedClickEvent;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netbean.common.GalderoArticle;
import com.lc.galdero.net.netsubscribe.CommonSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

//使用了侧滑删除控件
public class MyCollectArticleAdapter extends RecyclerView.Adapter<MyCollectArticleAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Held by reference and changed in place by checkbox taps, through setChecked on its items;
     * the caller owns the list.
     */
    private List<GalderoArticle> articleList;//数据List

    public MyCollectArticleAdapter(Context context, List<GalderoArticle> datas) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.articleList = datas;
    }

@NonNull
@Override
public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_my_collect_article,parent, false));
}

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        //  设置item数据
        final GalderoArticle curArticle = articleList.get(position);
        // A static flag read at bind time, so rows on screen only switch mode after the adapter is
        // notified.
        if (MyCollectActivity.bottomIsShow){
            holder.ib_item_my_collect_article_checked.setVisibility(View.VISIBLE);
            // Swipe is turned off in selection mode so that horizontal drags cannot open the
            // delete menu while items are being picked.
            holder.sml_item_my_collect_article_swipe.setSwipeEnable(false);
        }else {
            holder.ib_item_my_collect_article_checked.setVisibility(View.GONE);
            holder.sml_item_my_collect_article_swipe.setSwipeEnable(true);
        }
        // The icon is set from the model on every bind because reused holders would otherwise keep
        // the previous row's state.
        if (curArticle.getChecked()){
            holder.ib_item_my_collect_article_checked.setImageResource(R.mipmap.checked_yes);
        }else {
            holder.ib_item_my_collect_article_checked.setImageResource(R.mipmap.checked_no);
        }
        // Only a null image object falls back to the placeholder; a non-null one is loaded by its
        // small URL. The pending Glide request is cleared first so an older load cannot overwrite
        // the placeholder.
        if (curArticle.getImg()==null) {
            Glide.with(mContext).clear(holder.iv_item_my_collect_article_image);
            holder.iv_item_my_collect_article_image.setImageResource(R.mipmap.galdero_placeholder);
        }else {
            Glide.with(mContext)
                    .load(curArticle.getImg().getSmallUrl())
                    .into(holder.iv_item_my_collect_article_image);
        }
            holder.tv_item_my_collect_article_title.setText(curArticle.getTitle());
            holder.tv_item_my_collect_article_intro.setText(curArticle.getDesc());

        //  item点击监听事件
        holder.ll_item_my_collect_article_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mContext, ArticleDetailsActivity.class);
                // The article is identified by its UuId, the same id used for the checkbox event
                // and the cancel request.
                mIntent.putExtra("articleId", curArticle.getUuId());
                mContext.startActivity(mIntent);
            }
        });
        // The tap updates the model and the icon directly without notifying the adapter. It then
        // reports the new state; for example, tapping an unchecked article sets checked to true
        // and posts which "article", its id and itemChecked true.
        holder.ib_item_my_collect_article_checked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (curArticle.getChecked()){
                    curArticle.setChecked(false);
                    holder.ib_item_my_collect_article_checked.setImageResource(R.mipmap.checked_no);
                }else {
                    curArticle.setChecked(true);
                    holder.ib_item_my_collect_article_checked.setImageResource(R.mipmap.checked_yes);
                }
                MyCollectItemCheckedClickEvent itemCheckedClickEvent = new MyCollectItemCheckedClickEvent();
                itemCheckedClickEvent.setWhat("myCollectItemCheckedClick");
                itemCheckedClickEvent.setWhich("article");
                itemCheckedClickEvent.setId(curArticle.getUuId());
                itemCheckedClickEvent.setItemChecked(curArticle.getChecked());
                EventBus.getDefault().post(itemCheckedClickEvent);
            }
        });
        holder.btn_item_my_collect_article_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any menu held in SwipeMenuLayout's static cache is closed before the request
                // starts, so the row does not stay open while waiting.
                SwipeMenuLayout viewCache = SwipeMenuLayout.getViewCache();
                if (viewCache != null) {
                    viewCache.quickClose();
                }
                cancelCollectArticle(curArticle.getUuId());
            }
        });
    }


    @Override
    public int getItemCount() {
        return articleList.size();
    }

    //取消收藏文章
    private void cancelCollectArticle(String id){
        final String articleId = id;
        //将请求数据组装到 请求对象 中
        BaseDataReqDto<String> baseDataReqDto = new BaseDataReqDto<>();
        baseDataReqDto.setData(id);
        CommonSubscribe.cancelArticleCollectForBody(baseDataReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            //访问成功
            @Override
            public void onSuccess(String response) {
                Log.i("==cancelCollectArticle", response);
                // The response is parsed as a raw BaseResDto because only its status is read.
                BaseResDto resDto = GsonUtils.fromJson(response, BaseResDto.class);
                // Status 1 posts the "collectArticleCancel" event with the article id; any other
                // status shows a toast and leaves the list as it is.
                if (resDto.getStatus().getValue() == 1){
                    ArticleOperateEvent articleOperateEvent = new ArticleOperateEvent();
                    articleOperateEvent.setWhat("collectArticleCancel");
                    articleOperateEvent.setArticleId(articleId);
                    EventBus.getDefault().post(articleOperateEvent);
                }else {
                    ToastUtils.showShort(mContext, "取消收藏失败，请稍后重试或联系客服");
                }
            }
            //访问失败
            @Override
            public void onFault(String errorMsg) {
                // Network failure: the error is logged and a toast is shown, and no event is
                // posted, so the article stays in the list.
                Log.i("==cancelCollectArticle", "网络错误："+errorMsg);
                ToastUtils.showShort(mContext, "取消收藏失败，请稍后重试");
            }
        }));
    }

    //自定义ViewHolder类
    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * This layout wraps the row and the hidden delete button; bind enables or disables its
         * swipe.
         */
        private SwipeMenuLayout sml_item_my_collect_article_swipe;

        private LinearLayout ll_item_my_collect_article_info;
        private ImageButton ib_item_my_collect_article_checked;
        private ImageView iv_item_my_collect_article_image;
        private TextView tv_item_my_collect_article_title;
        private TextView tv_item_my_collect_article_intro;

        private Button btn_item_my_collect_article_delete;

        /**
         * All views, including the swipe container and the delete button, are looked up once per
         * holder.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            sml_item_my_collect_article_swipe = itemView.findViewById(R.id.sml_item_my_collect_article_swipe);

            ll_item_my_collect_article_info = itemView.findViewById(R.id.ll_item_my_collect_article_info);
            ib_item_my_collect_article_checked = itemView.findViewById(R.id.ib_item_my_collect_article_checked);
            iv_item_my_collect_article_image = itemView.findViewById(R.id.iv_item_my_collect_article_image);
            tv_item_my_collect_article_title = itemView.findViewById(R.id.tv_item_my_collect_article_title);
            tv_item_my_collect_article_intro = itemView.findViewById(R.id.tv_item_my_collect_article_intro);

            btn_item_my_collect_article_delete = itemView.findViewById(R.id.btn_item_my_collect_article_delete);
        }
    }
}
