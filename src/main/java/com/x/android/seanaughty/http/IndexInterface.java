package com.x.android.seanaughty.http;

import com.x.android.seanaughty.bean.Product;
import com.x.android.seanaughty.bean.ResponseOfflineShop;
import com.x.android.seanaughty.bean.response.ResponseActive;
import com.x.android.seanaughty.bean.response.ResponseActiveProduct;
import com.x.android.seanaughty.bean.response.ResponseAdvertising;
import com.x.android.seanaughty.bean.response.ResponseBanner;
import com.x.android.seanaughty.bean.response.ResponseBrand;
import com.x.android.seanaughty.bean.response.ResponseIndexPopup;
import com.x.android.seanaughty.bean.response.ResponseMainCategories;
import com.x.android.seanaughty.bean.response.ResponseVoucher;
import com.x.android.seanaughty.bean.response.Result;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 首页数据查询所有的api
 */
public interface IndexInterface {
    /**
     * 查询主页弹窗消息
     */
    @GET("webapi/v3/banners/popups")
    Observable<Result<ResponseIndexPopup>> getPopup();

    /**
     * 首页顶部轮播图数据查询
     */
    @GET("webapi/v3/banners")
    Observable<Result<List<ResponseBanner>>> getBanner(@Query("type") int type);

    /**
     * 首页轮播广告图数据查询
     */
    @GET("/webapi/v3/banners/advertising")
    Observable<Result<List<ResponseAdvertising>>> getAdvertising();

    /**
     * 首页品牌查询
     */
    @GET("webapi/v3/brands")
    Observable<Result<List<ResponseBrand>>> getBrands();

    /**
     * 首页专题查询接口
     */
    @GET("webapi/v3/activities/blocks")
    Observable<Result<List<ResponseActive>>> getActivies();

    /**
     * 首页部分商品查询接口
     */
    @GET("webapi/v3/activities/products")
    Observable<Result<List<ResponseActiveProduct>>> getIndexProducts(
            @Query("type") int type, @Query("homeLimit") int pageSize);

    /**
     * 首页活动查询接口
     */
    @GET("webapi/voucher/activityList")
    Observable<Result<ResponseVoucher>> getActiveVoucher();

    /**
     * 批量领取代金券
     */
    @FormUrlEncoded
    @POST("webapi/customer/receiveVoucher")
    Observable<Result> receiveVoucher(
            @Field("activityId") long activityId,
            @Field("voucherBookId") long bookId);

    // 获取限时活动
    @GET("webapi/v3/products/limitedSpecials")
    Observable<Result<List<Product>>> getLimitedSpecialsProducts(
            @Query("homeLimit") int pageSize,
            @Query("shopId") Long shopId);

    // 获取分类偏好
    @GET("webapi/v3/categories/main")
    Observable<Result<List<ResponseMainCategories>>> getMainCategories();
    // 获取线下门店
    @GET("webapi/v3/companies/warehouseInfo")
    Observable<Result<List<ResponseOfflineShop>>> getOfflineShopList();

}
