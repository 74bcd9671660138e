/*
 * Holds the views and state of the comment page for a post: the comment RecyclerView with its
 * adapter and list, an emoji button, a text input and a send button.
 */
package com.lc.galdero.fragment;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lc.galdero.adapter.DynamicCommentAdapter;
import com.lc.galdero.net.netbean.community.ComCommentOutputDto;

import java.util.List;

/**
 * 动态详情的评论页面
 **/

public class DynamicDetailsCommentFragment extends Fragment {
    private String tag = "DynamicDetailsCommentFragment";

    private RecyclerView rv_dynamic_details_comment_list;
    private ImageButton ib_dynamic_details_comment_biaoqing; //表情
    private EditText et_dynamic_details_comment_input; //输入框
    private Button btn_dynamic_details_comment_send; //发送按键

    /**
     * Paging starts at page 1 with 10 comments per page.
     */
    private int page_comment = 1, size_comment = 10;
    private List<ComCommentOutputDto> commentList;
    private DynamicCommentAdapter dynamicCommentAdapter; //动态评论适配器

    private String commentType = "commentDynamic";
    private String commentId = "";
}
