/*
 * Renders the user's collected community posts as a RecyclerView list, one row per
 * ComRecsOutputDto, and connects each row's buttons to network calls and other screens.
 * onBindViewHolder reads the post's user and message and fills in the avatar, name, date, up to
 * four coloured labels, text with '#'-delimited highlights, location and counters. It then picks a
 * single photo, a photo grid or a video cover according to the message type. Follow, report,
 * collect, praise and share actions go through CommunitySubscribe callbacks; on success they post
 * EventBus events and do not edit the list or redraw the row themselves. The selection button
 * depends on the static MyCollectActivity.bottomIsShow flag, and each tap posts an event carrying
 * the item's new checked state.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.activity.DynamicDetailsActivity;
import com.lc.galdero.activity.MyCollectActivity;
import com.lc.galdero.activity.PersonHomepageActivity;
import com.lc.galdero.activity.PictureBrowseActivity;
import com.lc.galdero.activity.PlayVideoActivity;
import com.lc.galdero.customView.BottomslipDialog;
import com.lc.galdero.customView.CenterDialog;
import de.hdodenhof.circleimageview.CircleImageView;
import com.lc.galdero.customView.CustomCornerImageView;
import com.lc.galdero.customView.flowlayout.FlowLayoutAdapter;
import com.lc.galdero.customView.flowlayout.FlowLayoutScrollView;
import com.lc.galdero.eventbus.CapitalChangeEvent;
import com.lc.galdero.eventbus.DynamicOrUserOperateEvent;
import com.lc.galdero.eventbus.MyCollectItemCheckedClickEvent;
import com.lc.galdero.net.netbean.BaseInputDto;
import com.lc.galdero.net.netbean.BaseOutPutDto;
import com.lc.galdero.net.netbean.IdInputDto;
import com.lc.galdero.net.netbean.capital.FinancialDetailsResData;
import com.lc.galdero.net.netbean.community.ComLabelOutputDto;
import com.lc.galdero.net.netbean.community.ComMsgBaseOutputDto;
import com.lc.galdero.net.netbean.community.ComRecsOutputDto;
import com.lc.galdero.net.netbean.community.ComReportInputDto;
import com.lc.galdero.net.netbean.file.UploadImageResData;
import com.lc.galdero.net.netbean.user.UserInfoResData;
import com.lc.galdero.net.netsubscribe.CommunitySubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.DensityUtils;
import com.lc.galdero.util.ToastUtils;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 *功能描述：我的收藏——社区适配器
 */

public class MyCollectCommunityAdapter extends RecyclerView.Adapter<MyCollectCommunityAdapter.MyViewHolder> {
    /**
     * Used for inflation, Glide requests, starting activities and showing toasts, so it must be a
     * Context that can start activities.
     */
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Stored by reference, not copied, so changes the caller makes to this list show up once it
     * notifies the adapter; getItemCount and onBindViewHolder both index straight into it.
     */
    private List<ComRecsOutputDto> dynList;
    /**
     * Screen width in the same pixel units that DensityUtils.dp2px returns, because the photo
     * sizing subtracts dp2px results from it directly.
     */
    private int screenW;    //屏幕宽度
    /**
     * Prefix for Log tags; each network callback appends "==" and its method name.
     */
    private String tag = "RecommendDynamicAdapter";

    //其他属性
    private int MAX_W_H_RATIO = 3;      //最大的 高宽比
    /**
     * Turns the publish time, read as epoch milliseconds, into a date with no time part, using the
     * device's default time zone and locale.
     */
    private SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");        //日期格式变换
    /**
     * Reassigned with a new DynamicPhotoAdapter on every multi-photo bind. Each row's RecyclerView
     * keeps the instance it was given, so this field only ever points at the most recently created
     * one.
     */
    private DynamicPhotoAdapter dynamicPhotoAdapter;       //使用同一个照片适配器，数据会变过来变过去，但是位置确实对的
    /**
     * Corner radius in pixels for the label badges, converted once from 7.5dp in the constructor.
     */
    private float labelCorner;      //标签圆角度数
    /**
     * Height of one row in the photo grid, in dp; the grid container height is a whole number of
     * these rows.
     */
    private int rowH_dp = 124;      //一行的高度，124dp
    /**
     * rowH_dp converted to pixels once, so each bind can multiply by a row count without
     * converting again.
     */
    private int rowH_px;            //124dp 的 px 值

    /**
     * Converts the dp-based sizes once here, because every bind reuses them and dp2px depends on
     * the context's display metrics.
     */
    public MyCollectCommunityAdapter(Context context, List<ComRecsOutputDto> dynList, int screenW) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.dynList = dynList;
        this.screenW = screenW;
        labelCorner = DensityUtils.dp2px(mContext,7.5f);
        rowH_px = DensityUtils.dp2px(mContext,rowH_dp);
    }

    /**
     * Has a single view type. It inflates with the parent so layout params resolve, but passes
     * attachToRoot false because RecyclerView attaches the view itself.
     */
    @Override
    public MyCollectCommunityAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyCollectCommunityAdapter.MyViewHolder(mLayoutInflater.inflate(R.layout.item_my_collect_community, parent, false));
    }

    /**
     * Fully resets every view it touches, because holders are recycled: visibility, text, images
     * and listeners are all set again for the current position. Listeners close over curDyn,
     * curUser and curMsg as captured at bind time, so they act on the model objects, not on
     * whatever the position holds later.
     */
    @Override
    public void onBindViewHolder(MyCollectCommunityAdapter.MyViewHolder holder, final int position) {
        // The user, msg and labels are used without null checks, so every item is expected to
        // carry all three.
        final ComRecsOutputDto curDyn = dynList.get(position);
        final UserInfoResData curUser = curDyn.getUser();
        final ComMsgBaseOutputDto curMsg = curDyn.getMsg();
        List<ComLabelOutputDto> labels = curMsg.getLabels();

        // The static flag is read only at bind time; toggling selection mode only shows or hides
        // the button on existing rows once they are rebound.
        if(MyCollectActivity.bottomIsShow){
            holder.ib_item_my_collect_community_checked.setVisibility(View.VISIBLE);
        }else{
            holder.ib_item_my_collect_community_checked.setVisibility(View.GONE);
        }
        // The icon comes from the model's checked flag rather than from view state, so a recycled
        // holder shows the right state for its new item.
        if (curDyn.getChecked()){
            holder.ib_item_my_collect_community_checked.setImageResource(R.mipmap.checked_yes);
        }else{
            holder.ib_item_my_collect_community_checked.setImageResource(R.mipmap.checked_no);
        }

        // 1、——动态信息
        //1·1、头像
        if(curUser.getHeadUrl()!=null){
            // Glide ties the request to this view, so a later load or clear on the same view
            // replaces it.
            Glide.with(mContext).load(curUser.getHeadUrl()).into(holder.civ_item_my_collect_community_head);
        }else {
            // Clears any pending Glide request first; otherwise a load started for the view's
            // previous item could finish later and overwrite the default avatar.
            Glide.with(mContext).clear(holder.civ_item_my_collect_community_head);
            holder.civ_item_my_collect_community_head.setImageResource(R.mipmap.user_header_default);
        }
        //1·2、用户名
        holder.tv_item_my_collect_community_name.setText(curUser.getNickName());
        // An exact match on one fixed nickname gets the pink accent colour; every other name gets
        // dark grey. Both branches set a colour, so a recycled row never keeps the accent.
        if("麦吉官方".equals(curUser.getNickName())){
            holder.tv_item_my_collect_community_name.setTextColor(Color.parseColor("#ff2a65"));
        }else {
            holder.tv_item_my_collect_community_name.setTextColor(Color.parseColor("#333333"));
        }
        //1·3、发布日期
        holder.tv_item_my_collect_community_date.setText(sdf.format(new Date(curMsg.getPublishTime())));
        //1·4、动态信息——标签
        //——先全部隐藏，然后再显示
        holder.tv_item_my_collect_community_badge_01.setVisibility(View.GONE);
        // Hiding every badge before showing any matters for recycled rows: a row that showed four
        // labels and is rebound to an item with one would otherwise keep three stale badges.
        holder.tv_item_my_collect_community_badge_02.setVisibility(View.GONE);
        holder.tv_item_my_collect_community_badge_03.setVisibility(View.GONE);
        holder.tv_item_my_collect_community_badge_04.setVisibility(View.GONE);
        // The four blocks are cumulative, so N labels show badges 1..min(N,4). For example, two
        // labels show badges 1 and 2 while 3 and 4 stay gone, and a fifth label or more is
        // ignored.
        if(labels.size() >= 1){
            holder.tv_item_my_collect_community_badge_01.setVisibility(View.VISIBLE);

            // A fresh rounded rectangle is built per badge because each label has its own colour.
            // Color.parseColor accepts "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException for anything else, so bgColor must be in that form.
            GradientDrawable myGrad = new GradientDrawable();
            myGrad.setShape(GradientDrawable.RECTANGLE);
            myGrad.setGradientType(GradientDrawable.RECTANGLE);
            myGrad.setCornerRadius(labelCorner);
            myGrad.setColor(Color.parseColor(labels.get(0).getBgColor()));

            holder.tv_item_my_collect_community_badge_01.setBackground(myGrad);
            holder.tv_item_my_collect_community_badge_01.setText(labels.get(0).getLabelName());
        }
        // Same styling as the first badge, applied to the second label.
        if(labels.size() >= 2){
            holder.tv_item_my_collect_community_badge_02.setVisibility(View.VISIBLE);

            GradientDrawable myGrad = new GradientDrawable();
            myGrad.setShape(GradientDrawable.RECTANGLE);
            myGrad.setGradientType(GradientDrawable.RECTANGLE);
            myGrad.setCornerRadius(labelCorner);
            myGrad.setColor(Color.parseColor(labels.get(1).getBgColor()));

            holder.tv_item_my_collect_community_badge_02.setBackground(myGrad);
            holder.tv_item_my_collect_community_badge_02.setText(labels.get(1).getLabelName());
        }
        // Same styling, applied to the third label.
        if(labels.size() >= 3){
            holder.tv_item_my_collect_community_badge_03.setVisibility(View.VISIBLE);

            GradientDrawable myGrad = new GradientDrawable();
            myGrad.setShape(GradientDrawable.RECTANGLE);
            myGrad.setGradientType(GradientDrawable.RECTANGLE);
            myGrad.setCornerRadius(labelCorner);
            myGrad.setColor(Color.parseColor(labels.get(2).getBgColor()));

            holder.tv_item_my_collect_community_badge_03.setBackground(myGrad);
            holder.tv_item_my_collect_community_badge_03.setText(labels.get(2).getLabelName());
        }
        // Same styling for the fourth and last slot; labels past index 3 have no view.
        if(labels.size() >= 4){
            holder.tv_item_my_collect_community_badge_04.setVisibility(View.VISIBLE);

            GradientDrawable myGrad = new GradientDrawable();
            myGrad.setShape(GradientDrawable.RECTANGLE);
            myGrad.setGradientType(GradientDrawable.RECTANGLE);
            myGrad.setCornerRadius(labelCorner);
            myGrad.setColor(Color.parseColor(labels.get(3).getBgColor()));

            holder.tv_item_my_collect_community_badge_04.setBackground(myGrad);
            holder.tv_item_my_collect_community_badge_04.setText(labels.get(3).getLabelName());
        }
        //1·5、置顶
        if(curMsg.getIsTop() == 1){
            // Only the value 1 shows the pinned marker; any other value hides it.
            holder.tv_item_my_collect_community_top.setVisibility(View.VISIBLE);
        }else {
            holder.tv_item_my_collect_community_top.setVisibility(View.GONE);
        }
        //1·6、跳到某人主页
        holder.civ_item_my_collect_community_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the author's profile, passing the user id captured when the row was bound.
                Intent intent = new Intent(mContext, PersonHomepageActivity.class);
                intent.putExtra("userId",curUser.getUserId());
                mContext.startActivity(intent);
            }
        });
        //1·7、三个点
        holder.ib_item_my_collect_community_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The follow and own-post flags passed to the dialog are the values on the model
                // when clicked; the dialog uses them to pick which follow button to show and to
                // block following oneself.
                showOperateMoreDialog(curUser.getUserId(),curMsg.getMsgId(),curUser.getFollow(),curMsg.getOfSelf());
            }
        });

        // 2、——动态内容
        // 2·1、——文本
        if(curMsg.getType() != 3){
            // Every type other than 3 treats content as plain text; type 3 is the titled form
            // handled in the else branch.
            if (curMsg.getCanGetIntegral()){
                // The two-space prefix reserves room for an inline icon. ss.length()-1 is 1, so
                // the image span covers only index 0 and the second space remains as a gap before
                // the text.
                String ss = "  ",si = "#";
                String strContent = ss + curMsg.getContent();
                holder.tv_item_my_collect_community_words.setVisibility(View.VISIBLE);
                // Highlights are computed on the prefixed string, so '#' positions already account
                // for the two leading spaces and line up with the image span.
                SpannableString sp = getColorString(strContent,si);
                // 绑定文中图片
                ImageSpan image = new ImageSpan(mContext, R.mipmap.commun_forward_gain_point);
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the icon bound to the single placeholder
                // character; the span [0,1) replaces the first space with the drawable.
                sp.setSpan(image, 0,ss.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_item_my_collect_community_words.setText(sp);
            }else{
                String strContent = curMsg.getContent();
                // An empty body hides the text view entirely, so rows without text take no
                // vertical space.
                if("".equals(curMsg.getContent())){
                    holder.tv_item_my_collect_community_words.setVisibility(View.GONE);
                }else{
                    holder.tv_item_my_collect_community_words.setVisibility(View.VISIBLE);
                    SpannableString sp = getColorString(strContent,"#");        //#后面为变色内容
                    holder.tv_item_my_collect_community_words.setText(sp);
                }
            }

        }else {         //带标题的动态
            // Type 3 content is HTML, and image tags are stripped before parsing so no images are
            // rendered in the list text. The non-greedy pattern removes "<img" or "<IMG" through
            // the first "/>", "></img>" or ">" that closes the tag.
            String strContent = curMsg.getContent().replaceAll("<(img|IMG)(.*?)(/>|></img>|>)","");
            String strContentText;
            int h;
            //判断SDK版本，利用不同的方法
            if(Build.VERSION.SDK_INT>=24) {
                // From API 24 the two-argument fromHtml is used with compact mode; older versions
                // fall back to the single-argument form. Only the plain string is kept, so HTML
                // styling is discarded.
                h =Html.FROM_HTML_MODE_COMPACT;
                strContentText =Html.fromHtml(strContent,h).toString();
            } else {
                strContentText =Html.fromHtml(strContent).toString();
            }
            //同时，若积分加成的话，有小图标在前面
            if (curMsg.getCanGetIntegral()){
                // The text becomes two spaces, then the title, a newline and the body, so the
                // title starts at index 2.
                String ss = "  ",si = "#";
                String s1 = "\n";
                // For example, title "Hi" and body "ok" produce "  Hi\nok", and "Hi" occupies
                // [2,4).
                strContentText = ss+curMsg.getTitle()+s1+strContentText;
                holder.tv_item_my_collect_community_words.setVisibility(View.VISIBLE);
                SpannableString sp = getColorString(strContentText,si);
                // 绑定文中图片
                sp.setSpan(new ImageSpan(mContext, R.mipmap.commun_forward_gain_point), 0,ss.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The bold range is offset by the two-space prefix: with title "Hi" it covers
                // [2,4), exactly the title and not the newline.
                sp.setSpan(new StyleSpan(Typeface.BOLD), 2, curMsg.getTitle().length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   //标题加粗
                holder.tv_item_my_collect_community_words.setText(sp);
            }else {
                // Titled posts always show the text view, even when title and body are empty,
                // because the newline separator is still added.
                holder.tv_item_my_collect_community_words.setVisibility(View.VISIBLE);
                String s1 = "\n";
                // Without the prefix the title starts at index 0; for example, "Hi" plus body "ok"
                // gives "Hi\nok".
                strContentText = curMsg.getTitle()+s1+strContentText;
                SpannableString sp = getColorString(strContentText,"#");        //#后面为变色内容
                // Bolds [0, title length), so the newline and body stay regular weight.
                sp.setSpan(new StyleSpan(Typeface.BOLD), 0, curMsg.getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   //标题加粗
                holder.tv_item_my_collect_community_words.setText(sp);
            }
        }
        //2·2、地点
        if(curMsg.getShowLocation() && curMsg.getLocation() != null){
            // Shown only when the author chose to show location and a location object exists;
            // province and city are joined with no separator.
            holder.tv_item_my_collect_community_place.setVisibility(View.VISIBLE);
            holder.tv_item_my_collect_community_place.setText(curMsg.getLocation().getProvince() + curMsg.getLocation().getCity());
        }else {
            holder.tv_item_my_collect_community_place.setVisibility(View.GONE);
            // Clears the text as well as hiding the view, so a recycled row carries no old place
            // name.
            holder.tv_item_my_collect_community_place.setText("");
        }


        // 3、——附加信息
        // 3·1、转发
        holder.tv_item_my_collect_community_zhuanfa_num.setText("" + curMsg.getTransmit_count());
        //3·2、评论
        holder.tv_item_my_collect_community_pinglun_num.setText("" + curMsg.getCommented_count());
        //3·3、收藏
        setDynamicCollectStateAndNumber(holder.tv_item_my_collect_community_shoucang_num,curMsg.getCollect(),curMsg.getCollect_count());
        //3·4、点赞
        setDynamicPraiseStateAndNumber(holder.tv_item_my_collect_community_dianzan_num,curMsg.getPraise(),curMsg.getPraise_count());

        //3·1、转发
        holder.tv_item_my_collect_community_zhuanfa_num.setOnClickListener(new View.OnClickListener() {
            // Sharing reports completion to the server only when the share SDK calls onComplete;
            // see showShareMy.
            @Override
            public void onClick(View v) {
                // Passes the message object itself, because the share content and image depend on
                // its type, files, title and share URLs.
                showShareMy(curMsg);
            }
        });
        //3·3、收藏
        holder.tv_item_my_collect_community_shoucang_num.setOnClickListener(new View.OnClickListener() {
            // The collected flag is read from the model at click time. The success path only posts
            // an event, so this flag and the icon change once the model is updated and the row
            // rebound.
            @Override
            public void onClick(View v) {
                // Already collected sends a cancel request; otherwise a collect request. Both send
                // only the message id.
                if(curMsg.getCollect()){
                    collectDynamicCancel(curMsg.getMsgId());
                }else {
                    collectDynamic(curMsg.getMsgId());
                }
            }
        });
        //3·4、点赞
        holder.tv_item_my_collect_community_dianzan_num.setOnClickListener(new View.OnClickListener() {
            // Works like the collect toggle: it reads the model's praise flag at click time and
            // sends either the cancel or the praise request.
            @Override
            public void onClick(View v) {
                // A praise success can also award points (see praiseDynamic); cancelling does not.
                if(curMsg.getPraise()){
                    praiseDynamicCancel(curMsg.getMsgId());
                }else {
                    praiseDynamic(curMsg.getMsgId());
                }
            }
        });


        // 4、不同类型 ，不同形态
        // 4·1、普通动态
        if(curMsg.getType() == 0){
            // Type 0 is text only, so both media containers are hidden.
            holder.ll_item_my_collect_community_photo.setVisibility(View.GONE);
            holder.fl_item_my_collect_community_video.setVisibility(View.GONE);
        }
        // 4·2、带照片的动态
        else if (curMsg.getType() == 1){
            // The photo container is shown, and both of its children are hidden first so that only
            // the branch chosen below becomes visible.
            holder.ll_item_my_collect_community_photo.setVisibility(View.VISIBLE);
            holder.fl_item_my_collect_community_video.setVisibility(View.GONE);
            holder.cciv_item_my_collect_community_photo_single.setVisibility(View.GONE);
            holder.rv_item_my_collect_community_photo_more_list.setVisibility(View.GONE);
            // The same files list serves every layout below, and final lets the click listeners
            // capture it.
            final List<UploadImageResData> photoList = curMsg.getFiles();

            // A null or empty list hides the whole photo container (see the else branch) instead
            // of leaving an empty frame.
            if(photoList != null && photoList.size() != 0){      //确保别空指针
                //4·2·1、单张照片的动态
                if(photoList.size() == 1){
                    // The small URL is used for the thumbnail; the full URL is used only when the
                    // photo is opened in the browser.
                    holder.cciv_item_my_collect_community_photo_single.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(photoList.get(0).getSmallUrl()).into(holder.cciv_item_my_collect_community_photo_single);
                    // Sizing uses the server-reported width and height, not the loaded bitmap.
                    // Width must be positive, since the integer division by imgW throws
                    // ArithmeticException when it is zero.
                    int imgW = photoList.get(0).getWidth();
                    int imgH = photoList.get(0).getHeight();
                    int viewW;
                    int viewH;
                    // Tall images take half the screen width and keep their aspect ratio. For
                    // example, with screenW 1080 and a 1000x4000 photo, viewW = 540 and viewH =
                    // 540*4000/1000 = 2160.
                    if(imgH > imgW * MAX_W_H_RATIO){        //超长图
                        viewW = screenW / 2;
                        viewH = viewW * imgH / imgW;
                    }else if(imgH < imgW){                  //横方向
                        viewW = screenW * 3 / 5;
                        viewH = viewW * imgH / imgW;
                    }else {       //正方形
                        // Square and moderately tall images take half the width. For example,
                        // 800x1200 on a 1080 screen gives 540x810. Multiplying before dividing
                        // keeps integer precision.
                        viewW = screenW / 2;
                        viewH = viewW * imgH / imgW;
                    }

                    // LinearLayout params because the photo container is a LinearLayout; they
                    // replace whatever size a recycled row had.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(viewW,viewH);
                    holder.cciv_item_my_collect_community_photo_single.setLayoutParams(lp);
                    // Assigns bounds immediately so the view has the new size before the next
                    // layout pass.
                    holder.cciv_item_my_collect_community_photo_single.layout(0, 0, viewW, viewH);

                    //把父控件一并改了
                    LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) holder.ll_item_my_collect_community_photo.getLayoutParams();
                    // The container is as tall as the photo and as wide as the screen minus 24dp.
                    // For example, at 3x density on a 1080 screen that is 1080-72 = 1008px.
                    lp2.height= viewH;
                    lp2.width= screenW - DensityUtils.dp2px(mContext,24);
                    holder.ll_item_my_collect_community_photo.setLayoutParams(lp2);


                    //点击放大
                    holder.cciv_item_my_collect_community_photo_single.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The browser gets a one-element list of the full-size URL and starts
                            // on page 0.
                            ArrayList<String> urlList = new ArrayList<>();
                            urlList.add(photoList.get(0).getUrl());
                            Intent intent = new Intent(mContext, PictureBrowseActivity.class);
                            intent.putStringArrayListExtra("urlList", urlList);
                            intent.putExtra("oriPage", 0);
                            mContext.startActivity(intent);
                        }
                    });
                }
                //4·2·2、四张照——田字格
                else if(photoList.size() == 4){
                    // Exactly four photos use a 2x2 grid; every other count of two or more uses
                    // three columns below.
                    holder.rv_item_my_collect_community_photo_more_list.setVisibility(View.VISIBLE);
                    // The grid's size comes from the container params set below, not from its
                    // adapter contents, so fixed size is declared.
                    holder.rv_item_my_collect_community_photo_more_list.setHasFixedSize(true);
                    // A new adapter per bind gives each row's RecyclerView its own photo list.
                    dynamicPhotoAdapter = new DynamicPhotoAdapter(mContext, photoList);
                    // Two columns, so four photos fill two rows.
                    GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
                    layoutManager.setAutoMeasureEnabled(true);
                    holder.rv_item_my_collect_community_photo_more_list.setLayoutManager(layoutManager);
                    holder.rv_item_my_collect_community_photo_more_list.setAdapter(dynamicPhotoAdapter);

                    // Height and width are set on the shared container, which constrains the grid
                    // inside it.
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.ll_item_my_collect_community_photo.getLayoutParams();
                    // Computes the row count for three per row: 4 % 3 = 1, so (4/3 + 1) = 2 rows,
                    // height 2*rowH_px, which matches the 2x2 grid.
                    if((photoList.size()%3) != 0){      //个数不能被3除，说明剩余个数有一行
                        lp.height = (photoList.size()/3 + 1) * rowH_px;
                    }else {
                        lp.height = photoList.size()/3 * rowH_px;
                    }

                    // Makes the width two thirds of the usable width. For example, screenW 1080
                    // with 24dp = 72px gives (1080-72)/3 = 336, and 1080 - 336 - 72 = 672 = 2*336,
                    // so each of the two columns matches a column of the three-wide grid.
                    lp.width = screenW - (screenW - DensityUtils.dp2px(mContext,24))/3 -DensityUtils.dp2px(mContext,24);
                    holder.ll_item_my_collect_community_photo.setLayoutParams(lp);

                }
                //4·2·3、其他的，暂定随意吧
                else {
                    // Two, three, five or more photos go here, three per row.
                    holder.rv_item_my_collect_community_photo_more_list.setVisibility(View.VISIBLE);
                    holder.rv_item_my_collect_community_photo_more_list.setHasFixedSize(true);
                    dynamicPhotoAdapter = new DynamicPhotoAdapter(mContext, photoList);
                    // Three columns; the row count below is the ceiling of size/3.
                    GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
                    layoutManager.setAutoMeasureEnabled(true);
                    holder.rv_item_my_collect_community_photo_more_list.setLayoutManager(layoutManager);
                    holder.rv_item_my_collect_community_photo_more_list.setAdapter(dynamicPhotoAdapter);

                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.ll_item_my_collect_community_photo.getLayoutParams();
                    // For example, 5 photos give 5/3 = 1 plus 1 for the remainder, so 2 rows; 6
                    // give 2 rows; 9 give 3 rows; 2 give 1 row.
                    if((photoList.size()%3) != 0){      //个数不能被3除，说明剩余个数有一行
                        lp.height = (photoList.size()/3 + 1) * rowH_px;
                    }else {
                        lp.height = photoList.size()/3 * rowH_px;
                    }

                    // The grid is narrower when the selection button is showing (42dp taken off
                    // instead of 12dp), so the three columns fit beside it. This depends on the
                    // flag's value at bind time.
                    if (MyCollectActivity.bottomIsShow){
                        lp.width= screenW - DensityUtils.dp2px(mContext,42);
                    }else {
                        lp.width= screenW - DensityUtils.dp2px(mContext,12);
                    }

                    holder.ll_item_my_collect_community_photo.setLayoutParams(lp);

                }
            }else {     //多张照片没有，按理不可能发生
                // With no files the container is hidden, so the row collapses to text and
                // counters.
                holder.ll_item_my_collect_community_photo.setVisibility(View.GONE);
            }
        }
        // 4·3、视频动态
        else if (curMsg.getType() == 2){
            // Video posts hide the photo container and show the video frame.
            holder.ll_item_my_collect_community_photo.setVisibility(View.GONE);
            holder.fl_item_my_collect_community_video.setVisibility(View.VISIBLE);
            final List<UploadImageResData> videoList = curMsg.getFiles();
            if(videoList != null && videoList.size() != 0){
                // Only the first file is used; its cover image is the thumbnail.
                Glide.with(mContext).load(videoList.get(0).getVideoCover()).into(holder.iv_item_my_collect_community_video_cover);

                //播放
                holder.ib_item_my_collect_community_video_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Plays the first file's URL in the video screen; the listener captures
                        // videoList, so it plays what was bound.
                        Intent intent = new Intent(mContext,PlayVideoActivity.class);
                        intent.putExtra("videoUrl",videoList.get(0).getUrl());
                        mContext.startActivity(intent);
                    }
                });
            }else {     //视频不存在，按理不可能发生
                // With no files the video frame is hidden again.
                holder.fl_item_my_collect_community_video.setVisibility(View.GONE);
            }
        }
        // 4·4、带标题的动态
        else if (curMsg.getType() == 3){
            // Titled posts use the same photo layouts as type 1, with one difference in the
            // multi-photo width noted below.
            holder.ll_item_my_collect_community_photo.setVisibility(View.VISIBLE);
            holder.fl_item_my_collect_community_video.setVisibility(View.GONE);
            holder.cciv_item_my_collect_community_photo_single.setVisibility(View.GONE);
            holder.rv_item_my_collect_community_photo_more_list.setVisibility(View.GONE);
            final List<UploadImageResData> photoList = curMsg.getFiles();

            if(photoList != null && photoList.size() != 0){      //确保别空指针
                //4·4·1、单张照片的动态
                if(photoList.size() == 1){
                    // Same thumbnail source as type 1: small URL in the list, full URL in the
                    // browser.
                    holder.cciv_item_my_collect_community_photo_single.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(photoList.get(0).getSmallUrl()).into(holder.cciv_item_my_collect_community_photo_single);
                    int imgW = photoList.get(0).getWidth();
                    int imgH = photoList.get(0).getHeight();
                    int viewW;
                    int viewH;
                    // Same three sizing cases and worked numbers as the type 1 single-photo
                    // branch.
                    if(imgH > imgW * MAX_W_H_RATIO){        //超长图
                        viewW = screenW / 2;
                        viewH = viewW * imgH / imgW;
                    }else if(imgH < imgW){                  //横方向
                        viewW = screenW * 3 / 5;
                        viewH = viewW * imgH / imgW;
                    }else {       //正方形
                        viewW = screenW / 2;
                        viewH = viewW * imgH / imgW;
                    }

                    // Replaces the single photo's params with the computed size, as in type 1.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(viewW,viewH);
                    holder.cciv_item_my_collect_community_photo_single.setLayoutParams(lp);
                    holder.cciv_item_my_collect_community_photo_single.layout(0, 0, viewW, viewH);

                    //把父控件一并改了
                    LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) holder.ll_item_my_collect_community_photo.getLayoutParams();
                    // The container matches the photo height and spans the screen minus 24dp.
                    lp2.height= viewH;
                    lp2.width= screenW - DensityUtils.dp2px(mContext,24);
                    holder.ll_item_my_collect_community_photo.setLayoutParams(lp2);

                    //点击放大
                    holder.cciv_item_my_collect_community_photo_single.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the full-size image as a one-page browser starting at index 0.
                            ArrayList<String> urlList = new ArrayList<>();
                            urlList.add(photoList.get(0).getUrl());
                            Intent intent = new Intent(mContext, PictureBrowseActivity.class);
                            intent.putStringArrayListExtra("urlList", urlList);
                            intent.putExtra("oriPage", 0);
                            mContext.startActivity(intent);
                        }
                    });
                }
                //4·4·2、四张照——田字格
                else if(photoList.size() == 4){
                    // Four photos use the same 2x2 grid, sized as in type 1.
                    holder.rv_item_my_collect_community_photo_more_list.setVisibility(View.VISIBLE);
                    holder.rv_item_my_collect_community_photo_more_list.setHasFixedSize(true);
                    dynamicPhotoAdapter = new DynamicPhotoAdapter(mContext, photoList);
                    GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
                    layoutManager.setAutoMeasureEnabled(true);
                    holder.rv_item_my_collect_community_photo_more_list.setLayoutManager(layoutManager);
                    holder.rv_item_my_collect_community_photo_more_list.setAdapter(dynamicPhotoAdapter);

                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.ll_item_my_collect_community_photo.getLayoutParams();
                    // Same row-count rule: 4 photos give 2 rows.
                    if((photoList.size()%3) != 0){      //个数不能被3除，说明剩余个数有一行
                        lp.height = (photoList.size()/3 + 1) * rowH_px;
                    }else {
                        lp.height = photoList.size()/3 * rowH_px;
                    }

                    // The same two-thirds width as the type 1 four-photo grid.
                    lp.width = screenW - (screenW - DensityUtils.dp2px(mContext,24))/3 -DensityUtils.dp2px(mContext,24);
                    holder.ll_item_my_collect_community_photo.setLayoutParams(lp);

                }
                //4·4·3、其他的，暂定随意吧
                else {
                    // Other counts use three columns, as in type 1.
                    holder.rv_item_my_collect_community_photo_more_list.setVisibility(View.VISIBLE);
                    holder.rv_item_my_collect_community_photo_more_list.setHasFixedSize(true);
                    dynamicPhotoAdapter = new DynamicPhotoAdapter(mContext, photoList);
                    GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
                    layoutManager.setAutoMeasureEnabled(true);
                    holder.rv_item_my_collect_community_photo_more_list.setLayoutManager(layoutManager);
                    holder.rv_item_my_collect_community_photo_more_list.setAdapter(dynamicPhotoAdapter);

                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.ll_item_my_collect_community_photo.getLayoutParams();
                    // Ceiling of size/3 rows; for example, 7 photos give 3 rows.
                    if((photoList.size()%3) != 0){      //个数不能被3除，说明剩余个数有一行
                        lp.height = (photoList.size()/3 + 1) * rowH_px;
                    }else {
                        lp.height = photoList.size()/3 * rowH_px;
                    }
                    // Unlike type 1, the width here does not depend on bottomIsShow: it is always
                    // the screen minus 24dp.
                    lp.width= screenW - DensityUtils.dp2px(mContext,24);
                    holder.ll_item_my_collect_community_photo.setLayoutParams(lp);

                }
            }else {     //多张照片没有，按理不可能发生
                // No files hides the photo container.
                holder.ll_item_my_collect_community_photo.setVisibility(View.GONE);
            }
        }


        //5、选中按钮
        holder.ib_item_my_collect_community_checked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon is flipped directly, without notifying the adapter, so only this button
                // changes; the model flag stays the source of truth for later binds.
                if(curDyn.getChecked()){
                    curDyn.setChecked(false);
                    holder.ib_item_my_collect_community_checked.setImageResource(R.mipmap.checked_no);
                }else {
                    curDyn.setChecked(true);
                    holder.ib_item_my_collect_community_checked.setImageResource(R.mipmap.checked_yes);
                }
                // 发事件
                MyCollectItemCheckedClickEvent event = new MyCollectItemCheckedClickEvent();
                event.setWhat("myCollectItemCheckedClick");
                event.setWhich("community");
                // Taken from the list item (curDyn), not from its message object.
                event.setId(curDyn.getMsgId());
                event.setItemChecked(curDyn.getChecked());
                EventBus.getDefault().post(event);
            }

        });

        // 6、跳到评论页面，评论点击事件
        holder.tv_item_my_collect_community_pinglun_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the details screen with oriSite "comment", which differs from the
                // whole-row tap that passes "usual".
                Intent intent = new Intent(mContext, DynamicDetailsActivity.class);
                intent.putExtra("dynamicId",curMsg.getMsgId());
                intent.putExtra("oriSite","comment");
                mContext.startActivity(intent);
            }
        });


        // 7、跳到详情页面
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳到动态详情页面
                Intent intent = new Intent(mContext, DynamicDetailsActivity.class);
                // The whole-row tap fires only where no child view with its own click listener
                // took the touch, so the buttons above keep their own actions.
                intent.putExtra("dynamicId",curMsg.getMsgId());
                intent.putExtra("oriSite","usual");
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per list element; the list must not be null.
        return dynList.size();
    }

    //改变文字内容：两个分隔符之间（含分隔符）的文字变色
    private SpannableString getColorString(String strContent,String si){
        // Colours each pair of delimiters and the text between them, pairing them in order. For
        // example, "ab#cd#ef#g" with "#" colours "#cd#" (indexes 2 to 5), while the unpaired '#'
        // at index 8 stays uncoloured because no closing delimiter follows it.
        SpannableString sp = new SpannableString(strContent);
        int begin = 0;
        boolean isFrist = true;
        for(int i = 0;i < strContent.length();i++){
            // Jumps the loop index to the next delimiter; the loop's i++ then steps past it, so
            // the same character is never matched twice.
            i = strContent.indexOf(si,i);
            // No further delimiter ends the scan; an open pair left here is not coloured.
            if(i<0) {
                break;
            }
            // Alternates between opening and closing a pair. For example, the first hit records
            // begin and the second applies the span.
            if(isFrist){
                isFrist = false;
                begin = i;
            }else{
                isFrist = true;
                // The end is i+1 so the closing delimiter is coloured too. The colour is the same
                // pink used for the official nickname.
                sp.setSpan(new ForegroundColorSpan(Color.parseColor("#ff2a65")), begin, i+1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        return sp;
    }

    //——————————————功能区


    private void showOperateMoreDialog(final String userId, final String dynId, final boolean isFollow, final boolean isSelf){
        // Inflated with no parent because the dialog supplies the container.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottomslip_dynamic_list_more,null);
        // The dialog keeps the inflated view, so the buttons looked up below belong to it.
        final BottomslipDialog dialog = new BottomslipDialog(mContext).builder(view);

        Button btn_concern_start = view.findViewById(R.id.btn_dialog_dynamic_list_concern_start);
        Button btn_concern_stop = view.findViewById(R.id.btn_dialog_dynamic_list_concern_stop);
        Button btn_report = view.findViewById(R.id.btn_dialog_dynamic_list_report);
        Button btn_cancel = view.findViewById(R.id.btn_dialog_dynamic_list_cancel);

        //控制按钮 「关注」 和 「取消关注」 的显示
        if(isFollow){
            // Only one of the follow and unfollow buttons stays visible, chosen from the follow
            // flag passed in.
            btn_concern_start.setVisibility(View.GONE);
        }else {
            btn_concern_stop.setVisibility(View.GONE);
        }

        btn_concern_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Dismisses first, then blocks acting on one's own account; both buttons show the
                // same message for the self case.
                if(isSelf){
                    ToastUtils.showShort(mContext,"不能关注自己");
                }else {
                    //请求关注接口
                    concernUser(userId);
                }
            }
        });

        btn_concern_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(isSelf){
                    ToastUtils.showShort(mContext,"不能关注自己");
                }else {
                    //请求取消关注接口
                    concernUserCancel(userId);
                }
            }
        });

        btn_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the reason picker opens, so the two dialogs never
                // stack.
                dialog.dismiss();
                //弹出原因弹窗
                showDynamicReportDialog(dynId);
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();   //必须调用
    }



    //动态举报理由弹窗
    private void showDynamicReportDialog(final String dynId){
        // Five fixed reasons. The chosen string is sent to the server verbatim as the report
        // reason.
        final List<String> reasonDataList = new ArrayList<>();
        reasonDataList.add("骚扰信息");
        reasonDataList.add("虚假身份");
        reasonDataList.add("广告欺诈");
        reasonDataList.add("不当发言");
        reasonDataList.add("其他");

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_center_dynamic_report,null);
        // The picker is a centred dialog built around the inflated view.
        final CenterDialog dialog = new CenterDialog(mContext).builder(view);

        // The flow layout shows one tappable item per reason.
        FlowLayoutScrollView flsv_reason = view.findViewById(R.id.flsv_dialog_dynamic_report_reason);
        //流式布局
        flsv_reason.setAdapter(new FlowLayoutAdapter<String>(reasonDataList) {

            //子View集成的类型，用于执行不同的逻辑 ，只有一种可不重写
            @Override
            public int getItemLayoutID(int index, String bean) {
                // Every reason uses the same item layout.
                return R.layout.item_dialog_dynamic_report_reason;
            }

            //数据与holder的绑定，绑定不同id进行数据显示
            @Override
            public void bindDataToView(ViewHolder holder, int position, String reason) {
                // Shows the reason text in the item's word view.
                holder.setText(R.id.tv_dialog_dynamic_report_reason_word,reason);
            }

            //设置点击事件
            @Override
            public void onItemClick(int position, final String reason) {
                // Closes the picker and sends the report with the tapped reason; there is no
                // further confirmation step.
                dialog.dismiss();
                //调用举报动态接口
                dynamicReport(dynId,reason);
            }
        });

        dialog.show();   //必须调用
    }

    //调用举报动态接口
    private void dynamicReport(final String dynId,final String reason){
        // The request body wraps a ComReportInputDto holding the message id and reason inside
        // BaseInputDto.
        BaseInputDto<ComReportInputDto> inputDto = new BaseInputDto<>();
        ComReportInputDto dataDto = new ComReportInputDto();
        dataDto.setMsgId(dynId);
        dataDto.setReportReason(reason);
        inputDto.setData(dataDto);
        // Results arrive through the listener. A status value of 1 counts as success; any other
        // value, or a network fault, shows a failure toast.
        CommunitySubscribe.dynamicReportForBody(inputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==dynamicReport",result);
                // The anonymous TypeToken subclass keeps the generic type so Gson can build
                // BaseOutPutDto<String>.
                Type type = new TypeToken<BaseOutPutDto<String>>() {}.getType();
                BaseOutPutDto<String> outPutDto = new Gson().fromJson(result, type);
                // Only a toast follows; no event is posted for reports.
                if (outPutDto.getStatus().getValue() == 1) {      //举报成功

                    ToastUtils.showShort(mContext, "举报成功");

                } else {
                    ToastUtils.showShort(mContext, "举报失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==dynamicReport","网络错误："+errorMsg);
                ToastUtils.showShort(mContext, "举报失败，请稍后重试");
            }
        }));
    }




    //调用关注用户接口
    private void concernUser(final String userId){
        // Sends only the user id; the result is parsed the same way as the other calls.
        CommunitySubscribe.focusUserForBody(userId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==concernUser",result);
                Type type = new TypeToken<BaseOutPutDto<String>>() {}.getType();
                BaseOutPutDto<String> outPutDto = new Gson().fromJson(result, type);
                // The toast reports either outcome, while the event below is posted only on status
                // 1.
                if (outPutDto.getStatus().getValue() == 1) {      //请求成功
                    ToastUtils.showShort(mContext, "关注成功");
                } else {
                    ToastUtils.showShort(mContext, "关注失败，请稍后重试或联系客服");
                }
                //发一个事件，控制状态的变化
                if(outPutDto.getStatus().getValue() == 1){
                    // The event carries "concernUser" and the user id, so any list showing that
                    // author can update its follow state.
                    DynamicOrUserOperateEvent event = new DynamicOrUserOperateEvent();
                    event.setWhat("concernUser");
                    event.setUserId(userId);
                    EventBus.getDefault().post(event);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==concernUser","网络错误："+errorMsg);
                ToastUtils.showShort(mContext, "关注失败，请稍后重试");
            }
        }));
    }

    //调用取消关注用户接口
    private void concernUserCancel(final String userId){
        // Mirrors concernUser, posting "concernUserCancel" only when the status is 1.
        CommunitySubscribe.cancelFocusUserForBody(userId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==concernUserCancel",result);
                Type type = new TypeToken<BaseOutPutDto<String>>() {}.getType();
                BaseOutPutDto<String> outPutDto = new Gson().fromJson(result, type);
                // A non-1 status shows a failure toast and posts no event.
                if (outPutDto.getStatus().getValue() == 1) {      //请求成功
                    ToastUtils.showShort(mContext, "取消关注成功");
                } else {
                    ToastUtils.showShort(mContext, "取消关注失败，请稍后重试或联系客服");
                }
                //发一个事件，控制状态的变化
                if(outPutDto.getStatus().getValue() == 1){
                    // Carries the user id so listeners can clear the follow state for that author.
                    DynamicOrUserOperateEvent event = new DynamicOrUserOperateEvent();
                    event.setWhat("concernUserCancel");
                    event.setUserId(userId);
                    EventBus.getDefault().post(event);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==concernUserCancel","网络错误："+errorMsg);
                ToastUtils.showShort(mContext, "取消关注失败，请稍后重试");
            }
        }));
    }

    //调用 「收藏动态」接口
    private void collectDynamic(final String dynamicId){
        // Success shows no toast; it only posts a "collectDynamic" event with the message id.
        CommunitySubscribe.collectForBody(dynamicId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==collectDynamic",result);
                Type type = new TypeToken<BaseOutPutDto<String>>() {}.getType();
                BaseOutPutDto<String> outPutDto = new Gson().fromJson(result, type);
                // A non-1 status shows a failure toast and leaves state as it was.
                if (outPutDto.getStatus().getValue() == 1) {      //请求成功
                    //发一个事件，控制状态的变化
                    DynamicOrUserOperateEvent event = new DynamicOrUserOperateEvent();
                    event.setWhat("collectDynamic");
                    event.setDynamicId(dynamicId);
                    EventBus.getDefault().post(event);
                } else {
                    ToastUtils.showShort(mContext, "收藏失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==collectDynamic","网络错误："+errorMsg);
                ToastUtils.showShort(mContext, "收藏失败，请稍后重试");
            }
        }));
    }


    //调用 「取消收藏动态」接口
    private void collectDynamicCancel(final String dynamicId){
        // Mirrors collectDynamic: success posts "collectDynamicCancel" with the message id,
        // failure shows a toast.
        CommunitySubscribe.cancelCollectForBody(dynamicId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==collectDynamicCancel",result);
                Type type = new TypeToken<BaseOutPutDto<String>>() {}.getType();
                BaseOutPutDto<String> outPutDto = new Gson().fromJson(result, type);
                // A status of 1 is the only path that posts the cancel event.
                if (outPutDto.getStatus().getValue() == 1) {      //请求成功
                    //发一个事件，控制状态的变化
                    DynamicOrUserOperateEvent event = new DynamicOrUserOperateEvent();
                    event.setWhat("collectDynamicCancel");
                    event.setDynamicId(dynamicId);
                    EventBus.getDefault().post(event);
                } else {
                    ToastUtils.showShort(mContext, "取消收藏失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==collectDynamicCancel","网络错误："+errorMsg);
                ToastUtils.showShort(mContext, "取消收藏失败，请稍后重试");
            }
        }));
    }

    //调用 「点赞动态」接口
    private void praiseDynamic(final String dynamicId){
        // The response is parsed with a FinancialDetailsResData payload, because a praise can
        // award points.
        CommunitySubscribe.praiseForBody(dynamicId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==praiseDynamic",result);
                Type type = new TypeToken<BaseOutPutDto<FinancialDetailsResData>>() {}.getType();
                BaseOutPutDto<FinancialDetailsResData> outPutDto = new Gson().fromJson(result, type);
                // On status 1 the praise event is always posted; the points event and toast follow
                // only if data is present.
                if (outPutDto.getStatus().getValue() == 1) {      //请求成功
                    //发一个事件，控制点赞状态的变化
                    DynamicOrUserOperateEvent event = new DynamicOrUserOperateEvent();
                    event.setWhat("praiseDynamic");
                    event.setDynamicId(dynamicId);
                    EventBus.getDefault().post(event);

                    //加分提示语
                    if (outPutDto.getData() != null) {
                        FinancialDetailsResData resData = outPutDto.getData();

                        //发一个事件，控制麦吉币的变化
                        CapitalChangeEvent event2 = new CapitalChangeEvent();
                        event2.setWhat("capitalChanged");
                        event2.setWhich(0);
                        event2.setType(0);
                        event2.setChangeNum(resData.getChangeQuantity());
                        EventBus.getDefault().post(event2);

                        // For example, a change quantity of 5 shows "点赞 积分：+5" in the centred
                        // custom toast.
                        showGainPointsToast("点赞 积分：+" + resData.getChangeQuantity());
                    }
                } else {
                    ToastUtils.showShort(mContext, "点赞失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==praiseDynamic","网络错误："+errorMsg);
                ToastUtils.showShort(mContext, "点赞失败，请稍后重试");
            }
        }));
    }

    //调用 「取消点赞动态」接口
    private void praiseDynamicCancel(final String dynamicId){
        // Mirrors praiseDynamic without points: success posts "praiseDynamicCancel", failure shows
        // a toast.
        CommunitySubscribe.cancelPraiseForBody(dynamicId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==praiseDynamicCancel",result);
                Type type = new TypeToken<BaseOutPutDto<String>>() {}.getType();
                BaseOutPutDto<String> outPutDto = new Gson().fromJson(result, type);
                // Only status 1 posts the event.
                if (outPutDto.getStatus().getValue() == 1) {      //请求成功
                    //发一个事件，控制状态的变化
                    DynamicOrUserOperateEvent event = new DynamicOrUserOperateEvent();
                    event.setWhat("praiseDynamicCancel");
                    event.setDynamicId(dynamicId);
                    EventBus.getDefault().post(event);
                } else {
                    ToastUtils.showShort(mContext, "取消点赞失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==praiseDynamicCancel","网络错误："+errorMsg);
                ToastUtils.showShort(mContext, "取消点赞失败，请稍后重试");
            }
        }));
    }



    //设置关注按钮的显示
    private void setUserConcernState(Button btn, boolean isFollow){
        if(isFollow){   //已关注
            btn.setBackgroundResource(R.drawable.bg_recommend_dynamic_concern_grey);
            btn.setText("已关注");
            btn.setTextColor(Color.parseColor("#666666"));
        }else {
            btn.setBackgroundResource(R.drawable.bg_recommend_dynamic_concern_red);
            btn.setText("关注");
            btn.setTextColor(Color.parseColor("#f03c3c"));
        }
    }

    //设置收藏
    private void setDynamicCollectStateAndNumber(TextView tv,boolean isCollect,int num){
        // setCompoundDrawables uses the bounds already set on the drawable, so setBounds must run
        // first or the icon is drawn with empty bounds.
        if(isCollect){
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.commun_dyn_shoucang_light);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv.setCompoundDrawables(drawable, null, null, null);
        }else {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.commun_dyn_shoucang);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv.setCompoundDrawables(drawable, null, null, null);
        }
        // Negative counts are shown as 0; for example, -1 displays "0".
        tv.setText(""+(num<0?0:num));
    }

    //设置点赞
    private void setDynamicPraiseStateAndNumber(TextView tv,boolean isPraise,int num){
        // Same icon-then-count pattern as the collect counter, using the praise icons.
        if(isPraise){
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.commun_dyn_dianzan_light);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv.setCompoundDrawables(drawable, null, null, null);
        }else {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.commun_dyn_dianzan);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv.setCompoundDrawables(drawable, null, null, null);
        }
        // Clamps negative counts to 0 in the same way.
        tv.setText(""+(num<0?0:num));
    }

    //调用分享接口
    private void showShareMy(final ComMsgBaseOutputDto dynamic){
        // Builds a share panel with OnekeyShare; title, link, text and image are set before show
        // is called.
        OnekeyShare oks = new OnekeyShare();
        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle("麦吉社区");
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(dynamic.getShareUrl());
        // text是分享文本，所有平台都需要这个字段
        if(dynamic.getType()==3){
            // Titled posts share their title as the text, and other types share the raw content.
            oks.setText(dynamic.getTitle());
        }else{
            oks.setText(dynamic.getContent());
        }
        // url在微信、微博，Facebook等平台中使用
        oks.setUrl(dynamic.getShareUrl());

        //imageData“分享logo”
        if(dynamic.getType()==0 || dynamic.getFiles()==null || dynamic.getFiles().isEmpty()){
            // Text-only posts, and posts with no files, share the app logo bitmap. This cast
            // requires that resource to be a bitmap drawable.
            BitmapDrawable bd = (BitmapDrawable)mContext.getResources().getDrawable(R.mipmap.logo_about_us);
            oks.setImageData(bd.getBitmap());
        }else if(dynamic.getType()==1){
            // Photo posts share the first photo's small URL.
            oks.setImageUrl(dynamic.getFiles().get(0).getSmallUrl());
        }else if(dynamic.getType()==2){
            // Video posts share the first file's cover image.
            oks.setImageUrl(dynamic.getFiles().get(0).getVideoCover());
        }else if(dynamic.getType()==3){
            // Titled posts share the first file's small URL. A type with files that matches none
            // of these branches shares no image.
            oks.setImageUrl(dynamic.getFiles().get(0).getSmallUrl());
        }

        // Only the Wechat platform gets rewritten parameters; every other platform keeps the
        // values set above.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                if(platform.getName().equals(Wechat.NAME)) {
                    paramsToShare.setShareType(11);     //小程序分享类型
                    paramsToShare.setWxUserName("YOUR_WX_MINI_PROGRAM_ID");
                    // The mini program opens at the page path provided by the message.
                    paramsToShare.setWxPath(dynamic.getMiniPage());
                    paramsToShare.setWxMiniProgramType(0);
                }
            }
        });

        //分享回调
        oks.setCallback(new PlatformActionListener() {
            // Only a completed share is reported to the server; errors and cancels are just
            // logged.
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.i("PlatformActionListener","====onComplete");
                shareDynamicFinish(dynamic.getMsgId());
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.i("PlatformActionListener","====onError");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.i("PlatformActionListener","====onCancel");
            }
        });

        // 启动分享GUI
        oks.show(mContext);
    }

    //调用 完成一次普通分享动态 接口
    private void shareDynamicFinish(String msgId){
        // Reports a finished share using the message id. On status 1 with data, it posts a capital
        // change event and shows a points toast. A non-1 status shows nothing, and a network fault
        // is only logged.
        BaseInputDto<IdInputDto> inputDto = new BaseInputDto<>();
        IdInputDto dataDto = new IdInputDto();
        dataDto.setId(msgId);
        inputDto.setData(dataDto);
        CommunitySubscribe.shareDynamicFinishForBody(inputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==shareDynamicFinish",result);
                Type type = new TypeToken<BaseOutPutDto<FinancialDetailsResData>>() {}.getType();
                BaseOutPutDto<FinancialDetailsResData> outPutDto = new Gson().fromJson(result, type);
                // Any status other than 1 is ignored silently.
                if (outPutDto.getStatus().getValue() == 1) {      //请求成功
                    //加分提示语
                    if (outPutDto.getData() != null) {
                        FinancialDetailsResData resData = outPutDto.getData();

                        //发一个事件，控制麦吉币的变化
                        CapitalChangeEvent event2 = new CapitalChangeEvent();
                        // Uses the same which 0 and type 0 values as the praise reward, so
                        // listeners treat both point gains the same way.
                        event2.setWhat("capitalChanged");
                        event2.setWhich(0);
                        event2.setType(0);
                        event2.setChangeNum(resData.getChangeQuantity());
                        EventBus.getDefault().post(event2);

                        // For example, a change quantity of 3 shows "转发 积分：+3".
                        showGainPointsToast("转发 积分：+" + resData.getChangeQuantity());
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==shareDynamicFinish","网络错误："+errorMsg);
            }
        }));
    }

    //获取积分 toast页面
    private void showGainPointsToast(String gainText){
        // Shows a custom layout instead of plain text, centred on screen for the short duration.
        Toast toast = new Toast(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.toast_gain_points,null);
        TextView tv = view.findViewById(R.id.tv_toast_gain_points_words);
        tv.setText(gainText);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();
    }


    //——————————————自定义 MyViewHolder






    public class MyViewHolder extends RecyclerView.ViewHolder {
        //1、——选中按钮
        private ImageButton ib_item_my_collect_community_checked;

        //2、动态信息
        //2·1、头像
        private CircleImageView civ_item_my_collect_community_head;
        //2·2、用户名
        private TextView tv_item_my_collect_community_name;
        //2·3、发布日期
        private TextView tv_item_my_collect_community_date;
        //2·4、动态信息——标签
        //——为了方便，最多支持四个标签
        private TextView tv_item_my_collect_community_badge_01;
        /**
         * Only four badge slots exist, so onBindViewHolder shows at most four labels.
         */
        private TextView tv_item_my_collect_community_badge_02;
        private TextView tv_item_my_collect_community_badge_03;
        private TextView tv_item_my_collect_community_badge_04;
        //2·5、置顶
        private TextView tv_item_my_collect_community_top;
        //2·6、三个点,更多
        private ImageButton ib_item_my_collect_community_more;

        //3、动态内容文本
        private TextView tv_item_my_collect_community_words;

        //4、动态内容——图片
        //4·1、照片容器
        private LinearLayout ll_item_my_collect_community_photo;
        //4·2、单张照片
        private CustomCornerImageView cciv_item_my_collect_community_photo_single;
        //4·3、多张照片的列表
        private RecyclerView rv_item_my_collect_community_photo_more_list;

        //5、动态内容——视频
        private FrameLayout fl_item_my_collect_community_video;
        /**
         * Cover image for video posts; the play button on top opens the video screen.
         */
        private ImageView iv_item_my_collect_community_video_cover;
        private ImageButton ib_item_my_collect_community_video_play;

        //6、地域
        private TextView tv_item_my_collect_community_place;

        //7、3+1分享、评论、收藏、点赞
        private TextView tv_item_my_collect_community_zhuanfa_num;
        /**
         * The comment counter's click opens the details screen at its comment section.
         */
        private TextView tv_item_my_collect_community_pinglun_num;
        /**
         * Its compound icon and text are set by setDynamicCollectStateAndNumber.
         */
        private TextView tv_item_my_collect_community_shoucang_num;
        /**
         * Its compound icon and text are set by setDynamicPraiseStateAndNumber.
         */
        private TextView tv_item_my_collect_community_dianzan_num;


        /**
         * Looks up every view once when the holder is created, so binding a recycled row needs no
         * findViewById calls.
         */
        public MyViewHolder(View view) {
            super(view);

            //1、选中按钮
            ib_item_my_collect_community_checked = view.findViewById(R.id.ib_item_my_collect_community_checked);

            //2、动态信息
            //2·1、头像
            civ_item_my_collect_community_head = view.findViewById(R.id.civ_item_my_collect_community_head);
            //2·2、用户名
            tv_item_my_collect_community_name = view.findViewById(R.id.tv_item_my_collect_community_name);
            //2·3、发布日期
            tv_item_my_collect_community_date = view.findViewById(R.id.tv_item_my_collect_community_date);
            //2·4、动态信息——标签
            tv_item_my_collect_community_badge_01 = view.findViewById(R.id.tv_item_my_collect_community_badge_01);
            // The badge views are looked up individually to match the four fixed slots.
            tv_item_my_collect_community_badge_02 = view.findViewById(R.id.tv_item_my_collect_community_badge_02);
            tv_item_my_collect_community_badge_03 = view.findViewById(R.id.tv_item_my_collect_community_badge_03);
            tv_item_my_collect_community_badge_04 = view.findViewById(R.id.tv_item_my_collect_community_badge_04);
            //2·5、置顶
            tv_item_my_collect_community_top = view.findViewById(R.id.tv_item_my_collect_community_top);
            //2·6、更多
            ib_item_my_collect_community_more = view.findViewById(R.id.ib_item_my_collect_community_more);




            //3、动态内容——文本
            tv_item_my_collect_community_words = view.findViewById(R.id.tv_item_my_collect_community_words);

            //4、动态内容——图片
            //4·1、照片容器
            ll_item_my_collect_community_photo = view.findViewById(R.id.ll_item_my_collect_community_photo);
            //4·2、单张照片
            cciv_item_my_collect_community_photo_single = view.findViewById(R.id.cciv_item_my_collect_community_photo_single);
            //4·3、多张照片的列表
            rv_item_my_collect_community_photo_more_list = view.findViewById(R.id.rv_item_my_collect_community_photo_more_list);

            //5、动态内容——视频
            fl_item_my_collect_community_video = view.findViewById(R.id.fl_item_my_collect_community_video);
            // Cover and play button sit inside the video frame, so hiding the frame hides both.
            iv_item_my_collect_community_video_cover = view.findViewById(R.id.iv_item_my_collect_community_video_cover);
            ib_item_my_collect_community_video_play = view.findViewById(R.id.ib_item_my_collect_community_video_play);

            //6、地域
            tv_item_my_collect_community_place = view.findViewById(R.id.tv_item_my_collect_community_place);

            //7、3+1分享、评论、收藏、点赞
            tv_item_my_collect_community_zhuanfa_num = view.findViewById(R.id.tv_item_my_collect_community_zhuanfa_num);
            // Comment, collect and praise counters; together with the share counter, each has its
            // own click action set during binding.
            tv_item_my_collect_community_pinglun_num = view.findViewById(R.id.tv_item_my_collect_community_pinglun_num);
            tv_item_my_collect_community_shoucang_num = view.findViewById(R.id.tv_item_my_collect_community_shoucang_num);
            tv_item_my_collect_community_dianzan_num = view.findViewById(R.id.tv_item_my_collect_community_dianzan_num);

        }
    }


}
