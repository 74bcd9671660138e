/*
 * Renders the current user's own published posts as a RecyclerView list and handles deleting them.
 * For each row, the bind step formats the publish date and picks a text-only, photo-grid or
 * video-cover layout from the message type. It colours the text between pairs of "#" markers and
 * shows the delete button according to a static flag on MyPublishActivity. Tapping a row opens
 * DynamicDetailsActivity for that message. Delete goes through a confirm dialog and then a server
 * request; on success it only posts a DynamicOrUserOperateEvent on EventBus and leaves the list
 * itself untouched.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.activity.DynamicDetailsActivity;
import com.lc.galdero.activity.MyPublishActivity;
import com.lc.galdero.customView.CenterDialog;
import com.lc.galdero.eventbus.DynamicOrUserOperateEvent;
import com.lc.galdero.net.netbean.BaseInputDto;
import com.lc.galdero.net.netbean.BaseOutPutDto;
import com.lc.galdero.net.netbean.IdInputDto;
import com.lc.galdero.net.netbean.community.ComMsgBaseOutputDto;
import com.lc.galdero.net.netbean.community.ComRecsOutputDto;
import com.lc.galdero.net.netbean.file.UploadImageResData;
import com.lc.galdero.net.netsubscribe.CommunitySubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.ToastUtils;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyPublishAdapter extends RecyclerView.Adapter<MyPublishAdapter.MyViewHolder> {

    private String tag = "MyPublishAdapter";
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Stored by reference and read directly by onBindViewHolder and getItemCount; whoever owns
     * this list must change it and notify the adapter, since deleteDynamic never removes entries
     * here.
     */
    private List<ComRecsOutputDto> dynamicList;


    /**
     * Month-day only, with no year, in the default time zone: a publish time on the fifteenth of
     * March is shown as "03-15".
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");

    public MyPublishAdapter(Context mContext, List<ComRecsOutputDto> dynamicList) {
        this.mContext = mContext;
        // Built once from the context and reused for every row inflation.
        this.mLayoutInflater=LayoutInflater.from(mContext);
        this.dynamicList = dynamicList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself; passing the
        // parent still lets the layout params from item_my_publish apply.
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_my_publish,parent,false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ComRecsOutputDto curRec = dynamicList.get(position);
        curRec.getUser();
        ComMsgBaseOutputDto curMsg = curRec.getMsg();
        // getPublishTime is handed to Date(long), which reads it as milliseconds since the epoch.
        holder.tv_item_my_publish_date.setText(sdf.format(new Date(curMsg.getPublishTime())));

        // Type 0 has no media, so both the photo block and the video block are hidden.
        if (curMsg.getType() == 0){
            holder.ll_item_my_publish_photo.setVisibility(View.GONE);
            holder.fl_item_my_publish_video.setVisibility(View.GONE);
        }else if(curMsg.getType() == 1){
            holder.ll_item_my_publish_photo.setVisibility(View.VISIBLE);
            holder.fl_item_my_publish_video.setVisibility(View.GONE);

            holder.ll_item_my_publish_photo_ver01.setVisibility(View.VISIBLE);
            holder.ll_item_my_publish_photo_ver02.setVisibility(View.VISIBLE);
            holder.iv_item_my_publish_photo_img01.setVisibility(View.VISIBLE);
            holder.iv_item_my_publish_photo_img02.setVisibility(View.VISIBLE);
            holder.iv_item_my_publish_photo_img03.setVisibility(View.VISIBLE);
            holder.iv_item_my_publish_photo_img04.setVisibility(View.VISIBLE);
            // Slot mapping by count: 1 goes to img01; 2 go to img01 and img03; 3 go to img01,
            // img03 and img04; 4 or more put items 0 to 3 into img01, img03, img02 and img04, and
            // files beyond the fourth are not shown. An empty list matches no branch, so all four
            // views stay visible with whatever image they last held.
            List<UploadImageResData> photoList = curMsg.getFiles();
            if(photoList.size()==1){
                holder.ll_item_my_publish_photo_ver02.setVisibility(View.GONE);
                holder.iv_item_my_publish_photo_img02.setVisibility(View.GONE);
                Glide.with(mContext).load(photoList.get(0).getSmallUrl()).into(holder.iv_item_my_publish_photo_img01);
            }else if(photoList.size()==2){
                holder.iv_item_my_publish_photo_img02.setVisibility(View.GONE);
                holder.iv_item_my_publish_photo_img04.setVisibility(View.GONE);
                Glide.with(mContext).load(photoList.get(0).getSmallUrl()).into(holder.iv_item_my_publish_photo_img01);
                Glide.with(mContext).load(photoList.get(1).getSmallUrl()).into(holder.iv_item_my_publish_photo_img03);
            }else if(photoList.size()==3){
                holder.iv_item_my_publish_photo_img02.setVisibility(View.GONE);
                Glide.with(mContext).load(photoList.get(0).getSmallUrl()).into(holder.iv_item_my_publish_photo_img01);
                Glide.with(mContext).load(photoList.get(1).getSmallUrl()).into(holder.iv_item_my_publish_photo_img03);
                Glide.with(mContext).load(photoList.get(2).getSmallUrl()).into(holder.iv_item_my_publish_photo_img04);
            }else if (photoList.size()>=4){
                Glide.with(mContext).load(photoList.get(0).getSmallUrl()).into(holder.iv_item_my_publish_photo_img01);
                Glide.with(mContext).load(photoList.get(1).getSmallUrl()).into(holder.iv_item_my_publish_photo_img03);
                Glide.with(mContext).load(photoList.get(2).getSmallUrl()).into(holder.iv_item_my_publish_photo_img02);
                Glide.with(mContext).load(photoList.get(3).getSmallUrl()).into(holder.iv_item_my_publish_photo_img04);
            }

        }else if(curMsg.getType() == 2){
            holder.ll_item_my_publish_photo.setVisibility(View.GONE);
            holder.fl_item_my_publish_video.setVisibility(View.VISIBLE);
            List<UploadImageResData> videoList = curMsg.getFiles();
            Glide.with(mContext).load(videoList.get(0).getVideoCover()).into(holder.iv_item_my_publish_video_cover);
        }else if(curMsg.getType() == 3){
            holder.ll_item_my_publish_photo.setVisibility(View.VISIBLE);
            holder.fl_item_my_publish_video.setVisibility(View.GONE);

            holder.ll_item_my_publish_photo_ver01.setVisibility(View.VISIBLE);
            holder.ll_item_my_publish_photo_ver02.setVisibility(View.VISIBLE);
            holder.iv_item_my_publish_photo_img01.setVisibility(View.VISIBLE);
            holder.iv_item_my_publish_photo_img02.setVisibility(View.VISIBLE);
            holder.iv_item_my_publish_photo_img03.setVisibility(View.VISIBLE);
            holder.iv_item_my_publish_photo_img04.setVisibility(View.VISIBLE);
            List<UploadImageResData> photoList = curMsg.getFiles();
            if(photoList.size()==1){
                holder.ll_item_my_publish_photo_ver02.setVisibility(View.GONE);
                holder.iv_item_my_publish_photo_img02.setVisibility(View.GONE);
                Glide.with(mContext).load(photoList.get(0).getSmallUrl()).into(holder.iv_item_my_publish_photo_img01);
            }else if(photoList.size()==2){
                holder.iv_item_my_publish_photo_img02.setVisibility(View.GONE);
                holder.iv_item_my_publish_photo_img04.setVisibility(View.GONE);
                Glide.with(mContext).load(photoList.get(0).getSmallUrl()).into(holder.iv_item_my_publish_photo_img01);
                Glide.with(mContext).load(photoList.get(1).getSmallUrl()).into(holder.iv_item_my_publish_photo_img03);
            }else if(photoList.size()==3){
                holder.iv_item_my_publish_photo_img02.setVisibility(View.GONE);
                Glide.with(mContext).load(photoList.get(0).getSmallUrl()).into(holder.iv_item_my_publish_photo_img01);
                Glide.with(mContext).load(photoList.get(1).getSmallUrl()).into(holder.iv_item_my_publish_photo_img03);
                Glide.with(mContext).load(photoList.get(2).getSmallUrl()).into(holder.iv_item_my_publish_photo_img04);
            }else if (photoList.size()>=4){
                Glide.with(mContext).load(photoList.get(0).getSmallUrl()).into(holder.iv_item_my_publish_photo_img01);
                Glide.with(mContext).load(photoList.get(1).getSmallUrl()).into(holder.iv_item_my_publish_photo_img03);
                Glide.with(mContext).load(photoList.get(2).getSmallUrl()).into(holder.iv_item_my_publish_photo_img02);
                Glide.with(mContext).load(photoList.get(3).getSmallUrl()).into(holder.iv_item_my_publish_photo_img04);
            }
        }

        // Title for type 3, content for every other type. The result then gets "#" pairs
        // highlighted.
        String contentText = curMsg.getType() == 3?curMsg.getTitle():curMsg.getContent();
        SpannableString sp = getColorString(contentText,"#");
        holder.tv_item_my_publish_words.setText(sp);

        // The static flag is read only at bind time, so toggling it changes rows only after they
        // are bound again, for example after notifyDataSetChanged.
        if(MyPublishActivity.isShowDelete){
            holder.btn_item_my_publish_del.setVisibility(View.VISIBLE);
        }else{
            holder.btn_item_my_publish_del.setVisibility(View.GONE);
        }

        // Listeners are set on every bind so that a recycled holder captures the current message
        // id rather than that of the row it showed before.
        holder.btn_item_my_publish_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteDynamicTipDialog(curMsg.getMsgId());
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the message id and a fixed origin marker "usual" as extras.
                Intent intent = new Intent(mContext, DynamicDetailsActivity.class);
                intent.putExtra("dynamicId",curMsg.getMsgId());
                intent.putExtra("oriSite","usual");
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return dynamicList.size();
    }

    /**
     * Looks up each child view once per inflated row, so binding does no findViewById calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_item_my_publish_date;
        private LinearLayout ll_item_my_publish_photo;
        private LinearLayout ll_item_my_publish_photo_ver01;
        private LinearLayout ll_item_my_publish_photo_ver02;
        private ImageView iv_item_my_publish_photo_img01;
        private ImageView iv_item_my_publish_photo_img02;
        private ImageView iv_item_my_publish_photo_img03;
        private ImageView iv_item_my_publish_photo_img04;

        private FrameLayout fl_item_my_publish_video;
        private ImageView iv_item_my_publish_video_cover;
        private TextView tv_item_my_publish_words;
        private Button btn_item_my_publish_del;
        public MyViewHolder(View view)
        {
            super(view);
            tv_item_my_publish_date = view.findViewById(R.id.tv_item_my_publish_date);
            ll_item_my_publish_photo = view.findViewById(R.id.ll_item_my_publish_photo);
            ll_item_my_publish_photo_ver01 = view.findViewById(R.id.ll_item_my_publish_photo_ver01);
            ll_item_my_publish_photo_ver02 = view.findViewById(R.id.ll_item_my_publish_photo_ver02);
            iv_item_my_publish_photo_img01 = view.findViewById(R.id.iv_item_my_publish_photo_img01);
            iv_item_my_publish_photo_img02 = view.findViewById(R.id.iv_item_my_publish_photo_img02);
            iv_item_my_publish_photo_img03 = view.findViewById(R.id.iv_item_my_publish_photo_img03);
            iv_item_my_publish_photo_img04 = view.findViewById(R.id.iv_item_my_publish_photo_img04);
            fl_item_my_publish_video = view.findViewById(R.id.fl_item_my_publish_video);
            iv_item_my_publish_video_cover = view.findViewById(R.id.iv_item_my_publish_video_cover);
            tv_item_my_publish_words = view.findViewById(R.id.tv_item_my_publish_words);
            btn_item_my_publish_del = view.findViewById(R.id.btn_item_my_publish_del);
        }
    }


    /**
     * 返回颜色SpannableString
     * @param str  原始字符串
     * @param ch  需要修改的符号
     * @return
     */
    private SpannableString getColorString(String str,String ch){
        SpannableString spanString = new SpannableString(str);
        int start = 0;
        int end = 0;
        boolean type = true;
        for(int i = 0;i<str.length();i++){
            // Jumps i straight to the next marker; the loop's i++ then steps past it so the same
            // marker is not found again. A negative result means no more markers.
            i = str.indexOf(ch, i);      //i上次出现的位置
            if(i<0){
                break;
            }
            // type is true while looking for an opening marker and false while waiting for the
            // closing one.
            if(type){
                start = i;
                type = false;
            }else{
                end=i;
                type = true;
                // setSpan's end index is exclusive, so end+1 includes the closing marker; this
                // assumes ch is one character long.
                spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff2a65")), start, end+1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        return spanString;
    }

    private void showDeleteDynamicTipDialog(String interactiveId){
        // Inflated without a parent because the CenterDialog builder takes the view as its
        // content.
        View confirmTip = LayoutInflater.from(mContext).inflate(R.layout.dialog_center_confirm_tip,null);
        final CenterDialog dialog = new CenterDialog(mContext).builder(confirmTip);
        TextView tv_dialog_confirm_tip_words = confirmTip.findViewById(R.id.tv_dialog_confirm_tip_words);
        Button btn_dialog_confirm_tip_no = confirmTip.findViewById(R.id.btn_dialog_confirm_tip_no);
        Button btn_dialog_confirm_tip_yes = confirmTip.findViewById(R.id.btn_dialog_confirm_tip_yes);
        tv_dialog_confirm_tip_words.setText("确认删除该动态？");
        btn_dialog_confirm_tip_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Starts the asynchronous delete and closes the dialog at once, without waiting for the
        // server's answer.
        btn_dialog_confirm_tip_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDynamic(interactiveId);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Wraps the message id in an IdInputDto inside the BaseInputDto envelope that
     * CommunitySubscribe sends as the request body.
     */
    private void deleteDynamic(String interactiveId){
        BaseInputDto baseInputDto = new BaseInputDto();
        IdInputDto idInputDto = new IdInputDto();
        idInputDto.setId(interactiveId);
        baseInputDto.setData(idInputDto);
        CommunitySubscribe.deleteDynamicForBody(baseInputDto,new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {

                Log.i(tag+ "==deleteDynamic",result);
                Type baseType = new TypeToken<BaseOutPutDto<String>>() {
                }.getType();
                // Parsed as BaseOutPutDto<String>; only the status value is checked, and 1 counts
                // as success.
                BaseOutPutDto baseOutPutDto = new Gson().fromJson(result,baseType);
                if(baseOutPutDto.getStatus().getValue()==1){
                    // On success the event carries what="deleteDynamic" and the deleted id.
                    // Removing the row is left to whoever subscribes to the event, since this
                    // adapter has no handler for it.
                    DynamicOrUserOperateEvent dynamicOrUserOperateEvent = new DynamicOrUserOperateEvent();
                    dynamicOrUserOperateEvent.setWhat("deleteDynamic");
                    dynamicOrUserOperateEvent.setDynamicId(interactiveId);
                    EventBus.getDefault().post(dynamicOrUserOperateEvent);
                }else{
                    ToastUtils.showShort(mContext,"删除失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+ "==deleteDynamic","网络错误："+errorMsg);
                ToastUtils.showShort(mContext,"删除失败，请稍后重试");
            }
        }));
    }
}
