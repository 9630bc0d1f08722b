/*
 * Declares the Retrofit endpoints for the checkout and order flow: saved sender info, order
 * confirmation, order creation, amount calculation, offline bank contacts, payment, order listing,
 * detail and tracking, cancel, delete, receipt confirmation, coupon selection, the pay-code
 * request and wallet payment. Several calls take a caller-built FieldMap or JSON body, so the
 * request keys for those calls are set by the callers, not declared here. The status constants are
 * the values getOrderList sends as its status query.
 */
package com.x.android.seanaughty.http;

import android.support.annotation.StringDef;

import com.google.gson.JsonObject;
import com.x.android.seanaughty.bean.RequestSelectCoupon;
import com.x.android.seanaughty.bean.response.ResponseCreatedOrder;
import com.x.android.seanaughty.bean.response.ResponseExpress;
import com.x.android.seanaughty.bean.response.ResponseOrder;
import com.x.android.seanaughty.bean.response.ResponseOrderDetail;
import com.x.android.seanaughty.bean.response.ResponsePay;
import com.x.android.seanaughty.bean.response.ResponsePayInfo;
import com.x.android.seanaughty.bean.response.ResponsePayOfflineContact;
import com.x.android.seanaughty.bean.response.ResponseSenderInfo;
import com.x.android.seanaughty.bean.response.ResponseShopCar;
import com.x.android.seanaughty.bean.response.ResponseStatusPhone;
import com.x.android.seanaughty.bean.response.Result;
import com.x.android.seanaughty.bean.response.ResultList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface OrderInterface {
    /**
     * Some status values are comma-separated lists sent as one query value. For example,
     * ORDER_STATUS_UNEXPRESS sends status=4,7, not two separate parameters.
     */
    String ORDER_STATUS_ALL = "all";
    String ORDER_STATUS_UNPAY = "pay";
    String ORDER_STATUS_CONFIRMING = "confirm";
    String ORDER_STATUS_UNEXPRESS = "4,7";
    String ORDER_STATUS_EXPRESSING = "5,9,10";
    String ORDER_STATUS_RECEIVED = "8";

    String PAY_TYPE_WECHAT = "wechat";
    String PAY_TYPE_ALIPAY = "alipay";

    /**
     * Has no Retention annotation, so it keeps the default CLASS retention. Lint still checks
     * annotated arguments against these constants.
     */
    @StringDef({ORDER_STATUS_ALL, ORDER_STATUS_UNPAY, ORDER_STATUS_CONFIRMING, ORDER_STATUS_UNEXPRESS, ORDER_STATUS_EXPRESSING, ORDER_STATUS_RECEIVED})
    public @interface OrderStatus {
    }

    /**
     * Lint-checked set of the two pay-type strings.
     */
    @StringDef({PAY_TYPE_ALIPAY, PAY_TYPE_WECHAT})
    public @interface PayType {
    }


    /**
     * Pages through saved sender entries with pageNumber and pageSize.
     */
    @GET("webapi/customer/sendInfoList")
    Observable<Result<ResultList<ResponseSenderInfo>>> getSavedSenderInfoList(
            @Query("pageNumber") int pageNum,
            @Query("pageSize") int pageSize
    );

    /**
     * The caller builds the Gson JsonObject, and it is sent as the JSON body. The reply reuses the
     * cart response type.
     */
    @Headers("Content-Type:application/json")
    @POST("webapi/v3/cart/order")
    Observable<Result<ResponseShopCar>> getOrderConfirmInfo(
            @Body JsonObject bodyJsonObject
    );

    /**
     * 添加新订单
     *
     * @param body 请求参数
     */
    @FormUrlEncoded
    @POST("webapi/v3/orders/create")
    Observable<Result<ResponseCreatedOrder>> createOrder(
            @FieldMap HashMap<String, String> body
    );

    /**
     * Retrofit throws IllegalArgumentException when the request is built if the map contains a
     * null key or a null value. The same holds for every FieldMap call here.
     */
    @FormUrlEncoded
    @POST("webapi/v3/orders/calc-amount")
    Observable<Result<ResponsePayInfo>> getPayInfo(
            @FieldMap Map<String, String> body
    );

    /**
     * Takes no parameters and returns the list of offline payment contacts.
     */
    @GET("webapi/v3/bank")
    Observable<Result<List<ResponsePayOfflineContact>>> getPayOfflineContacts();

    /**
     * The caller fills the map with the payment fields, and the reply is typed as ResponsePay.
     */
    @FormUrlEncoded
    @POST("webapi/v3/orders/appPay")
    Observable<Result<ResponsePay>> startPay(
            @FieldMap Map<String, String> body
    );

    /**
     * A null keyword is left out of the query. A null status is left out too.
     */
    @GET("webapi/v3/orders")
    Observable<Result<ResultList<ResponseOrder>>> getOrderList(
            @Query("status") String status,
            @Query("pageNumber") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("keyword") String keyword
    );

    /**
     * Retrofit omits a null orderId or orderNumber, so a caller can send only one of the two keys.
     */
    @GET("webapi/v3/orders/detail")
    Observable<Result<ResponseOrderDetail>> getOrderDetail(
            @Query("orderId") String orderId,
            @Query("orderNumber") String orderNumber
    );


    /**
     * The parameter names differ from the wire keys: expressId is sent as courierCode and
     * trackingNum as shippingNumber.
     */
    @GET("webapi/v3/orders/track")
    Observable<Result<List<ResponseExpress>>> getExpressList(
            @Query("courierCode") String expressId,
            @Query("shippingNumber") String trackingNum
    );

    /**
     * The parameter named orderId is sent as the form field orderNumber.
     */
    @FormUrlEncoded
    @POST("webapi/v3/orders/cancel")
    Observable<Result> orderCancel(
            @Field("orderNumber") String orderId
    );

    /**
     * Delete keys come entirely from the caller's map.
     */
    @FormUrlEncoded
    @POST("webapi/v3/orders/del")
    Observable<Result> orderDelete(
            @FieldMap Map<String, String> body
    );

    /**
     * Confirms receipt for the order given by orderNumber.
     */
    @FormUrlEncoded
    @POST("webapi/v3/orders/receive-confirmed")
    Observable<Result> receivedConfirm(
            @Field("orderNumber") String orderNumber
    );


    /**
     * The converter serializes RequestSelectCoupon into a JSON body, and the reply is the
     * recalculated cart.
     */
    @Headers("Content-Type:application/json")
    @POST("webapi/v3/cart/update-discount")
    Observable<Result<ResponseShopCar>> selectCoupon(
            @Body RequestSelectCoupon body
    );


    /**
     * Both values are form fields. The reply is typed as ResponseStatusPhone.
     */
    @FormUrlEncoded
    @POST("webapi/customer/sendPayCode")
    Observable<Result<ResponseStatusPhone>> payBeforeVerify(
            @Field("customerId") String customerId,
            @Field("company") String company
    );

    /**
     * Wallet payment fields come from the caller's map, and the reply payload is untyped.
     */
    @FormUrlEncoded
    @POST("webapi/v3/orders/pay-by-wallet")
    Observable<Result> payByWallet(
            @FieldMap HashMap<String, String> body
    );
}
