/*
 * Each static method sends one goods-comment request: it builds or takes a request object, asks
 * the shared RetrofitFactory's getHttpApi() for the matching Observable<ResponseBody>, and hands
 * it with the caller's observer to toSubscribe. The comment list call takes a prebuilt
 * BaseDataReqDto, while the detail, publish, reply and praise calls wrap a bare id or data object
 * first.
 */
package com.lc.galdero.net.netsubscribe;

import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.common.FindByIdReqDto;
import com.lc.galdero.net.netbean.goodsComment.GoodsCommentFindAllReqData;
import com.lc.galdero.net.netbean.goodsComment.GoodsCommentReqData;
import com.lc.galdero.net.netutils.RetrofitFactory;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import okhttp3.ResponseBody;

public class GoodsCommentSubscribe {

    //查询对应商品的评论列表
    public static void findAllGoodsCommentForBody(BaseDataReqDto reqDto, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> ob = RetrofitFactory.getInstance().getHttpApi().findAllGoodsCommentForBody(reqDto);
        RetrofitFactory.getInstance().toSubscribe(ob, observer);
    }

    //查询对应商品的评论详情
    public static void findGoodsCommentByIdForBody(String reqData, DisposableObserver<ResponseBody> observer) {
        // The comment id is the only value set, as the data of a BaseDataReqDto<String>.
        BaseDataReqDto<String> dto = new BaseDataReqDto<>();
        dto.setData(reqData);
        Observable<ResponseBody> ob = RetrofitFactory.getInstance().getHttpApi().findGoodsCommentByIdForBody(dto);
        RetrofitFactory.getInstance().toSubscribe(ob, observer);
    }

    //发表商品评论
    public static void publishGoodsCommentForBody(GoodsCommentReqData dataReq, DisposableObserver<ResponseBody> observer) {
        BaseDataReqDto<GoodsCommentReqData> dto = new BaseDataReqDto<>();
        dto.setData(dataReq);
        Observable<ResponseBody> ob = RetrofitFactory.getInstance().getHttpApi().publishGoodsCommentForBody(dto);
        RetrofitFactory.getInstance().toSubscribe(ob, observer);
    }

    //回复商品评论
    public static void replyGoodsCommentForBody(GoodsCommentFindAllReqData dataReq, DisposableObserver<ResponseBody> observer) {
        // Replies are wrapped with GoodsCommentFindAllReqData as their payload type, not the
        // GoodsCommentReqData used for publishing.
        BaseDataReqDto<GoodsCommentFindAllReqData> dto = new BaseDataReqDto<>();
        dto.setData(dataReq);
        Observable<ResponseBody> ob = RetrofitFactory.getInstance().getHttpApi().replyGoodsCommentForBody(dto);
        RetrofitFactory.getInstance().toSubscribe(ob, observer);
    }

    //点赞商品评论
    public static void praiseGoodsCommentByIdForBody(String dataReq, DisposableObserver<ResponseBody> observer) {
        // Praise uses FindByIdReqDto as the wrapper instead of BaseDataReqDto<String>, with the id
        // set through its setData.
        FindByIdReqDto dto = new FindByIdReqDto();
        dto.setData(dataReq);
        Observable<ResponseBody> ob = RetrofitFactory.getInstance().getHttpApi().praiseGoodsCommentByIdForBody(dto);
        RetrofitFactory.getInstance().toSubscribe(ob, observer);
    }

}
