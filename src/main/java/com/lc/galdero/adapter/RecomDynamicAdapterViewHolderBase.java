/*
 * Holds the view references shared by every row type of the recommended image-and-text feed. These
 * cover the poster header, the follow and featured marks, the diet record with its intake bar, the
 * personal text, the nutrition ring and values, four badges, and the pin, like, forward, comment
 * and menu controls. The constructor resolves all of them once, and the photo subclasses add their
 * own image views. A binding adapter in this package can then fill any row type through these
 * package-private fields without repeated lookups.
 */
package com.lc.galdero.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lc.galdero.R;
import com.lc.galdero.customView.AnnularChartView;
import de.hdodenhof.circleimageview.CircleImageView;
import com.lc.galdero.customView.ExpandableTextView.ExpandableTextView;

/**
 *========================
 * 类描述：图文动态布局ViewHolder基类
 *========================
 */
public class RecomDynamicAdapterViewHolderBase extends RecyclerView.ViewHolder {

    /**发布人头像*/
    CircleImageView civ_item_recom_dynamic_upper_head;
    /**发布人姓名*/
    TextView tv_item_recom_dynamic_upper_name;
    /**发布时间*/
    TextView tv_item_recom_dynamic_upper_date;
    /**发布地点*/
    TextView tv_item_recom_dynamic_upper_place;
    /**关注*/
    TextView follow_tv;
    /**首页精选鼎_img*/
    ImageView ding_img;
    /**首页精选精选_tv*/
    TextView jingxuan_tv;
    /**首页精选案例_tv*/
    TextView anli_tv;
    /**饮食记录*/
    LinearLayout ll_item_recom_dynamic_upper_diet;
    /**热量摄入*/
    ProgressBar pb_item_recom_dynamic_upper_hot_rate;
    /**热量摄入建议*/
    TextView tv_item_recom_dynamic_upper_hot_suggest;
    /**热量摄入差值*/
    TextView tv_item_recom_dynamic_upper_hot_lack;
    /**个人感言*/
    ExpandableTextView ctv_item_recom_dynamic_upper_words2;
  /**营养信息*/
    LinearLayout ll_item_recom_dynamic_lower_part;
    /**
     * 热量摄入进度环*/
    AnnularChartView acv_item_recom_dynamic_lower_part_rate;
    /**
     * 营养信息蛋白质*/
    TextView tv_item_recom_dynamic_lower_part_danbaizhi;
    /**
     * 营养信息脂肪*/
    TextView tv_item_recom_dynamic_lower_part_zhifang;
    /**
     * 营养信息碳水*/
    TextView tv_item_recom_dynamic_lower_part_tanshui;
    /**
     * 营养信息热量*/
    TextView tv_item_recom_dynamic_lower_part_hot;

    /**
     * 标签1*/
    TextView tv_item_recom_dynamic_lower_badge_01;
    /**
     * 标签2*/
    TextView tv_item_recom_dynamic_lower_badge_02;
    /**
     * 标签3*/
    TextView tv_item_recom_dynamic_lower_badge_03;
    /**
     * 标签4*/
    TextView tv_item_recom_dynamic_lower_badge_04;
    /**
     * 置顶按钮*/
    TextView tv_item_recom_dynamic_lower_top;
    /**
     * 加气点赞*/
    TextView tv_item_recom_dynamic_lower_gain_point;
    /**转发人数量*/
    TextView tv_item_recom_dynamic_lower_zhuanfa_num;
    /**评论人数量*/
    TextView tv_item_recom_dynamic_lower_pinglun_num;
    /**右上角菜单按钮*/
    ImageView menu_img;
    /**动态点赞人数*/
    TextView tv_item_recom_dynamic_lower_dianzan_num;

    /**
     * Each field is looked up by a fixed id in the given row view. findViewById returns null for
     * an id the inflated layout lacks, so every layout passed here must contain all these ids, or
     * the binding code must check the field first. The generic findViewById casts to the field's
     * type, so an id attached to a different view type fails while the holder is built rather than
     * while it is bound. Subclasses call this constructor first, so all base fields are set before
     * any photo lookup runs.
     */
    public RecomDynamicAdapterViewHolderBase(View itemView) {
        // Hands the row view to RecyclerView.ViewHolder, which keeps it for recycling and position
        // tracking and rejects a null view. The lookups below run against this same view.
        super(itemView);
        /**发布人头像*/
        civ_item_recom_dynamic_upper_head = itemView.findViewById(R.id.civ_item_recom_dynamic_upper_head);
        /**发布人姓名*/
        tv_item_recom_dynamic_upper_name = itemView.findViewById(R.id.tv_item_recom_dynamic_upper_name);
        /**发布时间*/
        tv_item_recom_dynamic_upper_date = itemView.findViewById(R.id.tv_item_recom_dynamic_upper_date);
        /**发布地点*/
        tv_item_recom_dynamic_upper_place = itemView.findViewById(R.id.tv_item_recom_dynamic_upper_place);
        /**关注*/
        follow_tv = itemView.findViewById(R.id.follow_tv);
        /**首页精选鼎_img*/
        ding_img = itemView.findViewById(R.id.ding_img);
        /**首页精选精选_tv*/
        jingxuan_tv = itemView.findViewById(R.id.jingxuan_tv);
        /**首页精选案例_tv*/
        anli_tv = itemView.findViewById(R.id.anli_tv);
        /**饮食记录*/
        ll_item_recom_dynamic_upper_diet = itemView.findViewById(R.id.ll_item_recom_dynamic_upper_diet);
        /**热量摄入*/
        pb_item_recom_dynamic_upper_hot_rate = itemView.findViewById(R.id.pb_item_recom_dynamic_upper_hot_rate);
        /**热量摄入建议*/
        tv_item_recom_dynamic_upper_hot_suggest = itemView.findViewById(R.id.tv_item_recom_dynamic_upper_hot_suggest);
        /**热量摄入差值*/
        tv_item_recom_dynamic_upper_hot_lack = itemView.findViewById(R.id.tv_item_recom_dynamic_upper_hot_lack);
        /**个人感言*/
        ctv_item_recom_dynamic_upper_words2 = itemView.findViewById(R.id.ctv_item_recom_dynamic_upper_words2);

    /**营养信息*/
        ll_item_recom_dynamic_lower_part = itemView.findViewById(R.id.ll_item_recom_dynamic_lower_part);
        /**营养信息热量摄入进度环*/
        acv_item_recom_dynamic_lower_part_rate = itemView.findViewById(R.id.acv_item_recom_dynamic_lower_part_rate);
        /**营养信息蛋白质*/
        tv_item_recom_dynamic_lower_part_danbaizhi = itemView.findViewById(R.id.tv_item_recom_dynamic_lower_part_danbaizhi);
        /**营养信息脂肪*/
        tv_item_recom_dynamic_lower_part_zhifang = itemView.findViewById(R.id.tv_item_recom_dynamic_lower_part_zhifang);
        /**营养信息碳水*/
        tv_item_recom_dynamic_lower_part_tanshui = itemView.findViewById(R.id.tv_item_recom_dynamic_lower_part_tanshui);
        /**营养信息热量*/
        tv_item_recom_dynamic_lower_part_hot = itemView.findViewById(R.id.tv_item_recom_dynamic_lower_part_hot);

        /**标签1*/
        tv_item_recom_dynamic_lower_badge_01 = itemView.findViewById(R.id.tv_item_recom_dynamic_lower_badge_01);
        /**标签2*/
        tv_item_recom_dynamic_lower_badge_02 = itemView.findViewById(R.id.tv_item_recom_dynamic_lower_badge_02);
        /**标签3*/
        tv_item_recom_dynamic_lower_badge_03 = itemView.findViewById(R.id.tv_item_recom_dynamic_lower_badge_03);
        /**标签4*/
        tv_item_recom_dynamic_lower_badge_04 = itemView.findViewById(R.id.tv_item_recom_dynamic_lower_badge_04);
        /**置顶按钮*/
        tv_item_recom_dynamic_lower_top = itemView.findViewById(R.id.tv_item_recom_dynamic_lower_top);
        /**加气点赞
         * */
        tv_item_recom_dynamic_lower_gain_point = itemView.findViewById(R.id.tv_item_recom_dynamic_lower_gain_point);
        /**转发人数量*/
        tv_item_recom_dynamic_lower_zhuanfa_num = itemView.findViewById(R.id.tv_item_recom_dynamic_lower_zhuanfa_num);
        /**评论人数量*/
        tv_item_recom_dynamic_lower_pinglun_num = itemView.findViewById(R.id.tv_item_recom_dynamic_lower_pinglun_num);
        /**右上角菜单按钮*/
        menu_img = itemView.findViewById(R.id.menu_img);
        /**动态点赞人数*/
        tv_item_recom_dynamic_lower_dianzan_num = itemView.findViewById(R.id.tv_item_recom_dynamic_lower_dianzan_num);

    }
}
