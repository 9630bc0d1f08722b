/*
 * Declares the Retrofit endpoints for accounts and customer data: password, phone-code and WeChat
 * login, registration, password reset and change, verification codes, profile, receiving
 * addresses, wallet, favorites, coupons, messages and the shop list. Each method only describes
 * one request, and Retrofit turns it into a form post, a query GET or a JSON post that returns an
 * rx Observable of Result. bindAndLogin and loginByPhoneVerify post to the same signIn path and
 * differ only in the fields they send. addAddress and editAddress also share a path, and only
 * editAddress sends receiveId.
 */
package com.x.android.seanaughty.http;

import com.x.android.seanaughty.bean.Product;
import com.x.android.seanaughty.bean.RequestGetSelectCoupon;
import com.x.android.seanaughty.bean.response.ResponseAddress;
import com.x.android.seanaughty.bean.response.ResponseCoupon;
import com.x.android.seanaughty.bean.response.ResponseLogin;
import com.x.android.seanaughty.bean.response.ResponseMessage;
import com.x.android.seanaughty.bean.response.ResponseMessageIndex;
import com.x.android.seanaughty.bean.response.ResponseShop;
import com.x.android.seanaughty.bean.response.ResponseWallet;
import com.x.android.seanaughty.bean.response.Result;
import com.x.android.seanaughty.bean.response.ResultList;
import com.x.android.seanaughty.dao.table.User;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface UserInterface {
    /**
     * Unlike the other calls here, this path has no webapi/ prefix. It is still relative, so it
     * resolves against the base URL.
     */
    @FormUrlEncoded
    @POST("user/handleLogin")
    Observable<Result<ResponseLogin>> login(
            @Field("accountVal") String accountVal,
            @Field("passwordVal") String passwordVal
    );

    /**
     * 注册
     */
    @FormUrlEncoded
    @POST("webapi/customer/register")
    Observable<Result<ResponseLogin>> register(
            @Field("phone") String phone,
            @Field("countryCode") String countryCode,
            @Field("code") String code,
            @Field("fullName") String fullName,
            @Field("password") String password
    );

    /**
     * Posts to the same signIn path as loginByPhoneVerify but adds openId, fullName and avatarUrl.
     * A null in any String field drops that field from the form.
     */
    @FormUrlEncoded
    @POST("webapi/customer/signIn")
    Observable<Result<ResponseLogin>> bindAndLogin(
            @Field("countryCode") String countryCode,
            @Field("phone") String phone,
            @Field("code") String code,
            @Field("openId") String openId,
            @Field("fullName") String fullName,
            @Field("avatarUrl") String avatarUrl,
            @Field("password") String password
    );

    /**
     * 手机号加短信验证码登录 新客户第二次调用时带上密码完成注册; password为null时不发送
     */
    @FormUrlEncoded
    @POST("webapi/customer/signIn")
    Observable<Result<ResponseLogin>> loginByPhoneVerify(
            @Field("countryCode") String countryCode,
            @Field("phone") String phone,
            @Field("code") String code,
            @Field("password") String password,
            @Field("source") String source
    );

    /**
     * 重置密码
     */
    @FormUrlEncoded
    @POST("webapi/customer/sendPwdCode")
    Observable<Result> forgotPasswordVerify(
            @Field("code") String code,
            @Field("phone") String phone
    );


    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("webapi/customer/resetPwd")
    Observable<Result> forgotPasswordChangePassword(
            @Field("phone") String phone,
            @Field("code") String code,
            @Field("newPassword") String newPassword
    );


    /**
     * 修改密码 - 登录状态
     */

    @FormUrlEncoded
    @POST("webapi/customer/changePwd")
    Observable<Result> changePassword(
            @Field("loginPassword") String loginPassword,
            @Field("newPassword") String newPassword
    );

    /**
     * Sends the code and phone fields to sendVerCode. getLoginVerifyCode sends the same two fields
     * and differs only in path.
     */
    @FormUrlEncoded
    @POST("webapi/customer/sendVerCode")
    Observable<Result> getVerifyCode(
            @Field("code") String code,
            @Field("phone") String phone
    );

    /**
     * Same fields as getVerifyCode, posted to sendSignInCode instead.
     */
    @FormUrlEncoded
    @POST("webapi/customer/sendSignInCode")
    Observable<Result> getLoginVerifyCode(
            @Field("code") String code,
            @Field("phone") String phone
    );

    /**
     * Only fullName and email are sent. A null value drops that field.
     */
    @FormUrlEncoded
    @POST("webapi/customer/updateInfo")
    Observable<Result> updateUserInfo(
            @Field("fullName") String fullName,
            @Field("email") String email
    );

    /**
     * A null keyword is left out, and the call then returns the unfiltered page.
     */
    @GET("webapi/customer/receiveInfoList")
    Observable<Result<ResultList<ResponseAddress>>> getAddressList(
            @Query("pageNumber") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("keyword") String keyword
    );

    /**
     * The payload is decoded straight into the User table type, not into a separate response bean.
     */
    @GET("webapi/customer/info")
    Observable<Result<User>> getPersonInfo();

    /**
     * Has no receiveId field, unlike editAddress, which posts to the same path. receiveIdNo goes
     * out under the key receiveIdCard.
     */
    @FormUrlEncoded
    @POST("webapi/customer/saveReceiveInfo")
    Observable<Result> addAddress(
            @Field("receiveName") String receiveName,
            @Field("receivePhone") String receivePhone,
            @Field("receiveAddress") String receiveAddress,
            @Field("receiveIdCard") String receiveIdNo,
            @Field("receiveProvince") String province,
            @Field("receiveCity") String city,
            @Field("receiveArea") String district
    );

    /**
     * Sends the same fields as addAddress plus receiveId. receiveId is a primitive long, so it is
     * always present.
     */
    @FormUrlEncoded
    @POST("webapi/customer/saveReceiveInfo")
    Observable<Result> editAddress(
            @Field("receiveId") long receiveId,
            @Field("receiveName") String receiveName,
            @Field("receivePhone") String receivePhone,
            @Field("receiveAddress") String receiveAddress,
            @Field("receiveIdCard") String receiveIdNo,
            @Field("receiveProvince") String province,
            @Field("receiveCity") String city,
            @Field("receiveArea") String district
    );

    /**
     * Takes an int id here, while removeAddress takes a long for the same receiveId key.
     */
    @GET("webapi/customer/receiveInfo")
    Observable<Result<ResponseAddress>> getAddressDetail(
            @Query("receiveId") int addressId
    );

    /**
     * Deletes the address given by receiveId.
     */
    @FormUrlEncoded
    @POST("webapi/customer/delReceiveInfo")
    Observable<Result> removeAddress(
            @Field("receiveId") long addressId
    );

    /**
     * A null type is left out of the query. The paging parameters are always sent.
     */
    @GET("webapi/customer/getWalletInfo")
    Observable<Result<ResponseWallet>> getWallet(
            @Query("pageNumber") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("type") String type
    );

    /**
     * A GET that passes unionId as a query parameter and returns the same login response as the
     * other login calls.
     */
    @GET("webapi/customer/getInfoByOpenId")
    Observable<Result<ResponseLogin>> loginByWechat(
            @Query("unionId") String unionId
    );

    /**
     * The caller's action string is sent as given. The parameter id goes out under the key
     * customerId.
     */
    @FormUrlEncoded
    @POST("webapi/customer/bind")
    Observable<Result> bindWechat(
            @Field("action") String action,
            @Field("unionId") String unionId,
            @Field("customerId") String id
    );

    /**
     * A null shopId or productName is left out, so passing both as null lists favorites without
     * those filters.
     */
    @GET("webapi/v3/favorites")
    Observable<Result<ResultList<Product>>> getCollectionList(
            @Query("pageNumber") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("shopId") Long shopId,
            @Query("productName") String productName
    );

    /**
     * Takes no parameters and returns the full coupon list inside Result.
     */
    @GET("webapi/v3/customers/vouchers")
    Observable<Result<List<ResponseCoupon>>> getCouponList();

    /**
     * Takes no parameters.
     */
    @GET("webapi/v3/push/indexMsg")
    Observable<Result<ResponseMessageIndex>> getMessageIndex();

    /**
     * type is a primitive int, so it is always sent.
     */
    @GET("webapi/v3/push/list")
    Observable<Result<ResultList<ResponseMessage>>> getMessageList(
            @Query("pageNumber") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("type") int type
    );

    /**
     * The leading slash makes Retrofit resolve this path from the host root of the base URL and
     * discard any path the base URL has. getShopList uses the same form.
     */
    @GET("/webapi/v3/push/detail")
    Observable<Result<ResponseMessage>> getMessageDetail(
            @Query("id") int id
    );


    /**
     * The converter serializes RequestGetSelectCoupon into a JSON body, and the explicit header
     * marks it as JSON.
     */
    @Headers("Content-Type:application/json")
    @POST("webapi/v3/cart/vouchers")
    Observable<Result<List<ResponseCoupon>>> getSelectCouponList(
            @Body RequestGetSelectCoupon body
    );

    /**
     * 获取所有商家
     */
    @GET("/webapi/v3/shops")
    Observable<Result<List<ResponseShop>>> getShopList();
}
