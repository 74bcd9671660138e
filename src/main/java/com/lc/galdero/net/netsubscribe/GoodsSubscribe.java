/*
 * Each static method sends one goods request through RetrofitFactory.getInstance(): it gets an
 * Observable<ResponseBody> from getHttpApi() and passes it, with the caller's DisposableObserver,
 * to toSubscribe, so the method returns nothing and the outcome reaches the caller only through
 * that observer. Paged calls take page and size as ints and put them in a ReqMetaData attached as
 * the request's metaData. Id, name and label arguments go into the data field of a BaseDataReqDto
 * or FindByIdReqDto. Calls named ForNull send no body at all.
 */
package com.lc.galdero.net.netsubscribe;

import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.ReqMetaData;
import com.lc.galdero.net.netbean.common.FindByIdReqDto;
import com.lc.galdero.net.netutils.RetrofitFactory;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

import okhttp3.ResponseBody;

/**
 * @Description 商品模块接口
 */
public class GoodsSubscribe {

    //查询商品详细信息
    public static void findGoodsDetailsByIdForBody(String findGoodsDetailsByIdReqDto, DisposableObserver<ResponseBody> observer) {
        // The goods id string becomes the data of a new BaseDataReqDto<String>, so callers pass
        // only the id.
        BaseDataReqDto<String> dto = new BaseDataReqDto<>();
        dto.setData(findGoodsDetailsByIdReqDto);
        Observable<ResponseBody> ob = RetrofitFactory.getInstance().getHttpApi().findGoodsDetailsByIdForBody(dto);
        RetrofitFactory.getInstance().toSubscribe(ob, observer);
    }

    //查询商品参数详情
    public static void getGoodsParameterByIdForBody(String getGoodsParameterByIdReqDto, DisposableObserver<ResponseBody> observer) {
        // Same id-only wrapping as findGoodsDetailsByIdForBody, sent to the parameter endpoint.
        BaseDataReqDto<String> dto = new BaseDataReqDto<>();
        dto.setData(getGoodsParameterByIdReqDto);
        Observable<ResponseBody> ob = RetrofitFactory.getInstance().getHttpApi().getGoodsParameterByIdForBody(dto);
        RetrofitFactory.getInstance().toSubscribe(ob, observer);
    }

    //买集积分兑换商品
    public static void getExchangeGoodsListForBody(int page, int size, DisposableObserver<ResponseBody> observer) {
        // The type argument is String, yet no data is set; this request carries only paging
        // metadata.
        BaseDataReqDto<String> dto = new BaseDataReqDto<>();
        // page and size are copied as given, with no range check here; a call with page 2 and size
        // 20 produces a ReqMetaData with page 2 and size 20 on the request.
        ReqMetaData reqMetaData = new ReqMetaData();
        reqMetaData.setPage(page);
        reqMetaData.setSize(size);
        dto.setMetaData(reqMetaData);
        Observable<ResponseBody> ob = RetrofitFactory.getInstance().getHttpApi().getExchangeGoodsListForBody(dto);
        RetrofitFactory.getInstance().toSubscribe(ob, observer);
    }

    //    根据标签id获取商品信息列表
    public static void findGoodsListByLabelIdsForBody(int page, int size, List<String> lables, DisposableObserver<ResponseBody> observer) {
        // The label id list is the data and the paging metadata rides alongside it, so one request
        // carries both the labels and the page to fetch.
        BaseDataReqDto<List<String>> dto = new BaseDataReqDto<>();
        dto.setData(lables);
        ReqMetaData reqMetaData = new ReqMetaData();
        reqMetaData.setPage(page);
        reqMetaData.setSize(size);
        dto.setMetaData(reqMetaData);
        Observable<ResponseBody> ob = RetrofitFactory.getInstance().getHttpApi().findGoodsListByLabelIdsForBody(dto);
        RetrofitFactory.getInstance().toSubscribe(ob, observer);
    }

    //    搜索全部商品
    public static void findAllGoodsByNameForBody(int page, int size, String nameLike, DisposableObserver<ResponseBody> observer) {
        BaseDataReqDto<String> dto = new BaseDataReqDto<>();
        // The search text goes to setData as given; this method does not check it for null or
        // empty.
        dto.setData(nameLike);
        ReqMetaData reqMetaData = new ReqMetaData();
        reqMetaData.setPage(page);
        reqMetaData.setSize(size);
        dto.setMetaData(reqMetaData);
        Observable<ResponseBody> ob = RetrofitFactory.getInstance().getHttpApi().findAllGoodsByNameForBody(dto);
        RetrofitFactory.getInstance().toSubscribe(ob, observer);
    }

    //    获得商品分类标签组
    public static void findAllGoodsClassifyLabelsForNull(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> ob = RetrofitFactory.getInstance().getHttpApi().findAllGoodsClassifyLabelsForNull();
        RetrofitFactory.getInstance().toSubscribe(ob, observer);
    }

    //查询我收藏的商品列表
    public static void findMyCollectGoodsListForBody(int page, int size, DisposableObserver<ResponseBody> observer) {
        // Same metadata-only shape as getExchangeGoodsListForBody: page and size are sent, and
        // data is left unset.
        BaseDataReqDto<String> dto = new BaseDataReqDto<>();
        ReqMetaData reqMetaData = new ReqMetaData();
        reqMetaData.setPage(page);
        reqMetaData.setSize(size);
        dto.setMetaData(reqMetaData);
        Observable<ResponseBody> ob = RetrofitFactory.getInstance().getHttpApi().findMyCollectGoodsListForBody(dto);
        RetrofitFactory.getInstance().toSubscribe(ob, observer);
    }

    //查询全部的商品标签
    public static void findAllGoodsLabelListForNull(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> ob = RetrofitFactory.getInstance().getHttpApi().findAllGoodsLabelListForNull();
        RetrofitFactory.getInstance().toSubscribe(ob, observer);
    }

    //查询限时折扣商品列表
    public static void findDiscountGoodsListForNull(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> ob = RetrofitFactory.getInstance().getHttpApi().findDiscountGoodsListForNull();
        RetrofitFactory.getInstance().toSubscribe(ob, observer);
    }

    //获得全部的推荐商品
    public static void findAllRecommendGoodsForNull(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> ob = RetrofitFactory.getInstance().getHttpApi().findAllRecommendGoodsForNull();
        RetrofitFactory.getInstance().toSubscribe(ob, observer);
    }

    //获得积分商城的轮播列表
    public static void findJifenMallCarouselForNull(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> ob = RetrofitFactory.getInstance().getHttpApi().findJifenMallCarouselForNull();
        RetrofitFactory.getInstance().toSubscribe(ob, observer);
    }

    // 获得商城轮播列表
    public static void findGalderoMallCarouselForNull(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> ob = RetrofitFactory.getInstance().getHttpApi().findGalderoMallCarouselForNull();
        RetrofitFactory.getInstance().toSubscribe(ob, observer);
    }

    //收藏商品
    public static void collectGoodsByIdForBody(String collectGoodsReqDataId, DisposableObserver<ResponseBody> observer) {
        // Collecting one item uses FindByIdReqDto with the id as data, while the batch collect and
        // cancel calls below wrap an id list in BaseDataReqDto<List<String>>.
        FindByIdReqDto dto = new FindByIdReqDto();
        dto.setData(collectGoodsReqDataId);
        Observable<ResponseBody> ob = RetrofitFactory.getInstance().getHttpApi().collectGoodsByIdForBody(dto);
        RetrofitFactory.getInstance().toSubscribe(ob, observer);
    }

    //批量取消收藏商品
    public static void cancelCollectGoodsBatchForBody(List<String> listId, DisposableObserver<ResponseBody> observer) {
        // The list itself is given to setData; an empty list is not rejected here and is sent as
        // it is.
        BaseDataReqDto<List<String>> dto = new BaseDataReqDto<>();
        dto.setData(listId);
        Observable<ResponseBody> ob = RetrofitFactory.getInstance().getHttpApi().cancelCollectGoodsBatchForBody(dto);
        RetrofitFactory.getInstance().toSubscribe(ob, observer);
    }

    //批量收藏商品
    public static void collectGoodsBatchForBody(List<String> listId, DisposableObserver<ResponseBody> observer) {
        // Mirrors cancelCollectGoodsBatchForBody with the same payload shape; only the API method
        // differs.
        BaseDataReqDto<List<String>> dto = new BaseDataReqDto<>();
        dto.setData(listId);
        Observable<ResponseBody> ob = RetrofitFactory.getInstance().getHttpApi().collectGoodsBatchForBody(dto);
        RetrofitFactory.getInstance().toSubscribe(ob, observer);
    }

}
