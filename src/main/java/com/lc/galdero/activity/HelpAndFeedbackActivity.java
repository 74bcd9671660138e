/*
 * Shows a help-and-feedback screen: three tab rows switch a RecyclerView between built-in
 * question-and-answer entries, and each row's yes and no buttons tell the server whether that
 * entry solved the user's problem. setViews binds the views and wires the tab and row callbacks,
 * then setDefultData fills the shared `list` field. The adapter is built around that same list
 * instance, so every change to it is followed by notifyDataSetChanged. EventBus delivers
 * row-selection and feedback-success messages, so the activity registers in onCreate and
 * unregisters in onDestroy. A "not solved" answer opens a dialog that leads either to the feedback
 * form or to customer-service chat.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.AppConstant;
import com.lc.galdero.MyApplication;
import com.lc.galdero.R;
import com.lc.galdero.adapter.HelpAndFeedBackAdapter;
import com.lc.galdero.base.OnOneClickListener;
import com.lc.galdero.base.actionbar.StatusUtils;
import com.lc.galdero.bean.FeedBackSetBean;
import com.lc.galdero.bean.HelpFeedBackBean;
import com.lc.galdero.dialog.FeedBackSuccessDialog;
import com.lc.galdero.dialog.UnResolvedDialog;
import com.lc.galdero.entity.QueryBuoyPopupEntity;
import com.lc.galdero.eventbus.MessageFeedBackSuccess;
import com.lc.galdero.eventbus.MessageSelectHelpFeedBack;
import com.lc.galdero.net.netbean.BaseInputDto;
import com.lc.galdero.net.netbean.BaseOutPutDto;
import com.lc.galdero.net.netsubscribe.ComMessageSubscribe;
import com.lc.galdero.net.netsubscribe.CommunitySubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.sobot.SobotUtils;
import com.lc.galdero.util.JsonUtils;
import com.lc.galdero.util.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HelpAndFeedbackActivity extends BaseActivity {
    private ImageButton ibBack;
    private RecyclerView recyclerView;
    private HelpAndFeedBackAdapter adapter;
    /**
     * The one row list shared with the adapter. It is cleared and refilled in place and never
     * reassigned, because this instance is the one passed to HelpAndFeedBackAdapter in setViews.
     */
    private ArrayList<HelpFeedBackBean> list = new ArrayList<>();

    /**
     * Index n of these rows, labels and indicator images belongs to tab n, which matches the
     * styType value "n" and the position passed to setDefultData.
     */
    private LinearLayout ll1, ll2, ll3;
    private TextView tv1, tv2, tv3;
    private ImageView img1, img2, img3;
    private TextView tvMyFeedBack, tvGoToFeedBack;

    private FeedBackSuccessDialog backSuccessDialog;
    private UnResolvedDialog unResolvedDialog;

    /**
     * Tracks the current tab as "1", "2" or "3". It is written by the tab clicks and starts at "1"
     * to match tv1, which setViews makes bold and selected.
     */
    private String styType = "1";
    private String tag = "HelpAndFeedbackActivity";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_feed_back;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with unregister in onDestroy. Without that pair, EventBus would
        // keep a reference to a destroyed activity and still deliver events to it.
        EventBus.getDefault().register(this);
        // setViews must run before setListeners and setDefultData, since both dereference fields
        // such as ibBack and adapter that only setViews assigns; otherwise they would hit null.
        setViews();
        setListeners();
        StatusUtils.setStatusBarColor(this, getResources().getColor(R.color.splashPageBg));
        // Loads tab 1's entries to match the initial highlighted tab.
        setDefultData(1);
        getPopup();
    }

    /**
     * Sends a request whose data is 1 through queryUserVent. The reply is only parsed into
     * QueryBuoyPopupEntity and logged; nothing is stored or shown, and a failure is only logged.
     */
    private void getPopup() {
        BaseInputDto<Integer> inputDto = new BaseInputDto<>();
        inputDto.setData(1);
        ComMessageSubscribe.queryUserVent(inputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.e("JZVD", "onSuccess: " + JsonUtils.stringToObject(result, QueryBuoyPopupEntity.class).toString());
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getComMessageCount", "网络错误：" + errorMsg);
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Keeps exactly one row selected: every flag is cleared first, then the row at the event's
     * position is set. The position must lie between 0 and list.size() - 1, or list.get throws
     * IndexOutOfBoundsException.
     */
    @Subscribe
    public void onEventMainThread(MessageSelectHelpFeedBack data) {
        int position = data.getPosition();
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setSelect(false);
        }
        list.get(position).setSelect(true);
        adapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onEventMainThread(MessageFeedBackSuccess data) {
        // The success dialog is created once and reused for later events. Pressing OK closes this
        // screen.
        if (backSuccessDialog == null) {
            backSuccessDialog = new FeedBackSuccessDialog();
        }
        backSuccessDialog.show(getSupportFragmentManager(), "backSuccess");
        backSuccessDialog.setOnOkListener(new FeedBackSuccessDialog.OnOkListener() {
            @Override
            public void onOkListener() {
                HelpAndFeedbackActivity.this.finish();
            }
        });
    }

    private void setListeners() {
        // Back only finishes this activity; no state is saved.
        ibBack.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {
                HelpAndFeedbackActivity.this.finish();
            }
        });
    }

    private void setViews() {
        ibBack = findViewById(R.id.ib_help_feedback_back);
        ll1 = findViewById(R.id.ll1_help_feed_back);
        ll2 = findViewById(R.id.ll2_help_feed_back);
        ll3 = findViewById(R.id.ll3_help_feed_back);

        tv1 = findViewById(R.id.tv1_help_feed_back);
        // tv1 starts selected and bold so the tab header agrees with the tab 1 data that onCreate
        // loads.
        tv1.setSelected(true);
        tv1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv2 = findViewById(R.id.tv2_help_feed_back);
        tv3 = findViewById(R.id.tv3_help_feed_back);

        img1 = findViewById(R.id.img1_help_feed_back);
        img2 = findViewById(R.id.img2_help_feed_back);
        img3 = findViewById(R.id.img3_help_feed_back);

        tvMyFeedBack = findViewById(R.id.tv_my_feed_back);
        tvGoToFeedBack = findViewById(R.id.tv_go_to_feed_back);
        recyclerView = findViewById(R.id.rv_help_feed_back);

        recyclerView.setLayoutManager(new LinearLayoutManager(HelpAndFeedbackActivity.this));
        adapter = new HelpAndFeedBackAdapter(HelpAndFeedbackActivity.this, list);
        recyclerView.setAdapter(adapter);

        // The row buttons report a solve status for the row's id: "no" sends 2 and "ok" sends 1.
        // The position is the adapter position, used as an index into list.
        adapter.setOnNoClickListener(new HelpAndFeedBackAdapter.OnNoClickListener() {
            @Override
            public void onNoClickLlistener(int position) {
                setFeedBackSolved(list.get(position).getId(), 2);
            }
        });

        adapter.setOnOkClickListener(new HelpAndFeedBackAdapter.OnOkClickListener() {
            @Override
            public void onOkClickListener(int position) {
                setFeedBackSolved(list.get(position).getId(), 1);
            }
        });

        // Each tab handler first resets all three tabs through setSelect0, then highlights its own
        // label and indicator and reloads the rows. For example, tapping ll2 sets styType to "2"
        // and replaces the rows with the 4 entries of list1.
        ll1.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {
                setSelect0();
                tv1.setSelected(true);
                tv1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                img1.setVisibility(View.VISIBLE);
                styType = "1";
                setDefultData(1);
            }
        });
        ll2.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {
                setSelect0();
                tv2.setSelected(true);
                tv2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                img2.setVisibility(View.VISIBLE);
                styType = "2";
                setDefultData(2);

            }
        });
        ll3.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {
                setSelect0();
                tv3.setSelected(true);
                tv3.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                img3.setVisibility(View.VISIBLE);
                styType = "3";
                setDefultData(3);
            }
        });

        // Opens the screen listing the user's own submitted feedback.
        tvMyFeedBack.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {
                Intent intent = new Intent(HelpAndFeedbackActivity.this, MyFeedbackActivity.class);
                HelpAndFeedbackActivity.this.startActivity(intent);
            }
        });

        // Opens the form for writing new feedback.
        tvGoToFeedBack.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {
                Intent intent = new Intent(HelpAndFeedbackActivity.this, OpinionFeedbackActivity.class);
                HelpAndFeedbackActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * Returns all three tabs to the unselected look. INVISIBLE, unlike GONE, keeps the indicator's
     * space, so the tab row does not change height or shift when the highlight moves.
     */
    private void setSelect0() {
        tv1.setSelected(false);
        tv1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        img1.setVisibility(View.INVISIBLE);

        tv2.setSelected(false);
        tv2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        img2.setVisibility(View.INVISIBLE);

        tv3.setSelected(false);
        tv3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        img3.setVisibility(View.INVISIBLE);
    }

    /**
     * Clears the list and notifies at once, so the old rows vanish before the request returns. The
     * tab code then picks the category string sent as the filter: "1" sends an empty string, and
     * any other code leaves the data unset.
     */
    private void getMyFeedBackList(String cType) {
        list.clear();
        adapter.notifyDataSetChanged();

        BaseInputDto<String> inputDto = new BaseInputDto<>();
        if (cType.equals("1")) {
            inputDto.setData("");
        } else if (cType.equals("2")) {
            inputDto.setData("麦吉减肥疑惑");
        } else if (cType.equals("3")) {
            inputDto.setData("系统操作帮助");
        }

        CommunitySubscribe.getFeedBackList(inputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                hideProgress();
                Log.i(tag + "==getCaseList", result);
                // The anonymous TypeToken subclass captures the full generic type. Gson can then
                // build a List of HelpFeedBackBean inside the wrapper instead of plain maps.
                Type type = new TypeToken<BaseOutPutDto<List<HelpFeedBackBean>>>() {
                }.getType();
                BaseOutPutDto<List<HelpFeedBackBean>> baseOutPutDto = new Gson().fromJson(result, type);
                // Rows are appended only when the status value is 1. Any other status leaves the
                // list empty, but the adapter is still notified so the cleared state is drawn.
                if (baseOutPutDto.getStatus().getValue() == 1) {
                    list.addAll(baseOutPutDto.getData());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFault(String errorMsg) {
                // On failure the list stays empty from the clear at the start of the method; only
                // the progress indicator is hidden.
                hideProgress();
                Log.i(tag + "==getCaseList", "网络错误：" + errorMsg);
            }
        }));
    }

    // Fills the list with the built-in help entries for the selected tab (1: all, 2: diet, 3: app usage)
    private void setDefultData(int position) {
        List<HelpFeedBackBean> list1 = new ArrayList<>();
        List<HelpFeedBackBean> list2 = new ArrayList<>();
        List<HelpFeedBackBean> list3 = new ArrayList<>();

        // Each built-in entry gets only a question text and an answer text. No id or solve status
        // is assigned here.
        HelpFeedBackBean bean1 = new HelpFeedBackBean();
        bean1.setProblem("如何选择菜谱");
        bean1.setLink("麦友您好：挑选食谱菜单操作流程是这样的\n食谱位置：\n食谱在首页下拉后会找到【官方减肥餐】，点击进入后便可以获得各类的菜的做法啦。\n如何选择：\n餐类分为三部分：1.【美食推荐】是大部分小伙伴喜欢的菜式，但是这里面包含了一阶、二阶的菜式，从而麦友们要注意甄别\n2.【第一阶段】这里面的都是第一阶段可以食用的菜品，里面还有菜品的做法。方便大家在制作过程中能够辨别喽！\n3.【第二阶段】这里面的是第二阶段可以食用的菜品喽，当然第一阶段的菜品，在第二阶段也是可以食用的。\n在这里要给大家特别注意一下喽：一阶段是拒绝任何主食的，二阶段1/3的蔬菜+1/3的肉+1/3主食（粗粮）；有什么不懂的可以直接问客服喽");

        HelpFeedBackBean bean2 = new HelpFeedBackBean();
        bean2.setProblem("如何查看麦吉减肥知识");
        bean2.setLink("\"麦友你好\n如果小伙伴会出现一直不减重的状态，麦麦在这里和大家说一下可能出现的原因：1.自身的基础代谢降低造成的，比如熬夜，经期等，2.可能你已经处于平台期了，从而一直不减重。如何检测是否处于平台期呢，可以使用尿酮试纸在午饭后一个半小时，测试一下是否试纸为深紫色，如果是的话，那么不要担心是一直在燃烧脂肪的，坚持下去。如果不是那么就联系我们的在线客服，给你专业的指导。麦友们减肥要有毅力，不要灰心喽。\n\"\n");

        HelpFeedBackBean bean3 = new HelpFeedBackBean();
        bean3.setProblem("一直不减重怎么办");
        bean3.setLink("\"麦友你好\n如果小伙伴会出现一直不减重的状态，麦麦在这里和大家说一下可能出现的原因：1.自身的基础代谢降低造成的，比如熬夜，经期等，2.可能你已经处于平台期了，从而一直不减重。如何检测是否处于平台期呢，可以使用尿酮试纸在午饭后一个半小时，测试一下是否试纸为深紫色，如果是的话，那么不要担心是一直在燃烧脂肪的，坚持下去。如果不是那么就联系我们的在线客服，给你专业的指导。麦友们减肥要有毅力，不要灰心喽。\n\"\n");

        HelpFeedBackBean bean4 = new HelpFeedBackBean();
        bean4.setProblem("一阶段减重不理想能否");
        bean4.setLink("\"麦友您好：\n麦友们一阶段执行不理想能不能进入二阶段呢？\n这个是可以，一阶段麦吉建议是14天，最长不能超过21天，从而如果在一阶段减重不理想的情况下，一阶段最长只能是21天，那么就要进入二阶段了，一阶段减不动了，可能是进入平台期了，从而在这个时候，大家咨询在线客服是最好的。能够全面分析出来，辅助你减肥。\"\n");

        HelpFeedBackBean bean5 = new HelpFeedBackBean();
        bean5.setProblem("体脂秤的绑定方法");
        bean5.setLink("\"麦友您好：\n体脂秤绑定绑定流程：1.打开手机蓝牙 2.点击体脂秤后方开关，将体脂秤放在水平面上，避免数据不稳定3.打开麦吉减肥APP-首页绑定体脂秤4.搜索体脂秤，呈现体重数据后，点击确认绑定。\"\n");

        HelpFeedBackBean bean6 = new HelpFeedBackBean();
        bean6.setProblem("体脂秤数据不对");
        bean6.setLink("麦友您好：请将体脂秤放置在水平面上测量，进行测量，多次测量数据仍然存在问题，请联系在线客服反馈情况。\n");

        HelpFeedBackBean bean7 = new HelpFeedBackBean();
        bean7.setProblem("收不到验证码");
        bean7.setLink("\"麦友您好，手机接受不到验证码请先进行如下操作：\n1.查看是否验证码被安全软件拦截；\n2.短信收件箱是否已经满了，如果满了请先删除收件箱内的不必要短信；\n3.手机长期不关机也会导致接收不到短信，关机重启后再尝试\n如果以上尝试还不能够接收到验证码，请联系客服。\"\n");

        HelpFeedBackBean bean8 = new HelpFeedBackBean();
        bean8.setProblem("减肥基金怎样使用");
        bean8.setLink("\"麦友您好，减肥基金的使用方式如下：\n当您的体重降低时，便会获得减肥基金，减肥基金能够在购物的时候冲抵实付金额。从而让您在购物的时候得到优惠。\n具体比例会根据实付金额进行显示。\"\n");

        HelpFeedBackBean bean9 = new HelpFeedBackBean();
        bean9.setProblem("佣金迟迟不到账是什么原因");
        bean9.setLink("\"麦友您好：佣金不到账的原因可能如下：\n1.用户购买后退单，造成未能实际发生佣金\n2.用户没有点击确认收货，确认收货后7天才会解冻\n3.用户如果没有确认收货会在自动确认收货后14天解冻\n\n如果以上都没有问题，请联系我们的客服人员。\"\n");

        HelpFeedBackBean bean10 = new HelpFeedBackBean();
        bean10.setProblem("优惠券的使用方式");
        bean10.setLink("\"麦友您好：优惠券如何使用；\n当您在领取优惠券后，选择商城内的产品，在付款时系统会自动匹配优惠券，您也可以自己选择领取的优惠的。支付的时候优惠券便会抵扣现金啦。\"\n");

        HelpFeedBackBean bean11 = new HelpFeedBackBean();
        bean11.setProblem("物流相关问题");
        bean11.setLink("\"麦友您好：\n1.快递再没有特殊要求的情况下，我们会根据实际情况安排发货\n2.我们会在24小时内发出货\n3.因为快递在路上时可能会出现延误的事情，这个我们会和快递公司沟通，也希望您也督促快递公司。\n4.快递信息可能存在更新不及时的情况，请不要担心。\n如果有其他情况请联系在线客服\"\n");

        HelpFeedBackBean bean12 = new HelpFeedBackBean();
        bean12.setProblem("为什么优惠券不能使用");
        bean12.setLink("\"麦友您好：优惠券如何使用；\n当您在领取优惠券后，选择商城内的产品，在付款时系统会自动匹配优惠券，您也可以自己选择领取的优惠的。支付的时候优惠券便会抵扣现金啦。\n如果优惠券不能使用可能遇到了以下情况：\n1.优惠券未能达到使用标准，请注意使用规则\n2.优惠券使用时间已经过期\n3.优惠券存在多张请进行挑选\n如果非以上问题，请联系客服反馈\"\n");

        HelpFeedBackBean bean13 = new HelpFeedBackBean();
        bean13.setProblem("如何修改年龄");
        bean13.setLink("麦友您好：点击【我的】点击左上角【头像】选择【修改资料】就可以修改年龄啦。\n");

        HelpFeedBackBean bean14 = new HelpFeedBackBean();
        bean14.setProblem("如何修改体重和身高");
        bean14.setLink("\"麦友您好：点击【我的】点击【身体数据】下方有【原始体重】点击后可编辑；\n点击【身高】点击【身高修改】就可以修改身高了\"\n");

        HelpFeedBackBean bean15 = new HelpFeedBackBean();
        bean15.setProblem("如果查看身体数据对比");
        bean15.setLink("麦友您好：1.每日身体数据对比可以点击【首页】—【健康档案】2.查看整体阶段的身体数据点击：【我的】—【身体指标】便可以查看了\n");

        HelpFeedBackBean bean16 = new HelpFeedBackBean();
        bean16.setProblem("如何删除发布的动态");
        bean16.setLink("麦友您好：当您发布动态后，点击您发布的动态，再点击右上角【...】便可以选择删除了");

        HelpFeedBackBean bean17 = new HelpFeedBackBean();
        bean17.setProblem("如果查看佣金比例");
        bean17.setLink("\"麦友您好：感谢您成为我们的合作伙伴，我们合作伙伴的佣金比例是这样的：\n1.您可以从一级用户拿到订单金额的15%\n2.您可以从二级用户拿到订单金额的5%\n您在发展用户上有什么好的建议或者想法也可以发给我们。\"\n");

        HelpFeedBackBean bean18 = new HelpFeedBackBean();
        bean18.setProblem("代理如何发展下级");
        bean18.setLink("麦友您好：首先您要成为我们的分销用户，点击【我的】，下拉后点击【代理合作】—【我的分销码】；在里面就可以看到分销码和分销的二维码啦，可以发给朋友，便可以发展下级用户啦。\n");

        HelpFeedBackBean bean19 = new HelpFeedBackBean();
        bean19.setProblem("如何修改麦吉执行阶段");
        bean19.setLink("\"麦友您好：1.点击您现在的阶段例如【第二阶段 第9天】\n2.选择右下角【麦吉阶段】\n3.选择您正在执行的阶段；选择完成后点击右上角【保存】\"\n");

        HelpFeedBackBean bean20 = new HelpFeedBackBean();
        bean20.setProblem("连接体脂称时需要每次都要打开蓝牙与位置吗");
        bean20.setLink("\"麦友您好：\n首次绑定\n1.请打开手机蓝牙；并且同意麦吉减肥法APP获取手机的相应权限，获取权限设置为：打开手机【设置】-【应用权限】\n绑定成功后：\n每次称重请保持您手机的蓝牙为打开状态，位置不需要打开。当您在称重的时候，体脂秤会链接手机蓝牙传输数据到手机上的APP。\"\n");

        HelpFeedBackBean bean21 = new HelpFeedBackBean();
        bean21.setProblem("食材查询如何使用");
        bean21.setLink("\"麦友您好：食材查询为了方便您自主查看哪些食物能吃；哪些不能吃；点击食材查询后您会发现各类您需要的食材，您可以通过页面列出的条件进行查询，也可以通过右上角选择直接输入自己想要挑选的食材名称进行查询；\n例如：点击【食材查询】—【鸡胸肉】便可以查看里面详细数据\n特别提醒：每种食材不一定能够符合麦吉减肥法的食用，从而请注意食材下方小字的注意事项。\"\n");

        HelpFeedBackBean bean22 = new HelpFeedBackBean();
        bean22.setProblem("为何搜不到食材名称");
        bean22.setLink("\"麦友您好：1.由于南北方的食材的不同，以及同一种食材叫法的不一样，我们以学名来进行食材的命名，从而在选择的时候请输入食材的学名查询；\n2.如果您想要查找的食材没有在食材库里面，请联系客服，我们在线客服会帮助您解决问题。\"\n");

        // The order of these add calls is the order shown on screen. bean3 goes in before bean1
        // and bean2, so it is the first row of both tab 1 and tab 2.
        list1.add(bean3);
        list1.add(bean1);
        list1.add(bean2);
        list1.add(bean4);
        list2.add(bean5);
        list2.add(bean6);
        list2.add(bean7);
        list2.add(bean8);
        list2.add(bean9);
        list2.add(bean10);
        list2.add(bean11);
        list2.add(bean12);
        list2.add(bean13);
        list2.add(bean14);
        list2.add(bean15);
        list2.add(bean16);
        list2.add(bean17);
        list2.add(bean18);
        list2.add(bean19);
        list2.add(bean20);
        list2.add(bean21);
        list2.add(bean22);

        // Tab 1 is list1 followed by list2, so it shows 4 + 18 = 22 entries; tab 2 shows those 4
        // and tab 3 those 18.
        list3.addAll(list1);
        list3.addAll(list2);

        // Cases 1 to 3 clear the list before adding, so switching tabs replaces the rows rather
        // than appending. Any other position reaches default and leaves the list and adapter
        // untouched.
        switch (position) {
            case 1:
                list.clear();
                list.addAll(list3);
                adapter.notifyDataSetChanged();
                break;
            case 2:
                list.clear();
                list.addAll(list1);
                adapter.notifyDataSetChanged();
                break;
            case 3:
                list.clear();
                list.addAll(list2);
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the row id and its solve status, 1 from the row's ok button and 2 from its no button.
     * The response body is never inspected: any success callback counts as accepted, and the local
     * rows are updated to match.
     */
    private void setFeedBackSolved(int id, int status) {
        BaseInputDto<FeedBackSetBean> inputDto = new BaseInputDto<>();
        FeedBackSetBean bean = new FeedBackSetBean();
        bean.setFeedbackId(id);
        bean.setSolveStatus(status);
        inputDto.setData(bean);

        CommunitySubscribe.setFeedBackSolved(inputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                // Every row whose id equals the sent id is marked, so duplicate ids are all
                // updated together.
                if (status == 1) {
                    for (int i = 0; i < list.size(); i++) {
                        if (id == list.get(i).getId()) {
                            list.get(i).setSolveStatus(1);
                        }
                    }
                }

                // A "not solved" result also opens a dialog, created once and reused for later
                // taps.
                if (status == 2) {
                    if (unResolvedDialog == null) {
                        unResolvedDialog = new UnResolvedDialog();
                    }
                    for (int i = 0; i < list.size(); i++) {
                        if (id == list.get(i).getId()) {
                            list.get(i).setSolveStatus(2);
                        }
                    }
                    unResolvedDialog.show(getSupportFragmentManager(), "unResolved");
                    // This callback's parameter is also named id and shadows the feedback id in
                    // the enclosing method. Here it is the dialog choice: 1 opens the feedback
                    // form, and 2 opens customer-service chat.
                    unResolvedDialog.setOnClickListener(new UnResolvedDialog.OnClickListener() {
                        @Override
                        public void onClickListener(int id) {
                            if (id == 1) {
                                Intent intent = new Intent(HelpAndFeedbackActivity.this, OpinionFeedbackActivity.class);
                                HelpAndFeedbackActivity.this.startActivity(intent);
                            } else if (id == 2 ) {
                                // Chat needs the current user's info. Until
                                // MyApplication.curUserInfo is loaded, the user only gets a short
                                // toast and nothing opens.
                                if (MyApplication.curUserInfo == null){
                                    ToastUtils.showShort(HelpAndFeedbackActivity.this, "请稍候");
                                    return;
                                }
                                // The customer-service analytics event is recorded with this
                                // screen's label before the chat is launched.
                                AppConstant.analytics_customer_service(HelpAndFeedbackActivity.this, "帮助与反馈");
                                SobotUtils.startSobot(HelpAndFeedbackActivity.this, MyApplication.curUserInfo);
                            }
                        }
                    });
                }
                // The redraw runs for every status, so a status other than 1 or 2 just redraws the
                // rows unchanged.
                HelpAndFeedbackActivity.this.adapter.notifyDataSetChanged();
            }

            @Override
            public void onFault(String errorMsg) {
                // On failure only the progress indicator is hidden. The row's solve status is left
                // as it was, so the user can tap the button again.
                HelpAndFeedbackActivity.this.hideProgress();
            }
        }));

    }
}
