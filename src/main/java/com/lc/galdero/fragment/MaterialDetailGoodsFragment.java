/*
 * Shows the goods linked to one food material in a two-column grid and can add every loaded item
 * to the shopping cart in one request. The material id travels in the fragment arguments. Each
 * query sends it with a page and size, appends the returned goods to goodsList (the list handed to
 * the adapter), and switches between the empty tip and the cart button. Refresh and load-more
 * arrive as EventBus events filtered to page index 0. When a page comes back short, the fragment
 * reports this to the host through haveMoreMap and initListHaveMore. The host must be
 * MaterialDetailsActivity, since onCreateView casts the activity to it.
 */
package com.lc.galdero.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.activity.MaterialDetailsActivity;
import com.lc.galdero.adapter.MallMjscGoodsAdapter;
import com.lc.galdero.eventbus.MaterialDetailsSmartRefreshEvent;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.BaseMetaResDto;
import com.lc.galdero.net.netbean.ReqMetaData;
import com.lc.galdero.net.netbean.goods.GoodsResData;
import com.lc.galdero.net.netsubscribe.DietSubscribe;
import com.lc.galdero.net.netsubscribe.OrderSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.ScreenUtil;
import com.lc.galdero.util.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 食材详情页-商品列表Fragment
 */
public class MaterialDetailGoodsFragment extends Fragment {

    private String tag = "MaterialDetailGoodsFragment";

    /**
     * Host activity, set in onCreateView and used by the query callback to report that no more
     * pages remain.
     */
    private MaterialDetailsActivity parentFragment;

    private RecyclerView rv_material_detail_goods_list;
    private MallMjscGoodsAdapter mallMjscGoodsAdapter;
    private LinearLayout ll_material_detail_goods_no_data_tip;//无数据提示
    private Button btn_material_detail_goods_putin_shopcart;//加入购物车

    /**
     * 商品列表
     */
    private List<GoodsResData> goodsList;

    /**
     * page_goods is the page most recently requested, starting at 1. size_goods is both the page
     * size and the threshold for detecting the last page.
     */
    private int page_goods = 1;
    private int size_goods = 10;

    /**
     * newInstance构造方法、传参
     */
    public static MaterialDetailGoodsFragment newInstance(String materialId) {
        // Keeping the id in the arguments Bundle lets it survive when the system recreates the
        // fragment.
        MaterialDetailGoodsFragment fragment = new MaterialDetailGoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("materialId", materialId);
        fragment.setArguments(bundle);

        return fragment;
    }


    public String getMaterialId() {
        // Works only when the fragment was built through newInstance; without arguments
        // getArguments() returns null and this throws.
        String materialId = getArguments().getString("materialId");
        return materialId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration lasts from onCreate to the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_material_detail_goods, container, false);

        // 获取父级Activity
        parentFragment = (MaterialDetailsActivity) this.getActivity();
        // 将本fragment的根view存到父级activity以供使用
        parentFragment.setChildObjectForPosition(view, 0);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setViews(view);//控件初始化

        // Kept hidden until a successful response shows that there are goods to add.
        btn_material_detail_goods_putin_shopcart.setVisibility(View.GONE);

        int screenWidth = ScreenUtil.getScreenWidth(this.getActivity());

        // The list is created here and passed to the adapter. The callbacks then mutate this same
        // object and call notifyDataSetChanged, so it must not be replaced by a new list.
        goodsList = new ArrayList<>();

        // 商品列表Adapter
        mallMjscGoodsAdapter = new MallMjscGoodsAdapter(this.getActivity(), goodsList, screenWidth);

        // Two columns per row.
        rv_material_detail_goods_list.setLayoutManager(new GridLayoutManager(this.getActivity(), 2));
        rv_material_detail_goods_list.setAdapter(mallMjscGoodsAdapter);

        // 查询
        findGoodsListByMaterialId(page_goods, size_goods);

        setListeners();
    }

    private void setListeners() {
        // 加入购物车
        btn_material_detail_goods_putin_shopcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops an empty batch from being sent when nothing has loaded yet.
                if (goodsList == null || goodsList.size() == 0) {
                    ToastUtils.showShort(getActivity(), "没有相关商品");
                    return;
                }

                // 加入购物车
                addToShopingCartBatch();
            }
        });
    }

    /**
     * 根据食材id查询商品列表
     *
     * @param page
     * @param size
     */
    private void findGoodsListByMaterialId(int page, int size) {
        // The request body carries the material id as data, with page and size in the metadata.
        BaseDataReqDto dto = new BaseDataReqDto<>();
        dto.setData(getMaterialId());

        ReqMetaData reqMetaData = new ReqMetaData();
        reqMetaData.setPage(page);
        reqMetaData.setSize(size);

        dto.setMetaData(reqMetaData);

        DietSubscribe.findAllGoodsByFoodIdForBody(dto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==findGoodsList", result);

                Type type = new TypeToken<BaseMetaResDto<List<GoodsResData>>>() {
                }.getType();
                BaseMetaResDto<List<GoodsResData>> baseMetaResDto = new Gson().fromJson(result, type);

                // Status 1 applies the page and status 15 shows the server's message. Any other
                // status changes nothing.
                if (baseMetaResDto.getStatus().getValue() == 1) {
                    if (baseMetaResDto.getData() != null) {
                        // Appends rather than replaces, so pages accumulate; a refresh clears the
                        // list before querying.
                        goodsList.addAll(baseMetaResDto.getData());
                    }
                    mallMjscGoodsAdapter.notifyDataSetChanged();

                    // Checks the whole accumulated list, not just this page, so a later empty page
                    // does not bring back the empty tip.
                    if (goodsList.size() == 0) {
                        ll_material_detail_goods_no_data_tip.setVisibility(View.VISIBLE);
                        btn_material_detail_goods_putin_shopcart.setVisibility(View.GONE);
                    } else {
                        ll_material_detail_goods_no_data_tip.setVisibility(View.GONE);
                        btn_material_detail_goods_putin_shopcart.setVisibility(View.VISIBLE);
                    }

                    // With size 10, a page of 10 items leaves paging open. A page of 7 items, or
                    // null data, sets key 0 to false and lets the host update its load-more state.
                    if (baseMetaResDto.getData() == null || baseMetaResDto.getData().size() < size_goods) {
                        parentFragment.haveMoreMap.put(0, false);
                        parentFragment.initListHaveMore();
                    }
                } else if (baseMetaResDto.getStatus().getValue() == 15) {
                    ToastUtils.showShort(getActivity(), baseMetaResDto.getMessage());
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // A network failure is only logged; the list and views stay as they were.
                Log.i(tag + "==findGoodsList", "网络错误：" + errorMsg);
            }
        }));
    }


    /**
     * 加入购物车
     */
    private void addToShopingCartBatch() {
        // Collects the uuId of every item loaded so far, across all fetched pages, into one batch.
        BaseDataReqDto dto = new BaseDataReqDto<>();

        List goodsIds = new ArrayList<>();
        for (int i = 0; i < goodsList.size(); i++) {
            goodsIds.add(goodsList.get(i).getUuId());
        }
        dto.setData(goodsIds);

        OrderSubscribe.addToShopingCartBatchForBody(dto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==addToShopingCartBatch", result);

                Type type = new TypeToken<BaseMetaResDto<List<GoodsResData>>>() {
                }.getType();
                // The reply is parsed with the same type as the list query, but only its status
                // and message are read.
                BaseMetaResDto<List<GoodsResData>> baseMetaResDto = new Gson().fromJson(result, type);

                // Status 1 means success and status 15 shows the server's message; every other
                // status falls through to a generic failure toast.
                if (baseMetaResDto.getStatus().getValue() == 1) {
                    ToastUtils.showShort(getActivity(), "添加成功");
                } else if (baseMetaResDto.getStatus().getValue() == 15) {
                    ToastUtils.showShort(getActivity(), baseMetaResDto.getMessage());
                } else {
                    ToastUtils.showShort(getActivity(), "添加失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==addToShopingCartBatch", "网络错误：" + errorMsg);

                ToastUtils.showShort(getActivity(), "添加失败，请稍后重试");
            }
        }));
    }

    @Subscribe
    public void onEventMainThread(MaterialDetailsSmartRefreshEvent event) {
        String what = event.getWhat();

        // Events whose curPage is not 0 are ignored; 0 is the index this fragment registered under
        // with setChildObjectForPosition.
        if (event.getCurPage() == 0) {
            if (what.equals("onRefresh")) {
                // A refresh empties the grid first, then resets to page 1, so the new results are
                // not appended to old ones.
                goodsList.clear();
                mallMjscGoodsAdapter.notifyDataSetChanged();

                page_goods = 1;
                findGoodsListByMaterialId(page_goods, size_goods);
            } else if (what.equals("onLoadMore")) {
                // Load-more requests the next page; for example, after pages 1 and 2 have loaded,
                // page 3 is fetched and appended.
                ++page_goods;
                findGoodsListByMaterialId(page_goods, size_goods);
            }
        }
    }

    /**
     * Must run before the query and setListeners, because both use these fields.
     */
    private void setViews(View view) {
        rv_material_detail_goods_list = (RecyclerView) view.findViewById(R.id.rv_material_detail_goods_list);
        ll_material_detail_goods_no_data_tip = (LinearLayout) view.findViewById(R.id.ll_material_detail_goods_no_data_tip);
        btn_material_detail_goods_putin_shopcart = (Button) view.findViewById(R.id.btn_material_detail_goods_putin_shopcart);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches the register in onCreate, so no events reach a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
