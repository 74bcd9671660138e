/*
 * Each public static method sends one diet, recipe or food-material request through the shared
 * RetrofitFactory instance and returns nothing, so the caller sees the outcome only through the
 * DisposableObserver it passes in. Every method takes the same two steps: ask getHttpApi() for an
 * Observable<ResponseBody> for one endpoint, then hand that Observable and the observer to
 * toSubscribe on the same factory instance. Some methods take a finished request object; others
 * take a bare String or list and wrap it first, in BaseDataReqDto or, for collecting a material,
 * in ThumbsfoodMaterialReqDto. The class holds no state of its own.
 */
package com.lc.galdero.net.netsubscribe;

import com.google.gson.Gson;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.diet.AddDietLogReqDto;
import com.lc.galdero.net.netbean.diet.GetDietLogReqDto;
import com.lc.galdero.net.netbean.diet.SearchFoodMaterialReqDto;
import com.lc.galdero.net.netbean.diet.ThumbsfoodMaterialReqDto;
import com.lc.galdero.net.netutils.RetrofitFactory;
import com.tencent.mm.opensdk.utils.Log;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

import okhttp3.ResponseBody;

/**
 * @Description 饮食模块接口
 */
public class DietSubscribe {

    //查询三日饮食日志
    public static void getDietLog3DaysForBody(GetDietLogReqDto getDietLogReqDto, DisposableObserver<ResponseBody> observer) {
        // The Observable is only built here and kept in a local variable; the next line passes it,
        // together with the caller's observer, to toSubscribe.
        Observable<ResponseBody> ob = RetrofitFactory.getInstance().getHttpApi().getDietLog3DaysForBody(getDietLogReqDto);
        RetrofitFactory.getInstance().toSubscribe(ob, observer);
    }

    //查询指定时段饮食日志
    public static void getDietLogPeriodForBody(GetDietLogReqDto getDietLogReqData, DisposableObserver<ResponseBody> observer) {
        // Takes the same GetDietLogReqDto type as the three-day query and as
        // getDietLogPeriodNewForBody; the three differ only in which getHttpApi() method is
        // called.
        Observable<ResponseBody> ob = RetrofitFactory.getInstance().getHttpApi().getDietLogPeriodForBody(getDietLogReqData);
        RetrofitFactory.getInstance().toSubscribe(ob, observer);
    }

    //添加饮食日志
    public static void addDietLogForBody(AddDietLogReqDto addDietLogReqDto, DisposableObserver<ResponseBody> observer) {
        // The whole request is serialized with a new Gson instance and written to the log under
        // the tag "DietSubscribe" before the request is built; addDietLogNewForBody takes the same
        // DTO type but logs nothing.
        Log.i("DietSubscribe", new Gson().toJson(addDietLogReqDto));
        Observable<ResponseBody> ob = RetrofitFactory.getInstance().getHttpApi().addDietLogForBody(addDietLogReqDto);
        RetrofitFactory.getInstance().toSubscribe(ob, observer);
    }

    //根据ids删除饮食日志
    public static void deleteDietLogByIdsForBody(BaseDataReqDto deleteDietLogByIdsReqDto, DisposableObserver<ResponseBody> observer) {
        // The caller-built BaseDataReqDto is passed on unchanged; because the parameter uses the
        // raw type, the compiler does not check what its data payload holds.
        Observable<ResponseBody> ob = RetrofitFactory.getInstance().getHttpApi().deleteDietLogByIdsForBody(deleteDietLogByIdsReqDto);
        RetrofitFactory.getInstance().toSubscribe(ob, observer);
    }

    //查询某种食物可采购的商品列表
    public static void findAllGoodsByFoodIdForBody(BaseDataReqDto findAllGoodsByFoodIdReqDto, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> ob = RetrofitFactory.getInstance().getHttpApi().findAllGoodsByFoodIdForBody(findAllGoodsByFoodIdReqDto);
        RetrofitFactory.getInstance().toSubscribe(ob, observer);
    }

    //查询可采购食材的在售商品
    public static void findAllGoodsByFoodIdsForBody(BaseDataReqDto findAllGoodsByFoodIdsReqDto, DisposableObserver<ResponseBody> observer) {
        // Plural counterpart of findAllGoodsByFoodIdForBody: both pass a caller-built
        // BaseDataReqDto through unchanged and differ only in the endpoint.
        Observable<ResponseBody> ob = RetrofitFactory.getInstance().getHttpApi().findAllGoodsByFoodIdsForBody(findAllGoodsByFoodIdsReqDto);
        RetrofitFactory.getInstance().toSubscribe(ob, observer);
    }

    //获得所有食谱标签
    public static void findAllLabelsBySourceForNull(DisposableObserver<ResponseBody> observer) {
        // Takes no request object at all, so only the observer is needed; every method here whose
        // name ends in ForNull has this same shape.
        Observable<ResponseBody> ob = RetrofitFactory.getInstance().getHttpApi().findAllLabelsBySourceForNull();
        RetrofitFactory.getInstance().toSubscribe(ob, observer);
    }

    //根据标签id获取食谱信息列表
    public static void findAllRecipeByLabelIdsForBody(BaseDataReqDto searchRecipeByLableReqDto, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> ob = RetrofitFactory.getInstance().getHttpApi().findAllRecipeByLabelIdsForBody(searchRecipeByLableReqDto);
        RetrofitFactory.getInstance().toSubscribe(ob, observer);
    }

    //根据登陆用户身份标签获取食谱信息列表
    public static void findAllRecipeByLoginForBody(BaseDataReqDto searchRecipeByLableReqDto, DisposableObserver<ResponseBody> observer) {
        // Like the label-id and name queries beside it, this takes a BaseDataReqDto the caller has
        // already filled; the three recipe list calls share one parameter type and differ only in
        // the endpoint.
        Observable<ResponseBody> ob = RetrofitFactory.getInstance().getHttpApi().findAllRecipeByLoginForBody(searchRecipeByLableReqDto);
        RetrofitFactory.getInstance().toSubscribe(ob, observer);
    }

    //根据食谱名称查询食谱列表
    public static void findAllRecipeByNameForBody(BaseDataReqDto searchRecipeByLableReqDto, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> ob = RetrofitFactory.getInstance().getHttpApi().findAllRecipeByNameForBody(searchRecipeByLableReqDto);
        RetrofitFactory.getInstance().toSubscribe(ob, observer);
    }

    //获取所有的食谱标签
    public static void findAllRecipeLabelsForNull(DisposableObserver<ResponseBody> observer) {
        // A second no-argument label call, distinct from findAllLabelsBySourceForNull only in the
        // getHttpApi() method it invokes.
        Observable<ResponseBody> ob = RetrofitFactory.getInstance().getHttpApi().findAllRecipeLabelsForNull();
        RetrofitFactory.getInstance().toSubscribe(ob, observer);
    }

    //查询包含该食材的所有食谱
    public static void findAllRecipesByFoodIdForBody(BaseDataReqDto findAllRecipesReqDto, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> ob = RetrofitFactory.getInstance().getHttpApi().findAllRecipesByFoodIdForBody(findAllRecipesReqDto);
        RetrofitFactory.getInstance().toSubscribe(ob, observer);
    }

    //查询我收藏的食谱列表
    public static void findMyCollectCookbookListForBody(BaseDataReqDto findMyCollectCookbookReqDto, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> ob = RetrofitFactory.getInstance().getHttpApi().findMyCollectCookbookListForBody(findMyCollectCookbookReqDto);
        RetrofitFactory.getInstance().toSubscribe(ob, observer);
    }

    //查询食谱详细信息
    public static void findCookbookDetailsByIdForBody(BaseDataReqDto findCookbookDetailsReqDto, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> ob = RetrofitFactory.getInstance().getHttpApi().findCookbookDetailsByIdForBody(findCookbookDetailsReqDto);
        RetrofitFactory.getInstance().toSubscribe(ob, observer);
    }

    //批量取消收藏食谱
    public static void cancelCollectCookbookBatchForBody(List<String> cancelCollectCookbookBatchReqDto, DisposableObserver<ResponseBody> observer) {
        // The caller passes only the recipe ids; the list object itself is handed to setData on a
        // fresh BaseDataReqDto<List<String>>, so two ids "a" and "b" go out as the data field
        // holding that two-element list.
        BaseDataReqDto<List<String>> dto = new BaseDataReqDto<>();
        dto.setData(cancelCollectCookbookBatchReqDto);
        Observable<ResponseBody> ob = RetrofitFactory.getInstance().getHttpApi().cancelCollectCookbookBatchForBody(dto);
        RetrofitFactory.getInstance().toSubscribe(ob, observer);
    }

    //批量取消收藏食材
    public static void cancelCollectMaterialBatchForBody(List<String> cancelCollectMaterialBatchReqDto, DisposableObserver<ResponseBody> observer) {
        // Same wrapping as cancelCollectCookbookBatchForBody, with the material ids as the data
        // field and a different endpoint.
        BaseDataReqDto<List<String>> dto = new BaseDataReqDto<>();
        dto.setData(cancelCollectMaterialBatchReqDto);
        Observable<ResponseBody> ob = RetrofitFactory.getInstance().getHttpApi().cancelCollectMaterialBatchForBody(dto);
        RetrofitFactory.getInstance().toSubscribe(ob, observer);
    }

    //收藏食谱
    public static void collectCookbookByIdForBody(String collectCookbookByIdReqDto, DisposableObserver<ResponseBody> observer) {
        // A single recipe id becomes the data of a new BaseDataReqDto<String>; only the data field
        // is set here.
        BaseDataReqDto<String> dto = new BaseDataReqDto<>();
        dto.setData(collectCookbookByIdReqDto);
        Observable<ResponseBody> ob = RetrofitFactory.getInstance().getHttpApi().collectCookbookByIdForBody(dto);
        RetrofitFactory.getInstance().toSubscribe(ob, observer);
    }

    //查询我收藏的食材列表
    public static void findMyCollectMaterialListForBody(BaseDataReqDto findMyCollectMaterialReqDto, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> ob = RetrofitFactory.getInstance().getHttpApi().findMyCollectMaterialListForBody(findMyCollectMaterialReqDto);
        RetrofitFactory.getInstance().toSubscribe(ob, observer);
    }

    //查询食材详细信息
    public static void getMaterialDetailByIdForBody(BaseDataReqDto getMaterialDetailByIdReqDto, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> ob = RetrofitFactory.getInstance().getHttpApi().getMaterialDetailByIdForBody(getMaterialDetailByIdReqDto);
        RetrofitFactory.getInstance().toSubscribe(ob, observer);
    }

    //获取全部的食材生鲜的分类
    public static void getMaterialTypeLableForNull(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> ob = RetrofitFactory.getInstance().getHttpApi().getMaterialTypeLableForNull();
        RetrofitFactory.getInstance().toSubscribe(ob, observer);
    }

    //新增饮食日志
    public static void addDietLogNewForBody(AddDietLogReqDto AddDietLogNewReqDto, DisposableObserver<ResponseBody> observer) {
        // Sends the same AddDietLogReqDto type as addDietLogForBody to a separate endpoint,
        // without that method's logging step.
        Observable<ResponseBody> ob = RetrofitFactory.getInstance().getHttpApi().addDietLogNewForBody(AddDietLogNewReqDto);
        RetrofitFactory.getInstance().toSubscribe(ob, observer);
    }

    //查询指定时段饮食日志
    public static void getDietLogPeriodNewForBody(GetDietLogReqDto getDietLogPeriodNewReqDto, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> ob = RetrofitFactory.getInstance().getHttpApi().getDietLogPeriodNewForBody(getDietLogPeriodNewReqDto);
        RetrofitFactory.getInstance().toSubscribe(ob, observer);
    }

    //搜索食材
    public static void searchFoodMaterialForBody(SearchFoodMaterialReqDto searchFoodMaterialReqDto, DisposableObserver<ResponseBody> observer) {
        // The only material search here taking a SearchFoodMaterialReqDto; the two name searches
        // below take a BaseDataReqDto instead.
        Observable<ResponseBody> ob = RetrofitFactory.getInstance().getHttpApi().searchFoodMaterialForBody(searchFoodMaterialReqDto);
        RetrofitFactory.getInstance().toSubscribe(ob, observer);
    }

    //搜索生鲜食材
    public static void searchFoodMaterialByNameForBody(BaseDataReqDto searchFoodMaterialByNameReqDto, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> ob = RetrofitFactory.getInstance().getHttpApi().searchFoodMaterialByNameForBody(searchFoodMaterialByNameReqDto);
        RetrofitFactory.getInstance().toSubscribe(ob, observer);
    }

    //搜索我的食材
    public static void searchFoodMaterialByNameForBody2(BaseDataReqDto searchFoodMaterialByNameReqDto, DisposableObserver<ResponseBody> observer) {
        // Same parameter type as searchFoodMaterialByNameForBody; only the API method differs, so
        // choosing between the two decides which endpoint receives the search.
        Observable<ResponseBody> ob = RetrofitFactory.getInstance().getHttpApi().searchFoodMaterialByNameForBody2(searchFoodMaterialByNameReqDto);
        RetrofitFactory.getInstance().toSubscribe(ob, observer);
    }

    //收藏食材
    public static void collectMaterialByIdForBody(String collectMaterialByIdReqDtoData, DisposableObserver<ResponseBody> observer) {
        // Unlike collectCookbookByIdForBody, collecting a material uses ThumbsfoodMaterialReqDto
        // rather than BaseDataReqDto<String>, so the id is not set directly on the outer object.
        ThumbsfoodMaterialReqDto dto = new ThumbsfoodMaterialReqDto();
        // ThumbsfoodMaterialReqData is a non-static inner class, so it can only be created through
        // an existing outer instance with dto.new; that is why dto is built first and the data is
        // attached back to that same dto afterwards.
        ThumbsfoodMaterialReqDto.ThumbsfoodMaterialReqData data = dto.new ThumbsfoodMaterialReqData();
        // The caller's string is stored as the uuId of the inner data object.
        data.setUuId(collectMaterialByIdReqDtoData);
        dto.setData(data);
        Observable<ResponseBody> ob = RetrofitFactory.getInstance().getHttpApi().collectMaterialByIdForBody(dto);
        RetrofitFactory.getInstance().toSubscribe(ob, observer);
    }

    //点赞食谱
    public static void praiseCookbookByIdForBody(String collectMaterialByIdReqDtoData, DisposableObserver<ResponseBody> observer) {
        // The single id string is wrapped as the data field of a BaseDataReqDto<String>, the same
        // shape collectCookbookByIdForBody uses, and sent through praiseCookbookByIdForBody.
        BaseDataReqDto<String> dto = new BaseDataReqDto<>();
        dto.setData(collectMaterialByIdReqDtoData);
        Observable<ResponseBody> ob = RetrofitFactory.getInstance().getHttpApi().praiseCookbookByIdForBody(dto);
        RetrofitFactory.getInstance().toSubscribe(ob, observer);
    }

}
