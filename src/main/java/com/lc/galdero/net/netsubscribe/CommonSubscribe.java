/*
 * Turns each backend request into one static call that takes a request object, when needed, and
 * the caller's observer. Every method does the same two things. It asks the RetrofitFactory
 * singleton for its HTTP API and calls the endpoint method of the same name to get an Observable.
 * It then passes that Observable, with the caller's DisposableObserver, to toSubscribe. Methods
 * ending in ForBody send a request DTO, and those ending in ForNull send none. Results reach the
 * caller as raw ResponseBody values, so parsing them is the observer's job.
 */
package com.lc.galdero.net.netsubscribe;

import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.common.SendCodeReqDto;
import com.lc.galdero.net.netutils.RetrofitFactory;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

import okhttp3.ResponseBody;

/**
 * Holds no fields and only static methods, so callers need no instance and no call depends on
 * another having run first.
 */
public class CommonSubscribe {

      /**
      * 社区模块
      * 收藏文章
      *
      * @param baseDataReqDto 用户id、用户文章id、用户每次选择的标签id、用户文章是否收藏
      * @param subscriber     观察者包含了回调的方法
      */
      public static void articleCollectForBody(BaseDataReqDto baseDataReqDto, DisposableObserver<ResponseBody> subscriber) {

         // Under Retrofit's RxJava adapter, building the Observable sends nothing by itself; the
         // request goes out only once something subscribes to it.
         Observable observable = RetrofitFactory.getInstance().getHttpApi().articleCollectForBody(baseDataReqDto);

         // The observer is handed to toSubscribe rather than subscribed here, so every method in
         // this class goes through the same subscription path; a caller that keeps the
         // DisposableObserver can dispose it to stop receiving the result.
         RetrofitFactory.getInstance().toSubscribe(observable, subscriber);

      }

      /**
       * 社区模块
       * 收藏文章列表
       *
       * @param baseDataReqDto 用户id、页码pageNum、单页数量limit
       * @param subscriber  观察者包含了回调的方法
       */
      public static void articleCollectListForBody(BaseDataReqDto baseDataReqDto, DisposableObserver<ResponseBody> subscriber) {

          // The user id, page number and page size travel inside the DTO; this method checks none
          // of them and passes the DTO straight to the API call.
          Observable observable = RetrofitFactory.getInstance().getHttpApi().articleCollectListForBody(baseDataReqDto);

          RetrofitFactory.getInstance().toSubscribe(observable, subscriber);

      }

      /**
       * 社区模块
       * 文章评论
       *
       * @param baseDataReqDto  useid 用户id(int), articleId 文章id(int), comment 文章评论内容（String）
       * @param subscriber 观察者包含了回调的方法
       */
      public static void articleCommentForBody(BaseDataReqDto baseDataReqDto, DisposableObserver<ResponseBody> subscriber) {

          // The comment text and ids are not validated here; whatever the DTO holds is what the
          // endpoint receives.
          Observable observable = RetrofitFactory.getInstance().getHttpApi().articleCommentForBody(baseDataReqDto);

          RetrofitFactory.getInstance().toSubscribe(observable, subscriber);

      }

    /**
     * 社区模块
     * 赞赏文章
     *
     * @param baseDataReqDto 文章id、用户id、文章是否赞赏
     * @param subscriber    观察者包含了回调的方法
     */
    public static void articlePraiseForBody(BaseDataReqDto baseDataReqDto, DisposableObserver<ResponseBody> subscriber) {

        // Praising and cancelling a praise are separate endpoints, so the caller picks the method
        // that matches the user's action rather than toggling a flag here.
        Observable observable = RetrofitFactory.getInstance().getHttpApi().articlePraiseForBody(baseDataReqDto);

        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);

    }

    /**
     * 社区模块
     * 取消收藏文章
     *
     * @param baseDataReqDto 文章id、用户id、文章是否收藏
     * @param subscriber   观察者包含了回调的方法
     */
    public static void cancelArticleCollectForBody(BaseDataReqDto baseDataReqDto, DisposableObserver<ResponseBody> subscriber) {

        // Removes one collected article; removing several at once goes through
        // cancelArticleCollectBatchForBody instead.
        Observable observable = RetrofitFactory.getInstance().getHttpApi().cancelArticleCollectForBody(baseDataReqDto);

        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);

    }

    /**
     * 社区模块
     * 批量取消收藏文章
     *
     * @param arrayList 文章id集合
     * @param subscriber  观察者包含了回调的方法
     */
    public static void cancelArticleCollectBatchForBody(List<String> arrayList, DisposableObserver<ResponseBody> subscriber) {

        // Unlike the other ForBody methods, this one builds the request wrapper itself, so the
        // caller passes only the list of article ids.
        BaseDataReqDto baseDataReqDto = new BaseDataReqDto();
        // An empty list is still wrapped and sent, because the method does not stop early on it.
        baseDataReqDto.setData(arrayList);
        Observable observable = RetrofitFactory.getInstance().getHttpApi().cancelArticleCollectBatchForBody(baseDataReqDto);
        // From here on the batch request takes the same subscription path as the single-item
        // calls.
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);

    }

    /**
     * 社区模块
     * 取消赞赏文章
     *
     * @param baseDataReqDto 文章id、用户id、文章是否赞赏
     * @param subscriber   观察者包含了回调的方法
     */
    public static void cancelArticlePraiseForBody(BaseDataReqDto baseDataReqDto, DisposableObserver<ResponseBody> subscriber) {

        // Mirrors articlePraiseForBody with the same DTO fields, but hits the cancel endpoint.
        Observable observable = RetrofitFactory.getInstance().getHttpApi().cancelArticlePraiseForBody(baseDataReqDto);

        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);

    }

    /**
     * 公共模块
     * 检测验证码
     *
     * @param baseDataReqDto 手机号、验证码
     * @param subscriber 观察者包含了回调的方法
     */
    public static void checkVerificationCodeForBody(BaseDataReqDto baseDataReqDto, DisposableObserver<ResponseBody> subscriber) {

        // The phone number and code are forwarded unchanged; whether they match is not examined
        // here and is only known in the observer's callback.
        Observable observable = RetrofitFactory.getInstance().getHttpApi().checkVerificationCodeForBody(baseDataReqDto);

        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);

    }

    /**
     * 社区模块
     * 删除文章评论
     *
     * @param baseDataReqDto 文章id、用户id、评论id
     * @param subscriber   观察者包含了回调的方法
     */
    public static void deleteArticleCommentForBody(BaseDataReqDto baseDataReqDto, DisposableObserver<ResponseBody> subscriber) {

        // The comment id in the DTO picks which comment to remove; the article and user ids travel
        // with it.
        Observable observable = RetrofitFactory.getInstance().getHttpApi().deleteArticleCommentForBody(baseDataReqDto);

        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);

    }

    /**
     * 社区模块
     * 根据标签id检索数据
     *
     * @param baseDataReqDto 标签id
     * @param subscriber   观察者包含了回调的方法
     */
    public static void findAllGalderoArticleByLabelIdForBody(BaseDataReqDto baseDataReqDto, DisposableObserver<ResponseBody> subscriber) {

        // The label id inside the DTO chooses the filter; this method adds no paging values of its
        // own.
        Observable observable = RetrofitFactory.getInstance().getHttpApi().findAllGalderoArticleByLabelIdForBody(baseDataReqDto);

        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);

    }

    /**
     * 社区模块
     * 查找所有文章标签
     *
     * @param subscriber  观察者包含了回调的方法
     */
    public static void findAllGalderoArticleListLabelsForNull(DisposableObserver<ResponseBody> subscriber) {

        // ForNull endpoints take no arguments, so only the observer is needed.
        Observable observable = RetrofitFactory.getInstance().getHttpApi().findAllGalderoArticleListLabelsForNull();

        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);

    }

    /**
     * 我的模块
     * 个人首页获取用户头像 背景图片
     *
     * @param subscriber  观察者包含了回调的方法
     */
    public static void findPersonImageForNull(DisposableObserver<ResponseBody> subscriber) {

        // Takes no user id argument, so which user's images come back is not chosen by this
        // method.
        Observable observable = RetrofitFactory.getInstance().getHttpApi().findPersonImageForNull();

        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);

    }

    /**
     * 社区模块
     * 根据id查询文章内容
     *
     * @param baseDataReqDto 文章id、用户id
     * @param subscriber 观察者包含了回调的方法
     */
    public static void findArticleDetailsByIdForBody(BaseDataReqDto baseDataReqDto, DisposableObserver<ResponseBody> subscriber) {

        // The user id travels with the article id in the same DTO.
        Observable observable = RetrofitFactory.getInstance().getHttpApi().findArticleDetailsByIdForBody(baseDataReqDto);

        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);

    }

    /**
     * 积分商城模块
     * 获取麦吉商城展示图片
     *
     * @param subscriber   观察者包含了回调的方法
     */
    public static void findMallMjscImageForNull(DisposableObserver<ResponseBody> subscriber) {

        // Another no-argument request; the image data comes back only through the observer.
        Observable observable = RetrofitFactory.getInstance().getHttpApi().findMallMjscImageForNull();

        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);

    }

    /**
     * 公共模块
     * 获取App最新版本号信息
     *
     * @param baseDataReqDto likeName String，name String
     * @param subscriber  观察者包含了回调的方法
     */
    public static void getAppVersionInfoForBody(BaseDataReqDto baseDataReqDto, DisposableObserver<ResponseBody> subscriber) {

        // The likeName and name values in the DTO are passed through untouched.
        Observable observable = RetrofitFactory.getInstance().getHttpApi().getAppVersionInfoForBody(baseDataReqDto);

        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);

    }

    /**
     * 社区模块
     * 根据文章id获取它下面的所有评论
     *
     * @param baseDataReqDto  文章id、页码、每页条数、用户id
     * @param subscriber 观察者包含了回调的方法
     */
    public static void getArticleCommentListForBody(BaseDataReqDto baseDataReqDto, DisposableObserver<ResponseBody> subscriber) {

        // Paging for comments lives in the DTO, as in articleCollectListForBody; asking for the
        // next page means sending a new DTO with a higher page number.
        Observable observable = RetrofitFactory.getInstance().getHttpApi().getArticleCommentListForBody(baseDataReqDto);

        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);

    }

    /**
     * 社区模块
     * 根据文章id获取它下面的所有赞赏
     *
     * @param baseDataReqDto 文章id、用户id
     * @param subscriber 观察者包含了回调的方法
     */
    public static void getArticlePraiseListForBody(BaseDataReqDto baseDataReqDto, DisposableObserver<ResponseBody> subscriber) {

        // Uses the same article and user ids as the praise calls, but only reads the list.
        Observable observable = RetrofitFactory.getInstance().getHttpApi().getArticlePraiseListForBody(baseDataReqDto);

        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);

    }

    /**
     * 社区模块
     * 获取社区轮播图
     *
     * @param subscriber 观察者包含了回调的方法
     */
    public static void getCommunityBannerForNull(DisposableObserver<ResponseBody> subscriber) {

        // The banner comes back as a raw body, like every result in this class.
        Observable observable = RetrofitFactory.getInstance().getHttpApi().getCommunityBannerForNull();

        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);

    }

    /**
     * 获取功能菜单的图文
     *
     * @param subscriber 观察者
     */
    public static void getFunctionmenusForNull(DisposableObserver<ResponseBody> subscriber) {

          // Same two-step pattern as the other ForNull calls.
          Observable observable = RetrofitFactory.getInstance().getHttpApi().getFunctionmenusForNull();

          RetrofitFactory.getInstance().toSubscribe(observable, subscriber);

      }

    /**
     * 积分商城模块
     * 获取积分商城banner
     *
     * @param subscriber 观察者包含了回调的方法
     */
    public static void getPointMallBannerForNull(DisposableObserver<ResponseBody> subscriber) {

        // Points-mall banner; the separate mall banner below uses its own endpoint.
        Observable observable = RetrofitFactory.getInstance().getHttpApi().getPointMallBannerForNull();

        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);

    }

    /**
     * 积分商城模块
     * 获取mj商城banner
     *
     * @param subscriber 观察者包含了回调的方法
     */
    public static void getGalderoMallBannerForNull(DisposableObserver<ResponseBody> subscriber) {

        // Kept separate from getPointMallBannerForNull because each banner has its own endpoint
        // method on the HTTP API.
        Observable observable = RetrofitFactory.getInstance().getHttpApi().getGalderoMallBannerForNull();

        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);

    }

    /**
     * 社区模块
     * 查询是否已赞赏或收藏
     *
     * @param baseDataReqDto articleId 文章id，useId 用户id,onlyPraise 是否只查询赞赏
     * @param subscriber  观察者包含了回调的方法
     */
    public static void isPraiseOrCollectByIdForBody(BaseDataReqDto baseDataReqDto, DisposableObserver<ResponseBody> subscriber) {

        // The onlyPraise flag in the DTO narrows the query to praise alone; when it is not set,
        // both praise and collect state are asked for.
        Observable observable = RetrofitFactory.getInstance().getHttpApi().isPraiseOrCollectByIdForBody(baseDataReqDto);

        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);

    }

    /**
     * 公共模块
     * 获取验证码
     *
     * @param sendType 验证码类型
     * @param tel  手机号
     * @param subscriber   观察者包含了回调的方法
     */
    public static void getVerificationCodeForBody(int sendType, String tel, DisposableObserver<ResponseBody> subscriber) {

        // Builds SendCodeReqDto here, so the caller supplies only the two plain values.
        SendCodeReqDto sendCodeReqDto = new SendCodeReqDto();
        // SendCodeReqData is a non-static inner class, so it has to be created through an existing
        // SendCodeReqDto using the outer.new syntax.
        SendCodeReqDto.SendCodeReqData sendCodeReqData = sendCodeReqDto.new SendCodeReqData();
        // sendType and tel are set without any check of their range or format.
        sendCodeReqData.setSendType(sendType);
        sendCodeReqData.setTel(tel);
        // The filled data object is attached to the outer DTO before the API call, because that
        // call receives only the outer object.
        sendCodeReqDto.setData(sendCodeReqData);

        // This endpoint takes SendCodeReqDto rather than BaseDataReqDto, which is why this method
        // builds its own wrapper.
        Observable observable = RetrofitFactory.getInstance().getHttpApi().getVerificationCodeForBody(sendCodeReqDto);

        // As with the other calls, the code request is only handed over here; delivery and errors
        // come back through the observer.
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);

    }

}
