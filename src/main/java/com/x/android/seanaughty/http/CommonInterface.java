/*
 * Retrofit service declarations for shared lookups: shops, search, categories, brands, version,
 * slogans, companies, the province-city-area chain and WeChat login. Relative paths resolve
 * against the base URL that InterfaceManager gives Retrofit, and each call returns an rx
 * Observable that sends its request only when subscribed. Methods typed Result<...> feed
 * AppObserver or DataObserver, while getBannerJump, wechatLogin and wechatUserInfo take a full
 * @Url and return raw body types. Retrofit repeats array @Query values and leaves out null
 * arguments, so searchProduct with shopIds {1,2} and a null brandId sends shopId=1&shopId=2 and no
 * brandId.
 */
package com.x.android.seanaughty.http;

import com.x.android.seanaughty.bean.response.ResponseArea;
import com.x.android.seanaughty.bean.response.ResponseBrand;
import com.x.android.seanaughty.bean.response.ResponseCompany;
import com.x.android.seanaughty.bean.response.ResponseHotSearch;
import com.x.android.seanaughty.bean.response.ResponseIndexTip;
import com.x.android.seanaughty.bean.response.ResponseProductCategory;
import com.x.android.seanaughty.bean.response.ResponseProductWrapper;
import com.x.android.seanaughty.bean.response.ResponseShop;
import com.x.android.seanaughty.bean.response.ResponseSlogan;
import com.x.android.seanaughty.bean.response.ResponseVersion;
import com.x.android.seanaughty.bean.response.ResponseWarehouseClassification;
import com.x.android.seanaughty.bean.response.ResponseWechatLogin;
import com.x.android.seanaughty.bean.response.ResponseWechatPersonInfo;
import com.x.android.seanaughty.bean.response.Result;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

/**
 * 通用接口
 */

public interface CommonInterface {
    /**
     * Same path as getShopList below; Gson maps the one response into
     * ResponseWarehouseClassification elements here and into ResponseShop there, so each caller
     * sees only the fields its type declares.
     */
    @GET("webapi/v3/shops")
    Observable<Result<List<ResponseWarehouseClassification>>> getshops();

    /**
     * 查询首页提示信息
     */
    @GET("webapi/v3/banners/indexTip")
    Observable<Result<List<ResponseIndexTip>>> getIndexTip();

    /**
     * 搜索热词
     */
    @GET("webapi/v3/search/autoComplete")
    Observable<Result<List<ResponseHotSearch>>> getHotSearch();

    /**
     * 商品分类查询
     */
    @GET("webapi/v3/search/categories")
    Observable<Result<ArrayList<ResponseProductCategory>>> getProductCategoryList(@Query("keyword") String keyword);


    /**
     * 拼接url跳转 H5  
     */
    @GET()
    Observable<String> getBannerJump(@Url String url, @Query("sessionId") String sessionId, @Query("ref") String ref);

    /**
     * 获取品牌
     */
    @GET("webapi/v3/search/brands")
    Observable<Result<ArrayList<ResponseBrand>>> getProductBrandList(@Query("keyword") String keyword);

    /**
     * 搜索商品列表
     */
    @GET("webapi/v3/search/products")
    Observable<Result<ResponseProductWrapper>> searchProduct(@Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize
            , @Query("mainCategoryId") Long mainCategory, @Query("keyword") String keyword, @Query("shopId") Long shopIds[], @Query("brandId") Long brandId[]
            , @Query("orderField") String orderField, @Query("orderRule") String orderRule);

    /**
     * 获取版本信息
     */
    @GET("webapi/v3/appVersion?platform=android")
    Observable<Result<ResponseVersion>> getVersion();

    /**
     * 获取口号信息
     */
    @GET("webapi/v3/slogan")
    Observable<Result<ResponseSlogan>> getSlogan(@SloganPosition @Query("site") String site);

    // SLOGAN_AT_POSITION_INDEX 首页，SLOGAN_AT_POSITION_CART 购物车页面
    String SLOGAN_AT_POSITION_INDEX = "index";
    /**
     * Pass one of these two constants as getSlogan's site argument; the server receives the
     * literal string, for example site=cart.
     */
    String SLOGAN_AT_POSITION_CART = "cart";

    /**
     * Marker on getSlogan's parameter; it declares no retention, target or members, so Java keeps
     * it only in class files and reflection cannot see it at runtime.
     */
    @interface SloganPosition {
    }

    /**
     * 通过公司名搜索公司
     */
    @GET("webapi/v3/companies")
    Observable<Result<ResponseCompany>> getCompanyInfo(@Query("name") String companyName);


    /**
     * 以下用于地址选择
     */
    @GET("webapi/v3/area/provinces")
    Observable<Result<List<ResponseArea>>> getProvinces();

    /**
     * Takes a province id and returns that province's entries in the same ResponseArea shape;
     * getAreas repeats the step one level down, keyed by cityId.
     */
    @GET("webapi/v3/area/cities")
    Observable<Result<List<ResponseArea>>> getCitys(@Query("provinceId") long provinceId);

    @GET("webapi/v3/area/countries")
    Observable<Result<List<ResponseArea>>> getAreas(@Query("cityId") long cityId);

    /**
     * 只微信才会调用
     * 请求微信登录 用于 authorizationCode 获取accessToken
     */
    @GET
    Observable<ResponseWechatLogin> wechatLogin(
            @Url String url,
            @Query("appid") String appid,
            @Query("secret") String secret,
            @Query("code") String code,
            @Query("grant_type") String grantType);

    /**
     * 微信获取用户信息
     */
    @GET
    Observable<ResponseWechatPersonInfo> wechatUserInfo(
            @Url String url,
            @Query("access_token") String accessToken,
            @Query("openid") String openid);

    /**
     * 查询门店信息
     */
    @GET("webapi/v3/shops")
    Observable<Result<ArrayList<ResponseShop>>> getShopList();
}
