/*
 * Builds a mall screen with four sections: an ad pager, a horizontal coupon strip, a two-column
 * category grid and a two-column recommended goods grid. onViewCreated binds the views, sets up
 * the pull-to-refresh header, creates each section's empty list and adapter, and then starts one
 * network request per section. Each success callback parses the JSON reply and, only when the
 * status value is 1, appends the data to that section's list and notifies its adapter; the ad
 * reply instead builds the pager once its list is filled. Faults are only logged.
 */
package com.lc.galdero.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.adapter.FreeTicketAdapter;
import com.lc.galdero.adapter.MallMjscGoodsAdapter;
import com.lc.galdero.adapter.MjscGoodsClassifyAdapter;
import com.lc.galdero.customView.CustomCornerImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.lc.galdero.customView.smartrefresh.header.CustomHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.coupons.FreeDiscountCouponListResDto;
import com.lc.galdero.net.netbean.file.UploadImageResData;
import com.lc.galdero.net.netbean.goods.GoodsResData;
import com.lc.galdero.net.netbean.goods.LabelResData;
import com.lc.galdero.net.netsubscribe.CouponsSubscribe;
import com.lc.galdero.net.netsubscribe.GoodsSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.CommonDivider;
import com.lc.galdero.util.DensityUtils;
import com.lc.galdero.util.ScreenUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MjscAllFragment extends Fragment {

    /**
     * Prefix for the log tags of every request callback, which append the request name after it.
     */
    private String tag = "MjscAllFragment";

    private SmartRefreshLayout srl_mall_mjsc_overall_refresh;

    private ViewPager vp_mall_mjsc_ads;
    /**
     * Filled by the ad reply and read by the inner Adapter for both its page count and each page's
     * image URL.
     */
    private List<UploadImageResData> adImageList;

    private RecyclerView rv_mall_mjsc_free_ticket_list;
    /**
     * Filled by getFreeTicketList; the same instance is handed to freeTicketAdapter, so the
     * callback appends to it and then notifies.
     */
    private List<FreeDiscountCouponListResDto.FreeDiscountCouponListResData> freeTicketList;
    private FreeTicketAdapter freeTicketAdapter;

    private RecyclerView rv_mall_mjsc_classify_list;
    /**
     * Filled by findAllGoodsClassifyLabels and shared with mjscGoodsClassifyAdapter in the same
     * way.
     */
    private List<LabelResData> classifyList;
    private MjscGoodsClassifyAdapter mjscGoodsClassifyAdapter;

    private RecyclerView rv_mall_mjsc_goods_hot;
    /**
     * Filled by findAllHotGoodsList and shared with hotMjscGoodsAdapter in the same way.
     */
    private List<GoodsResData> hotGoodsList;
    private MallMjscGoodsAdapter hotMjscGoodsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mjsc_all, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first, because every later step uses the views that setViews looks up.
        setViews(view);
        initMjscOverallRefresh();
        //====================  广告 start =====================//
        adImageList = new ArrayList<>();
        // The ad list is created just before this call, so the reply always has a list to fill.
        getAdImageList();
        //====================  广告 end =====================//

        //====================  优惠券 start =====================//
        freeTicketList = new ArrayList<>();
        // The adapter is given the list that the coupon callback later appends to.
        freeTicketAdapter = new FreeTicketAdapter(getActivity(), freeTicketList);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        // Horizontal orientation turns the coupon list into one sideways-scrolling row.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_mall_mjsc_free_ticket_list.setLayoutManager(manager);
        rv_mall_mjsc_free_ticket_list.setAdapter(freeTicketAdapter);
        //====================  优惠券 end =====================//

        //====================  商品分类 start =====================//
        classifyList = new ArrayList<>();
        mjscGoodsClassifyAdapter = new MjscGoodsClassifyAdapter(getActivity(), classifyList);
        rv_mall_mjsc_classify_list.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rv_mall_mjsc_classify_list.setAdapter(mjscGoodsClassifyAdapter);
        //====================  商品分类 end =====================//

        //====================  热门商品 start =====================//
        int screenWidth = ScreenUtil.getScreenWidth(getActivity());
        hotGoodsList = new ArrayList<>();
        // The screen width is passed to the goods adapter together with the list it displays.
        hotMjscGoodsAdapter = new MallMjscGoodsAdapter(getActivity(), hotGoodsList, screenWidth);
        rv_mall_mjsc_goods_hot.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rv_mall_mjsc_goods_hot.setAdapter(hotMjscGoodsAdapter);
        rv_mall_mjsc_goods_hot.addItemDecoration(new CommonDivider(getActivity(), 12));
        //====================  热门商品 end =====================//

        getFreeTicketList();
        findAllGoodsClassifyLabels();
        findAllHotGoodsList();
        setListeners();
    }

    /**
     * Sets the custom header and a refresh listener that reloads nothing: it only resets the
     * no-more-data state and ends the refresh, so each section keeps the data it already has.
     */
    private void initMjscOverallRefresh() {
        srl_mall_mjsc_overall_refresh.setRefreshHeader(new CustomHeader(getActivity()));
        srl_mall_mjsc_overall_refresh.setHeaderHeight(60);
        srl_mall_mjsc_overall_refresh.setEnableAutoLoadMore(true);
        srl_mall_mjsc_overall_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                Log.i("CustomFooter", "Activity===onRefresh");
                // A zero delay still posts the work to the next pass of the main loop instead of
                // running it inside the listener call.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.resetNoMoreData();
                        refreshLayout.finishRefresh();
                    }
                }, 0);
            }
        });
    }

    private void getAdImageList() {
        GoodsSubscribe.findGalderoMallCarouselForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getAdImageList", result);
                // A reply after the fragment left its activity sets up no pager.
                if (getActivity() == null) {
                    return;
                }
                // The anonymous TypeToken subclass keeps the full generic type, so Gson builds a
                // typed list of UploadImageResData rather than plain maps.
                Type type = new TypeToken<BaseDataResDto<List<UploadImageResData>>>() {
                }.getType();
                BaseDataResDto<List<UploadImageResData>> res = new Gson().fromJson(result, type);
                // Only status value 1 fills the list; any other value leaves the pager with no
                // adapter at all.
                if (res.getStatus().getValue() == 1) {
                    adImageList.addAll(res.getData());
                    // The pager adapter is created only after the list is filled, so its first
                    // getCount already sees every ad.
                    initAdsImage();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getAdImageList", "网络错误：" + errorMsg);
            }
        }));
    }

    private void initAdsImage() {
        // The 8 dp gap between pages is converted to pixels for the current screen density.
        vp_mall_mjsc_ads.setPageMargin(DensityUtils.dp2px(getActivity(), 8));
        // Keeps up to three pages on each side of the current one alive instead of rebuilding them
        // while swiping.
        vp_mall_mjsc_ads.setOffscreenPageLimit(3);
        vp_mall_mjsc_ads.setAdapter(new Adapter());
    }

    private void getFreeTicketList() {
        CouponsSubscribe.getFreeTicketListForBody(new BaseDataReqDto<>(), new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getFreeTicketList", result);
                // The coupon reply has its own concrete DTO class, so no TypeToken is needed here.
                FreeDiscountCouponListResDto res = GsonUtils.fromJson(result, FreeDiscountCouponListResDto.class);
                if (res.getStatus().getValue() == 1) {
                    // An empty data list adds nothing, but the adapter is still notified.
                    for (int i = 0; i < res.getData().size(); i++) {
                        freeTicketList.add(res.getData().get(i));
                    }
                    freeTicketAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getFreeTicketList", "网络错误：" + errorMsg);
            }
        }));
    }

    private void findAllGoodsClassifyLabels() {
        GoodsSubscribe.findAllGoodsClassifyLabelsForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==goodsClassifyLabels", result);
                // Same TypeToken approach as the ad reply, here for a list of LabelResData.
                Type type = new TypeToken<BaseDataResDto<List<LabelResData>>>() {
                }.getType();
                BaseDataResDto<List<LabelResData>> res = new Gson().fromJson(result, type);
                if (res.getStatus().getValue() == 1) {
                    for (int i = 0; i < res.getData().size(); i++) {
                        classifyList.add(res.getData().get(i));
                    }
                    mjscGoodsClassifyAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==goodsClassifyLabels", "网络错误：" + errorMsg);
            }
        }));
    }

    private void findAllHotGoodsList() {
        GoodsSubscribe.findAllRecommendGoodsForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==findAllHotGoods", result);
                Type type = new TypeToken<BaseDataResDto<List<GoodsResData>>>() {
                }.getType();
                // Same parsing as the other requests; status 1 appends the recommended goods to
                // the grid's list.
                BaseDataResDto<List<GoodsResData>> res = new Gson().fromJson(result, type);
                if (res.getStatus().getValue() == 1) {
                    for (int i = 0; i < res.getData().size(); i++) {
                        hotGoodsList.add(res.getData().get(i));
                    }
                    hotMjscGoodsAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==findAllHotGoods", "网络错误：" + errorMsg);
            }
        }));
    }

    /**
     * Pager adapter for the ads: each page is a new rounded image view that Glide fills from the
     * item's URL, and the view itself is the page key.
     */
    class Adapter extends PagerAdapter {
        @Override
        public int getCount() {
            return adImageList.size();
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            CustomCornerImageView view = new CustomCornerImageView(getActivity());
            view.setDefaultRadius(5);
            // Glide loads the image asynchronously into the view; FIT_XY then stretches it to fill
            // the page.
            Glide.with(getActivity()).load(adImageList.get(position).getUrl()).into(view);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            // The page must be added to the container here; destroyItem removes the same view
            // again.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Identity comparison works because instantiateItem returns the view itself as the
            // page key.
            return view == object;
        }
    }

    /**
     * Looks up the refresh layout, the ad pager and the three lists from the inflated layout by
     * id.
     */
    private void setViews(View view) {
        srl_mall_mjsc_overall_refresh = view.findViewById(R.id.srl_mall_mjsc_overall_refresh);
        vp_mall_mjsc_ads = view.findViewById(R.id.vp_mall_mjsc_ads);
        rv_mall_mjsc_free_ticket_list = view.findViewById(R.id.rv_mall_mjsc_free_ticket_list);
        rv_mall_mjsc_classify_list = view.findViewById(R.id.rv_mall_mjsc_classify_list);
        rv_mall_mjsc_goods_hot = view.findViewById(R.id.rv_mall_mjsc_goods_hot);
    }

    private void setListeners() {

    }

}
