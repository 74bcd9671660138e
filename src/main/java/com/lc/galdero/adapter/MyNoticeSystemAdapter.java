/*
 * Shows system notices as RecyclerView rows with an optional title, HTML content whose links
 * respond to taps, and a formatted creation time. onBindViewHolder renders the content through
 * getClickableHtml. That method parses the content with Html.fromHtml and has setLinkClickable
 * swap each URLSpan for a ClickableSpan that opens PictureBrowseLocalActivity. After layout, a
 * posted check collapses text longer than three lines to maxLines and shows a "查看详情" toggle. The
 * toggle then switches between maxLines and 50 lines. Tapping the row's text area opens
 * SystemNoticeActivity with the full content.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lc.galdero.R;
import com.lc.galdero.activity.PictureBrowseLocalActivity;
import com.lc.galdero.activity.SystemNoticeActivity;
import com.lc.galdero.base.OnOneClickListener;
import com.lc.galdero.customView.TextViewFixTouchConsume;
import com.lc.galdero.net.netbean.comMessage.ComUserMessageOutputDto;
import com.lc.galdero.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class MyNoticeSystemAdapter extends RecyclerView.Adapter<MyNoticeSystemAdapter.MyViewHolder> {

    // 上下文
    private Context mContext;
    // LayoutInflater对象
    private LayoutInflater mLayoutInflater;
    // 系统通知消息列表
    private List<ComUserMessageOutputDto> msgList;
    // 文字超过3行时收起状态显示的行数
    private int maxLines = 3;

    /**
     * 构造方法
     * @param mContext 上下文
     * @param msgList 系统通知消息列表
     */
    public MyNoticeSystemAdapter(Context mContext, List<ComUserMessageOutputDto> msgList) {
        this.mContext = mContext;
        // The inflater is created once from the context and reused for every row.
        this.mLayoutInflater = LayoutInflater.from(mContext);
        // The list is stored by reference, so the adapter always reflects the caller's current
        // list.
        this.msgList = msgList;
    }

    /**
     * 新建视图持有器
     * @param parent 父布局
     * @param viewType 视图类型
     * @return 视图持有器
     */
    @NonNull
    @Override
    public MyNoticeSystemAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MyNoticeSystemAdapter.MyViewHolder viewHolder = new MyNoticeSystemAdapter.MyViewHolder(
                mLayoutInflater.inflate(R.layout.item_my_notice_system, parent,false));
        return viewHolder;
    }

    /**
     * 绑定视图持有器
     * @param holder 视图持有器
     * @param position 位置
     */
    @Override
    public void onBindViewHolder(@NonNull MyNoticeSystemAdapter.MyViewHolder holder, int position) {

        // 当前系统通知消息
        ComUserMessageOutputDto curSystemMsg = msgList.get(position);
        // 获取文字内容
        String words = curSystemMsg.getContent();
        // 替换结果未被使用，words保持不变
        words.replace("\r\n", "\\r\\n");
        // 设置标题
        if (!TextUtils.isEmpty(curSystemMsg.getTitle())){
            // Visibility is set in both branches because a recycled holder may have hidden the
            // title for an earlier item. An empty or null title hides it.
            holder.tv_title_item_my_notice_system_words.setVisibility(View.VISIBLE);
            holder.tv_title_item_my_notice_system_words.setText(curSystemMsg.getTitle());
        }else {
            holder.tv_title_item_my_notice_system_words.setVisibility(View.GONE);
        }
        // 设置文字内链接可点击
        holder.tv_item_my_notice_system_words.setText(getClickableHtml(words));
        // 设置链接可以点击
        holder.tv_item_my_notice_system_words.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
        // 取消点击后文字内链接的背景高亮
        holder.tv_item_my_notice_system_words.setHighlightColor(Color.TRANSPARENT);
        // 进入详情页面查看完整内容
        holder.ll_item_my_notice_system_words.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 进入详情页面查看完整内容
                Intent intent = new Intent(mContext, SystemNoticeActivity.class);
                // The raw content string, before HTML parsing, is passed under "words" to the
                // detail page.
                intent.putExtra("words",curSystemMsg.getContent());
                mContext.startActivity(intent);
            }
        });
        // 设置时间
        holder.tv_time_item_my_notice_system_words.setText(TimeUtils.getFormatDate(
                curSystemMsg.getCreateTime(),TimeUtils.date_yMd_hms));

        // 布局完成后根据文字行数设置收起状态
        holder.tv_item_my_notice_system_words.post(() -> {
            // Posting defers the check until the TextView has been laid out. Before layout,
            // getLineCount returns 0, so every notice would look short. The literal 3 equals the
            // initial maxLines.
            if (holder.tv_item_my_notice_system_words.getLineCount() > 3){ //文字超过3行，显示查看详情选项，默认收起
                // Collapsing to maxLines with an end ellipsis puts the toggle into the collapsed
                // state that the toggle listener recognises by comparing getMaxLines with
                // maxLines.
                holder.tv_item_my_notice_system_words.setMaxLines(maxLines);
                holder.tv_item_my_notice_system_words.setEllipsize(TextUtils.TruncateAt.END);
                holder.tv_toggle_item_my_notice_system_words.setVisibility(View.VISIBLE);
                // 初始化查看详情文字位于的右侧图标
                Drawable drawable = mContext.getResources().getDrawable(R.mipmap.arrow_down);
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight()); //必须设置图片大小，否则不显示
                holder.tv_toggle_item_my_notice_system_words.setCompoundDrawables(null,null,drawable,null); //设置右侧图标，这里是左上右下，所以设置第三个参数
                holder.tv_toggle_item_my_notice_system_words.setText("查看详情");
            }else { // 文字3行以内不需显示查看详情选项
                // Short notices hide the toggle, which a recycled holder may have shown for a
                // longer previous item.
                holder.tv_toggle_item_my_notice_system_words.setVisibility(View.GONE);
            }
        });

        // A new listener is set on every bind, capturing this item's words and holder, so a
        // recycled toggle acts on its current notice.
        holder.tv_toggle_item_my_notice_system_words.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {
                // The spannable is rebuilt from words on each toggle, so the links stay in place
                // while the line limit changes.
                holder.tv_item_my_notice_system_words.setText(getClickableHtml(words));// 重新设置文字内容
                // The state is read back from the TextView itself. For example, on the first tap
                // after collapsing, getMaxLines() is 3, which equals maxLines, so the text expands
                // to 50 lines and the toggle shows "收起". On the next tap 50 ≠ 3, so it returns to
                // 3 lines with "查看详情".
                if (holder.tv_item_my_notice_system_words.getMaxLines() == maxLines){ // 详情收起状态
                    holder.tv_item_my_notice_system_words.setMaxLines(50);
                    Drawable drawableUp = mContext.getResources().getDrawable(R.mipmap.arrow_up);
                    drawableUp.setBounds(0,0,drawableUp.getMinimumWidth(),drawableUp.getMinimumHeight()); //必须设置图片大小，否则不显示
                    holder.tv_toggle_item_my_notice_system_words.setCompoundDrawables(null,null,drawableUp,null); //设置右侧图标，这里是左上右下，所以设置第三个参数
                    holder.tv_toggle_item_my_notice_system_words.setText("收起");
                }else { // 详情展开状态
                    // The limit returns to maxLines, and the ellipsize setting from the posted
                    // check still applies, so the collapsed text again ends with an ellipsis.
                    holder.tv_item_my_notice_system_words.setMaxLines(maxLines);
                    Drawable drawableDown = mContext.getResources().getDrawable(R.mipmap.arrow_down);
                    drawableDown.setBounds(0,0,drawableDown.getMinimumWidth(),drawableDown.getMinimumHeight()); //必须设置图片大小，否则不显示
                    holder.tv_toggle_item_my_notice_system_words.setCompoundDrawables(null,null,drawableDown,null); //设置右侧图标，这里是左上右下，所以设置第三个参数
                    holder.tv_toggle_item_my_notice_system_words.setText("查看详情");
                }
            }
        });

    }

    /**
     * 获取子项数量
     * @return 子项数量
     */
    @Override
    public int getItemCount() {
        // The row count is the current size of the shared list.
        return msgList.size();
    }

    /**
     * 视图持有器
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        // 文字点击区域
        private LinearLayout ll_item_my_notice_system_words;
        // 内容
        private TextViewFixTouchConsume tv_item_my_notice_system_words;
        // 标题
        private TextView tv_title_item_my_notice_system_words;
        // 时间信息
        private TextView tv_time_item_my_notice_system_words;
        // 查看详情
        private TextView tv_toggle_item_my_notice_system_words;


        /**
         * Each child view is found once when a row is inflated, and onBindViewHolder then only
         * fills them.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_item_my_notice_system_words = itemView.findViewById(R.id.ll_item_my_notice_system_words);
            tv_item_my_notice_system_words = itemView.findViewById(R.id.tv_item_my_notice_system_words);
            tv_title_item_my_notice_system_words = itemView.findViewById(R.id.tv_title_item_my_notice_system_words);
            tv_time_item_my_notice_system_words = itemView.findViewById(R.id.tv_time_item_my_notice_system_words);
            tv_toggle_item_my_notice_system_words = itemView.findViewById(R.id.tv_toggle_item_my_notice_system_words);



        }
    }

    /**
     * 设置系统文字超链接可点击
     * @param text HTML文字
     * @return 链接可点击的文字
     */
    private CharSequence getClickableHtml(String text) {
        // Html.fromHtml turns tags such as anchors into URLSpans on the returned text. The input
        // must be non-null, since the builder below wraps the result.
        final Spanned spannedHtml = Html.fromHtml(text);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        // getSpans over the full length collects every URLSpan into a separate array. Removing
        // spans inside the loop therefore does not disturb the iteration.
        final URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        // 遍历所有超链接文字
        for (final URLSpan span : urls) {
            // The new span reuses the URLSpan's start, end and flags, so it covers exactly the
            // same characters. The URLSpan is then removed.
            setLinkClickable(clickableHtmlBuilder, span);
        }
        // The builder, with its replaced spans, is returned directly as the CharSequence given to
        // setText.
        return clickableHtmlBuilder;
    }


    /**
     * 设置单个超链接文字可点击
     * @param clickableHtmlBuilder 文字构建器
     * @param urlSpan 超链接
     */
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder,
                                  final URLSpan urlSpan) {

        // 链接文字起始位置
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        // 链接文字结束位置
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        // 链接文字的span标志
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        // 设置链接可点击样式并监听点击事件
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // Calling super first applies ClickableSpan's default link styling. The colour and
                // underline are then overridden just after it.
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#1b8cff"));///设置link颜色
                ds.setUnderlineText(false); // 去除下划线
            }

            // Each link, whatever its href, opens the same local picture browser with a single
            // drawable id. The URL itself is never read.
            @Override
            public void onClick(View widget) {
                // 点击链接跳转到默认图片浏览
                ArrayList<Integer> idList = new ArrayList<>();
                idList.add(R.mipmap.high_quality_dynamic_point_standard);
                Intent intent = new Intent(mContext,PictureBrowseLocalActivity.class);
                // The browser receives a one-element list of resource ids under "pathList" and
                // starts at index 0 under "oriPage", which is that single image.
                intent.putIntegerArrayListExtra("pathList",idList);
                intent.putExtra("oriPage",0);
                mContext.startActivity(intent);
            }
        };

        // 对超链接文字进行可点击处理
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
        // Removing the URLSpan after adding the ClickableSpan over the same range and flags leaves
        // this span as the only one that handles taps on the link text.
        clickableHtmlBuilder.removeSpan(urlSpan);
    }
}
