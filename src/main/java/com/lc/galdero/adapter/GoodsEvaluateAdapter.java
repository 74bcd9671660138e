/*
 * Binds a list of goods comments into rows that show the reviewer's avatar and nickname, the
 * comment time, a five-star score, the text, an optional three-column image grid, and view, like
 * and reply counts. Tapping a row opens GoodsEvaluateDetailsActivity with the comment's uuId.
 * Tapping the like counter calls praiseEvaluate, which sends the request and, on a success status,
 * flips that comment's like flag and count in goodsCommentList. It then calls notifyItemChanged,
 * so onBindViewHolder redraws the counter through setEvaluatePraiseStateAndNumber.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lc.galdero.R;
import com.lc.galdero.activity.GoodsEvaluateDetailsActivity;
import de.hdodenhof.circleimageview.CircleImageView;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netbean.goods.GoodsComment;
import com.lc.galdero.net.netsubscribe.GoodsCommentSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GoodsEvaluateAdapter extends RecyclerView.Adapter<GoodsEvaluateAdapter.MyViewHolder> {

    private String tag = "GoodsEvaluateAdapter";
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Kept by reference, not copied. praiseEvaluate changes its elements in place and getItemCount
     * reads its current size, so whoever adds or removes entries must notify the adapter.
     */
    private List<GoodsComment> goodsCommentList;

    /**
     * Formats comment times in the device's default locale and time zone.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    //评论图片适配器
    private GoodsEvaluateImageAdapter  goodsEvaluateImageAdapter;

    public GoodsEvaluateAdapter(Context context, List<GoodsComment> goodsCommentList) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.goodsCommentList = goodsCommentList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MyViewHolder viewHolder = new MyViewHolder(mLayoutInflater.inflate(R.layout.item_goods_evaluate, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Final so the click listeners below keep this row's comment object rather than a position
        // that may move.
        final GoodsComment curComment = goodsCommentList.get(position);

        // A null head URL falls back to the bundled default avatar. Calling clear first cancels
        // any Glide request still pending on this recycled view, so a late load cannot replace the
        // default.
        if(curComment.getUserInfo().getHeadUrl()!=null){
            Glide.with(mContext).load(curComment.getUserInfo().getHeadUrl()).into(holder.civ_item_goods_evaluate_header);
        }else{
            Glide.with(mContext).clear(holder.civ_item_goods_evaluate_header);
            holder.civ_item_goods_evaluate_header.setImageResource(R.mipmap.user_header_default);
        }

        // An empty string is set rather than skipping the call, so a recycled row does not keep
        // the previous reviewer's name.
        if(curComment.getUserInfo().getNickName()!=null){
            holder.tv_item_goods_evaluate_username.setText(curComment.getUserInfo().getNickName());
        }else{
            holder.tv_item_goods_evaluate_username.setText("");
        }
        // getCommentDate is read as epoch milliseconds; for example, 0 prints "1970-01-01
        // 00:00:00" on a device set to UTC.
        holder.tv_item_goods_evaluate_time.setText(sdf.format(new Date(curComment.getCommentDate())));
        initEvaluateStarValue(holder,curComment.getStar());

        // Null or empty content shows a fixed placeholder sentence instead of a blank area.
        if(curComment.getContent()!=null && !"".equals(curComment.getContent())){
            holder.tv_item_goods_evaluate_words.setText(curComment.getContent());
        }else{
            holder.tv_item_goods_evaluate_words.setText("此用户暂无发表评论");
        }

        // Rows without images hide the grid with GONE so it takes no space. Rows with images get a
        // new GoodsEvaluateImageAdapter over that comment's own list, so a recycled holder never
        // keeps another comment's pictures.
        if(curComment.getCommentImages()!=null && curComment.getCommentImages().size()>0){
            holder.rv_item_goods_evaluate_image_list.setVisibility(View.VISIBLE);
            holder.rv_item_goods_evaluate_image_list.setHasFixedSize(true);
            // This field is overwritten on every bind, so it only refers to the image adapter of
            // the row bound most recently.
            goodsEvaluateImageAdapter = new GoodsEvaluateImageAdapter(mContext,curComment.getCommentImages());
            holder.rv_item_goods_evaluate_image_list.setLayoutManager(new GridLayoutManager(mContext,3));
            holder.rv_item_goods_evaluate_image_list.setAdapter(goodsEvaluateImageAdapter);
        }else{
            holder.rv_item_goods_evaluate_image_list.setVisibility(View.GONE);
        }

        // Counts are shown as the number plus a fixed suffix; for example, a lookUpNo of 12
        // becomes "12次".
        holder.tv_item_goods_evaluate_liulan_num.setText(curComment.getLookUpNo()+"次");
        setEvaluatePraiseStateAndNumber(holder.tv_item_goods_evaluate_dianzan_num, curComment.getThumbsUp(), curComment.getThumbsUpNo());
        holder.tv_item_goods_evaluate_pinglun_num.setText(curComment.getCommentVolume()+"次");

        // The listener passes the uuId, not the position, so praiseEvaluate can still find the
        // right row if positions have shifted by the time the response arrives.
        holder.tv_item_goods_evaluate_dianzan_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                praiseEvaluate(curComment.getUuId());
            }
        });

        // Passes the comment's uuId under the "evaluateId" key.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GoodsEvaluateDetailsActivity.class);
                intent.putExtra("evaluateId",curComment.getUuId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return goodsCommentList.size();
    }

    /**
     * Sets the first starNum star images red and the rest grey; for example, 3 gives red, red,
     * red, grey, grey. Only the values 1 to 5 are handled, and any other value leaves all five
     * images unchanged.
     */
    private void initEvaluateStarValue(MyViewHolder holder,int starNum){
        if(starNum==1){
            holder.iv_item_goods_evaluate_star_01.setImageResource(R.mipmap.publish_eva_star_red);
            holder.iv_item_goods_evaluate_star_02.setImageResource(R.mipmap.publish_eva_star_grey);
            holder.iv_item_goods_evaluate_star_03.setImageResource(R.mipmap.publish_eva_star_grey);
            holder.iv_item_goods_evaluate_star_04.setImageResource(R.mipmap.publish_eva_star_grey);
            holder.iv_item_goods_evaluate_star_05.setImageResource(R.mipmap.publish_eva_star_grey);
        }else if(starNum==2){
            holder.iv_item_goods_evaluate_star_01.setImageResource(R.mipmap.publish_eva_star_red);
            holder.iv_item_goods_evaluate_star_02.setImageResource(R.mipmap.publish_eva_star_red);
            holder.iv_item_goods_evaluate_star_03.setImageResource(R.mipmap.publish_eva_star_grey);
            holder.iv_item_goods_evaluate_star_04.setImageResource(R.mipmap.publish_eva_star_grey);
            holder.iv_item_goods_evaluate_star_05.setImageResource(R.mipmap.publish_eva_star_grey);
        }else if(starNum==3){
            holder.iv_item_goods_evaluate_star_01.setImageResource(R.mipmap.publish_eva_star_red);
            holder.iv_item_goods_evaluate_star_02.setImageResource(R.mipmap.publish_eva_star_red);
            holder.iv_item_goods_evaluate_star_03.setImageResource(R.mipmap.publish_eva_star_red);
            holder.iv_item_goods_evaluate_star_04.setImageResource(R.mipmap.publish_eva_star_grey);
            holder.iv_item_goods_evaluate_star_05.setImageResource(R.mipmap.publish_eva_star_grey);
        }else if(starNum==4){
            holder.iv_item_goods_evaluate_star_01.setImageResource(R.mipmap.publish_eva_star_red);
            holder.iv_item_goods_evaluate_star_02.setImageResource(R.mipmap.publish_eva_star_red);
            holder.iv_item_goods_evaluate_star_03.setImageResource(R.mipmap.publish_eva_star_red);
            holder.iv_item_goods_evaluate_star_04.setImageResource(R.mipmap.publish_eva_star_red);
            holder.iv_item_goods_evaluate_star_05.setImageResource(R.mipmap.publish_eva_star_grey);
        }else if(starNum==5){
            holder.iv_item_goods_evaluate_star_01.setImageResource(R.mipmap.publish_eva_star_red);
            holder.iv_item_goods_evaluate_star_02.setImageResource(R.mipmap.publish_eva_star_red);
            holder.iv_item_goods_evaluate_star_03.setImageResource(R.mipmap.publish_eva_star_red);
            holder.iv_item_goods_evaluate_star_04.setImageResource(R.mipmap.publish_eva_star_red);
            holder.iv_item_goods_evaluate_star_05.setImageResource(R.mipmap.publish_eva_star_red);
        }
    }


    /**
     * The response is parsed into BaseResDto, and only a status value of 1 counts as success. Any
     * other status shows a failure toast. On success the local state is toggled rather than
     * reloaded.
     */
    private void praiseEvaluate(String evaluateId){
        GoodsCommentSubscribe.praiseGoodsCommentByIdForBody(evaluateId,new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==praiseEvaluate",result);

                BaseResDto baseResDto = GsonUtils.fromJson(result,BaseResDto.class);
                if(baseResDto.getStatus().getValue()==1){
                    // Stops at the first comment whose uuId matches, so only that copy is updated.
                    // If no comment matches, nothing changes.
                    for(int i=0;i<goodsCommentList.size();i++){
                        if(evaluateId.equals(goodsCommentList.get(i).getUuId())){
                            // Flipping the flag and then adjusting the count by one keeps the two
                            // in step. For example, false with 4 likes becomes true with 5, and a
                            // second success brings it back to false with 4.
                            goodsCommentList.get(i).setThumbsUp(!goodsCommentList.get(i).getThumbsUp());
                            if(goodsCommentList.get(i).getThumbsUp()){
                                goodsCommentList.get(i).setThumbsUpNo(goodsCommentList.get(i).getThumbsUpNo()+1);
                            }else{
                                goodsCommentList.get(i).setThumbsUpNo(goodsCommentList.get(i).getThumbsUpNo()-1);
                            }
                            // Rebinds only this row, which reruns setEvaluatePraiseStateAndNumber
                            // with the new flag and count.
                            notifyItemChanged(i);
                            break;
                        }
                    }
                }else{
                    ToastUtils.showShort(mContext,"操作失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // On a network failure the code only logs and shows a toast; the list and the row
                // stay unchanged.
                Log.i(tag+"==praiseEvaluate","网络错误："+errorMsg);
                ToastUtils.showShort(mContext,"操作失败，请稍后重试");
            }
        }));
    }

    /**
     * Looks up the row's child views from item_goods_evaluate once, when the holder is created, so
     * binding does no findViewById calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{

        private CircleImageView civ_item_goods_evaluate_header;
        private TextView tv_item_goods_evaluate_username;
        private TextView tv_item_goods_evaluate_time;
        private ImageView iv_item_goods_evaluate_star_01,iv_item_goods_evaluate_star_02,iv_item_goods_evaluate_star_03,iv_item_goods_evaluate_star_04,iv_item_goods_evaluate_star_05;
        private TextView tv_item_goods_evaluate_words;
        private RecyclerView rv_item_goods_evaluate_image_list;
        private TextView tv_item_goods_evaluate_liulan_num;
        private TextView tv_item_goods_evaluate_dianzan_num;
        private TextView tv_item_goods_evaluate_pinglun_num;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
             civ_item_goods_evaluate_header = itemView.findViewById(R.id.civ_item_goods_evaluate_header);
             tv_item_goods_evaluate_username = itemView.findViewById(R.id.tv_item_goods_evaluate_username);
             tv_item_goods_evaluate_time = itemView.findViewById(R.id.tv_item_goods_evaluate_time);
             iv_item_goods_evaluate_star_01 = itemView.findViewById(R.id.iv_item_goods_evaluate_star_01);
             iv_item_goods_evaluate_star_02 = itemView.findViewById(R.id.iv_item_goods_evaluate_star_02);
             iv_item_goods_evaluate_star_03 = itemView.findViewById(R.id.iv_item_goods_evaluate_star_03);
             iv_item_goods_evaluate_star_04 = itemView.findViewById(R.id.iv_item_goods_evaluate_star_04);
             iv_item_goods_evaluate_star_05 = itemView.findViewById(R.id.iv_item_goods_evaluate_star_05);
             tv_item_goods_evaluate_words = itemView.findViewById(R.id.tv_item_goods_evaluate_words);
             rv_item_goods_evaluate_image_list = itemView.findViewById(R.id.rv_item_goods_evaluate_image_list);
             tv_item_goods_evaluate_liulan_num = itemView.findViewById(R.id.tv_item_goods_evaluate_liulan_num);
             tv_item_goods_evaluate_dianzan_num = itemView.findViewById(R.id.tv_item_goods_evaluate_dianzan_num);
             tv_item_goods_evaluate_pinglun_num = itemView.findViewById(R.id.tv_item_goods_evaluate_pinglun_num);
        }
    }


    private void setEvaluatePraiseStateAndNumber(TextView tv,boolean iscolect,int numCollect) {
        if (iscolect) {
            Drawable img_on = mContext.getResources().getDrawable(R.mipmap.dianzan_red);
            // setCompoundDrawables draws using the drawable's existing bounds. Setting them to its
            // minimum size first keeps the icon from having empty bounds and not showing.
            img_on.setBounds(0, 0, img_on.getMinimumWidth(), img_on.getMinimumHeight());
            tv.setCompoundDrawables(img_on, null, null, null);//只放左边

        }else{
            Drawable img_on = mContext.getResources().getDrawable(R.mipmap.dianzan);
            img_on.setBounds(0, 0, img_on.getMinimumWidth(), img_on.getMinimumHeight());
            tv.setCompoundDrawables(img_on, null, null, null);//只放左边
        }
        // Negative counts are shown as zero; for example, -1 becomes "0次".
        tv.setText((numCollect<0 ? 0 : numCollect)+"次");
    }
}
