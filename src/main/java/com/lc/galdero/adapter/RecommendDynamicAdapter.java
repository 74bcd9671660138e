/*
 * Binds a list of community posts into RecyclerView rows and turns taps on each row into
 * navigation, dialogs or server requests. onBindViewHolder reads one ComRecsOutputDto and fills
 * the author header, up to four colored labels, the text or HTML body, the location, the counters
 * and a media area chosen by the post type. It then attaches click listeners that capture that
 * item's user and message. The request helpers send follow, collect, praise, report and
 * share-finished calls through CommunitySubscribe and parse the JSON reply with Gson. On a status
 * value of 1 they post EventBus events instead of editing dynList, so rows change only when the
 * list's owner updates it and rebinds.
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
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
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

import androidx.annotation.NonNull;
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
import com.lc.galdero.activity.DynamicMealActivity;
import com.lc.galdero.activity.PersonHomepageActivity;
import com.lc.galdero.activity.PictureBrowseActivity;
import com.lc.galdero.activity.PlayVideoActivity;
import com.lc.galdero.customView.BottomslipDialog;
import com.lc.galdero.customView.CenterDialog;
import de.hdodenhof.circleimageview.CircleImageView;
import com.lc.galdero.customView.CollapsibleTextView;
import com.lc.galdero.customView.CustomCornerImageView;
import com.lc.galdero.customView.flowlayout.FlowLayoutAdapter;
import com.lc.galdero.customView.flowlayout.FlowLayoutScrollView;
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
 * Holders are recycled, so each bind resets every view state it touches; the fields below are
 * shared by all rows.
 */
public class RecommendDynamicAdapter extends RecyclerView.Adapter<RecommendDynamicAdapter.MyViewHolder> {

    /**
     * Prefix for log tags; each request helper appends '==' and its own name.
     */
    private String tag = "RecommendDynamicAdapter";
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Stored as the caller's reference, not a copy. getItemCount and onBindViewHolder read
     * whatever the caller's list holds at that moment.
     */
    private List<ComRecsOutputDto> dynList;
    private int showType;
    /**
     * Screen width in pixels, used directly as a pixel size when the photo area and single image
     * are sized.
     */
    private int screenW;
    /**
     * Holds only the grid adapter from the latest multi-photo bind; each such bind creates a fresh
     * one and overwrites this reference.
     */
    private DynamicPhotoAdapter dynamicPhotoAdapter;

    /**
     * A single image counts as tall when its height is more than 3 times its width; that case
     * picks the narrower width in the sizing branch.
     */
    private int MAX_W_H_RATIO = 3;//单张图片最大高宽比
    /**
     * Corner radius in pixels for label badge backgrounds, converted from 11dp once in the
     * constructor.
     */
    private float labelCorner;
    /**
     * Formats publishTime as four-digit year, two-digit month and two-digit day joined by dots.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
    private int rowH_dp = 124;//动态图片的行高
    /**
     * Pixel form of rowH_dp, computed in the constructor; a photo grid's height is this value
     * times its row count.
     */
    private int rowH_px;//动态图片的行高

    /**
     * Density conversions happen once here so binding does not repeat them. The context is also
     * used to start activities and show dialogs from the listeners, so it must support both.
     */
    public RecommendDynamicAdapter(Context context, List<ComRecsOutputDto> dynList, int screenW, int showType) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.dynList = dynList;
        this.showType = showType;
        this.screenW = screenW;
        labelCorner = DensityUtils.dp2px(mContext, 11);
        rowH_px = DensityUtils.dp2px(mContext, rowH_dp);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The parent is passed only for layout params with attachToRoot false, because
        // RecyclerView attaches the row itself.
        View view = mLayoutInflater.inflate(R.layout.item_recommend_dynamic, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {

        // The user, the message and its label list are all dereferenced without checks below, so
        // each item must carry all three.
        ComRecsOutputDto comRecsOutputDto = dynList.get(i);
        UserInfoResData curUser = comRecsOutputDto.getUser();
        ComMsgBaseOutputDto curMsg = comRecsOutputDto.getMsg();
        List<ComLabelOutputDto> labels = curMsg.getLabels();
        // Without a head URL, the holder's Glide request is cleared before the default is set.
        // Otherwise a load started for the holder's previous item could finish later and overwrite
        // the default avatar.
        if (curUser.getHeadUrl() != null) {
            Glide.with(mContext).load(curUser.getHeadUrl()).into(myViewHolder.civ_item_recom_dynamic_head);
        } else {
            Glide.with(mContext).clear(myViewHolder.civ_item_recom_dynamic_head);
            myViewHolder.civ_item_recom_dynamic_head.setImageResource(R.mipmap.user_header_default);
        }
        myViewHolder.tv_item_recom_dynamic_name.setText(curUser.getNickName());
        // One exact nickname gets the highlight color and every other name gets dark grey. Setting
        // a color in both branches keeps a recycled row from keeping the highlight.
        if ("示例官方".equals(curUser.getNickName())) {
            myViewHolder.tv_item_recom_dynamic_name.setTextColor(Color.parseColor("#ff2a65"));
        } else {
            myViewHolder.tv_item_recom_dynamic_name.setTextColor(Color.parseColor("#333333"));

        }
         // The font is loaded from the app's assets on every bind and applied to the name only.
         Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/pingfang_sc_cu.TTF");
            myViewHolder.tv_item_recom_dynamic_name.setTypeface(typeface);

        // publishTime is read as epoch milliseconds by new Date(long).
        myViewHolder.tv_item_recom_dynamic_date.setText(sdf.format(new Date(curMsg.getPublishTime())));
        // All four badges are hidden first because recycled holders keep their previous
        // visibility. Each block below reveals one badge per label present.
        myViewHolder.tv_item_recom_dynamic_badge_01.setVisibility(View.GONE);
        myViewHolder.tv_item_recom_dynamic_badge_02.setVisibility(View.GONE);
        myViewHolder.tv_item_recom_dynamic_badge_03.setVisibility(View.GONE);
        myViewHolder.tv_item_recom_dynamic_badge_04.setVisibility(View.GONE);

        // Each block styles the badge at the same index as its label, so labels after the fourth
        // are not shown. The background strips the label color's '#' and prepends '#1a', an
        // eight-digit ARGB string with a low alpha byte. For example, bgColor '#ff2a65' gives a
        // background of '#1aff2a65' and a text color of '#ff2a65'. bgColor must be '#' plus six
        // hex digits, or parseColor throws IllegalArgumentException.
        if (labels.size() >= 1) {
            myViewHolder.tv_item_recom_dynamic_badge_01.setVisibility(View.VISIBLE);
            GradientDrawable gradientDrawable = new GradientDrawable();
            // 矩形
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setGradientType(GradientDrawable.RECTANGLE);
            // 圆角尺寸
            gradientDrawable.setCornerRadius(labelCorner);
            gradientDrawable.setColor(Color.parseColor("#1a" + labels.get(0).getBgColor().substring(1)));
            myViewHolder.tv_item_recom_dynamic_badge_01.setBackground(gradientDrawable);
            myViewHolder.tv_item_recom_dynamic_badge_01.setText(labels.get(0).getLabelName());
            myViewHolder.tv_item_recom_dynamic_badge_01.setTextColor(Color.parseColor(labels.get(0).getBgColor()));
        }
        // Same styling as the first badge, from the label at index 1.
        if (labels.size() >= 2) {
            myViewHolder.tv_item_recom_dynamic_badge_02.setVisibility(View.VISIBLE);
            GradientDrawable gradientDrawable = new GradientDrawable();
            // 矩形
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setGradientType(GradientDrawable.RECTANGLE);
            // 圆角尺寸
            gradientDrawable.setCornerRadius(labelCorner);
            gradientDrawable.setColor(Color.parseColor("#1a" + labels.get(1).getBgColor().substring(1)));
            myViewHolder.tv_item_recom_dynamic_badge_02.setBackground(gradientDrawable);
            myViewHolder.tv_item_recom_dynamic_badge_02.setText(labels.get(1).getLabelName());
            myViewHolder.tv_item_recom_dynamic_badge_02.setTextColor(Color.parseColor(labels.get(1).getBgColor()));

        }
        // Same styling, from the label at index 2.
        if (labels.size() >= 3) {
            myViewHolder.tv_item_recom_dynamic_badge_03.setVisibility(View.VISIBLE);

            GradientDrawable gradientDrawable = new GradientDrawable();
            // 矩形
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setGradientType(GradientDrawable.RECTANGLE);
            // 圆角尺寸
            gradientDrawable.setCornerRadius(labelCorner);
            gradientDrawable.setColor(Color.parseColor("#1a" + labels.get(2).getBgColor().substring(1)));
            myViewHolder.tv_item_recom_dynamic_badge_03.setBackground(gradientDrawable);
            myViewHolder.tv_item_recom_dynamic_badge_03.setText(labels.get(2).getLabelName());
            myViewHolder.tv_item_recom_dynamic_badge_03.setTextColor(Color.parseColor(labels.get(2).getBgColor()));

        }
        // Same styling, from the label at index 3; this is the last label shown.
        if (labels.size() >= 4) {
            myViewHolder.tv_item_recom_dynamic_badge_04.setVisibility(View.VISIBLE);

            GradientDrawable gradientDrawable = new GradientDrawable();
            // 矩形
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setGradientType(GradientDrawable.RECTANGLE);
            // 圆角尺寸
            gradientDrawable.setCornerRadius(labelCorner);
            gradientDrawable.setColor(Color.parseColor("#1a" + labels.get(3).getBgColor().substring(1)));
            myViewHolder.tv_item_recom_dynamic_badge_04.setBackground(gradientDrawable);
            myViewHolder.tv_item_recom_dynamic_badge_04.setText(labels.get(3).getLabelName());
            myViewHolder.tv_item_recom_dynamic_badge_04.setTextColor(Color.parseColor(labels.get(3).getBgColor()));

        }

        // Only an isTop of exactly 1 shows the pinned tag; any other value hides it.
        if (curMsg.getIsTop() == 1) {
            myViewHolder.tv_item_recom_dynamic_top.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.tv_item_recom_dynamic_top.setVisibility(View.GONE);
        }
        // Listeners are replaced on every bind and capture this item's curUser and curMsg, so a
        // recycled holder always acts on the item it currently shows.
        myViewHolder.civ_item_recom_dynamic_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, PersonHomepageActivity.class);
                intent.putExtra("userId", curUser.getUserId());

                mContext.startActivity(intent);
            }
        });
        // Passes the follow and self flags as they were at bind time, so the sheet offers follow
        // or unfollow to match.
        myViewHolder.ib_item_recom_dynamic_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showOperateMoreDialog(curUser.getUserId(), curMsg.getMsgId(), curUser.getFollow(), curMsg.getOfSelf());

            }
        });
        // Type 3 posts carry an HTML body plus a title; every other type shows content as plain
        // text with '#' pairs highlighted. In each path the two inner branches differ only in
        // whether the points tag is visible.
        if (curMsg.getType() != 3) {
            if (curMsg.getCanGetIntegral()) {
                myViewHolder.tv_item_recom_dynamic_gain_point.setVisibility(View.VISIBLE);
                String content = curMsg.getContent();
                // An empty body hides the text view. Any other text is highlighted and given to
                // the collapsible view as its full text.
                if ("".equals(curMsg.getContent())) {
                    myViewHolder.tv_item_recom_dynamic_words.setVisibility(View.GONE);
                } else {
                    myViewHolder.tv_item_recom_dynamic_words.setVisibility(View.VISIBLE);
                    SpannableString spannableString = getColorString(content, "#");
                    myViewHolder.tv_item_recom_dynamic_words.setFullSpannable(new SpannableStringBuilder(spannableString));


                }


            } else {
                myViewHolder.tv_item_recom_dynamic_gain_point.setVisibility(View.GONE);

                String content = curMsg.getContent();
                if ("".equals(curMsg.getContent())) {
                    myViewHolder.tv_item_recom_dynamic_words.setVisibility(View.GONE);

                } else {
                    myViewHolder.tv_item_recom_dynamic_words.setVisibility(View.VISIBLE);
                    SpannableString spannableString = getColorString(content, "#");
                    myViewHolder.tv_item_recom_dynamic_words.setFullSpannable(new SpannableStringBuilder(spannableString));


                }


            }
        } else {
            // Image tags are removed before parsing so Html.fromHtml yields only text. toString
            // then drops the remaining styling, leaving plain characters.
            String source = curMsg.getContent();
            source = source.replaceAll("<(img|IMG)(.*?)(/>|></img>|>)", "");//过滤掉富文本里面的图片数据
            // 解析富文本里面的数据
            String des = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(source, Html
                    .FROM_HTML_MODE_COMPACT).toString() : Html.fromHtml(source).toString();

            // The title and the plain body are joined by a newline and highlighted together, and
            // then the title's characters get a bold span. For a title 'Hi' the bold range is 0 to
            // 2, stopping before the newline.
            if (curMsg.getCanGetIntegral()) {
                myViewHolder.tv_item_recom_dynamic_gain_point.setVisibility(View.VISIBLE);
                myViewHolder.tv_item_recom_dynamic_words.setVisibility(View.VISIBLE);
                SpannableString spannableString = getColorString(curMsg.getTitle() + "\n" + des, "#");
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, curMsg.getTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                myViewHolder.tv_item_recom_dynamic_words.setFullSpannable(new SpannableStringBuilder(spannableString));


            } else {
                myViewHolder.tv_item_recom_dynamic_gain_point.setVisibility(View.GONE);
                myViewHolder.tv_item_recom_dynamic_words.setVisibility(View.VISIBLE);

                SpannableString spannableString = getColorString(curMsg.getTitle() + "\n" + des, "#");
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, curMsg.getTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                myViewHolder.tv_item_recom_dynamic_words.setFullSpannable(new SpannableStringBuilder(spannableString));

            }
        }

        // Tapping the body opens the meal screen for diet posts and the generic details screen
        // otherwise. The header area and the comment count below repeat the same choice.
        myViewHolder.tv_item_recom_dynamic_words.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isDiet is boxed: null and 0 both mean not a diet post. Only the diet path also
                // passes dietId.
                if (curMsg.getIsDiet() != null && curMsg.getIsDiet() != 0) {
                    Intent intent = new Intent(mContext, DynamicMealActivity.class);
                    intent.putExtra("dietId", curMsg.getDietId());
                    intent.putExtra("dynamicId", curMsg.getMsgId());
                    intent.putExtra("oriSite", "usual");
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, DynamicDetailsActivity.class);
                    intent.putExtra("dynamicId", curMsg.getMsgId());
                    intent.putExtra("oriSite", "usual");
                    mContext.startActivity(intent);
                }
            }
        });
        // The location shows only when the flag is true and a location object exists. Province and
        // city are joined with no separator. The text is cleared when hidden so a recycled row
        // keeps no stale place.
        if (curMsg.getShowLocation() && curMsg.getLocation() != null) {//是否显示地理位置 true：显示；false：不显示
            myViewHolder.tv_item_recom_dynamic_place.setVisibility(View.VISIBLE);
            myViewHolder.tv_item_recom_dynamic_place.setText(curMsg.getLocation().getProvince() + curMsg.getLocation().getCity());

        } else {
            myViewHolder.tv_item_recom_dynamic_place.setVisibility(View.GONE);
            myViewHolder.tv_item_recom_dynamic_place.setText("");

        }

        // Forward and comment counts are shown as they are. Collect and praise go through helpers
        // that also set icon and color and turn negative counts into 0.
        myViewHolder.tv_item_recom_dynamic_zhuanfa_num.setText(curMsg.getTransmit_count() + "");
        myViewHolder.tv_item_recom_dynamic_pinglun_num.setText(curMsg.getCommented_count() + "");
        setDynamicCollectStateAndNumber(myViewHolder.tv_item_recom_dynamic_shoucang_num, curMsg.getCollect(), curMsg.getCollect_count());
        setDynamicPraiseStateAndNumber(myViewHolder.tv_item_recom_dynamic_dianzan_num, curMsg.getPraise(), curMsg.getPraise_count());

        // The media area depends on type. 0 hides both the photo and video areas, 1 and 3 use the
        // photo area, and 2 uses the video frame. Any other type leaves both areas as the recycled
        // holder had them.
        if (curMsg.getType() == 0) {//文字
            myViewHolder.ll_item_recom_dynamic_photo.setVisibility(View.GONE);
            myViewHolder.fl_item_recom_dynamic_video.setVisibility(View.GONE);
        } else if (curMsg.getType() == 1) {//图片
            // Both photo children are hidden first so that only the child matching the photo count
            // is shown. An absent or empty file list hides the whole photo area.
            myViewHolder.ll_item_recom_dynamic_photo.setVisibility(View.VISIBLE);
            myViewHolder.fl_item_recom_dynamic_video.setVisibility(View.GONE);
            myViewHolder.cciv_item_recom_dynamic_photo_single.setVisibility(View.GONE);
            myViewHolder.rv_item_recom_dynamic_photo_more_list.setVisibility(View.GONE);
            List<UploadImageResData> photoList = curMsg.getFiles();
            if (photoList == null || photoList.size() == 0) {
                myViewHolder.ll_item_recom_dynamic_photo.setVisibility(View.GONE);
            } else {
                // A lone photo is sized from its own reported width and height rather than taking
                // a grid cell.
                if (photoList.size() == 1) {
                    myViewHolder.cciv_item_recom_dynamic_photo_single.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(photoList.get(0).getSmallUrl()).into(myViewHolder.cciv_item_recom_dynamic_photo_single);
                    //自定义单图片布局
                    int imgW = photoList.get(0).getWidth();
                    int imgH = photoList.get(0).getHeight();
                    int w;
                    int h;
                    // Sizing keeps the aspect ratio and only picks the width. Tall images and
                    // square or portrait images get half the screen width, and landscape images
                    // get three fifths. With screenW 1080, 400x1600 gives w 540 and h 1600*540/400
                    // = 2160; 800x600 gives w 648 and h 486; 500x500 gives 540 by 540. imgW is the
                    // divisor, so the file must report a non-zero width.
                    if (imgH > MAX_W_H_RATIO * imgW) {
                        //超出最大高度
                        w = screenW / 2;
                        h = imgH * w / imgW;
                    } else if (imgH < imgW) {
                        w = screenW * 3 / 5;
                        h = imgH * w / imgW;
                    } else {
                        w = screenW / 2;
                        h = imgH * w / imgW;
                    }
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(w, h);
                    myViewHolder.cciv_item_recom_dynamic_photo_single.setLayoutParams(layoutParams2);
                    // layout() applies the new bounds at once instead of waiting for the next
                    // layout pass.
                    myViewHolder.cciv_item_recom_dynamic_photo_single.layout(0, 0, w, h);

                    // The container takes the image's height and the screen width minus 24dp, so
                    // the image sits at the start of a full-width strip.
                    LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) myViewHolder.ll_item_recom_dynamic_photo.getLayoutParams();
                    layoutParams1.height = h;
                    layoutParams1.width = screenW - DensityUtils.dp2px(mContext, 24);
                    myViewHolder.ll_item_recom_dynamic_photo.setLayoutParams(layoutParams1);

                    // The thumbnail shows the small URL, but the browser gets the full URL and
                    // opens at page 0.
                    myViewHolder.cciv_item_recom_dynamic_photo_single.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<String> urlList = new ArrayList<>();
                            urlList.add(photoList.get(0).getUrl());
                            Intent intent = new Intent(mContext, PictureBrowseActivity.class);
                            intent.putStringArrayListExtra("urlList", urlList);
                            intent.putExtra("oriPage", 0);
                            mContext.startActivity(intent);
                        }
                    });
                } else if (photoList.size() == 4) {//4张图按两列排列
                    // Four photos use two columns, which forms a 2 by 2 square instead of a
                    // 3-column grid with one photo alone on the second row.
                    myViewHolder.rv_item_recom_dynamic_photo_more_list.setVisibility(View.VISIBLE);
                    myViewHolder.rv_item_recom_dynamic_photo_more_list.setHasFixedSize(true);
                    // A new DynamicPhotoAdapter is built on every bind over this message's own
                    // file list.
                    dynamicPhotoAdapter = new DynamicPhotoAdapter(mContext, photoList);
                    GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
                    layoutManager.setAutoMeasureEnabled(true);
                    myViewHolder.rv_item_recom_dynamic_photo_more_list.setLayoutManager(layoutManager);
                    myViewHolder.rv_item_recom_dynamic_photo_more_list.setAdapter(dynamicPhotoAdapter);
                    LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) myViewHolder.ll_item_recom_dynamic_photo.getLayoutParams();
                    // Rows are counted as ceil(size / 3), the three-column count. For 4 photos
                    // that is 4 / 3 + 1 = 2, which also equals the 2 rows of the two-column grid.
                    int row = photoList.size() % 3 == 0 ? photoList.size() / 3 : photoList.size() / 3 + 1;
                    layoutParams1.height = rowH_px * row;
                    //宽度为三列布局中两列的宽度
                    layoutParams1.width = screenW - (screenW - DensityUtils.dp2px(mContext, 24)) / 3 - DensityUtils.dp2px(mContext, 24);
                    myViewHolder.ll_item_recom_dynamic_photo.setLayoutParams(layoutParams1);
                } else {
                    // Any other count of two or more uses three columns over the full usable
                    // width. For example, 7 photos give 7 / 3 + 1 = 3 rows of rowH_px.
                    myViewHolder.rv_item_recom_dynamic_photo_more_list.setVisibility(View.VISIBLE);
                    // The inner list's height comes from the container params set below, not from
                    // its content, which is why it is marked fixed-size.
                    myViewHolder.rv_item_recom_dynamic_photo_more_list.setHasFixedSize(true);
                    dynamicPhotoAdapter = new DynamicPhotoAdapter(mContext, photoList);
                    GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
                    layoutManager.setAutoMeasureEnabled(true);
                    myViewHolder.rv_item_recom_dynamic_photo_more_list.setLayoutManager(layoutManager);
                    myViewHolder.rv_item_recom_dynamic_photo_more_list.setAdapter(dynamicPhotoAdapter);
                    LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) myViewHolder.ll_item_recom_dynamic_photo.getLayoutParams();
                    int row = photoList.size() % 3 == 0 ? photoList.size() / 3 : photoList.size() / 3 + 1;
                    layoutParams1.height = rowH_px * row;
                    layoutParams1.width = screenW - DensityUtils.dp2px(mContext, 24);
                    myViewHolder.ll_item_recom_dynamic_photo.setLayoutParams(layoutParams1);
                }
            }
        } else if (curMsg.getType() == 2) {//视频
            // Video posts hide the photo area and show the first file's cover. An absent or empty
            // file list hides the video frame too.
            myViewHolder.ll_item_recom_dynamic_photo.setVisibility(View.GONE);
            myViewHolder.fl_item_recom_dynamic_video.setVisibility(View.VISIBLE);
            List<UploadImageResData> videoList = curMsg.getFiles();
            if (videoList == null || videoList.size() == 0) {
                myViewHolder.fl_item_recom_dynamic_video.setVisibility(View.GONE);
            } else {
                Glide.with(mContext).load(videoList.get(0).getVideoCover()).into(myViewHolder.iv_item_recom_dynamic_video_cover);
                // Only the first file is playable, by passing its URL to the player screen.
                myViewHolder.ib_item_recom_dynamic_video_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PlayVideoActivity.class);
                        intent.putExtra("videoUrl", videoList.get(0).getUrl());
                        mContext.startActivity(intent);
                    }
                });
            }


        } else if (curMsg.getType() == 3) {//富文本

            // Rich-text files use the same layout as image posts: one sized image, a 2-column grid
            // for four, or a 3-column grid otherwise.
            myViewHolder.ll_item_recom_dynamic_photo.setVisibility(View.VISIBLE);
            myViewHolder.fl_item_recom_dynamic_video.setVisibility(View.GONE);
            myViewHolder.cciv_item_recom_dynamic_photo_single.setVisibility(View.GONE);
            myViewHolder.rv_item_recom_dynamic_photo_more_list.setVisibility(View.GONE);
            List<UploadImageResData> photoList = curMsg.getFiles();
            if (photoList == null || photoList.size() == 0) {
                myViewHolder.ll_item_recom_dynamic_photo.setVisibility(View.GONE);
            } else {
                if (photoList.size() == 1) {
                    myViewHolder.cciv_item_recom_dynamic_photo_single.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(photoList.get(0).getSmallUrl()).into(myViewHolder.cciv_item_recom_dynamic_photo_single);
                    //自定义单图片布局
                    int imgW = photoList.get(0).getWidth();
                    int imgH = photoList.get(0).getHeight();
                    int w;
                    int h;
                    // Same tall, landscape and square-or-portrait width rules as the image branch,
                    // again dividing by the reported width.
                    if (imgH > MAX_W_H_RATIO * imgW) {
                        //超出最大高度
                        w = screenW / 2;
                        h = imgH * w / imgW;
                    } else if (imgH < imgW) {
                        w = screenW * 3 / 5;
                        h = imgH * w / imgW;
                    } else {
                        w = screenW / 2;
                        h = imgH * w / imgW;
                    }
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(w, h);
                    myViewHolder.cciv_item_recom_dynamic_photo_single.setLayoutParams(layoutParams2);
                    myViewHolder.cciv_item_recom_dynamic_photo_single.layout(0, 0, w, h);

                    LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) myViewHolder.ll_item_recom_dynamic_photo.getLayoutParams();
                    layoutParams1.height = h;
                    layoutParams1.width = screenW - DensityUtils.dp2px(mContext, 24);
                    myViewHolder.ll_item_recom_dynamic_photo.setLayoutParams(layoutParams1);

                    myViewHolder.cciv_item_recom_dynamic_photo_single.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<String> urlList = new ArrayList<>();
                            urlList.add(photoList.get(0).getUrl());
                            Intent intent = new Intent(mContext, PictureBrowseActivity.class);
                            intent.putStringArrayListExtra("urlList", urlList);
                            intent.putExtra("oriPage", 0);
                            mContext.startActivity(intent);
                        }
                    });
                } else if (photoList.size() == 4) {//4张图按两列排列
                    myViewHolder.rv_item_recom_dynamic_photo_more_list.setVisibility(View.VISIBLE);
                    myViewHolder.rv_item_recom_dynamic_photo_more_list.setHasFixedSize(true);
                    dynamicPhotoAdapter = new DynamicPhotoAdapter(mContext, photoList);
                    GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
                    layoutManager.setAutoMeasureEnabled(true);
                    myViewHolder.rv_item_recom_dynamic_photo_more_list.setLayoutManager(layoutManager);
                    myViewHolder.rv_item_recom_dynamic_photo_more_list.setAdapter(dynamicPhotoAdapter);
                    LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) myViewHolder.ll_item_recom_dynamic_photo.getLayoutParams();
                    // Same ceil(size / 3) row count; four photos give 2 rows.
                    int row = photoList.size() % 3 == 0 ? photoList.size() / 3 : photoList.size() / 3 + 1;
                    layoutParams1.height = rowH_px * row;
                    //宽度为三列布局中两列的宽度
                    layoutParams1.width = screenW - (screenW - DensityUtils.dp2px(mContext, 24)) / 3 - DensityUtils.dp2px(mContext, 24);
                    myViewHolder.ll_item_recom_dynamic_photo.setLayoutParams(layoutParams1);
                } else {
                    myViewHolder.rv_item_recom_dynamic_photo_more_list.setVisibility(View.VISIBLE);
                    myViewHolder.rv_item_recom_dynamic_photo_more_list.setHasFixedSize(true);
                    dynamicPhotoAdapter = new DynamicPhotoAdapter(mContext, photoList);
                    GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
                    layoutManager.setAutoMeasureEnabled(true);
                    myViewHolder.rv_item_recom_dynamic_photo_more_list.setLayoutManager(layoutManager);
                    myViewHolder.rv_item_recom_dynamic_photo_more_list.setAdapter(dynamicPhotoAdapter);
                    LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) myViewHolder.ll_item_recom_dynamic_photo.getLayoutParams();
                    int row = photoList.size() % 3 == 0 ? photoList.size() / 3 : photoList.size() / 3 + 1;
                    layoutParams1.height = rowH_px * row;
                    layoutParams1.width = screenW - DensityUtils.dp2px(mContext, 24);
                    myViewHolder.ll_item_recom_dynamic_photo.setLayoutParams(layoutParams1);
                }
            }
        }
        // The details area uses the same diet-or-details routing as the body text.
        myViewHolder.ll_item_recom_dynamic_enter_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (curMsg.getIsDiet() != null && curMsg.getIsDiet() != 0) {
                    Intent intent = new Intent(mContext, DynamicMealActivity.class);
                    intent.putExtra("dietId", curMsg.getDietId());
                    intent.putExtra("dynamicId", curMsg.getMsgId());
                    intent.putExtra("oriSite", "usual");
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, DynamicDetailsActivity.class);
                    intent.putExtra("dynamicId", curMsg.getMsgId());
                    intent.putExtra("oriSite", "usual");
                    mContext.startActivity(intent);
                }
            }
        });
        // Tapping the forward count opens the share sheet for this message. Points are reported to
        // the server only after a share completes.
        myViewHolder.tv_item_recom_dynamic_zhuanfa_num.setOnClickListener(new View.OnClickListener() {//转发
            @Override
            public void onClick(View v) {
                showShareMy(curMsg);
            }
        });
        // The comment count routes exactly like the body text and the details area.
        myViewHolder.tv_item_recom_dynamic_pinglun_num.setOnClickListener(new View.OnClickListener() {//评论
            @Override
            public void onClick(View v) {


                if (curMsg.getIsDiet() != null && curMsg.getIsDiet() != 0) {
                    Intent intent = new Intent(mContext, DynamicMealActivity.class);
                    intent.putExtra("dietId", curMsg.getDietId());
                    intent.putExtra("dynamicId", curMsg.getMsgId());
                    intent.putExtra("oriSite", "usual");
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, DynamicDetailsActivity.class);
                    intent.putExtra("dynamicId", curMsg.getMsgId());
                    intent.putExtra("oriSite", "usual");
                    mContext.startActivity(intent);
                }
            }
        });
        // The action is chosen from the collect flag at tap time. The adapter never flips that
        // flag itself, so until the item is updated and rebound a second tap sends the same
        // request again.
        myViewHolder.tv_item_recom_dynamic_shoucang_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (curMsg.getCollect()) {
                    collectDynamicCancel(curMsg.getMsgId());
                } else {
                    collectDynamic(curMsg.getMsgId());
                }
            }
        });
        // Chosen from the praise flag at tap time. As with collect, the flag changes only when the
        // item's data is updated and rebound.
        myViewHolder.tv_item_recom_dynamic_dianzan_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (curMsg.getPraise()) {
                    praiseDynamicCancel(curMsg.getMsgId());
                } else {
                    praiseDynamic(curMsg.getMsgId());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts the caller's list directly, so the caller must notify this adapter when the list
        // changes.
        return dynList.size();
    }

    /**
     * Looks up every child view once per holder so later binds reuse the references instead of
     * searching the tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView civ_item_recom_dynamic_head;//头像
        private TextView tv_item_recom_dynamic_name;//昵称
        private TextView tv_item_recom_dynamic_date;//日期
        private TextView tv_item_recom_dynamic_place;//地点
        private ImageButton ib_item_recom_dynamic_more;//操作
        private LinearLayout ll_item_recom_dynamic_enter_details;
        private CollapsibleTextView tv_item_recom_dynamic_words;//文字描述
        private LinearLayout ll_item_recom_dynamic_photo;//图片区域
        private CustomCornerImageView cciv_item_recom_dynamic_photo_single;//只有一张时的图片
        private RecyclerView rv_item_recom_dynamic_photo_more_list;//展示多张图片
        private FrameLayout fl_item_recom_dynamic_video;//如果有视频
        private ImageView iv_item_recom_dynamic_video_cover;//视频的封面
        private ImageButton ib_item_recom_dynamic_video_play;//视频播放按钮
        private TextView tv_item_recom_dynamic_badge_01;//第一个标签
        private TextView tv_item_recom_dynamic_badge_02;//第二个标签
        private TextView tv_item_recom_dynamic_badge_03;//第三个标签
        private TextView tv_item_recom_dynamic_badge_04;//第四个标签
        private TextView tv_item_recom_dynamic_top;//置顶标签
        private TextView tv_item_recom_dynamic_gain_point;//获得积分标签
        private TextView tv_item_recom_dynamic_zhuanfa_num;//转发数量
        private TextView tv_item_recom_dynamic_pinglun_num;//评论数量
        private TextView tv_item_recom_dynamic_shoucang_num;//收藏数量
        private TextView tv_item_recom_dynamic_dianzan_num;//点赞数量

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            civ_item_recom_dynamic_head = itemView.findViewById(R.id.civ_item_recom_dynamic_head);
            tv_item_recom_dynamic_name = itemView.findViewById(R.id.tv_item_recom_dynamic_name);
            tv_item_recom_dynamic_date = itemView.findViewById(R.id.tv_item_recom_dynamic_date);
            tv_item_recom_dynamic_place = itemView.findViewById(R.id.tv_item_recom_dynamic_place);
            ib_item_recom_dynamic_more = itemView.findViewById(R.id.ib_item_recom_dynamic_more);
            ll_item_recom_dynamic_enter_details = itemView.findViewById(R.id.ll_item_recom_dynamic_enter_details);
            tv_item_recom_dynamic_words = itemView.findViewById(R.id.tv_item_recom_dynamic_words);
            ll_item_recom_dynamic_photo = itemView.findViewById(R.id.ll_item_recom_dynamic_photo);
            cciv_item_recom_dynamic_photo_single = itemView.findViewById(R.id.cciv_item_recom_dynamic_photo_single);
            rv_item_recom_dynamic_photo_more_list = itemView.findViewById(R.id.rv_item_recom_dynamic_photo_more_list);
            fl_item_recom_dynamic_video = itemView.findViewById(R.id.fl_item_recom_dynamic_video);
            iv_item_recom_dynamic_video_cover = itemView.findViewById(R.id.iv_item_recom_dynamic_video_cover);
            ib_item_recom_dynamic_video_play = itemView.findViewById(R.id.ib_item_recom_dynamic_video_play);
            tv_item_recom_dynamic_badge_01 = itemView.findViewById(R.id.tv_item_recom_dynamic_badge_01);
            tv_item_recom_dynamic_badge_02 = itemView.findViewById(R.id.tv_item_recom_dynamic_badge_02);
            tv_item_recom_dynamic_badge_03 = itemView.findViewById(R.id.tv_item_recom_dynamic_badge_03);
            tv_item_recom_dynamic_badge_04 = itemView.findViewById(R.id.tv_item_recom_dynamic_badge_04);
            tv_item_recom_dynamic_top = itemView.findViewById(R.id.tv_item_recom_dynamic_top);
            tv_item_recom_dynamic_gain_point = itemView.findViewById(R.id.tv_item_recom_dynamic_gain_point);
            tv_item_recom_dynamic_zhuanfa_num = itemView.findViewById(R.id.tv_item_recom_dynamic_zhuanfa_num);
            tv_item_recom_dynamic_pinglun_num = itemView.findViewById(R.id.tv_item_recom_dynamic_pinglun_num);
            tv_item_recom_dynamic_shoucang_num = itemView.findViewById(R.id.tv_item_recom_dynamic_shoucang_num);
            tv_item_recom_dynamic_dianzan_num = itemView.findViewById(R.id.tv_item_recom_dynamic_dianzan_num);

        }
    }

    //把成对的标记符之间（含标记符）的文字标成高亮色
    private SpannableString getColorString(String source, String region) {
        //得到要显示的字符串
        String showWord = source;
        //创建一个 SpannableString对象
        SpannableString sp = new SpannableString(showWord);
        // Markers are paired in order: the first opens a span, and the next closes it and colors
        // from the opening marker through the closing one. For 'a#tag#b' the first search finds 1,
        // the next search from 2 finds 5, and the span covers 1 to 6, the text '#tag#'. A last
        // unpaired marker stays uncolored. The end index start + 1 assumes region is one
        // character.
        int spanStartPosition = 0;
        boolean haveStart = true;
        for (int i = 0; i < source.length(); i++) {
            int start = source.indexOf(region, i);
            if (start < 0) {
                break;
            }
            // Moving i to the match means the loop's i++ resumes just past this marker, so each
            // marker is used once.
            i = start;

            if (haveStart) {
                spanStartPosition = start;
                haveStart = false;
            } else {
                //用颜色标注
                sp.setSpan(new ForegroundColorSpan(Color.parseColor("#ff2a65")), spanStartPosition, start + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                haveStart = true;
            }
        }
        return sp;
    }

    //****************************弹出底部操作弹窗********************
    private void showOperateMoreDialog(String userId, String dynamicId, boolean follow, boolean ofSelf) {

        // A new sheet is built for each tap from flags captured at bind time, so it reflects the
        // item as it was last bound.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottomslip_dynamic_list_more, null);
        BottomslipDialog bottomslipDialog = new BottomslipDialog(mContext).builder(view);
        Button btn_dialog_dynamic_list_concern_start = view.findViewById(R.id.btn_dialog_dynamic_list_concern_start);
        Button btn_dialog_dynamic_list_concern_stop = view.findViewById(R.id.btn_dialog_dynamic_list_concern_stop);
        Button btn_dialog_dynamic_list_report = view.findViewById(R.id.btn_dialog_dynamic_list_report);
        Button btn_dialog_dynamic_list_cancel = view.findViewById(R.id.btn_dialog_dynamic_list_cancel);

        // Exactly one of the two follow buttons stays visible, chosen by the follow flag.
        if (follow) {
            //如果已关注
            btn_dialog_dynamic_list_concern_start.setVisibility(View.GONE);
        } else {
            btn_dialog_dynamic_list_concern_stop.setVisibility(View.GONE);
        }

        // Each button dismisses the sheet before acting. Both follow buttons show a toast and send
        // nothing when the post is the user's own.
        btn_dialog_dynamic_list_concern_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomslipDialog.dismiss();
                if (ofSelf) {
                    ToastUtils.showShort(mContext, "不能关注自己");
                } else {
                    concernUser(userId);
                }

            }
        });
        btn_dialog_dynamic_list_concern_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomslipDialog.dismiss();
                if (ofSelf) {
                    ToastUtils.showShort(mContext, "不能关注自己");
                } else {
                    concernUserCancel(userId);
                }

            }
        });
        // Reporting only opens the reason picker; nothing is sent until a reason is chosen.
        btn_dialog_dynamic_list_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomslipDialog.dismiss();
                showDynamicReportDialog(dynamicId);
            }
        });
        btn_dialog_dynamic_list_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomslipDialog.dismiss();
            }
        });
        bottomslipDialog.show();
    }

    //************************举报弹窗*********************
    private void showDynamicReportDialog(String dynamicId) {
        // These fixed strings are sent to the server verbatim as the report reason.
        final List<String> reasonList = new ArrayList<>();
        reasonList.add("骚扰信息");
        reasonList.add("虚假身份");
        reasonList.add("广告欺诈");
        reasonList.add("不当发言");
        reasonList.add("其他");

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_center_dynamic_report, null);
        // 设置弹窗展示的内容
        final CenterDialog centerDialog = new CenterDialog(mContext).builder(view);
        FlowLayoutScrollView dialog_dynamic_report_reason_list = view.findViewById(R.id.flsv_dialog_dynamic_report_reason);

        // Each reason is rendered with item_dialog_dynamic_report_reason. Tapping one closes the
        // dialog and reports with that reason at once, with no confirmation step.
        FlowLayoutAdapter<String> reasonAdapter = new FlowLayoutAdapter<String>(reasonList) {
            @Override
            public void bindDataToView(FlowLayoutAdapter.ViewHolder holder, int position, String data) {
                holder.setText(R.id.tv_dialog_dynamic_report_reason_word, data);
            }

            @Override
            public void onItemClick(int position, String data) {
                centerDialog.dismiss();
                //执行举报操作
                dynamicReport(dynamicId, data);
            }

            @Override
            public int getItemLayoutID(int position, String data) {
                return R.layout.item_dialog_dynamic_report_reason;
            }

        };
        dialog_dynamic_report_reason_list.setAdapter(reasonAdapter);
        centerDialog.show();
    }

    //************************动态举报**************************
    private void dynamicReport(String dynamicId, String reason) {
        // The report body wraps the message id and reason in the data field of a BaseInputDto.
        BaseInputDto<ComReportInputDto> baseInputDto = new BaseInputDto<>();
        ComReportInputDto comReportInputDto = new ComReportInputDto();
        comReportInputDto.setMsgId(dynamicId);
        comReportInputDto.setReportReason(reason);
        baseInputDto.setData(comReportInputDto);
        // The reply is JSON parsed into BaseOutPutDto. A status value of 1 counts as success, and
        // any other value shows the failure toast. A network fault logs the message and shows a
        // shorter failure toast.
        CommunitySubscribe.dynamicReportForBody(baseInputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {

            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==dynamicReport", result);
                Type type = new TypeToken<BaseOutPutDto<String>>() {
                }.getType();
                BaseOutPutDto<String> baseOutPutDto = new Gson().fromJson(result, type);
                if (baseOutPutDto.getStatus().getValue() == 1) {

                    ToastUtils.showShort(mContext, "举报成功");
                } else {
                    ToastUtils.showShort(mContext, "举报失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==dynamicReport", "网络错误：" + errorMsg);
                ToastUtils.showShort(mContext, "举报失败，请稍后重试");
            }
        }));
    }

    //************************关注用户**************************
    private void concernUser(String userId) {
        // On status 1 a success toast is shown and a concernUser event carrying userId is posted.
        // dynList is left unchanged, so the follow flag in rows changes only through whoever
        // handles that event.
        CommunitySubscribe.focusUserForBody(userId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {

            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==concernUser", result);
                Type type = new TypeToken<BaseOutPutDto<String>>() {
                }.getType();
                BaseOutPutDto<String> baseOutPutDto = new Gson().fromJson(result, type);
                if (baseOutPutDto.getStatus().getValue() == 1) {
                    ToastUtils.showShort(mContext, "关注成功");
                } else {
                    ToastUtils.showShort(mContext, "关注失败，请稍后重试或联系客服");
                }
                if (baseOutPutDto.getStatus().getValue() == 1) {
                    DynamicOrUserOperateEvent dynamicOrUserOperateEvent = new DynamicOrUserOperateEvent();
                    dynamicOrUserOperateEvent.setWhat("concernUser");
                    dynamicOrUserOperateEvent.setUserId(userId);
                    EventBus.getDefault().post(dynamicOrUserOperateEvent);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==concernUser", "网络错误：" + errorMsg);
                ToastUtils.showShort(mContext, "关注失败，请稍后重试");
            }
        }));
    }

    //************************取消关注用户**********************
    private void concernUserCancel(String userId) {
        // Same flow as concernUser, using the cancel endpoint and a concernUserCancel event.
        CommunitySubscribe.cancelFocusUserForBody(userId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {

            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==concernUserCancel", result);
                Type type = new TypeToken<BaseOutPutDto<String>>() {
                }.getType();
                BaseOutPutDto<String> baseOutPutDto = new Gson().fromJson(result, type);
                if (baseOutPutDto.getStatus().getValue() == 1) {
                    ToastUtils.showShort(mContext, "取消关注成功");
                } else {
                    ToastUtils.showShort(mContext, "取消关注失败，请稍后重试或联系客服");
                }
                if (baseOutPutDto.getStatus().getValue() == 1) {
                    DynamicOrUserOperateEvent dynamicOrUserOperateEvent = new DynamicOrUserOperateEvent();
                    dynamicOrUserOperateEvent.setWhat("concernUserCancel");
                    dynamicOrUserOperateEvent.setUserId(userId);
                    EventBus.getDefault().post(dynamicOrUserOperateEvent);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==concernUserCancel", "网络错误：" + errorMsg);
                ToastUtils.showShort(mContext, "取消关注失败，请稍后重试");
            }
        }));
    }

    //*************************收藏动态*************************
    private void collectDynamic(String dynamicId) {
        // Success is silent here: only a collectDynamic event with the message id is posted, and a
        // toast appears only on failure.
        CommunitySubscribe.collectForBody(dynamicId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {

            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==collectDynamic", result);
                Type type = new TypeToken<BaseOutPutDto<String>>() {
                }.getType();
                BaseOutPutDto<String> baseOutPutDto = new Gson().fromJson(result, type);
                if (baseOutPutDto.getStatus().getValue() == 1) {
                    DynamicOrUserOperateEvent dynamicOrUserOperateEvent = new DynamicOrUserOperateEvent();
                    dynamicOrUserOperateEvent.setWhat("collectDynamic");
                    dynamicOrUserOperateEvent.setDynamicId(dynamicId);
                    EventBus.getDefault().post(dynamicOrUserOperateEvent);
                } else {
                    ToastUtils.showShort(mContext, "收藏失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==collectDynamic", "网络错误：" + errorMsg);
                ToastUtils.showShort(mContext, "收藏失败，请稍后重试");
            }
        }));
    }

    //*************************取消收藏动态**********************
    private void collectDynamicCancel(String dynamicId) {
        // Same flow as collectDynamic, using the cancel endpoint and a collectDynamicCancel event;
        // nothing is shown on success.
        CommunitySubscribe.cancelCollectForBody(dynamicId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {

            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==collectDynamicCancel", result);
                Type type = new TypeToken<BaseOutPutDto<String>>() {
                }.getType();
                BaseOutPutDto<String> baseOutPutDto = new Gson().fromJson(result, type);
                if (baseOutPutDto.getStatus().getValue() == 1) {
                    DynamicOrUserOperateEvent dynamicOrUserOperateEvent = new DynamicOrUserOperateEvent();
                    dynamicOrUserOperateEvent.setWhat("collectDynamicCancel");
                    dynamicOrUserOperateEvent.setDynamicId(dynamicId);
                    EventBus.getDefault().post(dynamicOrUserOperateEvent);
                } else {
                    ToastUtils.showShort(mContext, "取消收藏失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==collectDynamicCancel", "网络错误：" + errorMsg);
                ToastUtils.showShort(mContext, "取消收藏失败，请稍后重试");
            }
        }));
    }

    //*************************点赞动态*************************
    private void praiseDynamic(String dynamicId) {
        // The reply's data is parsed as FinancialDetailsResData because a praise can carry a
        // points change.
        CommunitySubscribe.praiseForBody(dynamicId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {

            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==praiseDynamic", result);
                Type type = new TypeToken<BaseOutPutDto<FinancialDetailsResData>>() {
                }.getType();
                BaseOutPutDto<FinancialDetailsResData> baseOutPutDto = new Gson().fromJson(result, type);
                if (baseOutPutDto.getStatus().getValue() == 1) {
                    DynamicOrUserOperateEvent dynamicOrUserOperateEvent = new DynamicOrUserOperateEvent();
                    dynamicOrUserOperateEvent.setWhat("praiseDynamic");
                    dynamicOrUserOperateEvent.setDynamicId(dynamicId);
                    EventBus.getDefault().post(dynamicOrUserOperateEvent);
                    // The points path runs only when the reply has data. It posts a capitalChanged
                    // event with which 0, type 0 and the change quantity, then shows the points
                    // toast. For a quantity of 5 the toast text ends in '+5'.
                    if (baseOutPutDto.getData() != null) {
                        FinancialDetailsResData financialDetailsResData = baseOutPutDto.getData();
                        CapitalChangeEvent capitalChangeEvent = new CapitalChangeEvent();
                        capitalChangeEvent.setWhat("capitalChanged");
                        capitalChangeEvent.setWhich(0);
                        capitalChangeEvent.setType(0);
                        capitalChangeEvent.setChangeNum(financialDetailsResData.getChangeQuantity());
                        EventBus.getDefault().post(capitalChangeEvent);
                        showGainPointsToast("点赞 积分：+" + financialDetailsResData.getChangeQuantity());
                    }
                } else {
                    ToastUtils.showShort(mContext, "点赞失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==praiseDynamic", "网络错误：" + errorMsg);
                ToastUtils.showShort(mContext, "点赞失败，请稍后重试");
            }
        }));
    }

    //*************************取消点赞动态**********************
    private void praiseDynamicCancel(String dynamicId) {
        // Parsed with String data; success only posts a praiseDynamicCancel event, and no points
        // event is sent.
        CommunitySubscribe.cancelPraiseForBody(dynamicId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {

            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==praiseDynamicCancel", result);
                Type type = new TypeToken<BaseOutPutDto<String>>() {
                }.getType();
                BaseOutPutDto<String> baseOutPutDto = new Gson().fromJson(result, type);
                if (baseOutPutDto.getStatus().getValue() == 1) {
                    DynamicOrUserOperateEvent dynamicOrUserOperateEvent = new DynamicOrUserOperateEvent();
                    dynamicOrUserOperateEvent.setWhat("praiseDynamicCancel");
                    dynamicOrUserOperateEvent.setDynamicId(dynamicId);
                    EventBus.getDefault().post(dynamicOrUserOperateEvent);
                } else {
                    ToastUtils.showShort(mContext, "取消点赞失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==praiseDynamicCancel", "网络错误：" + errorMsg);
                ToastUtils.showShort(mContext, "取消点赞失败，请稍后重试");
            }
        }));
    }

    //*************************设置用户关注状态***********************
    private void setUserConcernState(Button btn_dialog_dynamic_list_concern, boolean follow) {
        if (follow) {
            btn_dialog_dynamic_list_concern.setBackgroundResource(R.drawable.bg_recommend_dynamic_concern_grey);
            btn_dialog_dynamic_list_concern.setText("已关注");
            btn_dialog_dynamic_list_concern.setTextColor(Color.parseColor("#666666"));
        } else {
            btn_dialog_dynamic_list_concern.setBackgroundResource(R.drawable.bg_recommend_dynamic_concern_red);
            btn_dialog_dynamic_list_concern.setText("关注");
            btn_dialog_dynamic_list_concern.setTextColor(Color.parseColor("#f03c3c"));
        }
    }

    //***************************设置用户动态收藏状态和数量*****************

    private void setDynamicCollectStateAndNumber(TextView dynamicCollectView, boolean collect, int collect_count) {
        // The flag picks the lit or plain icon and text color. setCompoundDrawables draws nothing
        // without bounds, so the bounds are set to the drawable's minimum size first.
        if (collect) {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.commun_dyn_shoucang_light);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            dynamicCollectView.setCompoundDrawables(drawable, null, null, null);
            dynamicCollectView.setTextColor(Color.parseColor("#fb2a64"));

        } else {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.commun_dyn_shoucang);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            dynamicCollectView.setCompoundDrawables(drawable, null, null, null);
            dynamicCollectView.setTextColor(Color.parseColor("#7b7b7b"));
        }
        // Negative counts display as 0; for example -1 shows '0'.
        collect_count = collect_count < 0 ? 0 : collect_count;
        dynamicCollectView.setText(collect_count + "");

    }

    //*************************设置动态点赞状态和数量*******************
    private void setDynamicPraiseStateAndNumber(TextView dynamicPraiseView, boolean praise, int praise_count) {
        // Same icon, bounds and color logic as the collect helper, with the praise icons.
        if (praise) {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.commun_dyn_dianzan_light);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            dynamicPraiseView.setCompoundDrawables(drawable, null, null, null);
            dynamicPraiseView.setTextColor(Color.parseColor("#fb2a64"));

        } else {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.commun_dyn_dianzan);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            dynamicPraiseView.setCompoundDrawables(drawable, null, null, null);
            dynamicPraiseView.setTextColor(Color.parseColor("#7b7b7b"));

        }

        // Negative praise counts display as 0 as well.
        praise_count = praise_count < 0 ? 0 : praise_count;
        dynamicPraiseView.setText(praise_count + "");
    }

    //*************************分享*****************
    private void showShareMy(ComMsgBaseOutputDto msgBaseOutputDto) {
        // Builds a ShareSDK one-key share for this message. The same share URL is used as both the
        // title link and the content link.
        OnekeyShare oks = new OnekeyShare();
        //分享标题
        oks.setTitle("示例社区");
        oks.setTitleUrl(msgBaseOutputDto.getShareUrl());
        // Type 3 shares its title, and every other type shares its content text.
        if (msgBaseOutputDto.getType() == 3) {
            oks.setText(msgBaseOutputDto.getTitle());
        } else {
            oks.setText(msgBaseOutputDto.getContent());
        }
        oks.setUrl(msgBaseOutputDto.getShareUrl());
        // The bundled logo is used for text posts or when there are no files. The cast requires
        // that resource to load as a BitmapDrawable.
        if (msgBaseOutputDto.getType() == 0 || msgBaseOutputDto.getFiles() == null || msgBaseOutputDto.getFiles().isEmpty()) {
            oks.setImageData(((BitmapDrawable) mContext.getResources().getDrawable(R.mipmap.logo_about_us)).getBitmap());
        } else if (msgBaseOutputDto.getType() == 1) {
            // Types 1 to 3 take the first file's image.
            oks.setImageUrl(msgBaseOutputDto.getFiles().get(0).getSmallUrl());
        } else if (msgBaseOutputDto.getType() == 2) {
            // Video posts use the first file's cover image rather than a small URL.
            oks.setImageUrl(msgBaseOutputDto.getFiles().get(0).getVideoCover());
        } else if (msgBaseOutputDto.getType() == 3) {
            oks.setImageUrl(msgBaseOutputDto.getFiles().get(0).getSmallUrl());
        }
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // Only the Wechat platform is switched to a mini-program share, with the message's
                // mini page as the path. Other platforms keep the link share set above.
                if (platform.getName().equals(Wechat.NAME)) {
                    paramsToShare.setShareType(Platform.SHARE_WXMINIPROGRAM);//分享为小程序
                    paramsToShare.setWxUserName("YOUR_WX_MINI_PROGRAM_USERNAME");//小程序ID
                    paramsToShare.setWxPath(msgBaseOutputDto.getMiniPage());//小程序路径
                    paramsToShare.setWxMiniProgramType(0);
                }
            }
        });
        // Only a completed share calls shareDynamicFinish. Errors and cancels are just logged, so
        // no points are requested for them.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> stringObjectHashMap) {
                //分享结果
                Log.i("PlatformActionListener", "====onComplete");
                //分享成功后通知服务器
                shareDynamicFinish(msgBaseOutputDto.getMsgId());

            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                //分享结果
                Log.i("PlatformActionListener", "====onError");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                //分享结果
                Log.i("PlatformActionListener", "====onCancel");
            }
        });

        // 启动分享GUI
        oks.show(mContext);
    }

    //************************分享动态完成***********************
    private void shareDynamicFinish(String shareMsgId) {
        // Sends the message id inside an IdInputDto. On status 1 with data it posts the same
        // capitalChanged event as praiseDynamic and shows a forward-points toast. Other statuses
        // and network faults only log, so the user sees nothing.
        BaseInputDto<IdInputDto> baseInputDto = new BaseInputDto<>();
        IdInputDto idInputDto = new IdInputDto();
        idInputDto.setId(shareMsgId);
        baseInputDto.setData(idInputDto);
        CommunitySubscribe.shareDynamicFinishForBody(baseInputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {

            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==shareDynamicFinish", result);
                Type type = new TypeToken<BaseOutPutDto<FinancialDetailsResData>>() {
                }.getType();
                BaseOutPutDto<FinancialDetailsResData> baseOutPutDto = new Gson().fromJson(result, type);
                if (baseOutPutDto.getStatus().getValue() == 1) {
                    if (baseOutPutDto.getData() != null) {
                        FinancialDetailsResData financialDetailsResData = baseOutPutDto.getData();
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
            public void onFault(String errorMsg) {
                Log.i(tag + "==shareDynamicFinish", "网络错误：" + errorMsg);
            }
        }));
    }

    //**************************获得积分toast*********************
    private void showGainPointsToast(String words) {
        // Builds a toast from a custom layout, centered with no offset; only the text inside it
        // changes from call to call.
        Toast toast = new Toast(mContext);
        View toastRoot = LayoutInflater.from(mContext).inflate(R.layout.toast_gain_points, null);
        TextView tv_toast_gain_points_words = toastRoot.findViewById(R.id.tv_toast_gain_points_words);
        tv_toast_gain_points_words.setText(words);
        toast.setView(toastRoot);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
