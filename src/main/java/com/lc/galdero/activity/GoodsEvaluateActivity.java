/*
 * Lists the comments on one goods item, whose id comes from the "goodsId" intent extra, in a
 * vertical list that loads page by page. onCreate builds the list and adapter around
 * goodsCommentList, then initOverallRefresh registers the refresh and load-more handlers and
 * starts an auto refresh. Both handlers call findAllGoodsComment, which appends each reply to the
 * shared list. page_comment tracks the latest page requested, and request_comment marks each
 * refresh.
 */
package com.lc.galdero.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.adapter.GoodsEvaluateAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.lc.galdero.customView.smartrefresh.footer.CustomFooter;
import com.lc.galdero.customView.smartrefresh.header.CustomHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.BaseMetaResDto;
import com.lc.galdero.net.netbean.ReqMetaData;
import com.lc.galdero.net.netbean.goods.GoodsComment;
import com.lc.galdero.net.netbean.goodsComment.GoodsCommentFindAllReqData;
import com.lc.galdero.net.netsubscribe.GoodsCommentSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.CommonDivider;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GoodsEvaluateActivity extends BaseActivity {

	private ImageButton ib_goods_evaluate_back;

	private SmartRefreshLayout srl_goods_evaluate_overall_refresh;

	private RecyclerView rv_goods_evaluate_list;

	private LinearLayout ll_goods_evaluate_no_data_tip;

	private String tag = "GoodsEvaluateActivity";

	/**
	 * Read once in onCreate and sent unchanged in every comment request.
	 */
	private String goodsId;
	private List<GoodsComment> goodsCommentList;

	private GoodsEvaluateAdapter goodsEvaluateAdapter;

	/**
	 * 1-based page of the latest request; refresh resets it, load-more raises it, and a failed
	 * later page steps it back.
	 */
	private int page_comment = 1;

	/**
	 * Page size; a shorter reply turns load-more off.
	 */
	private int size_comment = 10;
	private int request_comment = 0; // raised on every refresh; older replies are ignored


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setViews();

		//商品id
		goodsId = getIntent().getStringExtra("goodsId");

		goodsCommentList = new ArrayList<>();

		goodsEvaluateAdapter = new GoodsEvaluateAdapter(this, goodsCommentList);

		rv_goods_evaluate_list.setLayoutManager(new LinearLayoutManager(this));
		rv_goods_evaluate_list.setAdapter(goodsEvaluateAdapter);
		rv_goods_evaluate_list.addItemDecoration(new CommonDivider(
				this, 6));

		// Paging can start at once here because goodsId is already known from the intent.
		initOverallRefresh();

		setListeners();
	}

	private void setListeners() {

		ib_goods_evaluate_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}


	private void initOverallRefresh() {

		/**
		 * 自定义rvHeader与Footer
		 *
		 */
		srl_goods_evaluate_overall_refresh.setRefreshHeader(new CustomHeader(this));
		srl_goods_evaluate_overall_refresh.setHeaderHeight(60);
		srl_goods_evaluate_overall_refresh.setRefreshFooter(new CustomFooter(this));
		srl_goods_evaluate_overall_refresh.setEnableAutoLoadMore(true);

		srl_goods_evaluate_overall_refresh.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(final RefreshLayout refreshLayout) {

				Log.i("CustomFooter", "Activity===onRefresh");
				// A zero-delay post runs the reset on a later pass of the UI queue, not inside the
				// refresh callback.
				refreshLayout.getLayout().postDelayed(new Runnable() {

					@Override
					public void run() {

						//隐藏无数据提示
						ll_goods_evaluate_no_data_tip.setVisibility(View.GONE);

						//刷新恢复上拉
						refreshLayout.resetNoMoreData();

						// Clearing before the request keeps old comments off screen and stops page
						// 1 being appended after them.
						goodsCommentList.clear();
						goodsEvaluateAdapter.notifyDataSetChanged();
						page_comment = 1;
						// Bumped before sending, so replies from before this refresh fail the
						// generation check.
						request_comment++;

						findAllGoodsComment(page_comment, size_comment);

						// Closes the header as soon as the request is sent, before its reply
						// arrives.
						refreshLayout.finishRefresh();
					}
				}, 0);
			}
		});

		srl_goods_evaluate_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(final RefreshLayout refreshLayout) {
				refreshLayout.getLayout().postDelayed(new Runnable() {
					@Override
					public void run() {

						// Advanced before requesting; a failed reply steps it back.
						page_comment++;
						findAllGoodsComment(page_comment, size_comment);

						refreshLayout.finishLoadMore();
					}
				}, 0);
			}
		});

		srl_goods_evaluate_overall_refresh.autoRefresh();
	}


	/**
	 * Puts goodsId in the request data and page and size in its metadata, then appends the reply
	 * to goodsCommentList.
	 */
	private void findAllGoodsComment(final int page, int size) {

		BaseDataReqDto<GoodsCommentFindAllReqData> dataReqDto = new BaseDataReqDto<>();
		GoodsCommentFindAllReqData goodsCommentFindAllReqData = new GoodsCommentFindAllReqData();
		goodsCommentFindAllReqData.setGoodsId(goodsId);
		ReqMetaData reqMetaData = new ReqMetaData();
		reqMetaData.setPage(page);
		reqMetaData.setSize(size);
		dataReqDto.setData(goodsCommentFindAllReqData);
		dataReqDto.setMetaData(reqMetaData);
		// Captured at send time so the callbacks can tell whether a refresh has happened since.
		final int generation = request_comment;
		GoodsCommentSubscribe.findAllGoodsCommentForBody(
				dataReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
					@Override
					public void onSuccess(String result) {

						Log.i(tag + "==allGoodsComment", result);
						if (generation != request_comment) {
							return;
						}

						Type type = new TypeToken<BaseMetaResDto<List<GoodsComment>>>() {}.getType();
						BaseMetaResDto<List<GoodsComment>> dataResDto = new Gson().fromJson(result, type);
						// Status value 1 counts as success; any other status goes to the step-back
						// branch.
						if (dataResDto.getStatus().getValue() == 1) {

							goodsCommentList.addAll(dataResDto.getData());
							goodsEvaluateAdapter.notifyDataSetChanged();

							// Shown only when the whole list is empty, e.g. the item has no
							// comments at all.
							if (goodsCommentList.size() == 0) {
								ll_goods_evaluate_no_data_tip.setVisibility(View.VISIBLE);
							}

							// E.g. 4 comments against size 10 means this was the last page, so
							// load-more is disabled until the next refresh.
							if (dataResDto.getData().size() < size_comment) {
								//设置不可上拉加载
								srl_goods_evaluate_overall_refresh.finishLoadMoreWithNoMoreData();
							}
						} else if (page > 1 && page_comment == page) {
							// Only when no later load-more has moved the page, e.g. page 2
							// rejected while page_comment is 2 becomes 1, so the next load-more
							// asks for 2 again.
							page_comment--;
						}
					}

					@Override
					public void onFault(String error) {

						Log.i(tag + "==allGoodsComment", "网络错误：" + error);
						if (generation != request_comment) {
							return;
						}

						// Steps the page back so the next load-more asks for the failed page again.
						if (page > 1 && page_comment == page) {
							page_comment--;
						}

					}
				}));
	}


	/**
	 * The layout BaseActivity shows; the views found in setViews come from it.
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.activity_goods_evaluate;
	}

	private void setViews() {

		ib_goods_evaluate_back = findViewById(R.id.ib_goods_evaluate_back);
		srl_goods_evaluate_overall_refresh = findViewById(R.id.srl_goods_evaluate_overall_refresh);
		rv_goods_evaluate_list = findViewById(R.id.rv_goods_evaluate_list);
		ll_goods_evaluate_no_data_tip = findViewById(R.id.ll_goods_evaluate_no_data_tip);
	}
}
