/*
 * Declares the app's backend calls as a Retrofit service: each method binds one POST path to an
 * RxJava Observable of the raw OkHttp ResponseBody, so nothing is parsed here and every caller
 * decodes the bytes itself. A Retrofit instance configured outside this interface provides the
 * implementation. It resolves each path against its base URL and turns any @Body argument into the
 * request body with its converter. Methods without a parameter still send a POST, with an empty
 * body. The methods share no state and need no call order on this side; they are only grouped by
 * path prefix such as /common, /order, /community or /heat.
 */
package com.lc.galdero.net.netapi;

import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.BaseInputDto;
import com.lc.galdero.net.netbean.BaseReqDto;
import com.lc.galdero.net.netbean.ReqMetaData;
import com.lc.galdero.net.netbean.capital.UserApplayRefundReqDto;
import com.lc.galdero.net.netbean.capital.WeixinPayReqDto;
import com.lc.galdero.net.netbean.common.FindByIdReqDto;
import com.lc.galdero.net.netbean.common.JoinCampReqDto;
import com.lc.galdero.net.netbean.common.SendCodeReqDto;
import com.lc.galdero.net.netbean.coupons.AddExchangeLogReqDto;
import com.lc.galdero.net.netbean.coupons.GetExchangeLogReqDto;
import com.lc.galdero.net.netbean.diet.AddDietLogReqDto;
import com.lc.galdero.net.netbean.diet.GetDietLogReqDto;
import com.lc.galdero.net.netbean.diet.SearchFoodMaterialReqDto;
import com.lc.galdero.net.netbean.diet.ThumbsfoodMaterialReqDto;
import com.lc.galdero.net.netbean.distribution.DistributionLogListReqDto;
import com.lc.galdero.net.netbean.login.LogonReqDto;
import com.lc.galdero.net.netbean.order.AddToShopingCartReqDto;
import com.lc.galdero.net.netbean.order.OrderCancelReqDto;
import com.lc.galdero.net.netbean.order.OrderInitReqDto;
import com.lc.galdero.net.netbean.order.OrderRefreshReqDto;
import com.lc.galdero.net.netbean.order.OrderSubmitReqDto;
import com.lc.galdero.net.netbean.order.ShopingAddressAddReqDto;
import com.lc.galdero.net.netbean.order.ShopingCartDelReqDto;
import com.lc.galdero.net.netbean.user.RecordWeightReqDto;
import com.lc.galdero.net.netbean.user.SetUserInfoReqDto;
import com.lc.galdero.net.netbean.user.UpdateUserInfoReqDto;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface HttpApi {

    // ------------------------------------------------------------------------------------------------/
    // ------------------------------------------- Common ------------------------------------------
    // ------------------------------------------------------------------------------------------------/

    // 发送验证码
    @POST("/common/sendCode")
    Observable<ResponseBody> getVerificationCodeForBody(@Body SendCodeReqDto reqDto);

    // 首页获取轮播图
    @POST("/common/findAppIndexImg")
    Observable<ResponseBody> findPersonImageForNull();

    // 获取功能菜单
    @POST("/common/getFunctionMenus")
    Observable<ResponseBody> getFunctionmenusForNull();

    // 获取指定文章
    @POST("/common/findGalderoArticleById")
    Observable<ResponseBody> findArticleDetailsByIdForBody(@Body BaseDataReqDto reqDto);

    // 搜索指定标签下的所有文章
    @POST("/common/findAllGalderoArticleByLabelId")
    Observable<ResponseBody> findAllGalderoArticleByLabelIdForBody(@Body BaseDataReqDto reqDto);

    // 获取所有文章标签
    @POST("/common/findAllGalderoArticleListLabels")
    Observable<ResponseBody> findAllGalderoArticleListLabelsForNull();

    // 检测手机验证码
    @POST("/common/checkCode")
    Observable<ResponseBody> checkVerificationCodeForBody(@Body BaseDataReqDto reqDto);

    // 获取App版本信息
    @POST("/common/getAppVersionInfo")
    Observable<ResponseBody> getAppVersionInfoForBody(@Body BaseDataReqDto reqDto);

    // 获取商城轮播图
    @POST("/common/getShoppingBannerImgs")
    Observable<ResponseBody> getGalderoMallBannerForNull();

    // 获取积分轮播图
    @POST("/common/getIntegralShoppingBanner")
    Observable<ResponseBody> getPointMallBannerForNull();

    // 获取成功案例
    @POST("/community/caseList")
    Observable<ResponseBody> caseListForBody(@Body BaseInputDto reqDto);

    // 获取社区banner
    @POST("/common/getCommunityBanner")
    Observable<ResponseBody> getCommunityBannerForNull();

    // 是否点赞/收藏
    @POST("/common/isPraiseOrCollect")
    Observable<ResponseBody> isPraiseOrCollectByIdForBody(@Body BaseDataReqDto reqDto);

    // 获取商城图片
    @POST("/common/findShoppingImg")
    Observable<ResponseBody> findMallMjscImageForNull();

    // ------------------------------- 活动 -------------------------------

    // 查询活动配置
    @POST("/activityInteface/queryActivitySetting")
    Observable<ResponseBody> getActivityList(@Body BaseInputDto reqDto);
    /**
     * Posts a BaseInputDto to queryBuoyPopup and hands back the raw reply. The leading slash makes
     * Retrofit resolve the path from the host root of the base URL, discarding any path the base
     * URL carries; this holds for every slashed path in this interface.
     */
    @POST("/activityInteface/queryBuoyPopup")
    Observable<ResponseBody> queryBuoyPopup(@Body BaseInputDto reqDto);
    /**
     * Has the same shape as the popup query: a BaseInputDto goes in and an unparsed ResponseBody
     * comes out. queryUserVent is its own endpoint, so the fields it reads from the body may
     * differ from the other activityInteface calls even though they share the Java parameter type.
     */
    @POST("/activityInteface/queryUserVent")
    Observable<ResponseBody> queryUserVent(@Body BaseInputDto reqDto);

    @POST("/activityInteface/isClickUserFeedback")
    Observable<ResponseBody> setFeedBackSolved(@Body BaseInputDto reqDto);

    @POST("/activityInteface/listFeedback")
    Observable<ResponseBody> getFeedBackList(@Body BaseInputDto reqDto);


    /**
     * getMyFeedBackList posts to getUserAllAdviceFeedback, a different endpoint from listFeedback
     * above even though both accept a BaseInputDto. Keep the two paths distinct when changing
     * either caller, because the parameter type alone does not tell them apart.
     */
    @POST("/activityInteface/getUserAllAdviceFeedback")
    Observable<ResponseBody> getMyFeedBackList(@Body BaseInputDto reqDto);
    /**
     * Takes no argument, so Retrofit sends an empty request body for this POST. The method lacks
     * the ForNull suffix but behaves like those methods, and the caller parses whatever
     * getFeedbackType returns from the ResponseBody.
     */
    @POST("/activityInteface/getFeedbackType")
    Observable<ResponseBody> getFeedBackType();

    /**
     * getAD and getAD2 below both target getOpenScreen. This variant serializes a BaseInputDto
     * into the body. Retrofit treats the two as unrelated methods, so the server sees the same
     * path with either the DTO's fields or an empty body, depending on which one the caller picks.
     */
    @POST("/activityInteface/getOpenScreen")
    Observable<ResponseBody> getAD(@Body BaseInputDto reqDto);
    /**
     * Uses the same getOpenScreen path as getAD but declares no parameter, so the POST carries an
     * empty body. Changing the path string in only one of the two would split them onto different
     * endpoints.
     */
    @POST("/activityInteface/getOpenScreen")
    Observable<ResponseBody> getAD2();
    /**
     * Sends a body-less POST to noviceGuide, a path at the root rather than under a module prefix
     * such as activityInteface. Because of the leading slash it resolves directly under the base
     * URL's host.
     */
    @POST("/noviceGuide")
    Observable<ResponseBody> getNewGuide();

    // 7日签到
    @POST("/clockInteface/getUserActivity")
    Observable<ResponseBody> getSign7();
    /**
     * Sends a body-less POST to clockInteface/partakeActivity. Every subscription to the returned
     * Observable sends the request again, so wrapping it in retry or subscribing twice repeats
     * this call on the server.
     */
    @POST("/clockInteface/partakeActivity")
    Observable<ResponseBody> joinSign7();
    /**
     * Posts a BaseDataReqDto to insertInquiryRecord under clockInteface, unlike the two calls
     * above that send no body. Whatever the server needs for the record must be set on the DTO
     * before subscribing, because the request is built from the object at that time.
     */
    @POST("/clockInteface/insertInquiryRecord")
    Observable<ResponseBody> sign7Kefu(@Body BaseDataReqDto reqDto);

    // ------------------------------- 视频 -------------------------------

    @POST("/videoInteface/addUserSlimPlan")
    Observable<ResponseBody> addUserSlimPlan(@Body JoinCampReqDto reqDto);


    /**
     * Posts a BaseInputDto to addUserSlimPlanNew, while addUserSlimPlan above sends a
     * JoinCampReqDto to its own path. The endpoints are separate, so moving a caller from one to
     * the other also changes which object it must build.
     */
    @POST("/videoInteface/addUserSlimPlanNew")
    Observable<ResponseBody> addUserSlimPlanNew(@Body BaseInputDto reqDto);

    /**
     * Sends a BaseInputDto to clickUserSlimPlan and returns the raw body. Like every call here, it
     * fails through onError with an HttpException when the status is not 2xx. A caller that needs
     * the server's error text reads it from that exception's error body.
     */
    @POST("/videoInteface/clickUserSlimPlan")
    Observable<ResponseBody> clickUserSlimPlan(@Body BaseInputDto reqDto);

    /**
     * The Java name getNotice maps to getGroupNotice. When tracing server behaviour, search by the
     * path string, since that is the only part of this declaration the server ever sees.
     */
    @POST("/videoInteface/getGroupNotice")
    Observable<ResponseBody> getNotice(@Body BaseInputDto reqDto);

    /**
     * Posts a BaseInputDto to getRelatedRemind. No result type is declared, so a change in the
     * server's reply format shows up only where the caller parses the ResponseBody, not at compile
     * time.
     */
    @POST("/videoInteface/getRelatedRemind")
    Observable<ResponseBody> getRelatedRemind(@Body BaseInputDto reqDto);

    @POST("/videoInteface/listProjectSvelte")
    Observable<ResponseBody> listProjectSvelte();
    /**
     * Has an identical Java signature to listProjectSvelte. Switching a caller between the two
     * changes only the endpoint reached, not any code that builds the request.
     */
    @POST("/videoInteface/listProjectSvelteNew")
    Observable<ResponseBody> listProjectSvelteNew();

    /**
     * Posts a BaseInputDto to listRoomEdge and leaves the reply as raw bytes. An empty 2xx body
     * still reaches onNext as a ResponseBody of zero length, so the parsing code must handle empty
     * content.
     */
    @POST("/videoInteface/listRoomEdge")
    Observable<ResponseBody> listRoomEdge(@Body BaseInputDto reqDto);

    /**
     * Posts a BaseInputDto to listRoomVideoList. setVedioNum at the end of this section posts to
     * browseRoomVideoList, a different path, even though the two path strings share words.
     */
    @POST("/videoInteface/listRoomVideoList")
    Observable<ResponseBody> listRoomVideoList(@Body BaseInputDto reqDto);

    /**
     * Fetches through getRoomVideo with a BaseInputDto body. Nothing is sent until subscription,
     * so an Observable that is built and dropped without subscribing never reaches the server.
     */
    @POST("/videoInteface/getRoomVideo")
    Observable<ResponseBody> getRoomVideo(@Body BaseInputDto reqDto);

    /**
     * Posts a BaseInputDto to listRoomGoods and returns the unparsed reply. The OkHttp
     * ResponseBody holds the connection's stream until it is fully read or closed, so a subscriber
     * that ignores the content should still close it.
     */
    @POST("/videoInteface/listRoomGoods")
    Observable<ResponseBody> listRoomGoods(@Body BaseInputDto reqDto);

    /**
     * outChatRoom posts to quitGroupChat with an empty body, whereas outChatRoomNew posts a
     * BaseInputDto to quitGroupChatNew. A caller that has fields to send must use the latter,
     * because this declaration has nowhere to put them.
     */
    @POST("/videoInteface/quitGroupChat")
    Observable<ResponseBody> outChatRoom();

    /**
     * Posts a BaseInputDto to quitGroupChatNew. If the subscription is disposed while the request
     * is still running, the underlying OkHttp call is cancelled, so no onNext or onError follows.
     */
    @POST("/videoInteface/quitGroupChatNew")
    Observable<ResponseBody> outChatRoomNew(@Body BaseInputDto reqDto);

    /**
     * getRoomItem receives a BaseInputDto. The reply is not wrapped in Retrofit's Response, so
     * onNext sees only the body; the status code and headers are not available to the caller on
     * success.
     */
    @POST("/videoInteface/getRoomItem")
    Observable<ResponseBody> getRoomItem(@Body BaseInputDto reqDto);

    /**
     * The Java name getRoomNumber maps to listGroupUser, which returns the raw ResponseBody. Any
     * count the caller displays has to be derived from that body, because no number is extracted
     * here.
     */
    @POST("/videoInteface/listGroupUser")
    Observable<ResponseBody> getRoomNumber(@Body BaseInputDto reqDto);

    /**
     * Posts to listGroupUserNew with the same BaseInputDto parameter type as getRoomNumber, so the
     * two differ only by endpoint. Changing BaseInputDto's fields alters both requests at once,
     * along with every other method that takes that type.
     */
    @POST("/videoInteface/listGroupUserNew")
    Observable<ResponseBody> getRoomNumberNew(@Body BaseInputDto reqDto);

    /**
     * getSharePic posts to queryCopyWriting. The path decides what comes back, and the
     * ResponseBody can carry any media type, which the caller can inspect through contentType()
     * before decoding.
     */
    @POST("/videoInteface/queryCopyWriting")
    Observable<ResponseBody> getSharePic(@Body BaseInputDto reqDto);

    /**
     * getTaskList posts a BaseInputDto to videoInteface/listGroupTask. This is a different
     * endpoint from getDailyTaskListForNull under userInterface, which sends no body.
     */
    @POST("/videoInteface/listGroupTask")
    Observable<ResponseBody> getTaskList(@Body BaseInputDto reqDto);

    /**
     * haveRecipes sends a body-less POST to queryUserRecipe. The declaration returns only the raw
     * body, so whatever form the answer takes has to be parsed from it by the caller.
     */
    @POST("/videoInteface/queryUserRecipe")
    Observable<ResponseBody> haveRecipes();
    /**
     * This path has no leading slash, so Retrofit resolves it relative to the base URL's path,
     * while the slashed paths around it start from the host root. With a base URL of host/api/,
     * this call goes to host/api/videoInteface/queryUserRecipeRelation and the others go to
     * host/videoInteface/...; with a bare host base URL, both forms resolve the same way.
     */
    @POST("videoInteface/queryUserRecipeRelation")
    Observable<ResponseBody> queryDietList();

    /**
     * queryRank posts a BaseInputDto to queryRankList. Each subscription sends the query again, so
     * sharing one result among several observers needs an operator such as share or cache on the
     * caller's side.
     */
    @POST("/videoInteface/queryRankList")
    Observable<ResponseBody> queryRank(@Body BaseInputDto reqDto);

    /**
     * Sends a body-less POST to userRefresh under videoInteface, not under userInterface where the
     * other user calls live. The prefix in the string alone decides which path on the server
     * receives it.
     */
    @POST("/videoInteface/userRefresh")
    Observable<ResponseBody> userRefresh();

    /**
     * setVedioNum posts a BaseInputDto to browseRoomVideoList rather than to a path resembling its
     * own name. Retrofit matches nothing by method name, so the string here defines the endpoint
     * completely.
     */
    @POST("/videoInteface/browseRoomVideoList")
    Observable<ResponseBody> setVedioNum(@Body BaseInputDto reqDto);

    // ------------------------------- 视频(end) -------------------------------


    // ------------------------------------------------------------------------------------------------/
    // ------------------------------------------- User ----------------------------------------
    // ------------------------------------------------------------------------------------------------/

    // 登录
    @POST("/newLogin")
    Observable<ResponseBody> loginForBody(@Body BaseDataReqDto reqDto);

    // 注销
    @POST("/logout")
    Observable<ResponseBody> logoutForNull();

    // 检测手机是否已注册
    @POST("/checkLogon")
    Observable<ResponseBody> checkPhoneRegisterForBody(@Body BaseDataReqDto reqDto);

    // 注册
    @POST("/logon")
    Observable<ResponseBody> registerForBody(@Body LogonReqDto reqDto);

    // 初始化密码
    @POST("/initPwd")
    Observable<ResponseBody> initPwdForBody(@Body BaseDataReqDto reqDto);

    // 绑定手机号
    @POST("/bindTel")
    Observable<ResponseBody> bindTelForBody(@Body BaseDataReqDto reqDto);

    // 修改密码
    @POST("/updatePwd")
    Observable<ResponseBody> updatePwdForBody(@Body BaseDataReqDto reqDto);

    // 更改手机号
    @POST("/updateTel")
    Observable<ResponseBody> updateTelForBody(@Body BaseDataReqDto reqDto);


    // ------------------------------------------- 我的:用户模块 ----------------------------------------

    // 获取用户信息
    @POST("/userInterface/getUserInfo")
    Observable<ResponseBody> getUserInfoForNull();

    // 获取用户信息根据用户ID
    @POST("/userInterface/getUserInfoWithUserId")
    Observable<ResponseBody> getUserInfoByUserIdForBody(@Body BaseInputDto reqDto);
    /**
     * Posts a BaseInputDto to getUserById, while the method above posts the same type to
     * getUserInfoWithUserId. The two are separate endpoints whose replies can differ, so a
     * caller's parsing is tied to the method it calls.
     */
    @POST("/userInterface/getUserById")
    Observable<ResponseBody> getUserByIdForBody(@Body BaseInputDto reqDto);

    // 设置用户信息
    @POST("/userInterface/setingUserInfo")
    Observable<ResponseBody> setUserInfoForBody(@Body SetUserInfoReqDto reqDto);

    // 修改用户信息
    @POST("/userInterface/updateUserInfo")
    Observable<ResponseBody> updateUserInfoForBody(@Body SetUserInfoReqDto reqDto);

    // 修改用户信息
    @POST("/userInterface/updateUserInfo")
    Observable<ResponseBody> updateUserInfoForBody(@Body UpdateUserInfoReqDto reqDto);

    // 上传定位
    @POST("/userInterface/uploadLocation")
    Observable<ResponseBody> uploadLocationForBody(@Body BaseDataReqDto reqDto);

    // 是否长时间未登录
    @POST("/userInterface/isLongTimeNotLogIn")
    Observable<ResponseBody> isLongTimeNotLoginForNull();

    // 记录用户阶段
    @POST("/userInterface/recordStage")
    Observable<ResponseBody> recordStageForBody(@Body BaseDataReqDto reqDto);

    // 结束旅程
    @POST("/userInterface/endGaldero")
    Observable<ResponseBody> endGalderoTripForNull();

    // 获取用户所有签到信息
    @POST("/userInterface/getUserSignIn")
    Observable<ResponseBody> getUserSigninListForNull();

    // 获取今日签到结果
    @POST("/userInterface/todaySignInResult")
    Observable<ResponseBody> todaySigninOrNotForNull();

    // 用户签到
    @POST("/userInterface/userSignIn")
    Observable<ResponseBody> userSigninForNull();

    // 记录体重
    @POST("/userInterface/recordWeight")
    Observable<ResponseBody> recordWeightForBody(@Body RecordWeightReqDto reqDto);

    // 注销账号
    @POST("/logoutAccount")
    Observable<ResponseBody> accountNullifyForBody(@Body BaseDataReqDto reqDto);

    // 获取地区列表
    @POST("/userInterface/listArea")
    Observable<ResponseBody> getArea();

    // ------------------------------------------------------------------------------------------------/
    // ------------------------------------------- 我的:账户模块 ----------------------------------------
    // ------------------------------------------------------------------------------------------------/

    // 获取分享体重助力列表
    @POST("/userInterface/getShareWeightUserHelpList")
    Observable<ResponseBody> getFundUserHelpListForBody(@Body BaseDataReqDto reqDto);
    // 抽奖轮播图
    @POST("/userInterface/lotteryBanner")
    Observable<ResponseBody> lotteryBannerForNull();
    // 领取减重奖金
    @POST("/userInterface/userDrawReduceWeightFund")
    Observable<ResponseBody> receiveLostWeightFundForBody(@Body BaseDataReqDto reqDto);

    // 今天是否已经领取过奖励
    @POST("/userInterface/isHaveReduceWeightFundLog")
    Observable<ResponseBody> isHaveFundTodayForNull();

    // 分享页面信息
    @POST("/userInterface/getShareWeightDetails")
    Observable<ResponseBody> getShareWeightDetailsForBody(@Body BaseDataReqDto reqDto);

    // 中奖者是否未填写地址
    @POST("/userInterface/isWinnerNotSetAddress")
    Observable<ResponseBody> isWinnerNotSetAddressForNull();
    // 抽奖记录
    @POST("/userInterface/lotteryList")
    Observable<ResponseBody> lotteryListForNull();
    // 抽奖详情
    @POST("/userInterface/lotteryDetail")
    Observable<ResponseBody> lotteryDetailForBody(@Body BaseReqDto reqDto);
    // 更新中奖收货地址
    @POST("/userInterface/updateLotteryAddress")
    Observable<ResponseBody> updateLotteryAddressForBody(@Body BaseReqDto reqDto);

    // 设置支付密码
    @POST("/userInterface/setPayPassword")
    Observable<ResponseBody> setPayPasswordForBody(@Body BaseDataReqDto reqDto);

    // 更新支付密码
    @POST("/userInterface/updatePayPassword")
    Observable<ResponseBody> updatePayPasswordForBody(@Body BaseDataReqDto reqDto);

    // 校验支付密码
    @POST("/userInterface/checkPayPassword")
    Observable<ResponseBody> checkPayPasswordForBody(@Body BaseDataReqDto reqDto);

    // 签到奖励部署查询
    @POST("/userInterface/getSignInDeployAll")
    Observable<ResponseBody> getSigninDeployAllForNull();

    /**
     * Sends an empty POST to getKetonuriaListByUserId. No id travels in this request despite the
     * path segment, so the request is identical for every caller apart from anything the shared
     * HTTP client adds outside this interface.
     */
    @POST("/userInterface/getKetonuriaListByUserId")
    Observable<ResponseBody> getAllKetonuriaOfUserForNull();

    /**
     * Posts a BaseDataReqDto to getKetonuria, a single-record path next to the list above. The
     * caller fills the DTO, and any field left null is written however the configured converter
     * treats nulls.
     */
    @POST("/userInterface/getKetonuria")
    Observable<ResponseBody> getKetonuriaForBody(@Body BaseDataReqDto reqDto);

    /**
     * recordKetonuria also takes a BaseDataReqDto, so reads and writes in this group share a
     * parameter type and only the path decides which one happens. Resubscribing to the returned
     * Observable sends the record again.
     */
    @POST("/userInterface/recordKetonuria")
    Observable<ResponseBody> recordKetonuriaForBody(@Body BaseDataReqDto reqDto);

    // 获取体重变化记录
    @POST("/userInterface/getWeightChangeLogList")
    Observable<ResponseBody> getWeightChangeLogListForNull();

    // 用户意见反馈
    @POST("/userInterface/addAdviceFeedback")
    Observable<ResponseBody> addOpinionFeedbackForBody(@Body BaseDataReqDto reqDto);

    // 获取用户中心轮播图
    @POST("/userInterface/findUserCenterCarousel")
    Observable<ResponseBody> findUserCenterAdsForNull();

    // 是否连续记录体重
    @POST("/userInterface/isSuccessionRecordWeight")
    Observable<ResponseBody> isLackRecordWeightForNull();

    // 获取任务列表(日常任务列表)
    @POST("/userInterface/getTaskList")
    Observable<ResponseBody> getDailyTaskListForNull();

    // 获取用户阶段消息
    @POST("/userInterface/getUserStageMessageInfo")
    Observable<ResponseBody> getUserStageDialogForNull();
    // 确认消息操作
    @POST("/userInterface/confirmMessageOperation")
    Observable<ResponseBody> dialogOperateForBody(@Body BaseDataReqDto reqDto);
    // 验证登录密码是否正确
    @POST("/checkLoginPassWord")
    Observable<ResponseBody> checkLoginPasswordForBody(@Body BaseDataReqDto reqDto);

    // 添加或更新收货地址
    @POST("/order/addOrUpdateShopingAddress")
    Observable<ResponseBody> addOrUpdateAddressForBody(@Body ShopingAddressAddReqDto reqDto);

    // 查询所有收货地址
    @POST("/order/findAllShopingAddress")
    Observable<ResponseBody> findAllShopingAddressForNull();

    // 删除收货地址
    @POST("/order/delShopingAddress")
    Observable<ResponseBody> delShopingAddressForBody(@Body FindByIdReqDto reqDto);

    // ------------------------------------------------------------------------------------------------/
    // ------------------------------------------- 我的:订单模块 ----------------------------------------
    // ------------------------------------------------------------------------------------------------/
    // 查询所有订单数量
    @POST("/order/findAllShopingOrderStatusCount1")
    Observable<ResponseBody> findAllOrderStatusCountForNull();

    // 根据订单Id查询物流单号
    @POST("/order/getTrackingNumberByOrderId")
    Observable<ResponseBody> getExpressNumListByOrderIdForBody(@Body BaseDataReqDto reqDto);

    // 获取最新物流信息
    @POST("/order/getLogisticsInfoByExpressNo")
    Observable<ResponseBody> getExpressInfoByExpressNumForBody(@Body BaseDataReqDto reqDto);

    // 获取所有购物车
    @POST("/order/findAllShopingCart1")
    Observable<ResponseBody> getMyShopcartGoodsListForBody(@Body BaseDataReqDto reqDto);
    // 添加购物车
    @POST("/order/addToShopingCart")
    Observable<ResponseBody> addToShopcartForBody(@Body AddToShopingCartReqDto reqDto);

    // 删除购物车内商品
    @POST("/order/delShopingCart")
    Observable<ResponseBody> delShopingcartLogsForBody(@Body ShopingCartDelReqDto reqDto);

    // 查询当前用户购物车数量
    @POST("/order/findUserShopingCartCount")
    Observable<ResponseBody> getUserShopcartCountForNull();

    // 修改购物车商品数量
    @POST("/order/updateShopingCartQuantity")
    Observable<ResponseBody> updateShopingcartNumberForBody(@Body BaseDataReqDto reqDto);

    // 修改购物车商品选中状态
    @POST("/order/checkShopingCart")
    Observable<ResponseBody> updateShopingcartCheckStateForBody(@Body BaseDataReqDto reqDto);

    // 批量添加购物车
    @POST("/order/addBatchToShopingCart")
    Observable<ResponseBody> addToShopingCartBatchForBody(@Body BaseDataReqDto reqDto);

    // 提交订单
    @POST("/order/orderSubmit1")
    Observable<ResponseBody> submitOrderForBody(@Body OrderSubmitReqDto reqDto);

    // 刷新订单
    @POST("/order/refreshOrder1")
    Observable<ResponseBody> refreshOrderForBody(@Body OrderRefreshReqDto reqDto);

    // 初始化订单
    @POST("/order/initOrder1")
    Observable<ResponseBody> initOrderForBody(@Body OrderInitReqDto reqDto);

    // 查询订单根据当前用户Id
    @POST("/order/findAllOrdersByUserId1")
    Observable<ResponseBody> findAllOrderListForBody(@Body BaseDataReqDto reqDto);

    // 查询订单根据订单Id
    @POST("/order/findOrderById1")
    Observable<ResponseBody> findOrderDetailsByIdForBody(@Body BaseDataReqDto reqDto);

    // 用户取消订单
    @POST("/order/cancelOrderById")
    Observable<ResponseBody> cancelOrderByIdForBody(@Body OrderCancelReqDto reqDto);

    // 用户确认收货
    @POST("/order/orderConfirmReceived")
    Observable<ResponseBody> orderConfirmReceivedForBody(@Body BaseDataReqDto reqDto);

    // 删除订单根据订单ID集合
    @POST("/order/delOrdersByIds")
    Observable<ResponseBody> deleteOrdersByIdListForBody(@Body BaseDataReqDto reqDto);

    // 上传退款物流单号
    @POST("/order/uploudRefundNum")
    Observable<ResponseBody> uploudRefundNumberForBody(@Body BaseDataReqDto reqDto);

    // 查询退款单
    @POST("/order/findAllRefundOrders")
    Observable<ResponseBody> findAllRefundOrdersForBody(@Body BaseDataReqDto reqDto);
    // 查询退款
    @POST("/order/findRefundOrderById")
    Observable<ResponseBody> findRefundOrderByIdForBody(@Body BaseDataReqDto reqDto);

    // 查询分享订单助力详情
    @POST("/order/findShareOrderHelpById")
    Observable<ResponseBody> findShareOrderHelpByIdForBody(@Body BaseDataReqDto reqDto);

    // 搜索订单
    @POST("/order/findOrdersByUserId")
    Observable<ResponseBody> searchOrderListForBody(@Body BaseDataReqDto reqDto);

    // 查询返现订单列表
    @POST("/order/findAllShareOrderHelpLogs")
    Observable<ResponseBody> findCashbackOrderListForBody(@Body BaseDataReqDto reqDto);

    // 提醒商家发货
    @POST("/order/remindSendByOrderId")
    Observable<ResponseBody> remindSendByOrderIdForBody(@Body BaseDataReqDto reqDto);

    // 订单是否可以分享
    @POST("/order/ifCanShareOrder")
    Observable<ResponseBody> ifCanShareOrderForBody(@Body BaseDataReqDto reqDto);

    // ------------------------------------------------------------------------------------------------/
    // ------------------------------------------- 我的:资金模块 ----------------------------------------
    // ------------------------------------------------------------------------------------------------/

    // 是否已绑定提现账户
    @POST("/capitalInteface/isBindWinthdrawAccount")
    Observable<ResponseBody> isBindCashoutChannelForBody(@Body BaseDataReqDto reqDto);

    // 绑定提现账户
    @POST("/capitalInteface/userBindWinthdrawAccount")
    Observable<ResponseBody> bindCashoutChannelForBody(@Body BaseDataReqDto reqDto);

    // 支付宝支付准备
    @POST("/capitalInteface/alipay")
    Observable<ResponseBody> alipayForBody(@Body WeixinPayReqDto reqDto);

    // 查询个人资金信息
    @POST("/capitalInteface/getCapitalInfo")
    Observable<ResponseBody> getCapitalInfoForNull();

    // 申请退款
    @POST("/capitalInteface/userApplayRefund")
    Observable<ResponseBody> applyRefundForBody(@Body UserApplayRefundReqDto reqDto);

    // 取消退款
    @POST("/capitalInteface/userCancelRefund")
    Observable<ResponseBody> cancelRefundForBody(@Body BaseDataReqDto reqDto);

    // 积分支出流水
    @POST("/capitalInteface/integralConsumeFlow")
    Observable<ResponseBody> getPointCostLogListForBody(@Body ReqMetaData reqDto);

    // 积分新增流水
    @POST("/capitalInteface/integralAddFlow")
    Observable<ResponseBody> getPointGainLogListForBody(@Body BaseDataReqDto reqDto);

    // 减重基金支出流水
    @POST("/capitalInteface/reduceWeightFundConsumeFlow")
    Observable<ResponseBody> getFundCostLogListForBody(@Body ReqMetaData reqDto);

    // 减重基金获取记录
    @POST("/capitalInteface/getReduceWeightFundLogList")
    Observable<ResponseBody> getFundGainLogListForBody(@Body BaseDataReqDto reqDto);

    // 余额支出流水
    @POST("/capitalInteface/balanceConsumeFlow")
    Observable<ResponseBody> getAccountCostLogListForBody(@Body ReqMetaData reqDto);

    // 订单返现流水
    @POST("/capitalInteface/getOrderReturnMoneyFlow")
    Observable<ResponseBody> orderCashbackGainLogListForBody(@Body BaseDataReqDto reqDto);

    // 微信支付准备
    @POST("/capitalInteface/weixinPay")
    Observable<ResponseBody> weixinPayPrepareForBody(@Body WeixinPayReqDto reqDto);

    // 余额提现
    @POST("/capitalInteface/withdraw")
    Observable<ResponseBody> accountCashoutForBody(@Body BaseDataReqDto reqDto);

    // 余额支付
    @POST("/capitalInteface/balancePay")
    Observable<ResponseBody> accountPayForBody(@Body BaseDataReqDto reqDto);


    // ------------------------------------------------------------------------------------------------/
    // ------------------------------------------- 我的:商品模块 ----------------------------------------
    // ------------------------------------------------------------------------------------------------/

    // 查询所有优惠商品
    @POST("/goods/findAllPreferentialGoods")
    Observable<ResponseBody> findDiscountGoodsListForNull();

    // 获取兑换商品列表
    @POST("/goods/findAllExchangeGoods")
    Observable<ResponseBody> getExchangeGoodsListForBody(@Body BaseDataReqDto reqDto);

    // 获取选中标签下所有商品列表
    @POST("/goods/findAllGoodsByLabelIds")
    Observable<ResponseBody> findGoodsListByLabelIdsForBody(@Body BaseDataReqDto reqDto);

    // 获取商品名称模糊查找列表
    @POST("/goods/findAllGoodsByName")
    Observable<ResponseBody> findAllGoodsByNameForBody(@Body BaseDataReqDto reqDto);

    // 获取商品标签配置类
    @POST("/goods/findAllGoodsListLabels")
    Observable<ResponseBody> findAllGoodsLabelListForNull();

    // 获取商品分类标签
    @POST("/goods/findAllGoodsClassifyLabels")
    Observable<ResponseBody> findAllGoodsClassifyLabelsForNull();

    // 查询所有推荐商品
    @POST("/goods/findAllRecommendGoods")
    Observable<ResponseBody> findAllRecommendGoodsForNull();

    // 商城轮播图
    @POST("/goods/findGalderoShoppingMallCarousel")
    Observable<ResponseBody> findGalderoMallCarouselForNull();
    // 积分商城轮播图
    @POST("/goods/findIntegralShoppingMallCarousel")
    Observable<ResponseBody> findJifenMallCarouselForNull();

    // 获取商品详情根据商品Id
    @POST("/goods/findGoodsById")
    Observable<ResponseBody> findGoodsDetailsByIdForBody(@Body BaseDataReqDto reqDto);

    // 获取商品参数根据商品Id
    @POST("/goods/getGoodsParamByGoodsId")
    Observable<ResponseBody> getGoodsParameterByIdForBody(@Body BaseDataReqDto reqDto);

    // 积分兑换商品
    @POST("/couponsInterface/integralExchangeGoods")
    Observable<ResponseBody> pointsExchangeGoodsForBody(@Body BaseDataReqDto reqDto);

    // 商品收藏
    @POST("/goods/collectionGoodsById")
    Observable<ResponseBody> collectGoodsByIdForBody(@Body FindByIdReqDto reqDto);

    // 批量收藏商品
    @POST("/goods/collectGoodsBatch")
    Observable<ResponseBody> collectGoodsBatchForBody(@Body BaseDataReqDto reqDto);

    // 批量取消商品收藏
    @POST("/goods/cancelCollectionGoods")
    Observable<ResponseBody> cancelCollectGoodsBatchForBody(@Body BaseDataReqDto reqDto);

    // 查询我收藏的商品
    @POST("/goods/findAllGoodsCollection")
    Observable<ResponseBody> findMyCollectGoodsListForBody(@Body BaseDataReqDto reqDto);

    // 获取所有商品评论
    @POST("/goodsComment/findAllGoodsComment")
    Observable<ResponseBody> findAllGoodsCommentForBody(@Body BaseDataReqDto reqDto);

    // 获取商品评论详情
    @POST("/goodsComment/findGoodsCommentById")
    Observable<ResponseBody> findGoodsCommentByIdForBody(@Body BaseDataReqDto reqDto);

    // 商品评论点赞
    @POST("/goodsComment/thumbsUpGoodsCommentById")
    Observable<ResponseBody> praiseGoodsCommentByIdForBody(@Body FindByIdReqDto reqDto);

    // 发布商品评论
    @POST("/goodsComment/publishGoodsComment")
    Observable<ResponseBody> publishGoodsCommentForBody(@Body BaseDataReqDto reqDto);

    // 回复商品评论
    @POST("/goodsComment/replyGoodsComment")
    Observable<ResponseBody> replyGoodsCommentForBody(@Body BaseDataReqDto reqDto);

    // ------------------------------------------------------------------------------------------------/
    // ------------------------------------------- 我的:优惠券模块 ----------------------------------------
    // ------------------------------------------------------------------------------------------------/

    // 获取可兑换的优惠券列表
    @POST("/couponsInterface/getDiscountCouponList")
    Observable<ResponseBody> getExchangeTicketListForNull();

    // 查询可使用的优惠券
    @POST("/couponsInterface/getUsableDiscountCouponList1")
    Observable<ResponseBody> getMyTicketListForBody(@Body BaseDataReqDto reqDto);

    // 查询可领取但未领取的优惠券
    @POST("/couponsInterface/noPossessDiscountCouponList")
    Observable<ResponseBody> getNotReceivedTicketListForBody(@Body BaseDataReqDto reqDto);

    // 查询所有已拥有的优惠券
    @POST("/couponsInterface/getHaveDiscountCouponList1")
    Observable<ResponseBody> getHaveTicketListForBody(@Body BaseDataReqDto reqDto);

    // 兑换优惠券记录
    @POST("/couponsInterface/getExchangeLogList")
    Observable<ResponseBody> getExchangedLogListForBody(@Body GetExchangeLogReqDto reqDto);

    // 添加兑换优惠券记录
    @POST("/couponsInterface/addExchangeLog")
    Observable<ResponseBody> addExchangeLogForBody(@Body AddExchangeLogReqDto reqDto);

    // 获取优惠券列表(免费、兑换)
    @POST("/couponsInterface/getfreeDiscountCouponList")
    Observable<ResponseBody> getFreeTicketListForBody(@Body BaseDataReqDto reqDto);

    // ------------------------------------------------------------------------------------------------/
    // ------------------------------------------- 体重体脂模块 ----------------------------------------
    // ------------------------------------------------------------------------------------------------/

    // 获取用户体重体脂流水信息根据类型
    @POST("/weightScale/bodyIndexListByType")
    Observable<ResponseBody> bodyIndexListByTypeForBody(@Body BaseReqDto reqDto);

    // 编辑体重体脂流水目标
    @POST("/weightScale/editBodyIndexGoal")
    Observable<ResponseBody> editBodyIndexGoalForBody(@Body BaseReqDto reqDto);

    // 获取标准和目标
    @POST("/weightScale/standardAndGoal")
    Observable<ResponseBody> standardAndGoalForBody(@Body BaseReqDto reqDto);

    // 计算
    @POST("/weightScale/calculate")
    Observable<ResponseBody> calculateForBody(@Body BaseReqDto reqDto);

    // 获取用户最新的体重体脂日志
    @POST("/weightScale/latestRecord")
    Observable<ResponseBody> latestRecordForNull();



    // ------------------------------------------------------------------------------------------------/
    // ------------------------------------------- 公共文章模块 ----------------------------------------
    // ------------------------------------------------------------------------------------------------/

    // 删除文章评论
    @POST("/common/deleteArticleComment")
    Observable<ResponseBody> deleteArticleCommentForBody(@Body BaseDataReqDto reqDto);

    // 获取文章评论列表
    @POST("/common/getArticleCommentList")
    Observable<ResponseBody> getArticleCommentListForBody(@Body BaseDataReqDto reqDto);

    // 查询点赞
    @POST("/common/getArticlePraiseList")
    Observable<ResponseBody> getArticlePraiseListForBody(@Body BaseDataReqDto reqDto);

    // 文章评论
    @POST("/common/articleComment")
    Observable<ResponseBody> articleCommentForBody(@Body BaseDataReqDto reqDto);

    // 文章点赞
    @POST("/common/articlePraise")
    Observable<ResponseBody> articlePraiseForBody(@Body BaseDataReqDto reqDto);

    // 文章收藏
    @POST("/common/articleCollect")
    Observable<ResponseBody> articleCollectForBody(@Body BaseDataReqDto reqDto);

    // 文章收藏列表
    @POST("/common/articleCollectList")
    Observable<ResponseBody> articleCollectListForBody(@Body BaseDataReqDto reqDto);

    // 取消文章收藏
    @POST("/common/cancelArticleCollect")
    Observable<ResponseBody> cancelArticleCollectForBody(@Body BaseDataReqDto reqDto);

    // 批量取消文章收藏
    @POST("/common/cancelArticleCollectBatch")
    Observable<ResponseBody> cancelArticleCollectBatchForBody(@Body BaseDataReqDto reqDto);

    // 取消文章点赞
    @POST("/common/cancelArticlePraise")
    Observable<ResponseBody> cancelArticlePraiseForBody(@Body BaseDataReqDto reqDto);


    // ------------------------------------------------------------------------------------------------/
    // ------------------------------------------- 社区模块 ----------------------------------------
    // ------------------------------------------------------------------------------------------------/

    // 发布动态
    @POST("/community/publish")
    Observable<ResponseBody> publishDynamicForBody(@Body BaseInputDto reqDto);

    // 删除动态
    @POST("/community/delete")
    Observable<ResponseBody> deleteDynamicForBody(@Body BaseInputDto reqDto);

    // 动态详情
    @POST("/community/detailMsg")
    Observable<ResponseBody> dynamicDetailsForBody(@Body BaseInputDto reqDto);

    // 举报动态
    @POST("/community/report")
    Observable<ResponseBody> dynamicReportForBody(@Body BaseInputDto reqDto);

    // 转发动态
    @POST("/community/transmitMsg")
    Observable<ResponseBody> forwardDynamicListForBody(@Body BaseInputDto reqDto);

    // 分享成功
    @POST("/community/shareSuc")
    Observable<ResponseBody> shareDynamicFinishForBody(@Body BaseInputDto reqDto);

    // 搜索动态
    @POST("/community/searchMsg")
    Observable<ResponseBody> searchDynamicForBody(@Body BaseInputDto reqDto);

    // 搜索话题
    @POST("/community/searchAct")
    Observable<ResponseBody> searchTopicForBody(@Body BaseInputDto reqDto);

    // 热门话题
    @POST("/community/hotActs")
    Observable<ResponseBody> hotTopicListForBody(@Body BaseInputDto reqDto);

    // 精选话题
    @POST("/community/essActs")
    Observable<ResponseBody> pickedTopicListForBody(@Body BaseInputDto reqDto);

    // 根据话题查询动态
    @POST("/community/findMsgsByActName")
    Observable<ResponseBody> findDynamicListByTopicForBody(@Body BaseInputDto reqDto);

    // 首页动态列表
    @POST("/community/homePageList")
    Observable<ResponseBody> homePageListForBody(@Body BaseInputDto reqDto);

    // 推荐动态列表
    @POST("/community/recommends")
    Observable<ResponseBody> recommendsListForBody(@Body BaseInputDto reqDto);

    /**
     * recomLabelDynamicListForBody posts to unionMsgList. The name does not repeat the path, so
     * look up the endpoint by its string when tracing what the server returns.
     */
    @POST("/community/unionMsgList")
    Observable<ResponseBody> recomLabelDynamicListForBody(@Body BaseInputDto reqDto);

    /**
     * usualDynamicListForBody posts to commonMsgs with a BaseInputDto. Every call in this
     * community section uses that type, unlike the article calls under /common, which all send a
     * BaseDataReqDto.
     */
    @POST("/community/commonMsgs")
    Observable<ResponseBody> usualDynamicListForBody(@Body BaseInputDto reqDto);

    // 我的动态
    @POST("/community/mineBlogList")
    Observable<ResponseBody> myDynamicListForBody(@Body BaseInputDto reqDto);

    // 用户所有动态
    @POST("/community/userBlogList")
    Observable<ResponseBody> userAllDynamicListForBody(@Body BaseInputDto reqDto);

    // 用户收藏的动态
    @POST("/community/userCollectList")
    Observable<ResponseBody> userCollectDynamicListForBody(@Body BaseInputDto reqDto);

    // 用户热门动态
    @POST("/community/userHotList")
    Observable<ResponseBody> userHotDynamicListForBody(@Body BaseInputDto reqDto);

    // 社区统计数量
    @POST("/community/communityStatisticsQuantity")
    Observable<ResponseBody> getCommunityStatisForBody(@Body BaseInputDto reqDto);

    // 动态点赞
    @POST("/community/praise")
    Observable<ResponseBody> praiseForBody(@Body BaseInputDto reqDto);

    // 取消动态点赞
    @POST("/community/cancelPraise")
    Observable<ResponseBody> cancelPraiseForBody(@Body BaseInputDto reqDto);

    // 动态收藏
    @POST("/community/collect")
    Observable<ResponseBody> collectForBody(@Body BaseInputDto reqDto);

    // 取消动态收藏
    @POST("/community/cancelCollect")
    Observable<ResponseBody> cancelCollectForBody(@Body BaseInputDto reqDto);

    // 批量取消动态收藏
    @POST("/community/cancelCollectionMsgs")
    Observable<ResponseBody> cancelCollectDynamicBatchForBody(@Body BaseInputDto reqDto);

    // 评论动态
    @POST("/community/commentMsg")
    Observable<ResponseBody> commentMsgForBody(@Body BaseInputDto reqDto);

    // 评论列表
    @POST("/community/commentList")
    Observable<ResponseBody> commentListForBody(@Body BaseInputDto reqDto);

    // 评论评论
    @POST("/community/commentComment")
    Observable<ResponseBody> commentCommentForBody(@Body BaseInputDto reqDto);

    // 回复评论
    @POST("/community/commentReply")
    Observable<ResponseBody> commentReplyForBody(@Body BaseInputDto reqDto);

    // 删除评论
    @POST("/community/commentdelete")
    Observable<ResponseBody> commentDeleteForBody(@Body BaseInputDto reqDto);

    // 评论点赞
    @POST("/community/commentPraise")
    Observable<ResponseBody> commentPraiseForBody(@Body BaseInputDto reqDto);

    // 取消评论点赞
    @POST("/community/cancelCommentPraise")
    Observable<ResponseBody> cancelCommentPraiseForBody(@Body BaseInputDto reqDto);

    // 关注用户
    @POST("/community/focusUser")
    Observable<ResponseBody> focusUserForBody(@Body BaseInputDto reqDto);

    // 取消关注用户
    @POST("/community/cancelFocusUser")
    Observable<ResponseBody> cancelFocusUserForBody(@Body BaseInputDto reqDto);

    // 关注列表
    @POST("/community/focuserList")
    Observable<ResponseBody> focuserListForBody(@Body BaseInputDto reqDto);

    // 粉丝列表
    @POST("/community/followerList")
    Observable<ResponseBody> fansListForBody(@Body BaseInputDto reqDto);

    // 关注用户的动态列表
    @POST("/community/focusersBlogList")
    Observable<ResponseBody> focusersBlogListForBody(@Body BaseInputDto reqDto);

    // 社区消息列表
    @POST("/comMessage/comCommonMessages")
    Observable<ResponseBody> comCommonMessagesListForBody(@Body BaseInputDto reqDto);

    // 社区消息数量
    @POST("/comMessage/messageCount")
    Observable<ResponseBody> comMessageCountForBody(@Body BaseInputDto reqDto);


    // ------------------------------------------------------------------------------------------------/
    // ------------------------------------------- 管家营养模块 ----------------------------------------
    // ------------------------------------------------------------------------------------------------/

    // 查询所有标签
    @POST("/deitInterface/findAllLabelsBySource")
    Observable<ResponseBody> findAllLabelsBySourceForNull();

    // 添加饮食记录
    @POST("/deitInterface/addDietLog")
    Observable<ResponseBody> addDietLogForBody(@Body AddDietLogReqDto reqDto);

    // 集合标签查询菜谱列表
    @POST("/deitInterface/findAllRecipeByLabelIds")
    Observable<ResponseBody> findAllRecipeByLabelIdsForBody(@Body BaseDataReqDto reqDto);

    // 通过食物的id找所有的菜谱
    @POST("/deitInterface/findAllRecipesByFoodId")
    Observable<ResponseBody> findAllRecipesByFoodIdForBody(@Body BaseDataReqDto reqDto);
    // 通过食谱的id查看详情
    @POST("/deitInterface/findRecipeById")
    Observable<ResponseBody> findCookbookDetailsByIdForBody(@Body BaseDataReqDto reqDto);

    // 通过食物的id查询商品
    @POST("/deitInterface/findAllGoodsByFoodId")
    Observable<ResponseBody> findAllGoodsByFoodIdForBody(@Body BaseDataReqDto reqDto);

    // 通过多个食物的id查询商品
    @POST("/deitInterface/findAllGoodsByFoodIds")
    Observable<ResponseBody> findAllGoodsByFoodIdsForBody(@Body BaseDataReqDto reqDto);

    // 获取当前用户的饮食记录
    @POST("/deitInterface/getDietLog")
    Observable<ResponseBody> getDietLog3DaysForBody(@Body GetDietLogReqDto reqDto);

    // 获取一段时间的饮食记录
    @POST("/deitInterface/getDietLogDaysList")
    Observable<ResponseBody> getDietLogPeriodForBody(@Body GetDietLogReqDto reqDto);

    // 菜谱模糊查询
    @POST("/deitInterface/findAllRecipeByName")
    Observable<ResponseBody> findAllRecipeByNameForBody(@Body BaseDataReqDto reqDto);

    // 通过id删除饮食记录
    @POST("/deitInterface/deleteDielogById")
    Observable<ResponseBody> deleteDietLogByIdsForBody(@Body BaseDataReqDto reqDto);

    /**
     * Posts a BaseDataReqDto to deitInterface/findAllRecipeByLogin. The prefix matches the other
     * diet calls character for character, and it must match the server's path exactly because
     * Retrofit sends the string unchanged.
     */
    @POST("/deitInterface/findAllRecipeByLogin")
    Observable<ResponseBody> findAllRecipeByLoginForBody(@Body BaseDataReqDto reqDto);

    // 获取所有的标签配置
    @POST("/deitInterface/findAllRecipeLabels")
    Observable<ResponseBody> findAllRecipeLabelsForNull();

    // 菜谱收藏
    @POST("/deitInterface/collectionRecipeById")
    Observable<ResponseBody> collectCookbookByIdForBody(@Body BaseDataReqDto reqDto);

    // 删除菜谱收藏根据集合
    @POST("/deitInterface/cancelCollectionRecipes")
    Observable<ResponseBody> cancelCollectCookbookBatchForBody(@Body BaseDataReqDto reqDto);

    // 查询所有的菜谱收藏根据个人信息
    @POST("/deitInterface/findAllRecipeCollection")
    Observable<ResponseBody> findMyCollectCookbookListForBody(@Body BaseDataReqDto reqDto);

    // 菜谱点赞根据Id
    @POST("/deitInterface/thumbsUpRecipeById")
    Observable<ResponseBody> praiseCookbookByIdForBody(@Body BaseDataReqDto reqDto);

    // 添加饮食记录新版
    @POST("/deitInterface/newVersionAddDietLog")
    Observable<ResponseBody> addDietLogNewForBody(@Body AddDietLogReqDto reqDto);

    // 获取一段时间的饮食记录新版
    @POST("/deitInterface/newVersionGetDietLogDaysList")
    Observable<ResponseBody> getDietLogPeriodNewForBody(@Body GetDietLogReqDto reqDto);


    // ------------------------------------------------------------------------------------------------/
    // ------------------------------------------- 管家素材模块 ----------------------------------------
    // ------------------------------------------------------------------------------------------------/

    // 获取食物标签
    @POST("/deitInterface/getFoodmaterialTypeLable")
    Observable<ResponseBody> getMaterialTypeLableForNull();

    // 查询饮食素材
    @POST("/deitInterface/searchFoodMaterial")
    Observable<ResponseBody> searchFoodMaterialForBody(@Body SearchFoodMaterialReqDto reqDto);

    // 查询详情根据素材Id
    @POST("/deitInterface/getFoodMaterialDetailById")
    Observable<ResponseBody> getMaterialDetailByIdForBody(@Body BaseDataReqDto reqDto);

    // 食材名称搜索
    @POST("/deitInterface/searchFoodMaterialByName")
    Observable<ResponseBody> searchFoodMaterialByNameForBody(@Body BaseDataReqDto reqDto);

    // 食材名称搜索
    @POST("/deitInterface/searchFoodMaterialByName2")
    Observable<ResponseBody> searchFoodMaterialByNameForBody2(@Body BaseDataReqDto reqDto);

    // 搜索列表
    @POST("/heat/searchList")
    Observable<ResponseBody> heatMaterialSearchListForNull();

    // 食材收藏列表
    @POST("/deitInterface/foodMaterialCollectionList")
    Observable<ResponseBody> findMyCollectMaterialListForBody(@Body BaseDataReqDto reqDto);

    // 推荐食材
    @POST("/heat/recommendFoodMaterial")
    Observable<ResponseBody> recommendMaterialListForBody(@Body ReqMetaData reqDto);

    // 食材收藏
    @POST("/deitInterface/thumbsfoodMaterial")
    Observable<ResponseBody> collectMaterialByIdForBody(@Body ThumbsfoodMaterialReqDto reqDto);

    // 取消食材收藏
    @POST("/deitInterface/cancelCollectionFoodMaterial")
    Observable<ResponseBody> cancelCollectMaterialBatchForBody(@Body BaseDataReqDto reqDto);

    // ------------------------------------------------------------------------------------------------/
    // ------------------------------------------- 管家热量定制模块 ----------------------------------------
    // ------------------------------------------------------------------------------------------------/

    // 饮食详情
    @POST("/heat/dietDetail")
    Observable<ResponseBody> dietDetailForBody(@Body BaseReqDto reqDto);

    // 添加个性化定制
    @POST("/heat/addDefined")
    Observable<ResponseBody> addDefinedForBody(@Body BaseReqDto reqDto);

    // 热量个性化定制查询
    @POST("/heat/definedList")
    Observable<ResponseBody> definedListForBody(@Body ReqMetaData reqDto);

    // 删除个性化
    @POST("/heat/deleteDefined")
    Observable<ResponseBody> deleteDefinedForBody(@Body BaseReqDto reqDto);

    // 修改饮食日志食材
    @POST("/heat/updateDietFood")
    Observable<ResponseBody> updateDietLogForBody(@Body BaseReqDto reqDto);

    // 修改饮食食材重量
    @POST("/heat/updateFoodNum")
    Observable<ResponseBody> updateFoodNumForBody(@Body BaseReqDto reqDto);

    // 手动添加饮食食材
    @POST("/heat/addDietLog")
    Observable<ResponseBody> addDietLogForBody(@Body BaseReqDto reqDto);

    // 刷新饮食记录
    @POST("/heat/refreshDietLog")
    Observable<ResponseBody> refreshDietLogForBody(@Body BaseReqDto reqDto);

    // 查询体重、体脂、热量折线图
    @POST("/heat/monthList")
    Observable<ResponseBody> monthListForBody(@Body BaseReqDto reqDto);

    // 获取某天的某一餐的饮食
    @POST("/heat/dietListByDay")
    Observable<ResponseBody> dietListByDayForBody(@Body BaseReqDto reqDto);

    // 获取建议热量
    @POST("/heat/queryAdviceHeat")
    Observable<ResponseBody> queryAdviceHeatForNull();

    // 获取一天的饮食消耗
    @POST("/heat/queryDietByDay")
    Observable<ResponseBody> queryDietByDayForBody(@Body BaseReqDto reqDto);

    // ------------------------------------------------------------------------------------------------/
    // ------------------------------------------- 分销模块 ----------------------------------------
    // ------------------------------------------------------------------------------------------------/

    // 申请分销
    @POST("/distribut/submitApplay")
    Observable<ResponseBody> submitApplyForBody(@Body BaseDataReqDto reqDto);

    // 查询分销申请是否通过
    @POST("/distribut/getDistributionAgentApplyInfo")
    Observable<ResponseBody> getAgentApplyInfoForNull();

    // 查询是否配置有提成比例
    @POST("/distribut/getCommissionRate")
    Observable<ResponseBody> getCommissionRateForNull();

    // 获取代理当天分销用户
    @POST("/distribut/getDistributionUserTodayList")
    Observable<ResponseBody> getResellUserTodayListForBody(@Body DistributionLogListReqDto reqDto);

    // 获取代理所有分销用户
    @POST("/distribut/getDistributionUserAllList")
    Observable<ResponseBody> getResellUserAllListForBody(@Body DistributionLogListReqDto reqDto);

    // 查询分销提成记录列表
    @POST("/distribut/getDistributionLogList")
    Observable<ResponseBody> getCommisGainListForBody(@Body DistributionLogListReqDto reqDto);

    // 获取代理今日或总获得的金额
    @POST("/distribut/getDistributionSum")
    Observable<ResponseBody> getDistributionSumForBody(@Body DistributionLogListReqDto reqDto);

    // 用户在分销中心查询提现记录
    @POST("/capitalInteface/getDistributionCapitalIOList")
    Observable<ResponseBody> getResellCashoutLogListForBody(@Body BaseDataReqDto reqDto);

}
