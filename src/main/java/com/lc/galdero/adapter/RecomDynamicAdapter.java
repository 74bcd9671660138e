/*
 * Binds community posts to RecyclerView rows and handles the actions taken on them. Each
 * ComRecsOutputDto pairs a user with a message, and getItemViewType maps the message type and file
 * count to one of eleven layouts: text only, one to nine photos, or video. onCreateViewHolder
 * inflates the layout for that type, and onBindViewHolder fills it in and attaches click
 * listeners. Those listeners open detail, profile or video activities, or call CommunitySubscribe
 * endpoints. On a successful call the adapter updates the row's own TextView, shows a toast and
 * posts EventBus events for other screens. The adapter keeps shared state across calls:
 * parentViewW sizes the photo grids, isSelf hides the follow button, and mCurrentDialog stops a
 * second menu bubble from opening.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.content.DialogInterface;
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
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.activity.DynamicDetailsActivity;
import com.lc.galdero.activity.DynamicMealActivity;
import com.lc.galdero.activity.PersonHomepageActivity;
import com.lc.galdero.activity.PlayVideoActivity;
import com.lc.galdero.customView.BottomslipDialog;
import com.lc.galdero.customView.CenterDialog;
import com.lc.galdero.customView.flowlayout.FlowLayoutAdapter;
import com.lc.galdero.customView.flowlayout.FlowLayoutScrollView;
import com.lc.galdero.customView.happybubble.Auto;
import com.lc.galdero.customView.happybubble.BubbleDialog;
import com.lc.galdero.customView.happybubble.BubbleLayout;
import com.lc.galdero.customView.happybubble.Util;
import com.lc.galdero.eventbus.CapitalChangeEvent;
import com.lc.galdero.eventbus.DynamicOrUserOperateEvent;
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
import com.lc.galdero.util.Arith;
import com.lc.galdero.util.DensityUtils;
import com.lc.galdero.util.ImagePreviewUtils;
import com.lc.galdero.util.StringUtils;
import com.lc.galdero.util.ToastUtils;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecomDynamicAdapter extends RecyclerView.Adapter<RecomDynamicAdapterViewHolderBase> {

    /**
     * Prefix for every Log call in this adapter; each network callback appends "==" and its method
     * name, so log lines can be filtered per request.
     */
    private String tag = "RecomDynamicAdapter";

    private Context mContext;

    private LayoutInflater mLayoutInflater;

    private List<ComRecsOutputDto> dynamicList;

    /**
     * Height-to-width ratio above which a single photo counts as very tall; it is compared against
     * the image's reported height and width in onBindViewHolder.
     */
    private int MAX_W_H_RATIO = 3;

    /**
     * Width in pixels available to the photo area, passed in by the caller; every photo-grid size
     * and the single-photo box are derived from it.
     */
    private int parentViewW;

    /**
     * Corner radius in pixels for the tinted backgrounds of the third and fourth label badges,
     * converted once from 11dp in the constructor.
     */
    private float labelCorner;

    /**
     * Keeps the caller's list reference rather than a copy, so the caller's changes to the list
     * show up here once the adapter is notified. w becomes parentViewW, and isSelf stays false.
     */
    public RecomDynamicAdapter(Context context, List<ComRecsOutputDto> dynamicList, int w){
        mContext=context;
        mLayoutInflater= LayoutInflater.from(context);
        this.dynamicList=dynamicList;
        this.parentViewW=w;
        labelCorner = DensityUtils.dp2px(mContext,11);
    }
    /***
     * 动态操作是否是自己
     */
    private boolean isSelf = false;
    /**
     * Same as the three-argument constructor, but also sets isSelf; when it is true every bound
     * row hides its follow button, as on a screen listing the viewer's own posts.
     */
    public RecomDynamicAdapter(Context context, List<ComRecsOutputDto> dynamicList, int w, boolean isSelf){
        mContext=context;
        mLayoutInflater= LayoutInflater.from(context);
        this.dynamicList=dynamicList;
        this.parentViewW=w;
        labelCorner = DensityUtils.dp2px(mContext,11);
        this.isSelf = isSelf;
    }


    /**
     * Plain ViewHolder that does no view lookups; the adapter itself is typed on
     * RecomDynamicAdapterViewHolderBase and creates its subclasses instead.
     */
    public class Holder extends RecyclerView.ViewHolder{
        public Holder(View itemView) {
            super(itemView);
        }
    }

    /**
     * viewType comes from getItemViewType: 0 inflates the text layout, 1 to 9 inflate the photo
     * layout with that many image slots, and every other value, including 10, falls to the video
     * layout.
     */
    @NonNull
    @Override
    public RecomDynamicAdapterViewHolderBase onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new RecomDynamicAdapterViewHolderWords(mLayoutInflater.inflate(R.layout.item_recom_dynamic_type_words, parent, false));
        } else if (viewType == 1) {
            return new RecomDynamicAdapterViewHolderPhoto01(mLayoutInflater.inflate(R.layout.item_recom_dynamic_type_photo_01, parent, false));
        } else if (viewType == 2) {
            return new RecomDynamicAdapterViewHolderPhoto02(mLayoutInflater.inflate(R.layout.item_recom_dynamic_type_photo_02, parent, false));
        } else if (viewType == 3) {
            return new RecomDynamicAdapterViewHolderPhoto03(mLayoutInflater.inflate(R.layout.item_recom_dynamic_type_photo_03, parent, false));
        } else if (viewType == 4) {
            return new RecomDynamicAdapterViewHolderPhoto04(mLayoutInflater.inflate(R.layout.item_recom_dynamic_type_photo_04, parent, false));
        } else if (viewType == 5) {
            return new RecomDynamicAdapterViewHolderPhoto05(mLayoutInflater.inflate(R.layout.item_recom_dynamic_type_photo_05, parent, false));
        } else if (viewType == 6) {
            return new RecomDynamicAdapterViewHolderPhoto06(mLayoutInflater.inflate(R.layout.item_recom_dynamic_type_photo_06, parent, false));
        } else if (viewType == 7) {
            return new RecomDynamicAdapterViewHolderPhoto07(mLayoutInflater.inflate(R.layout.item_recom_dynamic_type_photo_07, parent, false));
        } else if (viewType == 8) {
            return new RecomDynamicAdapterViewHolderPhoto08(mLayoutInflater.inflate(R.layout.item_recom_dynamic_type_photo_08, parent, false));
        } else if (viewType == 9) {
            return new RecomDynamicAdapterViewHolderPhoto09(mLayoutInflater.inflate(R.layout.item_recom_dynamic_type_photo_09, parent, false));
        } else {
            return new RecomDynamicAdapterViewHolderVideo(mLayoutInflater.inflate(R.layout.item_recom_dynamic_type_video, parent, false));
        }
    }

    // 将动态数据绑定到复用的条目视图上
    @Override
    public void onBindViewHolder(@NonNull final RecomDynamicAdapterViewHolderBase holder, int position) {
        // Rows are recycled, so each property below is set on both branches of its condition; a
        // value left unset would keep whatever the previous row showed.
        final ComRecsOutputDto dto = dynamicList.get(position);
        // isSelf is adapter-wide, so the follow button is hidden for every row, not only for posts
        // by one user.
        if (isSelf){
            holder.follow_tv.setVisibility(View.GONE);
        }else {
            holder.follow_tv.setVisibility(View.VISIBLE);
        }
        final UserInfoResData curUser = dto.getUser();
        final ComMsgBaseOutputDto curMsg = dto.getMsg();
        final List<ComLabelOutputDto> labels = curMsg.getLabels();
        // Clearing the Glide request before setting the default stops a pending load for the
        // previous row's avatar from landing in this recycled view later.
        if (curUser != null && curUser.getHeadUrl() != null) {
            Glide.with(mContext).load(curUser.getHeadUrl()).apply(optionsHeader).into(holder.civ_item_recom_dynamic_upper_head);
        } else {
            Glide.with(mContext).clear(holder.civ_item_recom_dynamic_upper_head);
            holder.civ_item_recom_dynamic_upper_head.setImageResource(R.mipmap.user_header_default);
        }
        holder.tv_item_recom_dynamic_upper_name.setText(curUser == null || TextUtils.isEmpty(curUser.getNickName())?"":curUser.getNickName());
        // Only the exact nickname string gets the highlight color; every other name, including an
        // empty one, is drawn in the normal dark color.
        if (curUser != null && "麦吉官方".equals(curUser.getNickName())){
            holder.tv_item_recom_dynamic_upper_name.setTextColor(Color.parseColor("#ff2a65"));
        }else {
            holder.tv_item_recom_dynamic_upper_name.setTextColor(Color.parseColor("#020202"));
        }
        // The name is drawn with a font loaded from the app's assets folder; the typeface is
        // created again on each bind.
        Typeface type = Typeface.createFromAsset(mContext.getAssets(),"fonts/pingfang_sc_cu.TTF");
        holder.tv_item_recom_dynamic_upper_name.setTypeface(type);
        // publishTime is taken as milliseconds since the epoch and shown as year, month and day
        // separated by dots, in the device's time zone.
        holder.tv_item_recom_dynamic_upper_date.setText(sdf.format(new Date(curMsg.getPublishTime())));
        // The place shows only when the author chose to show it and a location exists; province
        // and city are joined with no separator between them.
        if (curMsg.getShowLocation() && curMsg.getLocation() != null) {
            holder.tv_item_recom_dynamic_upper_place.setVisibility(View.VISIBLE);
            holder.tv_item_recom_dynamic_upper_place.setText(curMsg.getLocation().getProvince() + curMsg.getLocation().getCity());
        } else {
            holder.tv_item_recom_dynamic_upper_place.setVisibility(View.GONE);
            holder.tv_item_recom_dynamic_upper_place.setText("");
        }
        // 点击用户头像跳转到个人主页
        holder.civ_item_recom_dynamic_upper_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user id is read from the bound user when the avatar is tapped and is passed
                // as the "userId" extra to the profile screen.
                Intent intent = new Intent(mContext, PersonHomepageActivity.class);
                intent.putExtra("userId", curUser.getUserId());
                mContext.startActivity(intent);
            }
        });
        // The menu bubble gets the message's own collect flag and its ofSelf flag; inside
        // showOperateMoreBubble that second flag shadows the adapter's isSelf field.
        holder.menu_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOperateMoreBubble(holder.menu_img,curUser.getUserId(), curMsg.getMsgId(), curMsg.getCollect(), curMsg.getOfSelf());
            }
        });
        // 展示餐评
        if (curMsg.getIsDiet() != null && curMsg.getIsDiet() != 0) {
            // The diet summary needs both the advised and the eaten heat; if either is null the
            // block is hidden even for a diet post.
            if (curMsg.getAdviceHeat() != null && curMsg.getIntakeHeat() != null) {
                holder.ll_item_recom_dynamic_upper_diet.setVisibility(View.VISIBLE);
                // 建议摄入热量
                double adviceHeat = curMsg.getAdviceHeat();
                // 摄入热量
                double intakeHeat = curMsg.getIntakeHeat();
                // 还缺热量
                double missHeat = Arith.subtract(2, adviceHeat, intakeHeat);
                // Eating more than advised would give a negative shortfall, so the shortfall is
                // floored at zero before display.
                if (missHeat < 0) {
                    missHeat = 0;
                }
                holder.tv_item_recom_dynamic_upper_hot_suggest.setText(StringUtils.format1Dot(adviceHeat) + "千卡");
                holder.tv_item_recom_dynamic_upper_hot_lack.setText(missHeat + "千卡");
                // The progress value is the intake/advice ratio times 100, truncated to int and
                // clamped to 0..100. For example, with an advice of 2000 and an intake of 2500 the
                // ratio exceeds 1, so the bar is capped at 100.
                int percent = (int) Arith.multiplys(2, Arith.divides(2, intakeHeat, adviceHeat), 100);
                if (percent < 0) {
                    percent = 0;
                }
                if (percent > 100) {
                    percent = 100;
                }
                holder.pb_item_recom_dynamic_upper_hot_rate.setProgress(percent);
            } else {
                holder.ll_item_recom_dynamic_upper_diet.setVisibility(View.GONE);
            }
        } else {
            holder.ll_item_recom_dynamic_upper_diet.setVisibility(View.GONE);
        }

        // 不是餐评的时候  
        if (curMsg.getIsDiet() == null || curMsg.getIsDiet() == 0) {
            holder.ll_item_recom_dynamic_lower_part.setVisibility(View.GONE);
        } else {
            // The macro breakdown shows only when protein, fat, carbohydrate and intake heat are
            // all present. The three macro values are fractions, so each is multiplied by 100 for
            // the percent labels.
            if (curMsg.getProtein() != null && curMsg.getFat() != null && curMsg.getCarbohydrate() != null && curMsg.getIntakeHeat() != null) {
                holder.ll_item_recom_dynamic_lower_part.setVisibility(View.VISIBLE);
                holder.tv_item_recom_dynamic_lower_part_hot.setText("" + StringUtils.format1Dot(curMsg.getIntakeHeat()));
                float danbaizhi = curMsg.getProtein().floatValue();
                float zhifang = curMsg.getFat().floatValue();
                float tanshui = curMsg.getCarbohydrate().floatValue();
                holder.tv_item_recom_dynamic_lower_part_danbaizhi.setText(Arith.multiplys(2, danbaizhi, 100) + "%");
                holder.tv_item_recom_dynamic_lower_part_zhifang.setText(Arith.multiplys(2, zhifang, 100) + "%");
                holder.tv_item_recom_dynamic_lower_part_tanshui.setText(Arith.multiplys(2, tanshui, 100) + "%");

                // The three colors pair by index with the three values below: protein, fat, then
                // carbohydrate. Reordering one array without the other would mislabel the chart.
                holder.acv_item_recom_dynamic_lower_part_rate.setColors(new int[]{0xFFFF6353, 0xFFF3B613, 0xFF17D49C});
                float[] value = new float[]{(float) Arith.multiplys(2, danbaizhi, 100), (float) Arith.multiplys(2, zhifang, 100), (float) Arith.multiplys(2, tanshui, 100)};
                holder.acv_item_recom_dynamic_lower_part_rate.setData(value);
            } else {
                holder.ll_item_recom_dynamic_lower_part.setVisibility(View.GONE);
            }
        }


        // 设置文字
        if (curMsg.getType() == 3) {    //  标题加富文本内容
            // For rich-text posts, img tags in any of the three closing forms are removed before
            // HTML parsing, so pictures add no placeholder characters to the preview.
            String text = curMsg.getContent().replaceAll("<(img|IMG)(.*?)(/>|></img>|>)", "");

            String desc= "";
            // Html.fromHtml(String) is deprecated from API 24 on, so newer devices use the
            // flag-taking overload; both branches reduce the HTML to plain text.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                desc = Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT).toString();
            }else {
                desc = Html.fromHtml(text).toString();
            }
            holder.ctv_item_recom_dynamic_upper_words2.setVisibility(View.VISIBLE);
            // A title that is blank after trimming is dropped, and the text is just the
            // description. Otherwise the text is the title, a newline, then the description, and
            // '#' pairs are colored across the whole string.
            SpannableString spanText = getColorString(TextUtils.isEmpty(curMsg.getTitle().trim())? desc : (curMsg.getTitle()+"\n"+desc) ,"#");
            // Bold covers the first title.length() characters and is applied only when the title
            // leads the text.
            if (!TextUtils.isEmpty(curMsg.getTitle().trim()))
            spanText.setSpan(new StyleSpan(Typeface.BOLD), 0,  curMsg.getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.ctv_item_recom_dynamic_upper_words2.setFullSpannable(new SpannableStringBuilder(spanText) , 0.06f);
        } else {   //  普通的文字
            String content = curMsg.getContent();
            // Only an exactly empty content hides the text view; whitespace-only content is still
            // shown.
            if ("".equals(content)) {
                holder.ctv_item_recom_dynamic_upper_words2.setVisibility(View.GONE);
            } else {
                holder.ctv_item_recom_dynamic_upper_words2.setVisibility(View.VISIBLE);
                SpannableString spanText = getColorString(content,"#");
                holder.ctv_item_recom_dynamic_upper_words2.setFullSpannable(new SpannableStringBuilder(spanText) , 0.06f);
            }
        }
        // 设置图片
        if (getItemViewType(position) != 0) {
            // View types 1 to 9 mean that many photos; the photo layout for each count was chosen
            // in onCreateViewHolder to match files.size().
            if (getItemViewType(position) >= 1 && getItemViewType(position) <= 9) {
                final List<UploadImageResData> files = curMsg.getFiles();
                final ArrayList<String> urlList = new ArrayList<>();
                // Full-size URLs are gathered for the preview gallery, while the thumbnails below
                // load the smaller URLs; both lists use the same index order.
                for(int i = 0;i<files.size();i++){
                    urlList.add(files.get(i).getUrl());
                }
                // 单图片
                if (getItemViewType(position) == 1) {
                    // The single photo box takes the image's reported pixel size. For parentViewW
                    // 900: a 300x1200 image is taller than 3x, so it gets width 450 and height
                    // 1800; an 800x400 image gets 540x270; a 400x600 image gets 450x675. A zero
                    // width makes the integer division throw ArithmeticException.
                    int w = files.get(0).getWidth();
                    int h = files.get(0).getHeight();
                    int resultH;
                    int resultW;
                    // Very tall images and images that are square or moderately tall both use half
                    // the width, while landscape images use three fifths. The height always keeps
                    // the image's aspect ratio.
                    if (h > MAX_W_H_RATIO * w) {    //  高远大于宽
                        resultW =  parentViewW/2;
                        resultH = resultW * h / w;
                    } else if (h < w) {
                        resultW = (parentViewW*3)/5;
                        resultH = resultW * h / w;
                    } else {
                        resultW =  parentViewW/2;
                        resultH = resultW * h / w;
                    }
                    RecomDynamicAdapterViewHolderPhoto holder_tmp = (RecomDynamicAdapterViewHolderPhoto) holder;
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder_tmp.ll_item_recom_dynamic_photo_parent.getLayoutParams();
                    params.height = resultH;
                    params.width = resultW;
                    holder_tmp.ll_item_recom_dynamic_photo_parent.setLayoutParams(params);
                } else if (getItemViewType(position) == 2) {
                    // Two photos sit in a full-width strip one third as tall, for example 900x300
                    // when parentViewW is 900.
                    RecomDynamicAdapterViewHolderPhoto holder_tmp = (RecomDynamicAdapterViewHolderPhoto) holder;
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder_tmp.ll_item_recom_dynamic_photo_parent.getLayoutParams();
                    params.width = parentViewW;
                    params.height = parentViewW/3;
                    holder_tmp.ll_item_recom_dynamic_photo_parent.setLayoutParams(params);
                } else if (getItemViewType(position) == 3 || getItemViewType(position) == 4) {
                    // Three or four photos get a box two thirds as tall as it is wide, for example
                    // 900x600 when parentViewW is 900.
                    RecomDynamicAdapterViewHolderPhoto holder_tmp = (RecomDynamicAdapterViewHolderPhoto) holder;
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder_tmp.ll_item_recom_dynamic_photo_parent.getLayoutParams();
                    params.width = parentViewW;
                    params.height = parentViewW * 2 / 3;
                    holder_tmp.ll_item_recom_dynamic_photo_parent.setLayoutParams(params);
                } else {
                    // Five to nine photos get a square box the full width, for example 900x900
                    // when parentViewW is 900.
                    RecomDynamicAdapterViewHolderPhoto holder_tmp = (RecomDynamicAdapterViewHolderPhoto) holder;
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder_tmp.ll_item_recom_dynamic_photo_parent.getLayoutParams();
                    params.width = parentViewW;
                    params.height = parentViewW;
                    holder_tmp.ll_item_recom_dynamic_photo_parent.setLayoutParams(params);
                }
                // The holder holds one ImageView per photo; because the view type equals
                // files.size(), indices 0 to files.size()-1 exist in this list.
                List<ImageView> photoViewList = ((RecomDynamicAdapterViewHolderPhoto) holder).photoViewList;
                for (int i = 0; i< files.size(); i++) {
                    Glide.with(mContext).load(files.get(i).getSmallUrl()).apply(optionsImage).into(photoViewList.get(i));
                    // The loop index is copied into a final local so each click listener opens the
                    // gallery at its own photo.
                    final int finalI = i;
                    photoViewList.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ImagePreviewUtils.INSTANCE.largerView(mContext,finalI,urlList);
                        }
                    });
                }
            } else if (getItemViewType(position) == 10) {
                // Video rows show only the first file's cover image; the play button starts
                // PlayVideoActivity with that file's URL as the "videoUrl" extra.
                final List<UploadImageResData> videoList = curMsg.getFiles();
                Glide.with(mContext).load(videoList.get(0).getVideoCover()).into(((RecomDynamicAdapterViewHolderVideo) holder).cciv_item_recom_dynamic_video_cover);
                ((RecomDynamicAdapterViewHolderVideo) holder).ib_item_recom_dynamic_video_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PlayVideoActivity.class);
                        intent.putExtra("videoUrl", videoList.get(0).getUrl());
                        mContext.startActivity(intent);
                    }
                });
            }
        }
        // 设置标签
        holder.tv_item_recom_dynamic_lower_badge_01.setVisibility(View.GONE);
        // Every badge view is hidden first so a recycled row keeps no labels from its previous
        // post; the checks below then make visible only as many as this post has.
        holder.tv_item_recom_dynamic_lower_badge_02.setVisibility(View.GONE);
        holder.tv_item_recom_dynamic_lower_badge_03.setVisibility(View.GONE);
        holder.tv_item_recom_dynamic_lower_badge_04.setVisibility(View.GONE);
        holder.jingxuan_tv.setVisibility(View.GONE);
        holder.anli_tv.setVisibility(View.GONE);
        // The first label's name goes in the first badge; these first two badges keep the styling
        // from the layout, with no tinted background.
        if (labels != null && labels.size() >= 1){
            holder.jingxuan_tv.setText(labels.get(0).getLabelName());
            holder.jingxuan_tv.setVisibility(View.VISIBLE);
        }
        // With two or more labels both plain badges are filled; the first is set again, which
        // gives the same result as the step above.
        if (labels != null && labels.size() >= 2){
            holder.jingxuan_tv.setText(labels.get(0).getLabelName());
            holder.anli_tv.setText(labels.get(1).getLabelName());
            holder.jingxuan_tv.setVisibility(View.VISIBLE);
            holder.anli_tv.setVisibility(View.VISIBLE);
        }
        // The third and fourth badges take their color from the label's bgColor, which must be in
        // "#RRGGBB" form. Replacing the '#' with "#1a" adds a low alpha, so "#ff0000" gives a
        // faint "#1aff0000" background, while the text uses the full color.
        if (labels != null && labels.size() >= 3) {
            holder.tv_item_recom_dynamic_lower_badge_03.setVisibility(View.VISIBLE);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setGradientType(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadius(labelCorner);
            gradientDrawable.setColor(Color.parseColor("#1a" + labels.get(2).getBgColor().substring(1)));
            holder.tv_item_recom_dynamic_lower_badge_03.setBackground(gradientDrawable);
            holder.tv_item_recom_dynamic_lower_badge_03.setText(labels.get(2).getLabelName());
            holder.tv_item_recom_dynamic_lower_badge_03.setTextColor(Color.parseColor(labels.get(2).getBgColor()));
        }
        // The fourth label is styled the same way as the third, using index 3.
        if (labels != null && labels.size() >= 4) {
            holder.tv_item_recom_dynamic_lower_badge_04.setVisibility(View.VISIBLE);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setGradientType(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadius(labelCorner);
            gradientDrawable.setColor(Color.parseColor("#1a" + labels.get(3).getBgColor().substring(1)));
            holder.tv_item_recom_dynamic_lower_badge_04.setBackground(gradientDrawable);
            holder.tv_item_recom_dynamic_lower_badge_04.setText(labels.get(3).getLabelName());
            holder.tv_item_recom_dynamic_lower_badge_04.setTextColor(Color.parseColor(labels.get(3).getBgColor()));
        }
        // 是否是置顶 0:不置顶 1:置顶
        if (curMsg.getIsTop() == 1) {
            holder.ding_img.setVisibility(View.VISIBLE);
        }else {
            holder.ding_img.setVisibility(View.GONE);
        }
        // 是否可以获得积分 true:可 false:否
        if (curMsg.getCanGetIntegral()) {
            holder.tv_item_recom_dynamic_lower_gain_point.setVisibility(View.VISIBLE);
        } else {
            holder.tv_item_recom_dynamic_lower_gain_point.setVisibility(View.GONE);
        }
        // The counts are turned into Strings first; passing an int to setText would be read as a
        // string resource id.
        holder.tv_item_recom_dynamic_lower_zhuanfa_num.setText(""+curMsg.getTransmit_count());
        holder.tv_item_recom_dynamic_lower_pinglun_num.setText(""+curMsg.getCommented_count());
        // 设置关注文字
        if (curUser != null && curUser.getFollow()) {
            // The button text reflects the user's follow flag at bind time; a null user shows the
            // unfollowed text.
            holder.follow_tv.setText("已关注");
        }else {
            holder.follow_tv.setText("关注");
        }

        // 设置点赞
        setDynamicPraiseStateAndNumber(holder.tv_item_recom_dynamic_lower_dianzan_num,curMsg.getPraise(),curMsg.getPraise_count());
        // Tapping the forward count opens the share panel; a completed share is then reported to
        // the server by shareDynamicFinish.
        holder.tv_item_recom_dynamic_lower_zhuanfa_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareMy(curMsg);
            }
        });

        holder.tv_item_recom_dynamic_lower_pinglun_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Diet posts open the meal screen, which also needs the diet id; other posts open
                // the post detail screen. "oriSite" is "comment" here so the opened screen can
                // tell the tap came from the comment count.
                if (curMsg.getIsDiet() == null || curMsg.getIsDiet() == 0) {
                    Intent intent = new Intent(mContext,DynamicDetailsActivity.class);
                    intent.putExtra("dynamicId",curMsg.getMsgId());
                    intent.putExtra("oriSite","comment");
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext,DynamicMealActivity.class);
                    intent.putExtra("dietId",curMsg.getDietId());
                    intent.putExtra("dynamicId",curMsg.getMsgId());
                    intent.putExtra("oriSite","comment");
                    mContext.startActivity(intent);
                }
            }
        });
        holder.follow_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The follow call is chosen from the bound user's follow flag, not from the
                // current button text; on success the called method changes only the text.
                if (curUser.getFollow()){
                    concernUserCancel(holder.follow_tv, curUser.getUserId());
                }else {
                    concernUser(holder.follow_tv, curUser.getUserId());
                }
            }
        });
        holder.tv_item_recom_dynamic_lower_dianzan_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whether to like or unlike is decided from the message's praise flag captured at
                // bind time, and the new count is worked out from that same message's count.
                if(curMsg.getPraise()){
                    praiseDynamicCancel(holder.tv_item_recom_dynamic_lower_dianzan_num,curMsg);
                }else {
                    praiseDynamic(holder.tv_item_recom_dynamic_lower_dianzan_num,curMsg);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere else on the row follows the same routing as the comment button,
                // but with "oriSite" set to "usual".
                if (curMsg.getIsDiet() == null || curMsg.getIsDiet() == 0) {       //  不是餐评
                    Intent intent = new Intent(mContext,DynamicDetailsActivity.class);
                    intent.putExtra("dynamicId",curMsg.getMsgId());
                    intent.putExtra("oriSite","usual");
                    mContext.startActivity(intent);
                } else {        //  是餐评
                    Intent intent = new Intent(mContext,DynamicMealActivity.class);
                    intent.putExtra("dietId",curMsg.getDietId());
                    intent.putExtra("dynamicId",curMsg.getMsgId());
                    intent.putExtra("oriSite","usual");
                    mContext.startActivity(intent);
                }
            }
        });
    }

    // 该方法的返回值将作为第二个参数传递给onCreateViewHolder()
    @Override
    public int getItemViewType(int position) {
        // 0:文字 1~9:1~9张图片 10:视频
        ComMsgBaseOutputDto curMsg = dynamicList.get(position).getMsg();
        // The type becomes a view type as follows: type 0 gives 0; types 1 and 3 give the file
        // count, so three photos give 3; any other type with files gives 10 (video). A post with
        // no files, or null files, always falls back to 0, the text layout.
        if (curMsg.getType() == 0) {
            return 0;
        } else if (curMsg.getType() == 1 || curMsg.getType() == 3) {
            if (curMsg.getFiles() != null && curMsg.getFiles().size() != 0) {
                return curMsg.getFiles().size();
            } else {
                return 0;
            }
        } else {
            if (curMsg.getFiles() != null && curMsg.getFiles().size() != 0) {
                return 10;
            } else {
                return 0;
            }
        }
    }

    //获取长度
    @Override
    public int getItemCount() {
        // The count is read from the shared list on each call, so the caller must notify the
        // adapter after changing that list.
        return dynamicList.size();
    }


    /**
     * Colors each span that runs from an opening str marker through the next one, markers
     * included. For "hi #run# ok" the '#' characters at 3 and 7 give a colored span over 3..8,
     * covering "#run#". A final unpaired '#' is left uncolored.
     */
    private SpannableString getColorString(String bigStr,String str){
        //1. 获取目标字符串在大字符串中的下标
        SpannableString spannableString = new SpannableString(bigStr);

        //  temp     找"#"的标志
        int temp = 1;
        int start=0;

        // After a match, i is set to its index and the loop's increment moves one past it, so each
        // marker is counted once, alternating between an opening and a closing marker.
        for(int i=0; i<bigStr.length(); i++){
            //  i为起始下标,index为bigStr中str的位置.
            int index=bigStr.indexOf(str, i);
            if(index<0)
                break;      //找不到index就为 -1
            if(temp==1){    // temp=1为 "#"的前标签
                start=index;
                temp = 0;
            }else{
                //  temp=0为 "#"的后标签
                //2. 颜色高亮显示
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff2a65")), start, index+1,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                temp = 1;
            }
            i=index;    // 从找到的位置之后继续查找
        }
        return spannableString;
    }

    /**
     * The one bubble menu currently open, kept so showOperateMoreBubble can refuse to open another
     * while it is showing and so its item clicks can dismiss it.
     */
    private BubbleDialog mCurrentDialog;            //冒泡操作对象

    /***
     * 底部弹出的更多操作对话框
     */
    private void showOperateMoreDialog(final String userId, final String dynId, final boolean isCollect, final boolean isSelf) {
        // Builds a bottom sheet with follow, unfollow, report and cancel buttons. Follow and
        // unfollow only dismiss the sheet, and show a toast when isSelf is true; report opens the
        // reason dialog.
        View concernDialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottomslip_dynamic_list_more, null);
        final BottomslipDialog dialog = new BottomslipDialog(mContext).builder(concernDialogView);

        Button btn_dialog_dynamic_list_concern_start = (Button) concernDialogView.findViewById(R.id.btn_dialog_dynamic_list_concern_start);
        Button btn_dialog_dynamic_list_concern_stop = (Button) concernDialogView.findViewById(R.id.btn_dialog_dynamic_list_concern_stop);
        Button btn_dialog_dynamic_list_report = (Button) concernDialogView.findViewById(R.id.btn_dialog_dynamic_list_report);
        Button btn_dialog_dynamic_list_cancel = (Button) concernDialogView.findViewById(R.id.btn_dialog_dynamic_list_cancel);
        // Only one of the two follow buttons is shown, chosen by the isCollect flag.
        if (isCollect) {
            btn_dialog_dynamic_list_concern_start.setVisibility(View.GONE);
        } else {
            btn_dialog_dynamic_list_concern_stop.setVisibility(View.GONE);
        }
        //  关注
        btn_dialog_dynamic_list_concern_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (isSelf){
                    ToastUtils.showShort(mContext,"不能关注自己");
                }
            }
        });
        //  取消关注
        btn_dialog_dynamic_list_concern_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (isSelf){
                    ToastUtils.showShort(mContext,"不能关注自己");
                }
            }
        });
        //  举报
        btn_dialog_dynamic_list_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                    showDynamicReportDialog(dynId);
            }
        });
        //  取消
        btn_dialog_dynamic_list_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
    /**
     * 收藏、取消收藏、举报的冒泡操作框
     */
    private void showOperateMoreBubble(final View v,final String userId,final String dynId,final boolean isCollect,final boolean isSelf) {

        // A repeat tap on the menu icon while the bubble is still showing is ignored, so bubbles
        // cannot stack.
        if (mCurrentDialog != null && mCurrentDialog.isShowing()) {
            return;
        }
        BubbleLayout bl;
        bl = new BubbleLayout(mContext);
        // The bubble's pointer arrow is given zero length and width, leaving a plain box with 10dp
        // rounded corners.
        bl.setLookLength(Util.dpToPx(mContext, 0));
        bl.setLookWidth(Util.dpToPx(mContext, 0));
        bl.setBubbleRadius(Util.dpToPx(mContext, 10));
        View concernDialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_bubble_recom_dynamic_operate, null);
        // The bubble attaches to the tapped view and opens above or below it, whichever fits,
        // shifted 60 pixels to the left.
        mCurrentDialog = new BubbleDialog(mContext)
                .addContentView(concernDialogView)
                .setClickedView(v)
                .setTransParentBackground()
                .setBubbleLayout(bl)
                //设置冒泡弹出位置      自动定位
                .autoPosition(Auto.UP_AND_DOWN)
                .setOffsetY(0)
                // 设置左右偏移量
                .setOffsetX(-60)
                .setThroughEvent(false, true);

        TextView tv_dialog_bubble_dynamic_operate_concern_start =(TextView) concernDialogView.findViewById(R.id.tv_dialog_bubble_dynamic_operate_concern_start);
        TextView tv_dialog_bubble_dynamic_operate_concern_stop =(TextView) concernDialogView.findViewById(R.id.tv_dialog_bubble_dynamic_operate_concern_stop);
        TextView tv_dialog_bubble_dynamic_operate_report =(TextView) concernDialogView.findViewById(R.id.tv_dialog_bubble_dynamic_operate_report);

        // Only one of collect and uncollect is offered, chosen by the message's current collect
        // flag.
        if (isCollect) {
            tv_dialog_bubble_dynamic_operate_concern_start.setVisibility(View.GONE);
        } else {
            tv_dialog_bubble_dynamic_operate_concern_stop.setVisibility(View.GONE);
        }
        //  收藏
        tv_dialog_bubble_dynamic_operate_concern_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each item dismisses the bubble first. Collect and uncollect are refused with a
                // toast when the post is the viewer's own; otherwise they call the server.
                mCurrentDialog.dismiss();
                if (isSelf){
                    ToastUtils.showShort(mContext,"不能收藏自己");
                }else {
                    collectDynamic(dynId);
                }
            }
        });
        //  取消收藏
        tv_dialog_bubble_dynamic_operate_concern_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentDialog.dismiss();
                if (isSelf){
                    ToastUtils.showShort(mContext,"不能收藏自己");
                }else {
                    collectDynamicCancel(dynId);
                }
            }
        });
        //  举报
        tv_dialog_bubble_dynamic_operate_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentDialog.dismiss();
                showDynamicReportDialog(dynId);
            }
        });

        mCurrentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        mCurrentDialog.show();

        // The window animation is chosen from currentPosition after show(), so it slides from the
        // side the bubble actually opened on; other positions keep the default animation.
        Window dialogWindow = mCurrentDialog.getWindow();
        if (dialogWindow != null) {
            if (mCurrentDialog.currentPosition.equals(BubbleDialog.Position.TOP)){
                dialogWindow.setWindowAnimations(R.style.dialog_animation_bottom_to_up);
            }
            if (mCurrentDialog.currentPosition.equals(BubbleDialog.Position.BOTTOM)){
                dialogWindow.setWindowAnimations(R.style.dialog_animation_up_to_bottom);
            }
        }
    }

    private void showDynamicReportDialog(final String dynId){
        // A fixed list of five report reasons in Chinese; the tapped reason's text itself is what
        // gets sent to the server.
        final List<String> reason = new ArrayList<>();
        reason.add("骚扰信息");
        reason.add("虚假身份");
        reason.add("广告欺诈");
        reason.add("不当发言");
        reason.add("其他");

        View dynamicReportReasonDialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_center_dynamic_report, null);
        final CenterDialog dialog = new CenterDialog(mContext).builder(dynamicReportReasonDialog);
        FlowLayoutScrollView flsv_dialog_dynamic_report_reason = (FlowLayoutScrollView) dynamicReportReasonDialog.findViewById(R.id.flsv_dialog_dynamic_report_reason);
        flsv_dialog_dynamic_report_reason.setAdapter(new FlowLayoutAdapter<String>(reason) {
            @Override
            public void bindDataToView(ViewHolder holder, int index, String item) {
                holder.setText(R.id.tv_dialog_dynamic_report_reason_word, item);
            }

            @Override
            public void onItemClick(final int index, final String item) {
                dialog.dismiss();

                // The dialog closes before the request is sent, so the result is reported only by
                // a toast.
                dynamicReport(dynId, item);
            }

            @Override
            public int getItemLayoutID(int index, String item) {
                return R.layout.item_dialog_dynamic_report_reason;
            }
        });
        dialog.show();
    }
    private void dynamicReport(String msgId,String content) {
        // The request wraps a message id and a reason text in the common BaseInputDto envelope.
        BaseInputDto<ComReportInputDto> baseInputDto = new BaseInputDto();
        ComReportInputDto comReportInputDto = new ComReportInputDto();
        comReportInputDto.setMsgId(msgId);
        comReportInputDto.setReportReason(content);

        baseInputDto.setData(comReportInputDto);
        CommunitySubscribe.dynamicReportForBody(baseInputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==dynamicReport", result);
                Type type = new TypeToken<BaseOutPutDto<String>>() {
                }.getType();
                BaseOutPutDto<String> baseOutPutDto = new Gson().fromJson(result, type);
                // Status 1 means success and 15 means a server message to show as is; any other
                // status shows a generic failure text. Network faults show a separate retry text.
                if (baseOutPutDto.getStatus().getValue() == 1) {
                    ToastUtils.showShort(mContext,"举报成功");
                } else if (baseOutPutDto.getStatus().getValue() == 15) {
                    ToastUtils.showShort(mContext, baseOutPutDto.getMessage());
                } else {
                    ToastUtils.showShort(mContext, "举报失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String err) {
                Log.i(tag + "==dynamicReport", "网络错误：" + err);
                ToastUtils.showShort(mContext, "举报失败，请稍后重试");
            }
        }));
    }


    private void concernUser(final TextView tv_follow,final String id) {
        // On success the row's button changes to the followed text, and an event with what
        // "concernUser" and the user id is posted for other screens.
        CommunitySubscribe.focusUserForBody(id, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {

            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==concernUser", result);
                Type type = new TypeToken<BaseOutPutDto<String>>() {
                }.getType();
                BaseOutPutDto<String> baseOutPutDto = new Gson().fromJson(result, type);
                if (baseOutPutDto.getStatus().getValue() == 1) {
                    tv_follow.setText("已关注");
                    ToastUtils.showShort(mContext, "关注成功");
                } else if (baseOutPutDto.getStatus().getValue() == 15) {
                    ToastUtils.showShort(mContext, baseOutPutDto.getMessage());
                } else {
                    ToastUtils.showShort(mContext, "关注失败，请稍后重试或联系客服");
                }

                // The event is posted only on status 1, after the toast; other statuses post
                // nothing.
                if (baseOutPutDto.getStatus().getValue() == 1) {
                    DynamicOrUserOperateEvent Event = new DynamicOrUserOperateEvent();
                    Event.setWhat("concernUser");
                    Event.setUserId(id);
                    EventBus.getDefault().post(Event);
                }
            }

            @Override
            public void onFault(String err) {
                Log.i(tag + "==concernUser", "网络错误：" + err);
                ToastUtils.showShort(mContext, "关注失败，请稍后重试");
            }
        }));
    }

    private void concernUserCancel(final TextView tv_follow, final String id) {
        // Mirror of concernUser: on success the button changes back to the follow text, and an
        // event with what "concernUserCancel" is posted.
        CommunitySubscribe.cancelFocusUserForBody(id, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {

            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==concernUserCancel", result);
                Type type = new TypeToken<BaseOutPutDto<String>>() {
                }.getType();
                BaseOutPutDto<String> baseOutPutDto = new Gson().fromJson(result, type);
                if (baseOutPutDto.getStatus().getValue() == 1) {
                    tv_follow.setText("关注");
                    ToastUtils.showShort(mContext, "取消关注成功");
                } else if (baseOutPutDto.getStatus().getValue() == 15) {
                    ToastUtils.showShort(mContext, baseOutPutDto.getMessage());
                } else {
                    ToastUtils.showShort(mContext, "取消关注失败，请稍后重试或联系客服");
                }

                if (baseOutPutDto.getStatus().getValue() == 1) {
                    DynamicOrUserOperateEvent Event = new DynamicOrUserOperateEvent();
                    Event.setWhat("concernUserCancel");
                    Event.setUserId(id);
                    EventBus.getDefault().post(Event);
                }
            }

            @Override
            public void onFault(String err) {
                Log.i(tag + "==concernUserCancel", "网络错误：" + err);
                ToastUtils.showShort(mContext, "取消关注失败，请稍后重试");
            }
        }));
    }


    /***
     * 收藏动态
     */
    private void collectDynamic(final String id) {
        // A successful collect posts an event with what "collectDynamic" and the message id before
        // its toast; nothing in this row changes.
        CommunitySubscribe.collectForBody(id, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {

            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==collectDynamic", result);
                Type type = new TypeToken<BaseOutPutDto<String>>() {
                }.getType();
                BaseOutPutDto<String> baseOutPutDto = new Gson().fromJson(result, type);
                if (baseOutPutDto.getStatus().getValue() == 1) {
                    DynamicOrUserOperateEvent Event = new DynamicOrUserOperateEvent();
                    Event.setWhat("collectDynamic");
                    Event.setDynamicId(id);
                    EventBus.getDefault().post(Event);
                    ToastUtils.showShort(mContext, "收藏成功");
                } else if (baseOutPutDto.getStatus().getValue() == 15) {
                    ToastUtils.showShort(mContext, baseOutPutDto.getMessage());
                } else {
                    ToastUtils.showShort(mContext, "收藏失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String err) {
                Log.i(tag + "==collectDynamic", "网络错误：" + err);
                ToastUtils.showShort(mContext, "收藏失败，请稍后重试");
            }
        }));
    }

    /***
     * 取消收藏动态
     **/
    private void collectDynamicCancel(final String id) {
        // Mirror of collectDynamic for removing a collect; it posts "collectDynamicCancel" with
        // the message id.
        CommunitySubscribe.cancelCollectForBody(id, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {

            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==collectDynamicCancel", result);
                Type type = new TypeToken<BaseOutPutDto<String>>() {
                }.getType();
                BaseOutPutDto<String> baseOutPutDto = new Gson().fromJson(result, type);
                if (baseOutPutDto.getStatus().getValue() == 1) {
                    DynamicOrUserOperateEvent Event = new DynamicOrUserOperateEvent();
                    Event.setWhat("collectDynamicCancel");
                    Event.setDynamicId(id);
                    EventBus.getDefault().post(Event);
                    ToastUtils.showShort(mContext, "取消收藏成功");
                } else if (baseOutPutDto.getStatus().getValue() == 15) {
                    ToastUtils.showShort(mContext, baseOutPutDto.getMessage());
                } else {
                    ToastUtils.showShort(mContext, "取消收藏失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String err) {
                Log.i(tag + "==collectDynamicCancel", "网络错误：" + err);
                ToastUtils.showShort(mContext, "取消收藏失败，请稍后重试");
            }
        }));
    }

    private void praiseDynamic(final TextView tv,final ComMsgBaseOutputDto msg) {
        // The reply's data is parsed as FinancialDetailsResData, because a like can award points
        // along with updating the post.
        CommunitySubscribe.praiseForBody(msg.getMsgId(), new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {

            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==praiseDynamic", result);
                Type type = new TypeToken<BaseOutPutDto<FinancialDetailsResData>>() {
                }.getType();
                BaseOutPutDto<FinancialDetailsResData> baseOutPutDto = new Gson().fromJson(result, type);
                if (baseOutPutDto.getStatus().getValue() == 1) {

                    // The new count is the bound message's count plus one, so the row changes
                    // right away without reloading.
                    setDynamicPraiseStateAndNumber(tv, true, (msg.getPraise_count() + 1));

                    // Event    通知动态点赞状态变化
                    DynamicOrUserOperateEvent Event = new DynamicOrUserOperateEvent();
                    Event.setWhat("praiseDynamic");
                    Event.setDynamicId(msg.getMsgId());
                    EventBus.getDefault().post(Event);

                    // Only a reply that includes data posts the capital change event and shows the
                    // points toast, using the reply's changeQuantity.
                    if (baseOutPutDto.getData() != null) {

                        FinancialDetailsResData financialDetailsResData = baseOutPutDto.getData();
                        // Event    通知更新资金列表数据，修改状态
                        CapitalChangeEvent capitalChangeEvent = new CapitalChangeEvent();
                        capitalChangeEvent.setWhat("capitalChanged");
                        capitalChangeEvent.setWhich(0);
                        capitalChangeEvent.setType(0);
                        capitalChangeEvent.setChangeNum(financialDetailsResData.getChangeQuantity());
                        EventBus.getDefault().post(capitalChangeEvent);

                        showGainPointsToast("点赞 积分：+" + financialDetailsResData.getChangeQuantity());
                    }
                } else if (baseOutPutDto.getStatus().getValue() == 15) {
                    ToastUtils.showShort(mContext, baseOutPutDto.getMessage());
                } else {
                    ToastUtils.showShort(mContext, "点赞失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String err) {
                Log.i(tag + "==praiseDynamic", "网络错误：" + err);
                ToastUtils.showShort(mContext, "点赞失败，请稍后重试");
            }
        }));
    }

    private void praiseDynamicCancel(final TextView tv,final ComMsgBaseOutputDto msg) {
        // Mirror of praiseDynamic without points. The count shown is the bound count minus one;
        // from a count of 0 that gives -1, which setDynamicPraiseStateAndNumber shows as 0.
        CommunitySubscribe.cancelPraiseForBody(msg.getMsgId(), new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {

            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==praiseDynamicCancel", result);
                Type type = new TypeToken<BaseOutPutDto<String>>() {
                }.getType();
                BaseOutPutDto<String> baseOutPutDto = new Gson().fromJson(result, type);
                if (baseOutPutDto.getStatus().getValue() == 1) {

                    setDynamicPraiseStateAndNumber(tv, false, (msg.getPraise_count() - 1));

                    // Event    通知动态点赞状态变化
                    DynamicOrUserOperateEvent Event = new DynamicOrUserOperateEvent();
                    Event.setWhat("praiseDynamicCancel");
                    Event.setDynamicId(msg.getMsgId());
                    EventBus.getDefault().post(Event);

                } else if (baseOutPutDto.getStatus().getValue() == 15) {
                    ToastUtils.showShort(mContext, baseOutPutDto.getMessage());
                } else {
                    ToastUtils.showShort(mContext, "取消点赞失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String err) {
                Log.i(tag + "==praiseDynamicCancel", "网络错误：" + err);
                ToastUtils.showShort(mContext, "取消点赞失败，请稍后重试");
            }
        }));
    }

    //修改点赞样式
    private void setDynamicPraiseStateAndNumber(TextView textView, boolean praise, int count) {
        if (praise) {

            // 在代码中引用需要这样使用
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_shequ_yidianzan);
            // setCompoundDrawables draws a drawable only if its bounds are set, so bounds are set
            // to its minimum size first; the liked and unliked states differ in both icon and text
            // color.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(drawable, null, null, null);
            textView.setTextColor(Color.parseColor("#fb2a64"));
        }else {
            // 在代码中引用需要这样使用
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_shequ_weidianzan);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(drawable, null, null, null);
            textView.setTextColor(Color.parseColor("#7b7b7b"));
        }
        // Negative counts are shown as 0.
        textView.setText("" + (count < 0 ? 0 : count) + "");
    }

    /**
     * 分享动态
     **/
    private void showShareMy(final ComMsgBaseOutputDto msg) {
        // Rich-text posts share their title as the text, and all other types share their content;
        // the title and link are the same for every post.
        final OnekeyShare oks = new OnekeyShare();
        oks.setTitle("麦吉社区");
        oks.setTitleUrl(msg.getShareUrl());
        if (msg.getType()==3){
            oks.setText(msg.getTitle());
        }else {
            oks.setText(msg.getContent());
        }
        oks.setUrl(msg.getShareUrl());

        // A text post, or any post without files, uses the app logo bitmap. Image, video and
        // rich-text posts with files take their preview from the first file.
        if (msg.getType() == 0 || msg.getFiles() == null || msg.getFiles().isEmpty()) {
            // A text post, or any post without files, uses the app logo bitmap; the cast assumes
            // that resource is a BitmapDrawable.
            oks.setImageData(((BitmapDrawable) mContext.getResources().getDrawable(R.mipmap.logo_about_us)).getBitmap());
        } else if (msg.getType()==1) {
            oks.setImageUrl(msg.getFiles().get(0).getSmallUrl());
        } else if (msg.getType()==2){
            oks.setImageUrl(msg.getFiles().get(0).getVideoCover());
        } else if (msg.getType() == 3) {
            oks.setImageUrl(msg.getFiles().get(0).getSmallUrl());
        }

        // 分享到微信好友时以小程序形式分享
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // Only WeChat friends shares are turned into mini-program shares using the post's
                // mini page path; other platforms keep the parameters set above.
                if (platform.getName().equals(Wechat.NAME)) {
                    paramsToShare.setShareType(Platform.SHARE_WXMINIPROGRAM);
                    paramsToShare.setWxUserName("YOUR_WX_MINI_PROGRAM_ID");
                    paramsToShare.setWxPath(msg.getMiniPage());
                    paramsToShare.setWxMiniProgramType(0);
                }
            }
        });

        // Only a completed share triggers shareDynamicFinish; errors and cancels are only logged.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                Log.i("PlatformActionListener","====onComplete");
                shareDynamicFinish(msg.getMsgId());
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                Log.i("PlatformActionListener","====onError");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                Log.i("PlatformActionListener","====onCancel");
            }
        });

        oks.show(mContext);
    }
    //分享
    private void shareDynamicFinish(String id) {
        // Reports a finished share so the server can award points; failures and non-success
        // statuses are only logged and never shown to the user.
        BaseInputDto<IdInputDto> input = new BaseInputDto<>();
        IdInputDto idInputDto = new IdInputDto();
        idInputDto.setId(id);
        input.setData(idInputDto);
        CommunitySubscribe.shareDynamicFinishForBody(input, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {

            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==shareDynamicFinish", result);
                Type type = new TypeToken<BaseOutPutDto<FinancialDetailsResData>>() {
                }.getType();
                BaseOutPutDto<FinancialDetailsResData> baseOutPutDto = new Gson().fromJson(result, type);
                if (baseOutPutDto.getStatus().getValue() == 1) {
                    // Points feedback follows the same path as praiseDynamic: a capital change
                    // event, then the centered points toast.
                    if (baseOutPutDto.getData() != null) {
                        FinancialDetailsResData financialDetailsResData = baseOutPutDto.getData();
                        // Event    通知更新资金列表数据，修改状态
                        CapitalChangeEvent capitalChangeEvent = new CapitalChangeEvent();
                        capitalChangeEvent.setWhat("capitalChanged");
                        capitalChangeEvent.setWhich(0);
                        capitalChangeEvent.setType(0);
                        capitalChangeEvent.setChangeNum(financialDetailsResData.getChangeQuantity());
                        EventBus.getDefault().post(capitalChangeEvent);

                        showGainPointsToast("转发 积分：+" + financialDetailsResData.getChangeQuantity());
                    }
                }
            }

            @Override
            public void onFault(String err) {
                Log.i(tag + "==shareDynamicFinish", "网络错误：" + err);
            }
        }));
    }
    private void showGainPointsToast(String text) {
        // A custom-view toast centered on screen, used only to show points gained from liking or
        // sharing.
        Toast gainPointsToast = new Toast(mContext);
        View gainPointsToastView = LayoutInflater.from(mContext).inflate(R.layout.toast_gain_points, null);
        TextView tv_toast_gain_points_words = (TextView) gainPointsToastView.findViewById(R.id.tv_toast_gain_points_words);
        tv_toast_gain_points_words.setText(text);
        gainPointsToast.setView(gainPointsToastView);
        gainPointsToast.setDuration(Toast.LENGTH_SHORT);
        gainPointsToast.setGravity(Gravity.CENTER, 0, 0);
        gainPointsToast.show();
    }
    /**
     * Placeholder and error use the same image, so a failed photo looks the same as one still
     * loading.
     */
    RequestOptions optionsImage = new RequestOptions()
            .placeholder(R.mipmap.galdero_placeholder)
            .error(R.mipmap.galdero_placeholder);
    /**
     * Avatars fall back to the default head image while loading and on failure, the same image
     * used when a user has no avatar URL.
     */
    RequestOptions optionsHeader = new RequestOptions()
            .placeholder(R.mipmap.user_header_default)
            .error(R.mipmap.user_header_default);
    /**
     * One shared formatter instance, used by onBindViewHolder to show publish dates as
     * year.month.day.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");

}
