/*
 * Static helpers for shop requests covering cart, orders, refunds, shipment tracking and delivery
 * addresses. Every method ends the same way: it fetches an Observable of raw ResponseBody from the
 * RetrofitFactory API and passes it, with the caller's DisposableObserver, to toSubscribe. Nothing
 * is returned, and all results and failures reach the caller through that observer. Methods differ
 * only in how the request is prepared. Some forward a caller-built DTO, and others wrap a single
 * id, a list of ids, paging values or a small data object. Methods ending in ForNull send no
 * request object at all, and the class keeps no state between calls.
 */
package com.lc.galdero.net.netsubscribe;

import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.ReqMetaData;
import com.lc.galdero.net.netbean.common.FindByIdReqDto;
import com.lc.galdero.net.netbean.order.AddToShopingCartReqDto;
import com.lc.galdero.net.netbean.order.OrderCancelReqDto;
import com.lc.galdero.net.netbean.order.OrderInitReqDto;
import com.lc.galdero.net.netbean.order.OrderRefreshReqDto;
import com.lc.galdero.net.netbean.order.OrderSubmitReqDto;
import com.lc.galdero.net.netbean.order.ShopingAddressAddReqDto;
import com.lc.galdero.net.netbean.order.ShopingCartDelReqDto;
import com.lc.galdero.net.netutils.RetrofitFactory;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

import okhttp3.ResponseBody;

/**
 * Has no fields and only static methods, so each request is built from scratch on every call.
 */
public class OrderSubscribe {
    /**
     * 查询所有退款订单
     */
    public static void findAllRefundOrdersForBody(BaseDataReqDto baseDataReqDto, DisposableObserver<ResponseBody> disposableObserver){
        // The filter or paging for refund orders comes entirely from the caller's wrapper.
        Observable<ResponseBody> findAllRefundOrdersForBody = RetrofitFactory.getInstance().getHttpApi().findAllRefundOrdersForBody(baseDataReqDto);
        RetrofitFactory.getInstance().toSubscribe(findAllRefundOrdersForBody,disposableObserver);
    }

    /**
     * 查询订单是否可分享
     */
    public static void ifCanShareOrderForBody(String orderId, DisposableObserver<ResponseBody> disposableObserver){
        // Puts the bare order id string straight into the data field. Other methods in this class
        // put a List or a data object in the same field, so the payload shape depends on the
        // method called.
        BaseDataReqDto baseDataReqDto = new BaseDataReqDto();
        baseDataReqDto.setData(orderId);
        Observable<ResponseBody> ifCanShareOrderForBody = RetrofitFactory.getInstance().getHttpApi().ifCanShareOrderForBody(baseDataReqDto);
        RetrofitFactory.getInstance().toSubscribe(ifCanShareOrderForBody,disposableObserver);
    }


    /**
     * 初始化订单（购买请求基本信息）
     */
    public static void initOrderForBody(OrderInitReqDto orderInitReqDto, DisposableObserver<ResponseBody> disposableObserver){
        // Uses a dedicated OrderInitReqDto built by the caller instead of BaseDataReqDto, so this
        // method adds nothing to it.
        Observable<ResponseBody> initOrderForBody = RetrofitFactory.getInstance().getHttpApi().initOrderForBody(orderInitReqDto);
        RetrofitFactory.getInstance().toSubscribe(initOrderForBody,disposableObserver);
    }

    /**
     * 批量添加购物车记录
     */
    public static void addToShopingCartBatchForBody(BaseDataReqDto baseDataReqDto, DisposableObserver<ResponseBody> disposableObserver){
        // The batch of cart records is packed by the caller. Nothing is split or counted here, so
        // an empty batch is passed on unchanged.
        Observable<ResponseBody> addToShopingCartBatchForBody = RetrofitFactory.getInstance().getHttpApi().addToShopingCartBatchForBody(baseDataReqDto);
        RetrofitFactory.getInstance().toSubscribe(addToShopingCartBatchForBody,disposableObserver);
    }

    /**
     * 根据商品id添加商品到购物车
     */
    public static void addToShopcartForBody(String goodsId,int quantity, DisposableObserver<ResponseBody> disposableObserver){
        AddToShopingCartReqDto addToShopingCartReqDto = new AddToShopingCartReqDto();
        // AddToShopingCartReqData is an inner class and needs the outer DTO instance, which is why
        // the outer object is created first.
        AddToShopingCartReqDto.AddToShopingCartReqData addToShopingCartReqData = addToShopingCartReqDto.new AddToShopingCartReqData();
        // quantity is an int with no range check, so 0 or a negative count reaches the request
        // unchanged. For example, goodsId "g1" with quantity 2 becomes data holding exactly that
        // id and the number 2.
        addToShopingCartReqData.setGoodsId(goodsId);addToShopingCartReqData.setQuantity(quantity);
        addToShopingCartReqDto.setData(addToShopingCartReqData);
        Observable<ResponseBody> addToShopcartForBody = RetrofitFactory.getInstance().getHttpApi().addToShopcartForBody(addToShopingCartReqDto);
        RetrofitFactory.getInstance().toSubscribe(addToShopcartForBody,disposableObserver);
    }

    /**
     * 修改商品数量
     */
    public static void updateShopingcartNumberForBody(BaseDataReqDto baseDataReqDto, DisposableObserver<ResponseBody> disposableObserver){
        // The new count and the cart record it belongs to must both already be in the caller's
        // wrapper; this method only forwards it.
        Observable<ResponseBody> updateShopingcartNumberForBody = RetrofitFactory.getInstance().getHttpApi().updateShopingcartNumberForBody(baseDataReqDto);
        RetrofitFactory.getInstance().toSubscribe(updateShopingcartNumberForBody,disposableObserver);
    }

    /**
     * 修改列表选中状态
     */
    public static void updateShopingcartCheckStateForBody(BaseDataReqDto baseDataReqDto, DisposableObserver<ResponseBody> disposableObserver){
        // As with the quantity update, the caller sets which records change and their new state.
        Observable<ResponseBody> updateShopingcartCheckStateForBody = RetrofitFactory.getInstance().getHttpApi().updateShopingcartCheckStateForBody(baseDataReqDto);
        RetrofitFactory.getInstance().toSubscribe(updateShopingcartCheckStateForBody,disposableObserver);
    }

    /**
     * 删除购物车某记录
     */
    public static void delShopingcartLogsForBody(List<String> ids, DisposableObserver<ResponseBody> disposableObserver){
        // The ids list is stored as given, not copied, and an empty list is passed on as is.
        ShopingCartDelReqDto shopingCartDelReqDto = new ShopingCartDelReqDto();
        shopingCartDelReqDto.setData(ids);
        Observable<ResponseBody> delShopingcartLogsForBody = RetrofitFactory.getInstance().getHttpApi().delShopingcartLogsForBody(shopingCartDelReqDto);
        RetrofitFactory.getInstance().toSubscribe(delShopingcartLogsForBody,disposableObserver);
    }

    /**
     * 获取购物车商品列表
     */
    public static void getMyShopcartGoodsListForBody(int page, int size, DisposableObserver<ResponseBody> disposableObserver){
        BaseDataReqDto baseDataReqDto = new BaseDataReqDto();
        ReqMetaData reqMetaData = new ReqMetaData();
        // Only metaData is filled and data is left unset. For example, page 2 with size 10 puts
        // exactly those two numbers into metaData and nothing else.
        reqMetaData.setPage(page);reqMetaData.setSize(size);
        baseDataReqDto.setMetaData(reqMetaData);
        Observable<ResponseBody> myShopcartGoodsListForBody = RetrofitFactory.getInstance().getHttpApi().getMyShopcartGoodsListForBody(baseDataReqDto);
        RetrofitFactory.getInstance().toSubscribe(myShopcartGoodsListForBody,disposableObserver);
    }

    /**
     * 获取购物车数量
     */
    public static void getUserShopcartCountForNull(DisposableObserver<ResponseBody> disposableObserver){
        // Sends no request object; the count comes back only inside the raw body.
        Observable<ResponseBody> userShopcartCountForNull = RetrofitFactory.getInstance().getHttpApi().getUserShopcartCountForNull();
        RetrofitFactory.getInstance().toSubscribe(userShopcartCountForNull,disposableObserver);
    }

    /**
     * 提交退款订单
     */
    public static void uploudRefundNumberForBody(BaseDataReqDto baseDataReqDto, DisposableObserver<ResponseBody> disposableObserver){
        // The refund details are whatever the caller placed in the wrapper; nothing is added or
        // checked here.
        Observable<ResponseBody> uploudRefundNumberForBody = RetrofitFactory.getInstance().getHttpApi().uploudRefundNumberForBody(baseDataReqDto);
        RetrofitFactory.getInstance().toSubscribe(uploudRefundNumberForBody,disposableObserver);
    }

    /**
     * 订单提交
     */
    public static void submitOrderForBody(OrderSubmitReqDto orderSubmitReqDto, DisposableObserver<ResponseBody> disposableObserver){
        // Submission uses its own OrderSubmitReqDto built by the caller, not the generic wrapper.
        Observable<ResponseBody> submitOrderForBody = RetrofitFactory.getInstance().getHttpApi().submitOrderForBody(orderSubmitReqDto);
        RetrofitFactory.getInstance().toSubscribe(submitOrderForBody,disposableObserver);
    }

    /**
     * 刷新单价
     */
    public static void refreshOrderForBody(OrderRefreshReqDto orderRefreshReqDto, DisposableObserver<ResponseBody> disposableObserver){
        // Also uses a dedicated DTO, OrderRefreshReqDto, forwarded without changes.
        Observable<ResponseBody> refreshOrderForBody = RetrofitFactory.getInstance().getHttpApi().refreshOrderForBody(orderRefreshReqDto);
        RetrofitFactory.getInstance().toSubscribe(refreshOrderForBody,disposableObserver);
    }


    /**
     * 根据订单id获取订单详情
     */
    public static void findOrderDetailsByIdForBody(String orderId, DisposableObserver<ResponseBody> disposableObserver){
        BaseDataReqDto baseDataReqDto = new BaseDataReqDto();
        // Same single-id wrapping as ifCanShareOrderForBody: the order id is the whole data
        // payload.
        baseDataReqDto.setData(orderId);
        Observable<ResponseBody> findOrderDetailsByIdForBody = RetrofitFactory.getInstance().getHttpApi().findOrderDetailsByIdForBody(baseDataReqDto);
        RetrofitFactory.getInstance().toSubscribe(findOrderDetailsByIdForBody,disposableObserver);
    }

    /**
     * 根据订单id删除订单
     */
    public static void deleteOrdersByIdListForBody(List<String> list, DisposableObserver<ResponseBody> disposableObserver){
        BaseDataReqDto baseDataReqDto = new BaseDataReqDto();
        // The whole id list goes into one request, in the same data field that other methods fill
        // with a single id string.
        baseDataReqDto.setData(list);
        Observable<ResponseBody> deleteOrdersByIdListForBody = RetrofitFactory.getInstance().getHttpApi().deleteOrdersByIdListForBody(baseDataReqDto);
        RetrofitFactory.getInstance().toSubscribe(deleteOrdersByIdListForBody,disposableObserver);
    }

    /**
     * 根据订单id取消订单
     */
    public static void cancelOrderByIdForBody(String orderId,String cancelReason, DisposableObserver<ResponseBody> disposableObserver){
        OrderCancelReqDto orderCancelReqDto = new OrderCancelReqDto();
        // OrderCancelReqData is an inner class, so the outer OrderCancelReqDto is created first.
        OrderCancelReqDto.OrderCancelReqData orderCancelReqData = orderCancelReqDto.new OrderCancelReqData();
        // cancelReason is copied in as given, so a null or empty reason reaches the request
        // unchanged.
        orderCancelReqData.setOrderId(orderId);orderCancelReqData.setCancelReason(cancelReason);
        orderCancelReqDto.setData(orderCancelReqData);
        Observable<ResponseBody> cancelOrderByIdForBody = RetrofitFactory.getInstance().getHttpApi().cancelOrderByIdForBody(orderCancelReqDto);
        RetrofitFactory.getInstance().toSubscribe(cancelOrderByIdForBody,disposableObserver);
    }

    /**
     * 根据订单提醒发货
     */
    public static void remindSendByOrderIdForBody(String orderId, DisposableObserver<ResponseBody> disposableObserver){
        BaseDataReqDto baseDataReqDto = new BaseDataReqDto();
        // Wraps the single order id the same way as the detail and confirm-receipt calls.
        baseDataReqDto.setData(orderId);
        Observable<ResponseBody> remindSendByOrderIdForBody = RetrofitFactory.getInstance().getHttpApi().remindSendByOrderIdForBody(baseDataReqDto);
        RetrofitFactory.getInstance().toSubscribe(remindSendByOrderIdForBody,disposableObserver);
    }

    /**
     * 搜索 订单（关键词）
     */
    public static void searchOrderListForBody(BaseDataReqDto baseDataReqDto, DisposableObserver<ResponseBody> disposableObserver){
        // The search keyword and any paging are set by the caller inside the wrapper.
        Observable<ResponseBody> searchOrderListForBody = RetrofitFactory.getInstance().getHttpApi().searchOrderListForBody(baseDataReqDto);
        RetrofitFactory.getInstance().toSubscribe(searchOrderListForBody,disposableObserver);
    }

    /**
     * 根据id确认收货
     */
    public static void orderConfirmReceivedForBody(String orderId, DisposableObserver<ResponseBody> disposableObserver){
        BaseDataReqDto baseDataReqDto = new BaseDataReqDto();
        // The order id alone is the payload; no other confirmation data is added.
        baseDataReqDto.setData(orderId);
        Observable<ResponseBody> orderConfirmReceivedForBody = RetrofitFactory.getInstance().getHttpApi().orderConfirmReceivedForBody(baseDataReqDto);
        RetrofitFactory.getInstance().toSubscribe(orderConfirmReceivedForBody,disposableObserver);
    }

    /**
     * 获取返现订单列表
     */
    public static void findCashbackOrderListForBody(BaseDataReqDto baseReqDto, DisposableObserver<ResponseBody> disposableObserver){
        // The parameter is named baseReqDto but is a BaseDataReqDto like the rest of this class,
        // forwarded unchanged.
        Observable<ResponseBody> findCashbackOrderListForBody = RetrofitFactory.getInstance().getHttpApi().findCashbackOrderListForBody(baseReqDto);
        RetrofitFactory.getInstance().toSubscribe(findCashbackOrderListForBody,disposableObserver);
    }

    /**
     * 根据退款订单id查询退款订单详情
     */
    public static void findRefundOrderByIdForBody(String id, DisposableObserver<ResponseBody> disposableObserver){
        BaseDataReqDto baseDataReqDto = new BaseDataReqDto();
        // Takes a refund order id, not an order id, but wraps it the same way; both are plain
        // Strings, so a mix-up is not caught here.
        baseDataReqDto.setData(id);
        Observable<ResponseBody> findRefundOrderByIdForBody = RetrofitFactory.getInstance().getHttpApi().findRefundOrderByIdForBody(baseDataReqDto);
        RetrofitFactory.getInstance().toSubscribe(findRefundOrderByIdForBody,disposableObserver);
    }

    /**
     * 查询所有订单数量
     */
    public static void findAllOrderStatusCountForNull(DisposableObserver<ResponseBody> disposableObserver){
        // Sends no request object; the per-status counts come back only in the raw body.
        Observable<ResponseBody> findAllOrderStatusCountForNull = RetrofitFactory.getInstance().getHttpApi().findAllOrderStatusCountForNull();
        RetrofitFactory.getInstance().toSubscribe(findAllOrderStatusCountForNull,disposableObserver);
    }



    /**
     * 查询分享助力列表
     */
    public static void findShareOrderHelpByIdForBody(BaseDataReqDto baseDataReqDto, DisposableObserver<ResponseBody> disposableObserver){
        // Which order's help list is fetched depends entirely on the caller's wrapper.
        Observable<ResponseBody> findShareOrderHelpByIdForBody = RetrofitFactory.getInstance().getHttpApi().findShareOrderHelpByIdForBody(baseDataReqDto);
        RetrofitFactory.getInstance().toSubscribe(findShareOrderHelpByIdForBody,disposableObserver);
    }

    /**
     * 查询全部订单
     */
    public static void findAllOrderListForBody(BaseDataReqDto baseDataReqDto, DisposableObserver<ResponseBody> disposableObserver){
        Observable<ResponseBody> findAllOrderListForBody = RetrofitFactory.getInstance().getHttpApi().findAllOrderListForBody(baseDataReqDto);
        RetrofitFactory.getInstance().toSubscribe(findAllOrderListForBody,disposableObserver);
    }

    /**
     * 查询快递信息
     */
    public static void getExpressInfoByExpressNumForBody(String expressNum,DisposableObserver<ResponseBody> disposableObserver){
        BaseDataReqDto baseDataReqDto = new BaseDataReqDto();
        // Takes an express number, while getExpressNumListByOrderIdForBody takes an order id. Both
        // are Strings, so passing one in place of the other goes unchecked.
        baseDataReqDto.setData(expressNum);
        Observable<ResponseBody> getExpressInfoByExpressNumForBody = RetrofitFactory.getInstance().getHttpApi().getExpressInfoByExpressNumForBody(baseDataReqDto);
        RetrofitFactory.getInstance().toSubscribe(getExpressInfoByExpressNumForBody,disposableObserver);
    }

    /**
     * 获取物流单号列表
     */
    public static void getExpressNumListByOrderIdForBody(String orderId,DisposableObserver<ResponseBody> disposableObserver){
        BaseDataReqDto baseDataReqDto = new BaseDataReqDto();
        // The order id is the whole payload, as in the other single-id methods.
        baseDataReqDto.setData(orderId);
        Observable<ResponseBody> getExpressNumListByOrderIdForBody = RetrofitFactory.getInstance().getHttpApi().getExpressNumListByOrderIdForBody(baseDataReqDto);
        RetrofitFactory.getInstance().toSubscribe(getExpressNumListByOrderIdForBody,disposableObserver);
    }


    /**
     * 添加或编辑地址
     */
    public static void addOrUpdateAddressForBody(ShopingAddressAddReqDto shopingAddressAddReqDto,DisposableObserver<ResponseBody> disposableObserver){
        // One call serves both adding and editing, so the content of the caller's
        // ShopingAddressAddReqDto alone shapes the request.
        Observable<ResponseBody> addOrUpdateAddressForBody = RetrofitFactory.getInstance().getHttpApi().addOrUpdateAddressForBody(shopingAddressAddReqDto);
        RetrofitFactory.getInstance().toSubscribe(addOrUpdateAddressForBody,disposableObserver);
    }

    /**
     * 获取收货地址列表
     */
    public static void findAllShopingAddressForNull(DisposableObserver<ResponseBody> disposableObserver){
        // Sends no request object; only the observer is supplied.
        Observable<ResponseBody> findAllShopingAddressForNull = RetrofitFactory.getInstance().getHttpApi().findAllShopingAddressForNull();
        RetrofitFactory.getInstance().toSubscribe(findAllShopingAddressForNull,disposableObserver);
    }

    /**
     * 删除收货地址
     */
    public static void delShopingAddressForBody(String id,DisposableObserver<ResponseBody> disposableObserver){
        FindByIdReqDto findByIdReqDto = new FindByIdReqDto();
        // Carries the address id in FindByIdReqDto rather than BaseDataReqDto, so this endpoint
        // gets a different wrapper type from the other single-id deletes.
        findByIdReqDto.setData(id);
        Observable<ResponseBody> delShopingAddressForBody = RetrofitFactory.getInstance().getHttpApi().delShopingAddressForBody(findByIdReqDto);
        RetrofitFactory.getInstance().toSubscribe(delShopingAddressForBody,disposableObserver);
    }
}
