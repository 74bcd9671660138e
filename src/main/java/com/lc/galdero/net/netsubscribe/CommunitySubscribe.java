/*
 * Static entry points that turn a caller's arguments into a request body, get the matching
 * Observable<ResponseBody> from the shared HTTP API, and hand it with the caller's
 * DisposableObserver to RetrofitFactory.toSubscribe. The methods come in a few shapes. Some take
 * only an id and wrap it in an IdInputDto inside a fresh BaseInputDto, and one sends a list of ids
 * as the data. Most forward a BaseInputDto the caller has already filled, a few send no body at
 * all, and publishDynamicForBody also attaches a new ReqMetaData. The class keeps no fields, every
 * method returns void, and results reach the caller only through the observer.
 */
package com.lc.galdero.net.netsubscribe;

import com.lc.galdero.net.netbean.BaseInputDto;
import com.lc.galdero.net.netbean.IdInputDto;
import com.lc.galdero.net.netbean.ReqMetaData;
import com.lc.galdero.net.netbean.community.ComPubComInputDto;
import com.lc.galdero.net.netutils.RetrofitFactory;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

import okhttp3.ResponseBody;

/**
 * Has no fields and only static methods; each method looks up RetrofitFactory.getInstance()
 * afresh, twice per call, so every request shares whatever API instance and subscription handling
 * that factory provides.
 */
public class CommunitySubscribe {

    /**
     * Sends one id wrapped as BaseInputDto with data set to an IdInputDto; for id "42" the data
     * object carries id "42" and nothing else is set here. The same wrapping is repeated in every
     * id-only method below, so a change to how ids are sent has to be made in each of them.
     */
    public static void cancelCollectForBody(String id, DisposableObserver<ResponseBody> settingResultDto) {
        //创建BaseInputDto
        BaseInputDto baseInputDto = new BaseInputDto();
        //创建IdInputDto
        IdInputDto idInputDto = new IdInputDto();
        idInputDto.setId(id);
        //调用 setData
        baseInputDto.setData(idInputDto);
        // The Observable from the API interface is not subscribed here; it is only passed on, so
        // the caller's observer is what receives the ResponseBody or the error.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().cancelCollectForBody(baseInputDto);
        // The ResponseBody arrives unparsed, so the caller's observer must read and convert it; an
        // RxJava DisposableObserver may be subscribed only once, so each call needs a new observer
        // instance.
        RetrofitFactory.getInstance().toSubscribe(observable, settingResultDto);
    }

    /**
     * Unlike the id-only methods, the list itself becomes the data with no IdInputDto around each
     * entry, so the body holds a bare list of id strings; an empty list is sent as it is, because
     * nothing here checks its size.
     */
    public static void cancelCollectDynamicBatchForBody(List<String> idList, DisposableObserver<ResponseBody> settingResultDto) {
        //创建BaseInputDto
        BaseInputDto baseInputDto = new BaseInputDto();
        // BaseInputDto is used as a raw type, which turns off generic checking, so a List can be
        // set as data and the compiler will not flag a data type the endpoint does not expect.
        baseInputDto.setData(idList);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().cancelCollectDynamicBatchForBody(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(observable, settingResultDto);
    }

    /**
     * Same IdInputDto wrapping as cancelCollectForBody, sent to the API's
     * cancelCommentPraiseForBody call.
     */
    public static void cancelCommentPraiseForBody(String id, DisposableObserver<ResponseBody> settingResultDto) {
        //创建BaseInputDto
        BaseInputDto baseInputDto = new BaseInputDto();
        //创建IdInputDto
        IdInputDto idInputDto = new IdInputDto();
        idInputDto.setId(id);
        //调用 setData
        baseInputDto.setData(idInputDto);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().cancelCommentPraiseForBody(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(observable, settingResultDto);
    }

    /**
     * Same single-id wrapping, routed to cancelFocusUserForBody; the id is set exactly as given,
     * with no check for null or blank.
     */
    public static void cancelFocusUserForBody(String id, DisposableObserver<ResponseBody> settingResultDto) {
        //创建BaseInputDto
        BaseInputDto baseInputDto = new BaseInputDto();
        //创建IdInputDto
        IdInputDto idInputDto = new IdInputDto();
        idInputDto.setId(id);
        //调用 setData
        baseInputDto.setData(idInputDto);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().cancelFocusUserForBody(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(observable, settingResultDto);
    }

    /**
     * Same single-id wrapping, routed to cancelPraiseForBody.
     */
    public static void cancelPraiseForBody(String id, DisposableObserver<ResponseBody> settingResultDto) {
        //创建BaseInputDto
        BaseInputDto baseInputDto = new BaseInputDto();
        //创建IdInputDto
        IdInputDto idInputDto = new IdInputDto();
        idInputDto.setId(id);
        //调用 setData
        baseInputDto.setData(idInputDto);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().cancelPraiseForBody(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(observable, settingResultDto);
    }


    /**
     * Pass-through shape: the caller builds and fills the BaseInputDto, so whatever data and
     * metadata the request needs come entirely from the caller, and this method adds nothing.
     */
    public static void caseListForBody(BaseInputDto baseInputDto, DisposableObserver<ResponseBody> settingResultDto) {
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().caseListForBody(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(observable, settingResultDto);
    }


    /**
     * Same single-id wrapping as the cancel methods above, routed to the API's collectForBody
     * call.
     */
    public static void collectForBody(String id, DisposableObserver<ResponseBody> settingResultDto) {
        //创建BaseInputDto
        BaseInputDto baseInputDto = new BaseInputDto();
        //创建IdInputDto
        IdInputDto idInputDto = new IdInputDto();
        idInputDto.setId(id);
        //调用 setData
        baseInputDto.setData(idInputDto);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().collectForBody(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(observable, settingResultDto);
    }

    /**
     * Pass-through, like caseListForBody; the body is forwarded unchanged.
     */
    public static void commentCommentForBody(BaseInputDto baseInputDto, DisposableObserver<ResponseBody> settingResultDto) {

        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().commentCommentForBody(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(observable, settingResultDto);
    }

    /**
     * Pass-through; the caller-built body goes to commentDeleteForBody, and the server's reply
     * comes back only through the observer.
     */
    public static void commentDeleteForBody(BaseInputDto baseInputDto, DisposableObserver<ResponseBody> settingResultDto) {

        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().commentDeleteForBody(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(observable, settingResultDto);
    }

    public static void commentListForBody(BaseInputDto baseInputDto, DisposableObserver<ResponseBody> settingResultDto) {

        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().commentListForBody(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(observable, settingResultDto);
    }

    public static void commentMsgForBody(BaseInputDto baseInputDto, DisposableObserver<ResponseBody> settingResultDto) {

        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().commentMsgForBody(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(observable, settingResultDto);
    }

    /**
     * Single-id wrapping again, routed to commentPraiseForBody.
     */
    public static void commentPraiseForBody(String id, DisposableObserver<ResponseBody> settingResultDto) {
        //创建BaseInputDto
        BaseInputDto baseInputDto = new BaseInputDto();
        //创建IdInputDto
        IdInputDto idInputDto = new IdInputDto();
        idInputDto.setId(id);
        //调用 setData
        baseInputDto.setData(idInputDto);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().commentPraiseForBody(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(observable, settingResultDto);
    }


    /**
     * Pass-through; any link to the comment being answered has to be set by the caller inside
     * baseInputDto.
     */
    public static void commentReplyForBody(BaseInputDto baseInputDto, DisposableObserver<ResponseBody> settingResultDto) {

        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().commentReplyForBody(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(observable, settingResultDto);
    }

    public static void usualDynamicListForBody(BaseInputDto baseInputDto, DisposableObserver<ResponseBody> settingResultDto) {

        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().usualDynamicListForBody(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(observable, settingResultDto);
    }

    /**
     * Pass-through to getCommunityStatisForBody; nothing here limits what the caller puts in the
     * body.
     */
    public static void getCommunityStatisForBody(BaseInputDto baseInputDto, DisposableObserver<ResponseBody> settingResultDto) {

        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getCommunityStatisForBody(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(observable, settingResultDto);
    }

    /**
     * Pass-through: the target of the delete has to be set by the caller in baseInputDto, unlike
     * the id-only methods, which build the body themselves.
     */
    public static void deleteDynamicForBody(BaseInputDto baseInputDto, DisposableObserver<ResponseBody> settingResultDto) {

        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().deleteDynamicForBody(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(observable, settingResultDto);
    }

    /**
     * Single-id wrapping, routed to dynamicDetailsForBody; it is the only id-only method whose API
     * call name does not start with a verb such as cancel, collect, praise or focus.
     */
    public static void dynamicDetailsForBody(String id, DisposableObserver<ResponseBody> settingResultDto) {
        //创建BaseInputDto
        BaseInputDto baseInputDto = new BaseInputDto();
        //创建IdInputDto
        IdInputDto idInputDto = new IdInputDto();
        idInputDto.setId(id);
        //调用 setData
        baseInputDto.setData(idInputDto);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().dynamicDetailsForBody(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(observable, settingResultDto);
    }

    public static void pickedTopicListForBody(BaseInputDto baseInputDto, DisposableObserver<ResponseBody> settingResultDto) {

        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().pickedTopicListForBody(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(observable, settingResultDto);
    }

    public static void findDynamicListByTopicForBody(BaseInputDto baseInputDto, DisposableObserver<ResponseBody> settingResultDto) {

        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().findDynamicListByTopicForBody(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(observable, settingResultDto);
    }

    public static void focuserListForBody(BaseInputDto baseInputDto, DisposableObserver<ResponseBody> settingResultDto) {

        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().focuserListForBody(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(observable, settingResultDto);
    }

    public static void focusersBlogListForBody(BaseInputDto baseInputDto, DisposableObserver<ResponseBody> settingResultDto) {

        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().focusersBlogListForBody(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(observable, settingResultDto);
    }

    /**
     * Single-id wrapping, routed to focusUserForBody.
     */
    public static void focusUserForBody(String id, DisposableObserver<ResponseBody> settingResultDto) {
        //创建BaseInputDto
        BaseInputDto baseInputDto = new BaseInputDto();
        //创建IdInputDto
        IdInputDto idInputDto = new IdInputDto();
        idInputDto.setId(id);
        //调用 setData
        baseInputDto.setData(idInputDto);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().focusUserForBody(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(observable, settingResultDto);
    }

    /**
     * Single-id wrapping, routed to praiseForBody.
     */
    public static void praiseForBody(String id, DisposableObserver<ResponseBody> settingResultDto) {
        //创建BaseInputDto
        BaseInputDto baseInputDto = new BaseInputDto();
        //创建IdInputDto
        IdInputDto idInputDto = new IdInputDto();
        idInputDto.setId(id);
        //调用 setData
        baseInputDto.setData(idInputDto);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().praiseForBody(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(observable, settingResultDto);
    }

    public static void fansListForBody(BaseInputDto baseInputDto, DisposableObserver<ResponseBody> settingResultDto) {

        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().fansListForBody(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(observable, settingResultDto);
    }

    public static void homePageListForBody(BaseInputDto baseInputDto, DisposableObserver<ResponseBody> settingResultDto) {

        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().homePageListForBody(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(observable, settingResultDto);
    }

    public static void hotTopicListForBody(BaseInputDto baseInputDto, DisposableObserver<ResponseBody> settingResultDto) {

        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().hotTopicListForBody(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(observable, settingResultDto);
    }

    public static void myDynamicListForBody(BaseInputDto baseInputDto, DisposableObserver<ResponseBody> settingResultDto) {

        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().myDynamicListForBody(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(observable, settingResultDto);
    }

    /**
     * The only method that types the wrapper as BaseInputDto<ComPubComInputDto>, so the compiler
     * checks the data type, and the only one that sets metadata.
     */
    public static void publishDynamicForBody(ComPubComInputDto inputDto, DisposableObserver<ResponseBody> settingResultDto) {
        BaseInputDto<ComPubComInputDto> baseInputDto = new BaseInputDto<>();
        baseInputDto.setData(inputDto);
        // A new ReqMetaData is created for each call, so nothing carries over from an earlier
        // publish; its contents are whatever its constructor sets.
        baseInputDto.setMetaData(new ReqMetaData());
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().publishDynamicForBody(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(observable, settingResultDto);
    }

    public static void recommendsListForBody(BaseInputDto baseInputDto, DisposableObserver<ResponseBody> settingResultDto) {

        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().recommendsListForBody(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(observable, settingResultDto);
    }

    /**
     * Pass-through; any details of the report have to be set by the caller in the body.
     */
    public static void dynamicReportForBody(BaseInputDto baseInputDto, DisposableObserver<ResponseBody> settingResultDto) {

        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().dynamicReportForBody(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(observable, settingResultDto);
    }

    public static void searchTopicForBody(BaseInputDto baseInputDto, DisposableObserver<ResponseBody> settingResultDto) {

        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().searchTopicForBody(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(observable, settingResultDto);
    }

    public static void searchDynamicForBody(BaseInputDto baseInputDto, DisposableObserver<ResponseBody> settingResultDto) {

        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().searchDynamicForBody(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(observable, settingResultDto);
    }

    /**
     * Pass-through to shareDynamicFinishForBody; the body is forwarded unchanged.
     */
    public static void shareDynamicFinishForBody(BaseInputDto baseInputDto, DisposableObserver<ResponseBody> settingResultDto) {

        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().shareDynamicFinishForBody(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(observable, settingResultDto);
    }

    public static void forwardDynamicListForBody(BaseInputDto baseInputDto, DisposableObserver<ResponseBody> settingResultDto) {

        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().forwardDynamicListForBody(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(observable, settingResultDto);
    }

    public static void recomLabelDynamicListForBody(BaseInputDto baseInputDto, DisposableObserver<ResponseBody> settingResultDto) {

        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().recomLabelDynamicListForBody(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(observable, settingResultDto);
    }

    public static void userAllDynamicListForBody(BaseInputDto baseInputDto, DisposableObserver<ResponseBody> settingResultDto) {

        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().userAllDynamicListForBody(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(observable, settingResultDto);
    }

    public static void userCollectDynamicListForBody(BaseInputDto baseInputDto, DisposableObserver<ResponseBody> settingResultDto) {

        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().userCollectDynamicListForBody(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(observable, settingResultDto);
    }

    public static void userHotDynamicListForBody(BaseInputDto baseInputDto, DisposableObserver<ResponseBody> settingResultDto) {

        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().userHotDynamicListForBody(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(observable, settingResultDto);
    }


    /**
     * Pass-through; any paging or filter values come from the caller's body.
     */
    public static void getFeedBackList(BaseInputDto baseInputDto, DisposableObserver<ResponseBody> settingResultDto) {

        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getFeedBackList(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(observable, settingResultDto);
    }


    /**
     * Pass-through; the caller-built body goes to setFeedBackSolved unchanged.
     */
    public static void setFeedBackSolved(BaseInputDto baseInputDto, DisposableObserver<ResponseBody> settingResultDto) {

        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().setFeedBackSolved(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(observable, settingResultDto);
    }

    public static void getMyFeedBackList(BaseInputDto baseInputDto, DisposableObserver<ResponseBody> settingResultDto) {

        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getMyFeedBackList(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(observable, settingResultDto);
    }


    /**
     * Sends no request object: the API method is called with no arguments, so only the observer is
     * supplied.
     */
    public static void getFeedBackType(DisposableObserver<ResponseBody> settingResultDto) {

        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getFeedBackType();
        RetrofitFactory.getInstance().toSubscribe(observable, settingResultDto);
    }

    public static void getNotice(BaseInputDto baseInputDto, DisposableObserver<ResponseBody> settingResultDto) {

        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getNotice(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(observable, settingResultDto);
    }

    /**
     * Pass-through; the values sent come entirely from the caller's baseInputDto.
     */
    public static void setVedioNum(BaseInputDto baseInputDto, DisposableObserver<ResponseBody> settingResultDto) {

        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().setVedioNum(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(observable, settingResultDto);
    }

    public static void getTaskList(BaseInputDto baseInputDto, DisposableObserver<ResponseBody> settingResultDto) {

        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getTaskList(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(observable, settingResultDto);
    }


    public static void getSharePic(BaseInputDto baseInputDto, DisposableObserver<ResponseBody> settingResultDto) {

        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getSharePic(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(observable, settingResultDto);
    }

    /**
     * Like getFeedBackType, this sends no body, while outChatRoomNew below forwards a caller-built
     * BaseInputDto; the two reach different API methods, so a caller has to pick the one its
     * endpoint expects.
     */
    public static void outChatRoom(DisposableObserver<ResponseBody> settingResultDto) {

        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().outChatRoom();
        RetrofitFactory.getInstance().toSubscribe(observable, settingResultDto);
    }

    /**
     * Body-carrying counterpart of outChatRoom, forwarded unchanged.
     */
    public static void outChatRoomNew(BaseInputDto baseInputDto,DisposableObserver<ResponseBody> settingResultDto) {

        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().outChatRoomNew(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(observable, settingResultDto);
    }

    /**
     * getRoomNumber and getRoomNumberNew both forward a caller-built body but call different API
     * methods, so a body built for one is not assumed to fit the other.
     */
    public static void getRoomNumber(BaseInputDto baseInputDto, DisposableObserver<ResponseBody> settingResultDto) {

        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getRoomNumber(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(observable, settingResultDto);
    }

    public static void getRoomNumberNew(BaseInputDto baseInputDto, DisposableObserver<ResponseBody> settingResultDto) {

        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getRoomNumberNew(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(observable, settingResultDto);
    }

}
