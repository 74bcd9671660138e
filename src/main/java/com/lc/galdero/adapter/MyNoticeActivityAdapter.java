/*
 * Binds a list of ActivityBean items into rows that show an image, a title, an introduction, a
 * status label and a start time, and turns a tap on a row into navigation. Tapping an item with
 * status 2 or 3 only shows a toast. Otherwise the item's pushType picks a detail screen, and its
 * link becomes that screen's id or URL. For pushType 6, a link naming one of three camp pages goes
 * through confrimJoinCamp, which asks the server first and opens the camp chat only on a SUCCESS
 * reply. getActivityInfo routes on server-side state flags, and getClickableHtml turns HTML links
 * into spans that open a picture browser.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lc.galdero.R;
import com.lc.galdero.activity.ActivityWebActivity;
import com.lc.galdero.activity.ArticleDetailsActivity;
import com.lc.galdero.activity.CampChatActivity;
import com.lc.galdero.activity.CookbookDetailsActivity;
import com.lc.galdero.activity.DynamicDetailsActivity;
import com.lc.galdero.activity.GoodsDetailsActivity;
import com.lc.galdero.activity.MaterialDetailsActivity;
import com.lc.galdero.activity.MyWalletTicketActivity;
import com.lc.galdero.activity.PictureBrowseLocalActivity;
import com.lc.galdero.activity.UsualWebActivity;
import com.lc.galdero.base.OnOneClickListener;
import com.lc.galdero.bean.ActivityBean;
import com.lc.galdero.bean.ActivityInfoBean;
import com.lc.galdero.bean.JoinCampBean;
import com.lc.galdero.customView.CustomCornerImageView;
import com.lc.galdero.customView.TextViewFixTouchConsume;
import com.lc.galdero.net.netbean.BaseInputDto;
import com.lc.galdero.net.netsubscribe.ComMessageSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.JsonUtils;
import com.lc.galdero.util.TimeUtils;
import com.lc.galdero.util.ToastUtils;
import com.galdero.common.sp.SPInit;

import java.util.ArrayList;
import java.util.List;

public class MyNoticeActivityAdapter extends RecyclerView.Adapter<MyNoticeActivityAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Assigned by reference, so getItemCount and every bind read the caller's list directly.
     */
    private List<ActivityBean> msgList;

    /**
     * The inflater is built once here, and the same context is used for Glide loads, toasts and
     * every startActivity call in this adapter.
     */
    public MyNoticeActivityAdapter(Context mContext, List<ActivityBean> msgList) {
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.msgList = msgList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, but the parent is
        // still passed so the row's layout params can be resolved.
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_my_notice_activity, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // The bottom bar shows only on the last row; with 5 items, only position 4 gets it. The
        // else branch is needed because holders are recycled and would otherwise keep VISIBLE from
        // an earlier last row.
        if (position == msgList.size() - 1) {
            holder.llBottom.setVisibility(View.VISIBLE);
        } else {
            holder.llBottom.setVisibility(View.GONE);
        }
        final ActivityBean activityBean = msgList.get(position);

        String img = activityBean.getImg();
        Glide.with(mContext).load(img).into(holder.img_item_my_notice_activity_words);
        holder.tv_title_item_my_notice_activity_words.setText(activityBean.getTitle());
        holder.tv_item_my_notice_activity_words.setText(activityBean.getIntroduce());
        // Only status 1, 2 and 3 set a label. Any other value clears the text.
        int status = activityBean.getActivityStatus();
        if (status == 1) {
            holder.tv_status_item_my_notice_activity_words.setText("进行中");
        } else if (status == 2) {
            holder.tv_status_item_my_notice_activity_words.setText("已结束");
        } else if (status == 3) {
            holder.tv_status_item_my_notice_activity_words.setText("已关闭");
        } else {
            holder.tv_status_item_my_notice_activity_words.setText("");
        }
        holder.tv_time_item_my_notice_activity_words.setText(TimeUtils.getFormatDate(activityBean.getStartTime(), TimeUtils.date_yMd_hms));
        // Each bind installs a new listener, which captures this bind's status, activityBean and
        // position.
        holder.ll_item_activity.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {
                // Status 2 and 3 stop here with a toast, while status 1 and any unknown status go
                // on to navigation.
                if (status == 2) {
                    ToastUtils.showShort(mContext, "活动已结束！");
                } else if (status == 3) {
                    ToastUtils.showShort(mContext, "活动已关闭！");
                } else {
                    // pushType is read from msgList at the captured position, while link comes
                    // from the activityBean taken at bind time; both refer to the same item as
                    // long as the list is unchanged. A pushType with no matching branch does
                    // nothing.
                    String pushType = msgList.get(position).getPushType();
                    String link = activityBean.getLink();
                    if (pushType.equals("1")) {//文章详情
                        Intent intent = new Intent(mContext, ArticleDetailsActivity.class);
                        intent.putExtra("articleId", link);
                        intent.putExtra("isToMain", true);
                        mContext.startActivity(intent);
                    } else if (pushType.equals("2")) {//动态详情
                        Intent intent = new Intent(mContext, DynamicDetailsActivity.class);
                        intent.putExtra("dynamicId", link);
                        intent.putExtra("oriSite", "usual");
                        intent.putExtra("isToMain", true);
                        mContext.startActivity(intent);
                    } else if (pushType.equals("3")) {//商品详情
                        Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                        intent.putExtra("goodsId", link);
                        intent.putExtra("isToMain", true);
                        mContext.startActivity(intent);
                    } else if (pushType.equals("4")) {//食谱详情
                        Intent intent = new Intent(mContext, CookbookDetailsActivity.class);
                        intent.putExtra("cookbookId", link);
                        intent.putExtra("isToMain", true);
                        mContext.startActivity(intent);
                    } else if (pushType.equals("5")) {//代金券详情
                        // This branch ignores link: the wallet ticket screen receives only
                        // isToMain.
                        Intent intent = new Intent(mContext, MyWalletTicketActivity.class);
                        intent.putExtra("isToMain", true);
                        mContext.startActivity(intent);
                    } else if (pushType.equals("6")) {//活动详情
                        // The link is mapped to a camp type by page name: index.html gives 1,
                        // index1.html gives 2 and index2.html gives 3. The checks do not overlap,
                        // because neither index1.html nor index2.html contains index.html. For
                        // example, a link ending in index2.html yields 3 and calls
                        // confrimJoinCamp(3).
                        int mType = 0;
                        if (link.contains("index.html")) {
                            mType = 1;
                        } else if (link.contains("index1.html")) {
                            mType = 2;
                        } else if (link.contains("index2.html")) {
                            mType = 3;
                        }
                        // mType stays 0 when none of the three pages matched, so the link is
                        // opened as a plain web page instead.
                        if (mType != 0) {
                            confrimJoinCamp(mType);
                        } else {
                            Intent intent = new Intent(mContext, UsualWebActivity.class);
                            intent.putExtra("splashUrl", link);
                            intent.putExtra("isToMain", true);
                            mContext.startActivity(intent);
                        }
                    } else if (pushType.equals("7")) {
                        // nothing to open for this type
                    } else if (pushType.equals("8")) {//素材详情
                        Intent intent = new Intent(mContext, MaterialDetailsActivity.class);
                        intent.putExtra("materialId", link);
                        intent.putExtra("isToMain", true);
                        mContext.startActivity(intent);
                    }
                }
            }
        });

    }

    /**
     * Sends mType to addUserSlimPlanNew. When the JSON reply has status SUCCESS, opens
     * CampChatActivity for the returned group with its chat credentials, chatType 2, the same type
     * and isFirstIn true. Any other status does nothing, and a network fault is only logged.
     */
    private void confrimJoinCamp(int mType) {
        BaseInputDto<Integer> comMsgInputDto = new BaseInputDto<>();
        comMsgInputDto.setData(mType);
        ComMessageSubscribe.addUserSlimPlanNew(comMsgInputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                // The reply is parsed with a new Gson instance, and getStatus and getData are
                // dereferenced without checks, so the code relies on the reply carrying both.
                JoinCampBean joinCampBean = new Gson().fromJson(result, JoinCampBean.class);
                if (joinCampBean.getStatus().equals("SUCCESS")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("conversationId", joinCampBean.getData().getGroupId());
                    bundle.putString("title", joinCampBean.getData().getGroupName());
                    bundle.putString("username", joinCampBean.getData().getUsername());
                    bundle.putString("password", joinCampBean.getData().getPassword());
                    bundle.putInt("chatType", 2);
                    bundle.putInt("type", mType);
                    bundle.putBoolean("isFirstIn", true);
                    mContext.startActivity(new Intent(mContext, CampChatActivity.class).putExtras(bundle));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i("==getComMessageCount", "网络错误：" + errorMsg);
            }
        }));
    }

    @Override
    public int getItemCount() {
        return msgList.size();
    }

    /**
     * Holds the row's views, looked up once when the row is inflated so that each bind can reuse
     * them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_item_activity, llBottom;
        private LinearLayout ll_item_my_notice_activity_words;
        private TextViewFixTouchConsume tv_item_my_notice_activity_words;
        private CustomCornerImageView img_item_my_notice_activity_words;
        private TextView tv_title_item_my_notice_activity_words, tv_status_item_my_notice_activity_words,
                          tv_time_item_my_notice_activity_words, tv_toggle_item_my_notice_activity_words;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            llBottom=itemView.findViewById(R.id.ll_bottom_my_notice);
            ll_item_activity = itemView.findViewById(R.id.ll_item_activity);
            tv_status_item_my_notice_activity_words = itemView.findViewById(R.id.tv_status_item_my_notice_activity_words);
            img_item_my_notice_activity_words = itemView.findViewById(R.id.img_item_my_notice_activity_words);
            ll_item_my_notice_activity_words = itemView.findViewById(R.id.ll_item_my_notice_activity_words);
            tv_item_my_notice_activity_words = itemView.findViewById(R.id.tv_item_my_notice_activity_words);
            tv_title_item_my_notice_activity_words = itemView.findViewById(R.id.tv_title_item_my_notice_activity_words);
            tv_time_item_my_notice_activity_words = itemView.findViewById(R.id.tv_time_item_my_notice_activity_words);
        }
    }

    /**
     * 处理html内容中链接可点击实现
     */
    private CharSequence getClickableHtml(String html) {
        // Html.fromHtml parses the markup and turns links into URLSpans, which are then swapped
        // for custom ClickableSpans in a mutable copy. The span array is taken before the loop, so
        // removing spans inside it does not disturb the iteration.
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }

    /**
     * Lays a ClickableSpan over the exact range of the URLSpan, using the same flags, and removes
     * the URLSpan.
     */
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
        // Start, end and flags are read before the removeSpan call at the end, because a span that
        // has been removed no longer has a position in the builder.
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            // The tap ignores the link's URL. It always opens PictureBrowseLocalActivity with a
            // one-item list that holds a bundled image resource, starting at index 0.
            public void onClick(View view) {
                ArrayList<Integer> arrayList = new ArrayList<>();
                arrayList.add(R.mipmap.high_quality_dynamic_point_standard);
                Intent intent = new Intent(mContext, PictureBrowseLocalActivity.class);
                intent.putIntegerArrayListExtra("pathList", arrayList);
                intent.putExtra("oriPage", 0);
                mContext.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#1b8cff"));
                ds.setUnderlineText(false);
            }

        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
        clickableHtmlBuilder.removeSpan(urlSpan);
    }

    /**
     * Sends type to clickUserSlimPlan and routes on the reply. When data is present, the avatar
     * and nickname are saved through SPInit first. Then the state flag that matches type decides
     * the route: type 1 checks stateHours, type 2 checks stateDay and type 3 checks stateStage. A
     * flag of 1 leads to the camp chat; any other value, or a type outside 1 to 3, opens
     * ActivityWebActivity. Null data shows the reply's message as a toast, and a fault is only
     * logged.
     */
    public void getActivityInfo(final int type, final String splashUrl) {
        BaseInputDto<Integer> comMsgInputDto = new BaseInputDto<>();
        comMsgInputDto.setData(type);
        ComMessageSubscribe.clickUserSlimPlan(comMsgInputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                ActivityInfoBean activityInfoBean = JsonUtils.stringToObject(result, ActivityInfoBean.class);
                Bundle bundle = new Bundle();
                if (activityInfoBean.getData() != null) {
                    SPInit.setAvatar(activityInfoBean.getData().getHeadUrl(), mContext);
                    SPInit.setNickname(activityInfoBean.getData().getNickname(), mContext);
                    // For example, type 2 with stateDay 1 goes to the chat, while type 2 with
                    // stateDay 0 goes to the web page even when stateHours is 1.
                    if ((type == 1 && activityInfoBean.getData().getStateHours() == 1) || (type == 2 && activityInfoBean.getData().getStateDay() == 1) || (type == 3 && activityInfoBean.getData().getStateStage() == 1)) {
                        bundle.putString("conversationId", activityInfoBean.getData().getGroupId());
                        bundle.putString("title", activityInfoBean.getData().getGroupName());
                        bundle.putString("username", activityInfoBean.getData().getUsername());
                        bundle.putString("password", activityInfoBean.getData().getPassword());
                        bundle.putInt("chatType", 2);
                        bundle.putInt("type", type);
                        // An empty group id stops navigation with a toast, even though the bundle
                        // has already been filled.
                        if (activityInfoBean.getData().getGroupId().isEmpty()) {
                            ToastUtils.showShort(mContext, "群组不存在");
                        } else {
                            mContext.startActivity(new Intent(mContext, CampChatActivity.class).putExtras(bundle));
                        }
                    } else {
                        // The token is appended as a bare query string after "?", with no
                        // parameter name. The web screen also receives all three state flags, both
                        // extra video URLs and the chat credentials.
                        bundle.putString("url", splashUrl + "?" + SPInit.getToken(mContext));
                        bundle.putInt("type", type);
                        bundle.putInt("attend", activityInfoBean.getData().getAttend());
                        bundle.putInt("stateDay", activityInfoBean.getData().getStateDay());
                        bundle.putInt("stateHours", activityInfoBean.getData().getStateHours());
                        bundle.putInt("stateStage", activityInfoBean.getData().getStateStage());
                        bundle.putString("secondUrl", activityInfoBean.getData().getVideoUrl2());
                        bundle.putString("thirdUrl", activityInfoBean.getData().getVideoUrl3());
                        bundle.putString("conversationId", activityInfoBean.getData().getGroupId());
                        bundle.putString("username", activityInfoBean.getData().getUsername());
                        bundle.putString("password", activityInfoBean.getData().getPassword());
                        mContext.startActivity(new Intent(mContext, ActivityWebActivity.class).putExtras(bundle));
                    }
                } else {
                    ToastUtils.showShort(mContext, activityInfoBean.getMessage());
                }
                Log.e("JZVD", "onSuccess: ");
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i("tag==getComMessageCount", "网络错误：" + errorMsg);
            }
        }));
    }
}
