package com.lc.galdero.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import com.lc.galdero.R;
import com.lc.galdero.activity.GuideActivity;
import com.lc.galdero.activity.SteelyardLinkActivity;
import com.lc.galdero.base.OnOneClickListener;
import com.lc.galdero.customView.LimpidScrollView;
import com.lc.galdero.customView.RoundProgressBar;
import com.lc.galdero.customView.jzvd.Jzvd;
import com.lc.galdero.customView.jzvd.MyJzvdStd;
import com.lc.galdero.customView.smartrefresh.SmartRefreshLayout;
import com.lc.galdero.net.netbean.user.UserInfoResData;
import com.galdero.common.sp.SPInit;

import org.greenrobot.eventbus.EventBus;

/**
 * Home tab fragment. It binds the widgets of fragment_main_first2 and shows a scale-binding prompt
 * while no scale is stored.
 */
public class MainFirstFragment extends BaseFragment {
    /**
     * Shared static state read by the bind-prompt click handler. It must be assigned before that
     * click, or the handler throws a NullPointerException.
     */
    public static UserInfoResData userInfoData;

    private RelativeLayout rl_first_page;
    private TextView tv_first_search;
    private View viewAnimation;
    private ImageButton ib_first_remind;
    private TextView tv_first_message_number;
    private SmartRefreshLayout srl_first_overall_refresh;
    private LimpidScrollView lsv_first_slide;
    private LinearLayout ll_first_stage_and_day;
    private TextView tv_first_day_num;
    private TextView tv_first_stage_num;
    private RoundProgressBar rpb_first_lost_weight;
    private RelativeLayout ll_first_lost_parent;
    private TextView tv_first_lost_weight;
    private TextView tv_first_weight_direction;
    private Button btn_first_open_galdero;
    private Button btn_first_record_weight;
    private TextView tv_first_cur_weight;
    private TextView tv_first_target_weight;
    private LinearLayout ll_first_record_weight_tip;
    private TextView tv_first_record_weight_tip_words;
    private LinearLayout ll_first_top_quota_bmi;
    private TextView tv_first_top_quota_bmi;
    private LinearLayout ll_first_top_quota_tizhi;
    private TextView tv_first_top_quota_tizhi;
    private LinearLayout ll_first_top_quota_jirou;
    private TextView tv_first_top_quota_jirou;
    private LinearLayout ll_first_hot;
    private TextView tv_first_hot_suggest;
    private TextView tv_first_hot_lack;
    private RoundProgressBar rpb_first_hot_intake_rate;
    private TextView tv_first_hot_intake_rate;
    private CardView cv_first_video;
    private MyJzvdStd jc_first_video;
    private RelativeLayout rl_first_function_menu_parent;
    private RecyclerView rv_first_function_menu;
    private LinearLayout ll_first_function_more;
    private ImageButton ib_first_function_down_arrow;
    private LinearLayout ll_first_health_quota_title;
    private TextView tv_first_health_quota_title_last_date;
    private ImageView iv_first_health_quota_title_arrow;
    private LinearLayout ll_first_health_quota_term_parent;
    private LinearLayout ll_first_health_quota_term_zhifang;
    private TextView tv_first_health_quota_term_zhifang;
    private LinearLayout ll_first_health_quota_term_shuifen;
    private TextView tv_first_health_quota_term_shuifen;
    private LinearLayout ll_first_health_quota_term_jirou;
    private TextView tv_first_health_quota_term_jirou;
    private LinearLayout ll_first_health_quota_term_kaluli;
    private TextView tv_first_health_quota_term_kaluli;
    private LinearLayout ll_first_health_quota_term_guge;
    private TextView tv_first_health_quota_term_guge;
    private LinearLayout ll_first_health_quota_term_shentinianling;
    private TextView tv_first_health_quota_term_shentinianling;
    private LinearLayout ll_first_health_quota_term_neizangzhifang;
    private TextView tv_first_health_quota_term_neizangzhifang;
    private LinearLayout ll_first_health_quota_term_bmi;
    private TextView tv_first_health_quota_term_bmi;
    private LinearLayout ll_first_health_quota_term_danbaizhi;
    private TextView tv_first_health_quota_term_danbaizhi;
    private RecyclerView rv_first_case_list;
    private LinearLayout ll_first_case_no_data_tip;
    private LinearLayout ll_first_kefu;
    private ImageButton ib_first_kefu_enter;
    private TextView tv_first_kefu_msg_number;
    private LinearLayout llWeight;
    private LinearLayout llGoBind;
    private ImageView img_activity_small;
    private ImageView img_close_activity_small;

    /**
     * Binds every widget from the inflated root of fragment_main_first2. It must run after
     * inflation, because any id missing from that layout leaves its field null. It also sets the
     * bind-prompt visibility once, from stored preferences at the time of the call.
     */
    private void setViews(View view) {
        // This field is bound to the layout id ll_first_page2, not a first_page id. The assignment
        // casts to RelativeLayout, so the layout element must be that type.
        rl_first_page = view.findViewById(R.id.ll_first_page2);
        tv_first_search = view.findViewById(R.id.tv_first_search);
        viewAnimation = view.findViewById(R.id.view_animation);
        ib_first_remind = view.findViewById(R.id.ib_first_remind);
        tv_first_message_number = view.findViewById(R.id.tv_first_message_number);
        srl_first_overall_refresh = view.findViewById(R.id.srl_first_overall_refresh);
        lsv_first_slide = view.findViewById(R.id.lsv_first_slide);
        ll_first_stage_and_day = view.findViewById(R.id.ll_first_stage_and_day);
        tv_first_day_num = view.findViewById(R.id.tv_first_day_num);
        tv_first_stage_num = view.findViewById(R.id.tv_first_stage_num);
        rpb_first_lost_weight = view.findViewById(R.id.rpb_first_lost_weight);
        // Despite the ll_ prefix this is a RelativeLayout. The generic findViewById casts at
        // assignment, so the layout type must match or a ClassCastException is thrown here.
        ll_first_lost_parent = view.findViewById(R.id.ll_first_lost_parent);
        tv_first_lost_weight = view.findViewById(R.id.tv_first_lost_weight);
        tv_first_weight_direction = view.findViewById(R.id.tv_first_weight_direction);
        btn_first_open_galdero = view.findViewById(R.id.btn_first_open_galdero);
        btn_first_record_weight = view.findViewById(R.id.btn_first_record_weight);
        tv_first_cur_weight = view.findViewById(R.id.tv_first_cur_weight);
        tv_first_target_weight = view.findViewById(R.id.tv_first_target_weight);
        ll_first_record_weight_tip = view.findViewById(R.id.ll_first_record_weight_tip);
        tv_first_record_weight_tip_words = view.findViewById(R.id.tv_first_record_weight_tip_words);
        ll_first_top_quota_bmi = view.findViewById(R.id.ll_first_top_quota_bmi);
        tv_first_top_quota_bmi = view.findViewById(R.id.tv_first_top_quota_bmi);
        ll_first_top_quota_tizhi = view.findViewById(R.id.ll_first_top_quota_tizhi);
        tv_first_top_quota_tizhi = view.findViewById(R.id.tv_first_top_quota_tizhi);
        ll_first_top_quota_jirou = view.findViewById(R.id.ll_first_top_quota_jirou);
        tv_first_top_quota_jirou = view.findViewById(R.id.tv_first_top_quota_jirou);
        ll_first_hot = view.findViewById(R.id.ll_first_hot);
        tv_first_hot_suggest = view.findViewById(R.id.tv_first_hot_suggest);
        tv_first_hot_lack = view.findViewById(R.id.tv_first_hot_lack);
        rpb_first_hot_intake_rate = view.findViewById(R.id.rpb_first_hot_intake_rate);
        tv_first_hot_intake_rate = view.findViewById(R.id.tv_first_hot_intake_rate);
        cv_first_video = view.findViewById(R.id.cv_first_video);
        jc_first_video = view.findViewById(R.id.jc_first_video);
        rl_first_function_menu_parent = view.findViewById(R.id.rl_first_function_menu_parent);
        rv_first_function_menu = view.findViewById(R.id.rv_first_function_menu);
        ll_first_function_more = view.findViewById(R.id.ll_first_function_more);
        ib_first_function_down_arrow = view.findViewById(R.id.ib_first_function_down_arrow);
        ll_first_health_quota_title = view.findViewById(R.id.ll_first_health_quota_title);
        tv_first_health_quota_title_last_date = view.findViewById(R.id.tv_first_health_quota_title_last_date);
        iv_first_health_quota_title_arrow = view.findViewById(R.id.iv_first_health_quota_title_arrow);
        ll_first_health_quota_term_parent = view.findViewById(R.id.ll_first_health_quota_term_parent);
        ll_first_health_quota_term_zhifang = view.findViewById(R.id.ll_first_health_quota_term_zhifang);
        tv_first_health_quota_term_zhifang = view.findViewById(R.id.tv_first_health_quota_term_zhifang);
        ll_first_health_quota_term_shuifen = view.findViewById(R.id.ll_first_health_quota_term_shuifen);
        tv_first_health_quota_term_shuifen = view.findViewById(R.id.tv_first_health_quota_term_shuifen);
        ll_first_health_quota_term_jirou = view.findViewById(R.id.ll_first_health_quota_term_jirou);
        tv_first_health_quota_term_jirou = view.findViewById(R.id.tv_first_health_quota_term_jirou);
        ll_first_health_quota_term_kaluli = view.findViewById(R.id.ll_first_health_quota_term_kaluli);
        tv_first_health_quota_term_kaluli = view.findViewById(R.id.tv_first_health_quota_term_kaluli);
        ll_first_health_quota_term_guge = view.findViewById(R.id.ll_first_health_quota_term_guge);
        tv_first_health_quota_term_guge = view.findViewById(R.id.tv_first_health_quota_term_guge);
        ll_first_health_quota_term_shentinianling = view.findViewById(R.id.ll_first_health_quota_term_shentinianling);
        tv_first_health_quota_term_shentinianling = view.findViewById(R.id.tv_first_health_quota_term_shentinianling);
        ll_first_health_quota_term_neizangzhifang =
                view.findViewById(R.id.ll_first_health_quota_term_neizangzhifang);
        tv_first_health_quota_term_neizangzhifang = view.findViewById(R.id.tv_first_health_quota_term_neizangzhifang);
        ll_first_health_quota_term_bmi = view.findViewById(R.id.ll_first_health_quota_term_bmi);
        tv_first_health_quota_term_bmi = view.findViewById(R.id.tv_first_health_quota_term_bmi);
        ll_first_health_quota_term_danbaizhi = view.findViewById(R.id.ll_first_health_quota_term_danbaizhi);
        tv_first_health_quota_term_danbaizhi = view.findViewById(R.id.tv_first_health_quota_term_danbaizhi);
        rv_first_case_list = view.findViewById(R.id.rv_first_case_list);
        ll_first_case_no_data_tip = view.findViewById(R.id.ll_first_case_no_data_tip);
        ll_first_kefu = view.findViewById(R.id.ll_first_kefu);
        ib_first_kefu_enter = view.findViewById(R.id.ib_first_kefu_enter);
        tv_first_kefu_msg_number = view.findViewById(R.id.tv_first_kefu_msg_number);
        llWeight = view.findViewById(R.id.ll_weight);
        llGoBind = view.findViewById(R.id.ll_go_bind_cheng);
        img_activity_small = view.findViewById(R.id.img_activity_small);
        img_close_activity_small = view.findViewById(R.id.img_close_activity_small);

        // Show the scale-binding prompt only while no scale is stored
        if ("".equals(SPInit.getSteelyard(getContext()))) {
            // getSteelyard returning null does not equal "" and so hides the prompt. Only an empty
            // string shows it.
            llGoBind.setVisibility(View.VISIBLE);
        } else {
            llGoBind.setVisibility(View.GONE);
        }

        // Routes by whether the user has a recorded weight: without one to GuideActivity flagged
        // for binding, with one straight to SteelyardLinkActivity.
        llGoBind.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View view) {
                // Null is tested before the empty-string check so equals never runs on null.
                // Either case counts as no weight recorded and opens the guide instead of the
                // scale link.
                if (userInfoData.getWeight() == null || "".equals(userInfoData.getWeight())) {
                    Intent intent = new Intent(getActivity(), GuideActivity.class);
                    // A plain string key, so whatever reads this extra must use the exact same
                    // spelling.
                    intent.putExtra("isBind", true);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), SteelyardLinkActivity.class);
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // The call is static and releases every Jzvd player, not only jc_first_video. Playback
        // therefore stops whenever this fragment pauses.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this fragment from the default bus so a destroyed fragment gets no further
        // events and is not held by the bus.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutRes() {
        // Every id looked up in setViews must exist in this layout with the declared widget type.
        return R.layout.fragment_main_first2;
    }
}
