/*
 * Shows a bar of goods labels and a two-column grid of the goods under the chosen label, loaded
 * page by page. onCreate sets up the grid and asks for all labels. When they arrive,
 * initGoodsClassifyRadioGroup builds one radio button per label and picks the starting label: the
 * one matching the "classifyId" extra, otherwise the first. Only then does it configure the
 * refresh layout, whose auto refresh loads page 1. Refresh and load-more both go through
 * findGoodsListByLabelIds and share page_goods, curGoodsClassifyId and request_goods.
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
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.adapter.MallMjscGoodsAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.lc.galdero.customView.smartrefresh.footer.CustomFooter;
import com.lc.galdero.customView.smartrefresh.header.CustomHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.BaseMetaResDto;
import com.lc.galdero.net.netbean.goods.GoodsResData;
import com.lc.galdero.net.netbean.goods.LabelResData;
import com.lc.galdero.net.netsubscribe.GoodsSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.DensityUtils;
import com.lc.galdero.util.ScreenUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GoodsClassifyActivity extends BaseActivity {

	private ImageButton ib_goods_classify_back;

	private TextView tv_goods_classify_title;

	private RadioGroup rg_goods_classify_name;

	private SmartRefreshLayout srl_goods_classify_overall_refresh;

	private RecyclerView rv_goods_classify_list;

	private LinearLayout ll_goods_classify_no_data_tip;

	private String tag = "GoodsClassifyActivity";

	/**
	 * Label uuid from the "classifyId" extra; once the labels load, the button whose label has
	 * this uuid is checked instead of the first.
	 */
	private String oriClassifyId = "";

	/**
	 * Filled once from the labels reply; label i is tied to radio button id i and to child i of
	 * rg_goods_classify_name.
	 */
	private List<LabelResData> goodsClassifyList = new ArrayList<>();
	/**
	 * Uuid of the selected label, sent as the only entry of labelIds in every goods request.
	 */
	private String curGoodsClassifyId = "";

	private List<GoodsResData> goodsList;

	private MallMjscGoodsAdapter mallMjscGoodsAdapter;

	/**
	 * 1-based page of the latest goods request; refresh resets it to 1, load-more raises it, and a
	 * failed later page steps it back.
	 */
	private int page_goods = 1;

	/**
	 * Page size; a reply shorter than this turns load-more off.
	 */
	private int size_goods = 10;
	private int request_goods = 0; // raised on every refresh; older replies are ignored



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setViews();

		oriClassifyId = getIntent().getStringExtra("classifyId");

		// Width handed to the adapter, e.g. at 3x density 80dp is 240px, so a 1080px-wide screen
		// gives 840.
		int itemWidth = ScreenUtil.getScreenWidth(this) - DensityUtils.dp2px(this, 80f);

		goodsList = new ArrayList<>();

		mallMjscGoodsAdapter = new MallMjscGoodsAdapter(this, goodsList, itemWidth);

		rv_goods_classify_list.setLayoutManager(new GridLayoutManager(this, 2));

		rv_goods_classify_list.setAdapter(mallMjscGoodsAdapter);

		//获取商品分类列表
		getGoodsClassifyList();

		setListeners();
	}

	private void setListeners() {

		ib_goods_classify_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}


	/**
	 * Labels are fetched once, and the refresh layout is set up only inside the success path, so
	 * no goods request can run before curGoodsClassifyId is chosen; on failure it only logs and
	 * the grid stays unloaded.
	 */
	private void getGoodsClassifyList() {

		// 终端用户找到所有商品标签
		GoodsSubscribe.findAllGoodsLabelListForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
			@Override
			public void onSuccess(String result) {

				Log.i(tag + "==getGoodsClassifyList", result);

				Type type = new TypeToken<BaseDataResDto<List<LabelResData>>>() {}.getType();
				BaseDataResDto<List<LabelResData>> dataResDto = new Gson().fromJson(result, type);
				// Status value 1 counts as success; any other status leaves the bar empty and
				// paging never starts.
				if (dataResDto.getStatus().getValue() == 1) {

					goodsClassifyList.addAll(dataResDto.getData());

					//初始化商品分类radioGroup
					initGoodsClassifyRadioGroup();
				}

			}

			@Override
			public void onFault(String error) {

				Log.i(tag + "==getGoodsClassifyList", "网络错误：" + error);

			}
		}));
	}

	private void initGoodsClassifyRadioGroup() {

		for (int i = 0; i < goodsClassifyList.size(); i++) {

			LayoutInflater inflater = LayoutInflater.from(this);
			// Each button comes from the template row and is taken out of its parent below,
			// because Android refuses to add a view that already has a parent to another group.
			LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.slip_goods_classify_class, null);
			LinearLayout ll_goods_classify_class_bg = (LinearLayout) ll.findViewById(R.id.ll_goods_classify_class_bg);
			RadioButton rb = (RadioButton) ll_goods_classify_class_bg.findViewById(R.id.rb_goods_classify_class);
			ll_goods_classify_class_bg.removeView(rb);

			// The list index becomes the view id, so ids run 0 to n-1 in list order.
			rb.setId(i);
			rb.setText(goodsClassifyList.get(i).getName());

			if (i == 0) {
				rb.setChecked(true);
			}

			final int finalI = i;
			// Switching labels updates the id and title, jumps to the top, then autoRefresh lets
			// the refresh listener clear the grid and load page 1 for the new label.
			rb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					curGoodsClassifyId = goodsClassifyList.get(finalI).getUuId();
					tv_goods_classify_title.setText(goodsClassifyList.get(finalI).getName());
					rv_goods_classify_list.scrollToPosition(0);

					srl_goods_classify_overall_refresh.autoRefresh();
				}
			});

			rg_goods_classify_name.addView(rb);
		}

		// The first label is the default; the loop below overrides it when a label matches
		// oriClassifyId.
		if (goodsClassifyList != null && goodsClassifyList.size() > 0) {
			curGoodsClassifyId = goodsClassifyList.get(0).getUuId();
			tv_goods_classify_title.setText(goodsClassifyList.get(0).getName());
		}

		for (int i = 0; i < goodsClassifyList.size(); i++) {

			if (oriClassifyId.equals(goodsClassifyList.get(i).getUuId())) {

				// Position lookup is sound because buttons were added in list order, so child i
				// belongs to label i.
				RadioButton rb = (RadioButton) rg_goods_classify_name.getChildAt(i);
				rb.setChecked(true);
				curGoodsClassifyId = oriClassifyId;
				tv_goods_classify_title.setText(goodsClassifyList.get(i).getName());

				break;
			}
		}

		// Must follow the selection above, since its autoRefresh sends a goods request for
		// curGoodsClassifyId straight away.
		initOverallRefresh();
	}




	private void initOverallRefresh() {

		/**
		 * 自定义rvHeader与Footer
		 */
		srl_goods_classify_overall_refresh.setRefreshHeader(new CustomHeader(this));
		srl_goods_classify_overall_refresh.setHeaderHeight(60);
		srl_goods_classify_overall_refresh.setRefreshFooter(new CustomFooter(this));
		srl_goods_classify_overall_refresh.setEnableAutoLoadMore(true);

		srl_goods_classify_overall_refresh.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(final RefreshLayout refreshLayout) {

				Log.i("CustomFooter", "Activity===onRefresh");
				// Posted with a zero delay, so the reset and request run on a later pass of the UI
				// queue rather than inside the refresh callback.
				refreshLayout.getLayout().postDelayed(new Runnable() {

					@Override
					public void run() {

						//隐藏无数据提示
						ll_goods_classify_no_data_tip.setVisibility(View.GONE);

						//刷新恢复上拉
						refreshLayout.resetNoMoreData();

						//界面复位
						goodsList.clear();
						mallMjscGoodsAdapter.notifyDataSetChanged();
						page_goods = 1;
						// Bumped before the request goes out, so every reply still in flight from
						// earlier pages or labels fails the generation check.
						request_goods++;

						findGoodsListByLabelIds(page_goods, size_goods);

						// Called right after sending, not when the reply arrives, so the header
						// closes before the new goods appear.
						refreshLayout.finishRefresh();

					}
				}, 0);
			}
		});

		srl_goods_classify_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(final RefreshLayout refreshLayout) {
				refreshLayout.getLayout().postDelayed(new Runnable() {
					@Override
					public void run() {

						// The page is advanced before requesting; the callbacks step it back if
						// this page fails.
						page_goods++;
						findGoodsListByLabelIds(page_goods, size_goods);

						refreshLayout.finishLoadMore();
					}
				}, 0);
			}
		});

		srl_goods_classify_overall_refresh.autoRefresh();
	}

	/**
	 * Loads one page for the current label. labelIds and generation are captured when the request
	 * is sent, so the callbacks compare against the state at that moment.
	 */
	private void findGoodsListByLabelIds(final int page, int size) {

		final List<String> labelIds = new ArrayList<>();
		labelIds.add(curGoodsClassifyId);
		final int generation = request_goods;
		GoodsSubscribe.findGoodsListByLabelIdsForBody(
				page, size, labelIds, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
					@Override
					public void onSuccess(String result) {

						Log.i(tag + "==findByLabelIds", result);
						if (generation != request_goods) {
							return;
						}

						Type type = new TypeToken<BaseMetaResDto<List<GoodsResData>>>() {}.getType();
						BaseMetaResDto<List<GoodsResData>> dataResDto = new Gson().fromJson(result, type);
						// A reply whose captured label no longer matches the selected one is
						// dropped and handled like a failure.
						if (dataResDto.getStatus().getValue() == 1 && labelIds.contains(curGoodsClassifyId)) {

							goodsList.addAll(dataResDto.getData());
							mallMjscGoodsAdapter.notifyDataSetChanged();

							// The tip appears only when nothing has loaded at all, e.g. page 1
							// came back with zero items.
							if (goodsList.size() == 0) {
								ll_goods_classify_no_data_tip.setVisibility(View.VISIBLE);
							}

							// A short page, e.g. 7 items against size 10, means no more data;
							// load-more stays off until the next refresh calls resetNoMoreData.
							if (dataResDto.getData().size() < size_goods) {
								//设置不可上拉加载
								srl_goods_classify_overall_refresh.finishLoadMoreWithNoMoreData();
							}
						} else if (page > 1 && page == page_goods) {
							// Steps back only if no later load-more has moved the page, e.g. page
							// 3 fails while page_goods is 3, so it becomes 2 and the next
							// load-more asks for 3 again.
							page_goods--;
						}
					}

					@Override
					public void onFault(String error) {

						Log.i(tag + "==findByLabelIds", "网络错误：" + error);
						if (generation != request_goods) {
							return;
						}
						// Same step-back as a rejected success reply; page 1 is never stepped
						// back.
						if (page > 1 && page == page_goods) {
							page_goods--;
						}
					}
				}));


	}

	/**
	 * The layout BaseActivity shows; every view looked up in setViews comes from it.
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.activity_goods_classify;
	}

	private void setViews() {

		ib_goods_classify_back = findViewById(R.id.ib_goods_classify_back);
		tv_goods_classify_title = findViewById(R.id.tv_goods_classify_title);
		rg_goods_classify_name = findViewById(R.id.rg_goods_classify_name);
		srl_goods_classify_overall_refresh = findViewById(R.id.srl_goods_classify_overall_refresh);
		rv_goods_classify_list = findViewById(R.id.rv_goods_classify_list);
		ll_goods_classify_no_data_tip = findViewById(R.id.ll_goods_classify_no_data_tip);
	}
}
