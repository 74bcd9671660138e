/*
 * Builds the app's popup dialogs from server popup entities and sends taps on them to detail
 * screens, web pages or camp chats. showdialog inflates the shared image layout, keeps the
 * activity and the dialog in static fields, and picks a target by popup type. For a camp link it
 * calls confrimJoinCamp, which posts a join request and opens the group chat from the stored
 * activity. The two getActivityInfo overloads query a camp's state and open either a chat or a web
 * page. showdialog1 and showbottomdialog build local dialogs that touch neither static field.
 */
package com.lc.galdero.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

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
import com.lc.galdero.activity.MiddleActivity;
import com.lc.galdero.activity.MyWalletTicketActivity;
import com.lc.galdero.activity.OpinionFeedbackActivity;
import com.lc.galdero.activity.UsualWebActivity;
import com.lc.galdero.base.OnOneClickListener;
import com.lc.galdero.bean.ActivityInfoBean;
import com.lc.galdero.bean.JoinCampBean;
import com.lc.galdero.entity.QueryBuoyPopupEntity;
import com.lc.galdero.entity.QueryUserVentEntity;
import com.lc.galdero.net.netbean.BaseInputDto;
import com.lc.galdero.net.netsubscribe.ComMessageSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.AnimUtil;
import com.lc.galdero.util.JsonUtils;
import com.lc.galdero.util.ToastUtils;
import com.galdero.common.sp.SPInit;

/**
 * Holds only static members, so every popup shares the same two fields below across all
 * activities.
 */
public class DialogMain {

    /**
     * Last dialog opened by showdialog; the private getActivityInfo dismisses it, and the
     * lifecycle observer clears it.
     */
    public static Dialog dialog;

    /**
     * Activity from the latest showdialog call, used for launches and toasts by callbacks that get
     * no activity argument; null until showdialog runs.
     */
    private static Context mContext;


    /**
     * Shows a full-width, centered image popup. Clicking the image opens the page chosen by
     * popupType; the close button only dismisses. Also stores the activity in mContext, which
     * confrimJoinCamp and the public getActivityInfo rely on, so this must have run before they
     * are called. Both static fields are cleared when that activity is destroyed.
     */
    public static void showdialog(Activity context, QueryBuoyPopupEntity list) {
        mContext = context;
        // Inflated with no parent, so the view has no layout params until setContentView attaches
        // it further down.
        View view = context.getLayoutInflater().inflate(R.layout.dialog_normal_activity, null);
        // Stored in the static field, so each call replaces the shared reference, while the
        // dismiss in these listeners acts on the dialog created in this call.
        final Dialog shownDialog = new Dialog(context, R.style.FullScreenDialogStyle);
        dialog = shownDialog;
        // Lets go of the activity and its dialog once the activity is destroyed, unless another
        // activity's popup has replaced them.
        ((LifecycleOwner) context).getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY && mContext == context) {
                    mContext = null;
                    dialog = null;
                }
            }
        });
        TextView titleTv = (TextView) view.findViewById(R.id.title);
        ImageView imgContent = (ImageView) view.findViewById(R.id.img_content_dialog_normal_activity);
        ImageView imgClose = (ImageView) view.findViewById(R.id.img_close_dialog_normal_activity);
        // Glide.with(activity) ties the image request to that activity's lifecycle.
        Glide.with(context).load(list.getData().getPopup().getImg()).into(imgContent);
        // Dismisses shownDialog, not the static field, so a later showdialog call cannot make this
        // button close a different popup.
        imgClose.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View view) {
                shownDialog.dismiss();
            }
        });
        imgContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type and link are read at tap time; popupType must be non-null because equals is
                // called on it. A type matching no branch, such as "7", launches nothing and only
                // dismisses.
                String popupType = list.getData().getPopup().getPopupType();
                String link = list.getData().getPopup().getLink();
                // Each detail branch passes the link as the id under a screen-specific extra key,
                // plus isToMain; type 5 ignores the link.
                if (popupType.equals("1")) {
                    Intent intent = new Intent(context, ArticleDetailsActivity.class);
                    intent.putExtra("articleId", link);
                    intent.putExtra("isToMain", true);
                    context.startActivity(intent);
                } else if (popupType.equals("2")) {
                    Intent intent = new Intent(context, DynamicDetailsActivity.class);
                    intent.putExtra("dynamicId", link);
                    intent.putExtra("oriSite", "usual");
                    intent.putExtra("isToMain", true);
                    context.startActivity(intent);
                } else if (popupType.equals("3")) {
                    //商品详情页面
                    Intent intent = new Intent(context, GoodsDetailsActivity.class);

                    intent.putExtra("goodsId", link);
                    intent.putExtra("isToMain", true);
                    context.startActivity(intent);

                } else if (popupType.equals("4")) {
                    //菜谱详情页面
                    Intent intent = new Intent(context, CookbookDetailsActivity.class);
                    intent.putExtra("cookbookId", link);
                    intent.putExtra("isToMain", true);
                    context.startActivity(intent);
                } else if (popupType.equals("5")) {
                    //优惠券
                    Intent intent = new Intent(context, MyWalletTicketActivity.class);
                    intent.putExtra("isToMain", true);
                    context.startActivity(intent);
                } else if (popupType.equals("6")) {
                    // 训练营页面的链接直接加入对应的训练营，其他链接用网页打开
                    int type = 0;
                    // Plain substring tests: a link ending in index1.html does not contain
                    // "index.html", so it fails the first test and gives type 2. A link with none
                    // of the three names falls through to UsualWebActivity.
                    if (link.contains("index.html")) {
                        type = 1;
                    } else if (link.contains("index1.html")) {
                        type = 2;
                    } else if (link.contains("index2.html")) {
                        type = 3;
                    }
                    if (type != 0) {
                        // Relies on mContext, which was set at the start of this call.
                        confrimJoinCamp(type);
                    } else {
                        Intent intent = new Intent(context, UsualWebActivity.class);
                        intent.putExtra("splashUrl", link);
                        intent.putExtra("isToMain", true);
                        context.startActivity(intent);
                    }


                } else if (popupType.equals("8")) {
                    //物料详情页面
                    Intent intent = new Intent(context, MaterialDetailsActivity.class);
                    intent.putExtra("materialId", link);
                    intent.putExtra("isToMain", true);
                    context.startActivity(intent);
                }

                // Runs after every branch; for a camp join the request is still in flight, so the
                // popup closes before any reply arrives.
                shownDialog.dismiss();
            }
        });
        // Outside touches don't close it, but the back key still does, since setCancelable keeps
        // its default.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Must follow show(); the window gets its content here, and only after that does the view
        // have layout params to read.
        dialog.getWindow().setContentView(view);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Sets the width to the full screen width in pixels, so the popup spans the display edge
        // to edge.
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * Asks the server to join the user to camp type (1–3) and, on success, opens the camp group
     * chat with the returned login. Launches from the static mContext; nothing opens once that
     * activity is destroyed.
     */
    public static void confrimJoinCamp(int type) {
        BaseInputDto baseInputDto = new BaseInputDto();
        baseInputDto.setData(type);
        ComMessageSubscribe.addUserSlimPlanNew(baseInputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String data) {
                // Status must be exactly "SUCCESS"; any other status does nothing, with no toast.
                JoinCampBean bean2 = new Gson().fromJson(data, JoinCampBean.class);
                if (bean2.getStatus().equals("SUCCESS") && mContext != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("conversationId", bean2.getData().getGroupId());
                    bundle.putString("title", bean2.getData().getGroupName());
                    bundle.putString("username", bean2.getData().getUsername());
                    bundle.putString("password", bean2.getData().getPassword());
                    bundle.putInt("chatType", 2);
                    bundle.putInt("type", type);
                    // isFirstIn is set only on this join path, not on the chat paths in
                    // getActivityInfo.
                    bundle.putBoolean("isFirstIn", true);
                    //传递出去
                    mContext.startActivity(new Intent(mContext, CampChatActivity.class).putExtras(bundle));

                }
            }

            @Override
            public void onFault(String error) {
                Log.i("==getComMessageCount", "网络错误：" + error);
                if (mContext != null) {
                    ToastUtils.showShort(mContext, "加入训练营失败，请稍后重试");
                }
            }
        }));

    }


    /**
     * Same image popup as showdialog, but every tap opens the link in UsualWebActivity without
     * isToMain. It does not set mContext, so confrimJoinCamp keeps using whatever showdialog
     * stored.
     */
    public static void showdialog1(Activity context, QueryBuoyPopupEntity list) {
        View view = context.getLayoutInflater().inflate(R.layout.dialog_normal_activity, null);
        // This local shadows the static field, so dismissals here never touch DialogMain.dialog.
        Dialog dialog = new Dialog(context, R.style.FullScreenDialogStyle);
        TextView titleTv = (TextView) view.findViewById(R.id.title);
        ImageView imgContent = (ImageView) view.findViewById(R.id.img_content_dialog_normal_activity);
        ImageView imgClose = (ImageView) view.findViewById(R.id.img_close_dialog_normal_activity);
        Glide.with(context).load(list.getData().getPopup().getImg()).into(imgContent);
        imgClose.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View view) {
                dialog.dismiss();
            }
        });
        imgContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(context, UsualWebActivity.class);
                intent.putExtra("splashUrl", list.getData().getPopup().getLink());
                context.startActivity(intent);

                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.getWindow().setContentView(view);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * Bottom popup that shows the entity's title and introduction. Its action button opens
     * OpinionFeedbackActivity, and its close button runs an AnimUtil animation on the frame before
     * dismissing.
     */
    public static void showbottomdialog(Activity context, QueryUserVentEntity entity) {
        View view = context.getLayoutInflater().inflate(R.layout.dialog_bottom_tucao, null);
        Dialog dialog = new Dialog(context, R.style.FullScreenDialogStyle);
        FrameLayout fl_bottom_dialog_firstPage = view.findViewById(R.id.fl_bottom_dialog_firstPage);
        TextView tv_title1_bottom_dialog_firstPage = (TextView) view.findViewById(R.id.tv_title1_bottom_dialog_firstPage);
        TextView tv_title2_bottom_dialog_firstPage = (TextView) view.findViewById(R.id.tv_title2_bottom_dialog_firstPage);
        TextView tv_go_tucao_firstPage = (TextView) view.findViewById(R.id.tv_go_tucao_firstPage);
        ImageView img_close_dialog_bottom_firstPage = (ImageView) view.findViewById(R.id.img_close_dialog_bottom_firstPage);
        // entity.getData() must be non-null or this throws before anything is shown.
        tv_title1_bottom_dialog_firstPage.setText(entity.getData().getTitle());
        tv_title2_bottom_dialog_firstPage.setText(entity.getData().getIntroduce());
        img_close_dialog_bottom_firstPage.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View view) {
                AnimUtil.getInstance().setUpToDownAninmation(fl_bottom_dialog_firstPage, 200, 0);
                dialog.dismiss();
            }
        });
        tv_go_tucao_firstPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(context, OpinionFeedbackActivity.class);
                context.startActivity(intent);

                dialog.dismiss();
            }
        });
        // Unlike the image popups, a touch outside closes this one.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.getWindow().setContentView(view);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        // Pins the full-width view to the bottom edge of the screen.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * Queries the camp state for type 1 to 3 through clickUserSlimPlan and stores the returned
     * avatar and nickname. Then it opens the group chat through MiddleActivity or the camp web
     * page through ActivityWebActivity, launching from the activity passed in.
     */
    private static void getActivityInfo(int type, Activity context, String url) {
        BaseInputDto baseInputDto = new BaseInputDto();
        baseInputDto.setData(type);
        ComMessageSubscribe.clickUserSlimPlan(baseInputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String data) {

                // With no data, the server message is toasted and the static dialog stays open.
                ActivityInfoBean infoBean = JsonUtils.stringToObject(data, ActivityInfoBean.class);
                Bundle bundle = new Bundle();
                if (infoBean.getData() != null) {
                    SPInit.setAvatar(infoBean.getData().getHeadUrl(), context);
                    SPInit.setNickname(infoBean.getData().getNickname(), context);
                    // Each type checks its own flag: 1 checks stateHours, 2 stateDay, 3
                    // stateStage. For example, type 2 with stateDay 1 enters the chat even if
                    // stateHours is 0, and any other type always takes the web branch.
                    if ((type == 1 && infoBean.getData().getStateHours() == 1) || (type == 2 && infoBean.getData().getStateDay() == 1) || (type == 3 && infoBean.getData().getStateStage() == 1)) {
                        // 对应阶段的状态为1时进入群聊
                        bundle.putString("conversationId", infoBean.getData().getGroupId());
                        bundle.putString("title", infoBean.getData().getGroupName());
                        bundle.putString("username", infoBean.getData().getUsername());
                        bundle.putString("password", infoBean.getData().getPassword());
                        bundle.putInt("chatType", 2);
                        bundle.putInt("type", type);
                        // getGroupId must be non-null; an empty id shows a toast and launches
                        // nothing.
                        if (infoBean.getData().getGroupId().isEmpty()) {
                            ToastUtils.showShort(context, "群组不存在");
                        } else {
                            context.startActivity(new Intent(context, MiddleActivity.class).putExtras(bundle));
                        }
                    } else {
                        // The query string is only the stored token: base URL u and token t give
                        // "u?t".
                        bundle.putString("url", url + "?" + SPInit.getToken(context));
                        bundle.putInt("type", type);
                        bundle.putInt("attend", infoBean.getData().getAttend());
                        bundle.putInt("stateDay", infoBean.getData().getStateDay());
                        bundle.putInt("stateHours", infoBean.getData().getStateHours());
                        bundle.putInt("stateStage", infoBean.getData().getStateStage());
                        bundle.putString("secondUrl", infoBean.getData().getVideoUrl2());
                        bundle.putString("thirdUrl", infoBean.getData().getVideoUrl3());
                        bundle.putString("conversationId", infoBean.getData().getGroupId());
                        bundle.putString("username", infoBean.getData().getUsername());
                        bundle.putString("password", infoBean.getData().getPassword());
                        //传递出去
                        context.startActivity(new Intent(context, ActivityWebActivity.class).putExtras(bundle));
                    }
                    // Closes the shared static dialog 200 ms after the new page is launched, unless
                    // its activity is destroyed by then. This runs on both branches, including the
                    // empty group toast.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    }, 200);
                } else {
                    ToastUtils.showShort(context, infoBean.getMessage());
                }
                Log.e("JZVD", "onSuccess: ");
            }


            @Override
            public void onFault(String errorMsg) {
                // Failures are only logged here, with no toast, unlike the public overload.
                Log.i("tag==getComMessageCount", "网络错误：" + errorMsg);
            }
        }));
    }

    /**
     * Same flow as the private overload but uses the static mContext, so showdialog must have run
     * first; a reply after that activity is destroyed is dropped. It does not close the dialog
     * afterwards.
     */
    public static void getActivityInfo(int type, String url) {
        BaseInputDto baseInputDto = new BaseInputDto();
        baseInputDto.setData(type);
        ComMessageSubscribe.clickUserSlimPlan(baseInputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String data) {
                if (mContext == null) {
                    return;
                }
                ActivityInfoBean infoBean = JsonUtils.stringToObject(data, ActivityInfoBean.class);
                Bundle bundle = new Bundle();
                if (infoBean.getData() != null) {
                    SPInit.setAvatar(infoBean.getData().getHeadUrl(), mContext);
                    SPInit.setNickname(infoBean.getData().getNickname(), mContext);
                    // Same type-to-flag mapping as the private overload: 1 checks stateHours, 2
                    // stateDay, 3 stateStage.
                    if ((type == 1 && infoBean.getData().getStateHours() == 1) || (type == 2 && infoBean.getData().getStateDay() == 1) || (type == 3 && infoBean.getData().getStateStage() == 1)) {
                        // 对应阶段的状态为1时进入群聊
                        bundle.putString("conversationId", infoBean.getData().getGroupId());
                        bundle.putString("title", infoBean.getData().getGroupName());
                        bundle.putString("username", infoBean.getData().getUsername());
                        bundle.putString("password", infoBean.getData().getPassword());
                        bundle.putInt("chatType", 2);
                        bundle.putInt("type", type);
                        if (infoBean.getData().getGroupId().isEmpty()) {
                            ToastUtils.showShort(mContext, "群组不存在");
                        } else {
                            mContext.startActivity(new Intent(mContext, MiddleActivity.class).putExtras(bundle));
                        }
                    } else {
                        // The token is read through mContext, which the check at the top
                        // guarantees is non-null here.
                        bundle.putString("url", url + "?" + SPInit.getToken(mContext));
                        bundle.putInt("type", type);
                        bundle.putInt("attend", infoBean.getData().getAttend());
                        bundle.putInt("stateDay", infoBean.getData().getStateDay());
                        bundle.putInt("stateHours", infoBean.getData().getStateHours());
                        bundle.putInt("stateStage", infoBean.getData().getStateStage());
                        bundle.putString("secondUrl", infoBean.getData().getVideoUrl2());
                        bundle.putString("thirdUrl", infoBean.getData().getVideoUrl3());
                        bundle.putString("conversationId", infoBean.getData().getGroupId());
                        bundle.putString("username", infoBean.getData().getUsername());
                        bundle.putString("password", infoBean.getData().getPassword());
                        //传递出去
                        mContext.startActivity(new Intent(mContext, ActivityWebActivity.class).putExtras(bundle));
                    }

                } else {
                    ToastUtils.showShort(mContext, infoBean.getMessage());
                }
                Log.e("JZVD", "onSuccess: ");
            }


            // Failures are logged and shown to the user.
            @Override
            public void onFault(String errorMsg) {
                Log.i("tag==getComMessageCount", "网络错误：" + errorMsg);
                if (mContext != null) {
                    ToastUtils.showShort(mContext, "加载失败，请稍后重试");
                }
            }
        }));
    }

}
