/*
 * Shows a screen with a video player on top, a row of label radio buttons, and a paged,
 * pull-to-refresh article list. On create, the views are bound, the video is sized to the screen
 * width and its URL and cover are fetched, and then the labels are requested. Once the labels
 * arrive, the buttons are built and the first label's first page is loaded. The refresh, load-more
 * and label-click handlers share the paging state (curPage, page_article, articleGeneration) and
 * all go through getArticleListByLabel. Raw results pile up in articleOriList and are flattened
 * into articleFormatList for the adapter.
 */
package com.lc.galdero.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.adapter.GalderoKnowledgeArticleAdapter;
import com.lc.galdero.customView.LimpidScrollView;
import cn.jzvd.Jzvd;
import com.lc.galdero.customView.jzvd.MyJzvdStd;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.lc.galdero.customView.smartrefresh.footer.CustomFooter;
import com.lc.galdero.customView.smartrefresh.header.CustomHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lc.galdero.entity.GalderoArticleFormat;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.ReqMetaData;
import com.lc.galdero.net.netbean.common.FunctionMenuResDto;
import com.lc.galdero.net.netbean.common.GalderoArticle;
import com.lc.galdero.net.netbean.common.GalderoArticleResData;
import com.lc.galdero.net.netbean.goods.LabelResData;
import com.lc.galdero.net.netsubscribe.CommonSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.DensityUtils;
import com.lc.galdero.util.ScreenUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GalderoKnowledgeActivity extends BaseActivity {

    /**
     * Used as the prefix of every log tag in this screen, with a suffix per request.
     */
    private String TAG = "GalderoKnowledgeActivity";

    //定义变量用于保存屏幕的宽度
    private int screenW;

    private ImageButton ib_galdero_knowledge_back;
    private SmartRefreshLayout srl_galdero_knowledge_overall_refresh;   //下拉刷新、上拉加载
    private LimpidScrollView lsv_galdero_knowledge_slide; //滑动停靠控件
    private MyJzvdStd jc_galdero_knowledge_video;  //视频播放控件
    private RadioGroup rg_galdero_knowledge_article_label; //麦记课堂文章标签列表
    private RecyclerView rv_galdero_knowledge_article_list;  //麦记课堂文章列表

    //存储文章标签
    private List<LabelResData> labelList;
    //当前选中的文章标签索引
    private int curPage = 0;

    //页码索引，从1开始,请注意，当下拉刷新时将页码还原为1
    private int page_article = 1;
    //列表清空时递增，用于丢弃清空前发出的请求结果
    private int articleGeneration = 0;
    //每页查询数目
    private int size_article = 10;
    /**
     * Holds the pages loaded so far for the current label only; it is cleared on refresh and on
     * every label switch.
     */
    private List<GalderoArticleResData> articleOriList;  //根据标签查询到的文章原始数据
    /**
     * This same instance is handed to the adapter in onCreate, so it must be cleared and refilled
     * in place, never reassigned.
     */
    private List<GalderoArticleFormat> articleFormatList;  //格式化后的文章列表
    private GalderoKnowledgeArticleAdapter galderoKnowledgeArticleAdapter; //文章列表适配器


    @Override
    protected int getLayoutId() {
        return R.layout.activity_galdero_knowledge;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run first, because every later step reads the view fields that it fills.
        setViews();
        this.screenW = ScreenUtil.getScreenWidth(this);

        //设置视频播放比例
        int videoH = (screenW * 480) / 1010;
        // Keeps the player at a 1010:480 ratio; for example, a width of 1080 gives 1080*480/1010 =
        // 513 after integer division.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenW, videoH);
        jc_galdero_knowledge_video.setLayoutParams(params);
        // The video request runs on its own and does not depend on the article requests, so it may
        // finish in either order.
        getFunctionMenuAndVideo();

        // The lists and adapter are built before the refresh listeners and label request, since
        // their callbacks use them.
        articleOriList = new ArrayList<>();
        articleFormatList = new ArrayList<>();
        galderoKnowledgeArticleAdapter = new GalderoKnowledgeArticleAdapter(this, articleFormatList);
        rv_galdero_knowledge_article_list.setLayoutManager(new LinearLayoutManager(this));
        rv_galdero_knowledge_article_list.setAdapter(galderoKnowledgeArticleAdapter);

        initOverallRefresh();

        // This spinner is hidden either by a failed or empty label response or by the first
        // article response.
        showProgress("加载中...");
        //查询文章标签，随后加载文章列表
        findAllArticleLabels();
        setListeners();
    }

    private void setListeners(){
        ib_galdero_knowledge_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button only closes the screen; it skips the video back handling in
                // onBackPressed.
                GalderoKnowledgeActivity.this.finish();
            }
        });
    }

    //查找麦记功能菜单对象及其中的视频容器对象
    private void getFunctionMenuAndVideo(){
        CommonSubscribe.getFunctionmenusForNull(
                new OnSuccessAndFaultSub(
                        new OnSuccessAndFaultListener() {
                            @Override
                            public void onSuccess(String result) {
                                Log.i(TAG+"==functionMenu",result);
                                FunctionMenuResDto fmResDto = GsonUtils.fromJson(result,FunctionMenuResDto.class);
                                // Only status value 1 sets up the player; any other status leaves
                                // it empty.
                                if(fmResDto.getStatus().getValue()==1){
                                    FunctionMenuResDto.GalderoVideo galderoVideo = fmResDto.getData().getGalderoVideo();
                                    initVideoPlayer(galderoVideo.getUrl(),galderoVideo.getBgImage());
                                }
                            }

                            @Override
                            public void onFault(String errorMsg) {
                                Log.i(TAG+"==functionMenu","网络错误："+errorMsg);
                            }
                        }
                )
        );
    }

    private void initVideoPlayer(String url,String bgImg){
        // The player gets an empty title, and Glide loads the cover image into the player's own
        // thumbnail view.
        jc_galdero_knowledge_video.setUp(url,"");
        Glide.with(this)
                .load(bgImg)
                .into(jc_galdero_knowledge_video.thumbImageView);
    }

    private void initOverallRefresh() {
        srl_galdero_knowledge_overall_refresh.setRefreshHeader(new CustomHeader(this));
        srl_galdero_knowledge_overall_refresh.setHeaderHeight(60);
        srl_galdero_knowledge_overall_refresh.setRefreshFooter(new CustomFooter(this));
        srl_galdero_knowledge_overall_refresh.setEnableAutoLoadMore(true);    //RecyclerView数据过多需要翻页时使用
        srl_galdero_knowledge_overall_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Log.i("CustomFooter", "Activity===onRefresh");
                // A zero delay still defers the work to a later pass of the UI thread's message
                // queue.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Re-enables load-more after an earlier page reported that there was no
                        // more data.
                        refreshLayout.resetNoMoreData();
                        articleOriList.clear();
                        galderoKnowledgeArticleAdapter.notifyDataSetChanged();

                        //页码还原为1
                        page_article = 1;
                        // Bumping the generation makes any response still in flight for the old
                        // list return without touching it.
                        articleGeneration++;
                        getArticleListByLabel(page_article, size_article);

                        // The refresh animation ends as soon as the request is sent, not when its
                        // response arrives.
                        refreshLayout.finishRefresh();
                    }
                }, 0);
            }
        });
        srl_galdero_knowledge_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is advanced before the request; onFault steps it back if this
                        // page is still the latest one asked for.
                        page_article++;
                        getArticleListByLabel(page_article, size_article);
                        // As with refresh, the footer finishes right away and does not wait for
                        // the response.
                        refreshLayout.finishLoadMore();
                    }
                }, 0);
            }
        });
    }


    //获取所有文章标签信息
    private void findAllArticleLabels() {
        CommonSubscribe.findAllGalderoArticleListLabelsForNull(
                new OnSuccessAndFaultSub(
                        new OnSuccessAndFaultListener() {
                            @Override
                            public void onSuccess(String result) {
                                Log.i(TAG+"==findAllArticleLabels",result);
                                // A TypeToken is needed because the nested generic type is erased
                                // at runtime, and a plain class would not tell Gson the element
                                // type.
                                Type type = new TypeToken<BaseDataResDto<List<LabelResData>>>(){}.getType();
                                BaseDataResDto<List<LabelResData>> articleDto = new Gson().fromJson(result, type);
                                // Status value 1 with a non-empty list marks success; otherwise no
                                // article request is made, so the spinner is hidden here.
                                if (articleDto.getStatus().getValue() == 1 && articleDto.getData() != null && !articleDto.getData().isEmpty()) {
                                    labelList = articleDto.getData();
                                    initArticleLabelRadioGroup();
                                } else {
                                    hideProgress();
                                }
                            }

                            @Override
                            public void onFault(String errorMsg) {
                                // The spinner is hidden here, since no article request follows
                                // a failure.
                                hideProgress();
                                Log.i(TAG+"==findAllArticleLabels","网络错误："+errorMsg);
                            }
                        }
                )
        );
    }

    //初始化文章列表的标签栏，随着标签切换查询不同标签下的文章列表
    private void initArticleLabelRadioGroup() {
        for (int ilabel = 0; ilabel < labelList.size(); ilabel++) {
            // The view is inflated with no parent; only its radio button is kept.
            View slipLabelView = LayoutInflater.from(this).inflate(R.layout.slip_galdero_knowledge_label, null);
            LinearLayout ll_label_bg = slipLabelView.findViewById(R.id.ll_galdero_knowledge_label_bg);
            RadioButton rb_label_btn = ll_label_bg.findViewById(R.id.rb_galdero_knowledge_label_name);
            // Android refuses to add a view that still has a parent, so the button is detached
            // before it goes into the RadioGroup.
            ll_label_bg.removeView(rb_label_btn);
            // The label index doubles as the view id.
            rb_label_btn.setId(ilabel);
            rb_label_btn.setText(labelList.get(ilabel).getName());
            // Each button is a quarter of the screen wide, for example 1080/4 = 270 px, and 42 dp
            // tall after conversion to px.
            rb_label_btn.setLayoutParams(new RadioGroup.LayoutParams(screenW / 4, DensityUtils.dp2px(this, 42)));
            // Checking the first button matches the default curPage of 0.
            if (ilabel == 0) {
                rb_label_btn.setChecked(true);
            }
            final int finalI = ilabel;
            rb_label_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // curPage is changed before the request, so getArticleListByLabel picks up
                    // this label's UUID.
                    curPage = finalI;

                    //重置下拉刷新内容
                    srl_galdero_knowledge_overall_refresh.resetNoMoreData();
                    articleOriList.clear();
                    galderoKnowledgeArticleAdapter.notifyDataSetChanged();

                    //页码始终设置为1
                    page_article = 1;
                    articleGeneration++;
                    showProgress("加载中...");
                    getArticleListByLabel(page_article, size_article);
                }
            });
            rg_galdero_knowledge_article_label.addView(rb_label_btn);
        }
        // Clears any rows before the first page of the default label is loaded.
        articleOriList.clear();
        galderoKnowledgeArticleAdapter.notifyDataSetChanged();

        //加载当前标签（默认第一个）下的文章列表
        getArticleListByLabel(page_article, size_article);
    }

    //根据标签UUID查询下面对应的文章
    private void getArticleListByLabel(int page, int size) {
        // No request is made while the labels are missing or curPage is out of range.
        if (labelList != null && labelList.size()>curPage) {
            BaseDataReqDto<String> labelDTO = new BaseDataReqDto<>();
            // The label UUID goes in the body as data, and the page number and page size go in the
            // metadata.
            labelDTO.setData(labelList.get(curPage).getUuId());
            ReqMetaData reqBySize = new ReqMetaData();
            reqBySize.setPage(page);
            reqBySize.setSize(size);
            labelDTO.setMetaData(reqBySize);
            // Captures the generation at send time; the callbacks compare it with the live value
            // to spot results for a list that has since been cleared.
            final int generation = articleGeneration;
            CommonSubscribe.findAllGalderoArticleByLabelIdForBody(
                    labelDTO,
                    new OnSuccessAndFaultSub(
                            new OnSuccessAndFaultListener() {
                                @Override
                                public void onSuccess(String result) {
                                    Log.i(TAG+"==articleListByLabel",result);
                                    if (generation != articleGeneration) {
                                        return;
                                    }
                                    Type type = new TypeToken<BaseDataResDto<List<GalderoArticleResData>>>(){}.getType();
                                    BaseDataResDto<List<GalderoArticleResData>> articleDto = new Gson().fromJson(result, type);
                                    if (articleDto.getStatus().getValue() == 1) {
                                        if (articleDto.getData() != null) {
                                            articleOriList.addAll(articleDto.getData());
                                        }
                                        // The whole flattened list is rebuilt from every page
                                        // loaded so far, not just the new one.
                                        initArticleFormat();

                                        // A page with fewer rows than the page size marks the end
                                        // of the list; for example, 7 rows against 10 turns off
                                        // load-more for this label.
                                        if(articleDto.getData()==null || articleDto.getData().size()<size_article){
                                            srl_galdero_knowledge_overall_refresh.finishLoadMoreWithNoMoreData();
                                        }
                                    }
                                    // The spinner is hidden after any answer that is not stale,
                                    // including a status other than 1.
                                    hideProgress();
                                }

                                @Override
                                public void onFault(String errorMsg) {
                                    Log.i(TAG+"==articleListByLabel","网络错误："+errorMsg);
                                    if (generation != articleGeneration) {
                                        return;
                                    }
                                    // Only a failed later page that is still the newest one is
                                    // rolled back; for example, if page 3 fails while page_article
                                    // is 3, it becomes 2 so the next load-more asks for 3 again.
                                    // Page 1 is never decremented.
                                    if (page > 1 && page == page_article) {
                                        page_article--;
                                    }
                                    hideProgress();
                                }
                            }
                    )
            );
        }
    }

    //格式化文章原始数据，使其变成可用于分组显示的格式类型
    private void initArticleFormat() {
        // Flattens each raw entry into an optional header row (show type 0, only when the title is
        // non-empty) followed by one row of show type 1 per article. For example, a titled entry
        // with 2 articles and an untitled one with 1 give 4 rows.
        if(articleOriList==null){
            return ;
        }
        // Rebuilt from scratch on every call, so headers never appear twice across pages.
        articleFormatList.clear();
        for (int gi = 0; gi < articleOriList.size(); gi++) {
            GalderoArticleResData articleOri = articleOriList.get(gi);
            if (articleOri.getTitle() != null && !"".equals(articleOri.getTitle())) {
                GalderoArticleFormat groupData = new GalderoArticleFormat();
                groupData.setShowType(0);
                groupData.setGroupName(articleOri.getTitle());
                articleFormatList.add(groupData);
            }
            List<GalderoArticle> groupItemList = articleOri.getGalderoArticles();
            if (groupItemList != null) {
                for (int ci = 0; ci < groupItemList.size(); ci++) {
                    GalderoArticleFormat itemData = new GalderoArticleFormat();
                    itemData.setShowType(1);
                    itemData.setRealArticle(groupItemList.get(ci));
                    articleFormatList.add(itemData);
                }
            }
        }
        galderoKnowledgeArticleAdapter.notifyDataSetChanged();
    }

    private void setViews() {
        ib_galdero_knowledge_back = findViewById(R.id.ib_galdero_knowledge_back);
        srl_galdero_knowledge_overall_refresh = findViewById(R.id.srl_galdero_knowledge_overall_refresh);
        lsv_galdero_knowledge_slide = findViewById(R.id.lsv_galdero_knowledge_slide);
        jc_galdero_knowledge_video = findViewById(R.id.jc_galdero_knowledge_video);
        rg_galdero_knowledge_article_label = findViewById(R.id.rg_galdero_knowledge_article_label);
        rv_galdero_knowledge_article_list = findViewById(R.id.rv_galdero_knowledge_article_list);
    }

    @Override
    public void onBackPressed() {
        // If the player itself takes the back press, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases every player when the screen leaves the foreground, so playback does not carry
        // on in the background.
        Jzvd.releaseAllVideos();
    }

}
