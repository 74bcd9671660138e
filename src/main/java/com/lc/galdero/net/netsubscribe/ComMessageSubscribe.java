/*
 * Sends the HTTP requests for slimming plans, camp joining, community messages, activities,
 * pop-ups, the launch ad, rankings, reminders, rooms and recipes. Each method gets HttpApi from
 * RetrofitFactory and takes one observable for one endpoint. It hands that observable, with the
 * caller's observer, to toSubscribe, which runs the call on the io scheduler and delivers the raw
 * ResponseBody on the main thread. Most methods forward a caller-built BaseInputDto untouched.
 * addUserSlimPlan takes a JoinCampReqDto instead, and listProjectSvelteNew, haveRecipes and
 * queryDietList send no body. Nothing is parsed or cached here.
 */
package com.lc.galdero.net.netsubscribe;

import com.lc.galdero.net.netbean.BaseInputDto;
import com.lc.galdero.net.netbean.common.JoinCampReqDto;
import com.lc.galdero.net.netutils.RetrofitFactory;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import okhttp3.ResponseBody;

/**
 * Static wrappers over the HTTP API for messages, activities, slimming plans and camp rooms. Each
 * method builds the call's observable, then hands it and the caller's observer to toSubscribe.
 */
public class ComMessageSubscribe {
    /**
     * 减重计划点击
     */
    public static void clickUserSlimPlan(BaseInputDto baseInputDto, DisposableObserver<ResponseBody> disposableObserver){
        // The dto's contents are not read or checked here; whatever the caller filled in is sent.
        Observable<ResponseBody> clickUserSlimPlan = RetrofitFactory.getInstance().getHttpApi().clickUserSlimPlan(baseInputDto);
        // Because the observer is a DisposableObserver, its owner can cancel it with dispose();
        // once disposed, a late reply is no longer delivered to it.
        RetrofitFactory.getInstance().toSubscribe(clickUserSlimPlan, disposableObserver);
    }

    /**
     * 减重计划列表
     */
    public static void listProjectSvelteNew(DisposableObserver<ResponseBody> disposableObserver){
        // No request body is sent, so there is nothing for the caller to fill in.
        Observable<ResponseBody> listProjectSvelteNew = RetrofitFactory.getInstance().getHttpApi().listProjectSvelteNew();
        RetrofitFactory.getInstance().toSubscribe(listProjectSvelteNew, disposableObserver);
    }

    /**
     * 加入减重计划
     */
    public static void addUserSlimPlanNew(BaseInputDto baseInputDto, DisposableObserver<ResponseBody> disposableObserver){
        Observable<ResponseBody> addUserSlimPlanNew = RetrofitFactory.getInstance().getHttpApi().addUserSlimPlanNew(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(addUserSlimPlanNew, disposableObserver);
    }

    /**
     * 加入训练营
     */
    public static void addUserSlimPlan(JoinCampReqDto joinCampReqDto, DisposableObserver<ResponseBody> disposableObserver){
        // This is the only method here that takes a JoinCampReqDto; joining a camp uses its own
        // request type rather than BaseInputDto.
        Observable<ResponseBody> addUserSlimPlan = RetrofitFactory.getInstance().getHttpApi().addUserSlimPlan(joinCampReqDto);
        RetrofitFactory.getInstance().toSubscribe(addUserSlimPlan, disposableObserver);
    }

    /**
     * 社区消息列表
     */
    public static void comCommonMessagesListForBody(BaseInputDto baseInputDto, DisposableObserver<ResponseBody> disposableObserver){
        // The list comes back as raw JSON; any paging the endpoint uses has to be carried in
        // baseInputDto.
        Observable<ResponseBody> comCommonMessagesListForBody = RetrofitFactory.getInstance().getHttpApi().comCommonMessagesListForBody(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(comCommonMessagesListForBody, disposableObserver);
    }

    /**
     * 社区消息数量
     */
    public static void comMessageCountForBody(BaseInputDto baseInputDto, DisposableObserver<ResponseBody> disposableObserver){
        // Only a count is expected back, but it still arrives as a ResponseBody that the observer
        // must parse.
        Observable<ResponseBody> comMessageCountForBody = RetrofitFactory.getInstance().getHttpApi().comMessageCountForBody(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(comMessageCountForBody, disposableObserver);
    }

    /**
     * 活动
     */
    public static void queryUserVent(BaseInputDto baseInputDto, DisposableObserver<ResponseBody> disposableObserver){
        Observable<ResponseBody> queryUserVent = RetrofitFactory.getInstance().getHttpApi().queryUserVent(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(queryUserVent, disposableObserver);
    }

    /**
     * 浮标弹窗
     */
    public static void queryBuoyPopup(BaseInputDto baseInputDto, DisposableObserver<ResponseBody> disposableObserver){
        // This method only fetches the data; when and how the pop-up is shown is decided by the
        // caller.
        Observable<ResponseBody> queryBuoyPopup = RetrofitFactory.getInstance().getHttpApi().queryBuoyPopup(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(queryBuoyPopup, disposableObserver);
    }

    /**
     * 开屏广告
     */
    public static void getAD(BaseInputDto baseInputDto, DisposableObserver<ResponseBody> disposableObserver){
        // The request has no timeout of its own beyond the OkHttp client's 30-second connect, read
        // and write limits, so a caller waiting on it may wait that long.
        Observable<ResponseBody> getAD = RetrofitFactory.getInstance().getHttpApi().getAD(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(getAD, disposableObserver);
    }

    /**
     * 查询活动配置
     */
    public static void getActivityList(BaseInputDto baseInputDto, DisposableObserver<ResponseBody> disposableObserver){
        // Reads the activity settings, separately from queryUserVent above; the two endpoints are
        // called independently and share no state here.
        Observable<ResponseBody> getActivityList = RetrofitFactory.getInstance().getHttpApi().getActivityList(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(getActivityList, disposableObserver);
    }

    /**
     * 排行榜
     */
    public static void queryRank(BaseInputDto baseInputDto, DisposableObserver<ResponseBody> disposableObserver){
        Observable<ResponseBody> queryRank = RetrofitFactory.getInstance().getHttpApi().queryRank(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(queryRank, disposableObserver);
    }

    /**
     * 相关提醒
     */
    public static void getRelatedRemind(BaseInputDto baseInputDto, DisposableObserver<ResponseBody> disposableObserver){
        // Each call is independent. Several of these called in a row run concurrently on the io
        // scheduler, and their replies can arrive in any order.
        Observable<ResponseBody> getRelatedRemind = RetrofitFactory.getInstance().getHttpApi().getRelatedRemind(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(getRelatedRemind, disposableObserver);
    }

    /**
     * 房间详情
     */
    public static void getRoomItem(BaseInputDto baseInputDto, DisposableObserver<ResponseBody> disposableObserver){
        // getRoomItem, getRoomVideo, listRoomEdge, listRoomGoods and listRoomVideoList all post a
        // BaseInputDto, and which room is meant depends on the dto's contents.
        Observable<ResponseBody> getRoomItem = RetrofitFactory.getInstance().getHttpApi().getRoomItem(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(getRoomItem, disposableObserver);
    }

    /**
     * 房间视频
     */
    public static void getRoomVideo(BaseInputDto baseInputDto, DisposableObserver<ResponseBody> disposableObserver){
        Observable<ResponseBody> getRoomVideo = RetrofitFactory.getInstance().getHttpApi().getRoomVideo(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(getRoomVideo, disposableObserver);
    }

    /**
     * 房间列表
     */
    public static void listRoomEdge(BaseInputDto baseInputDto, DisposableObserver<ResponseBody> disposableObserver){
        Observable<ResponseBody> listRoomEdge = RetrofitFactory.getInstance().getHttpApi().listRoomEdge(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(listRoomEdge, disposableObserver);
    }

    /**
     * 房间商品
     */
    public static void listRoomGoods(BaseInputDto baseInputDto, DisposableObserver<ResponseBody> disposableObserver){
        Observable<ResponseBody> listRoomGoods = RetrofitFactory.getInstance().getHttpApi().listRoomGoods(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(listRoomGoods, disposableObserver);
    }

    /**
     * 房间视频列表
     */
    public static void listRoomVideoList(BaseInputDto baseInputDto, DisposableObserver<ResponseBody> disposableObserver){
        Observable<ResponseBody> listRoomVideoList = RetrofitFactory.getInstance().getHttpApi().listRoomVideoList(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(listRoomVideoList, disposableObserver);
    }

    /**
     * 用户食谱
     */
    public static void haveRecipes(BaseInputDto baseInputDto, DisposableObserver<ResponseBody> disposableObserver){
        // The endpoint takes no body, so the caller's dto is not sent.
        Observable<ResponseBody> haveRecipes = RetrofitFactory.getInstance().getHttpApi().haveRecipes();
        // Although named for a user's recipes, this call has the same bodiless shape as
        // queryDietList below.
        RetrofitFactory.getInstance().toSubscribe(haveRecipes, disposableObserver);
    }

    /**
     * 食谱列表
     */
    public static void queryDietList(DisposableObserver<ResponseBody> disposableObserver){
        // Takes only the observer, because no body is sent.
        Observable<ResponseBody> queryDietList = RetrofitFactory.getInstance().getHttpApi().queryDietList();
        RetrofitFactory.getInstance().toSubscribe(queryDietList, disposableObserver);
    }
}
