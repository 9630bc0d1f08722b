/*
 * Declares the Retrofit endpoints for browsing categories and products, reading product and
 * activity details, and managing the cart, favorites, brand-activity lists and full-reduction
 * totals. Retrofit builds each request from the method's annotations and resolves the relative
 * path against its base URL. Each method returns an rx Observable, and most of them wrap the
 * payload in the server's Result type. The string constants supply the sort field, sort direction
 * and courier values, and the three StringDef annotations let lint limit annotated String
 * arguments to those constants. Every cart selection, update and delete call returns a
 * ResponseShopCar, so one reply carries the updated cart.
 */
package com.x.android.seanaughty.http;

import android.support.annotation.Nullable;
import android.support.annotation.StringDef;

import com.x.android.seanaughty.bean.DelFreeProduct;
import com.x.android.seanaughty.bean.response.ResponseActive;
import com.x.android.seanaughty.bean.response.ResponseAddCollection;
import com.x.android.seanaughty.bean.response.ResponseBrand;
import com.x.android.seanaughty.bean.response.ResponseBrandActivity;
import com.x.android.seanaughty.bean.response.ResponseGoodsDetail;
import com.x.android.seanaughty.bean.response.ResponseMall;
import com.x.android.seanaughty.bean.response.ResponseProductWrapper;
import com.x.android.seanaughty.bean.response.ResponseShopCar;
import com.x.android.seanaughty.bean.response.ResponseShopCarCount;
import com.x.android.seanaughty.bean.response.Result;
import com.x.android.seanaughty.bean.response.ResultList;
import com.x.android.seanaughty.mvp.nps.bean.GetFullOff;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface MallInterface {

    /**
     * Sort values go out as orderField, and the ORIENTATION pair goes out as orderRule, matching
     * the getProductList documentation below.
     */
    String PRODUCT_SORT_TYPE_SALES = "sales";
    String PRODUCT_SORT_TYPE_PRICE = "price";
    String PRODUCT_SORT_TYPE_CREATE_TIME = "createTime";
    String PRODUCT_SORT_ORIENTATION_ASC = "asc";
    String PRODUCT_SORT_ORIENTATION_DESC = "desc";
    /**
     * Courier ids for the shippingCourier parameter. getShopCar takes them as a String, but
     * selectShopCarShop takes a Long and updateProductFromShopCar an Integer, so callers of those
     * two must parse these values first.
     */
    String EXPRESS_ID_CG = "2";
    String EXPRESS_ID_FTD = "1";
    String EXPRESS_ID_QEXPRESS = "1000011";

    /**
     * Both form-encoded addProductToShopCar overloads use this constant so they post to the same
     * path. The batch overloads post to a different path.
     */
    String URL_ADD_GOODS_IN_CART = "webapi/v3/cart/add";


    /**
     * With SOURCE retention this is only a lint check: an annotated String argument that is not
     * one of the listed constants gets flagged at build time, and nothing is checked at runtime.
     */
    @StringDef({PRODUCT_SORT_TYPE_SALES, PRODUCT_SORT_TYPE_PRICE, PRODUCT_SORT_TYPE_CREATE_TIME})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ProductSortType {
    }

    /**
     * Lint-only set of orderRule values, with the same SOURCE retention as the sort type.
     */
    @StringDef({PRODUCT_SORT_ORIENTATION_ASC, PRODUCT_SORT_ORIENTATION_DESC})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ProductSortOrientation {
    }

    /**
     * Lint-only set of the three courier id constants.
     */
    @StringDef({EXPRESS_ID_CG, EXPRESS_ID_FTD, EXPRESS_ID_QEXPRESS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ExpressType {
    }

    /**
     * Takes no parameters and returns the categories as a list inside Result.
     */
    @GET("webapi/v3/categories/pc")
    Observable<Result<List<ResponseMall>>> getMall();

    /**
     * Category-filtered listing. pageNumber and pageSize page the results. Retrofit leaves any
     * null String argument out of the query string, so a null subCategoryId filters by main
     * category only.
     */
    @GET("webapi/v3/products")
    Observable<Result<ResponseProductWrapper>> getSubProductList(
            @Query("pageNumber") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("mainCategoryId") String mainCategoryId,
            @Query("subCategoryId") String subCategoryId,
            @Query("orderField") String orderField,
            @Query("orderRule") String orderRule
    );

    /**
     * Shares its path with the other getProductList overloads, and Java picks the overload by
     * argument types. The boxed parameters accept null, and Retrofit drops a null parameter from
     * the query. For example, getProductList(1, 20, null, 5L, null, null, "sales", "desc") sends
     * ?pageNumber=1&pageSize=20&brandId=5&orderField=sales&orderRule=desc.
     */
    @GET("webapi/v3/products")
    Observable<Result<ResponseProductWrapper>> getProductList(
            @Query("pageNumber") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("shopId") Long shopId,
            @Query("brandId") Long brandId,
            @Query("activityId") Long activityId,
            @Query("activityRule") Integer activityRule,
            @Query("orderField") String orderField,
            @Query("orderRule") String orderRule
    );

    /**
     * 获取商品列表
     *
     * @param pageNum          页码
     * @param pageSize         每页返回的数量
     * @param shopId           门店Id
     * @param proIds           商品id列表
     * @param activityProduct  是否仅获取参与活动的商品
     * @param orderField       排序字段
     * @param orderRule        asc 升序,desc  降序
     */
    @GET("webapi/v3/products")
    Observable<Result<ResponseProductWrapper>> getProductList(
            @Query("pageNumber") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("shopId") int shopId,
            @Query("productIds") List<Integer> proIds,
            @Query("activityProduct") int activityProduct,
            @Query("orderField") String orderField,
            @Query("orderRule") String orderRule

    );
    
    /**
     * Brand-activity overload. Unlike the other overloads, shopId comes last, so positional
     * arguments must follow this order. Any null Long or String argument is left out of the query.
     */
    @GET("webapi/v3/products")
    Observable<Result<ResponseProductWrapper>> getProductList(
            @Query("pageNumber") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("brandActivityId") Long activityId,
            @Query("customerId") Long customerId,
            @Query("orderField") String orderField,
            @Query("orderRule") String orderRule,
            @Query("shopId") Long shopId
    );

    /**
     * Looks up details by numeric id, which is sent as the id query.
     */
    @GET("webapi/v3/products/detail")
    Observable<Result<ResponseGoodsDetail>> getProductDetail(
            @Query("id") int goodId
    );

    /**
     * Same path as getProductDetail, but the product is keyed by the sku query instead of id.
     */
    @GET("webapi/v3/products/detail")
    Observable<Result<ResponseGoodsDetail>> getProductDetailBySku(
            @Query("sku") String sku
    );

    /**
     * Retrofit repeats an array key once per element, so discountType {"1","2"} becomes
     * discountType=1&discountType=2. A null array or a null shippingCourier is omitted.
     */
    @GET("webapi/v3/cart")
    Observable<Result<ResponseShopCar>> getShopCar(
            @Query("shippingCourier") String shippingCourier,
            @Query("discountType") String[] discountType,
            @Query("selectedVouchers") String[] selectedVouchers
    );

    /**
     * 获取购物车商品数量
     */
    @GET("webapi/v3/cart/count")
    Observable<Result<ResponseShopCarCount>> getShopCarCount();

    /**
     * 将商品添加至购物车
     */
    @FormUrlEncoded
    @POST(URL_ADD_GOODS_IN_CART)
    Observable<Result<ResponseGoodsDetail>> addProductToShopCar(
            @Field("shopId") long shopId,
            @Field("productId") long productId,
            @Field("quantity") int stockQty,
            @Field("giftSale") int giftTag
    );

    /**
     * 商品加入购物车
     */
    @FormUrlEncoded
    @POST(URL_ADD_GOODS_IN_CART)
    Observable<Result<ResponseGoodsDetail>> addProductToShopCar(
            @Field("customerId") long customerId,
            @Field("shopId") long shopId,
            @Field("productId") long productId,
            @Field("quantity") int stockQty,
            @Field("giftSale") int giftTag
    );

    /**
     * The converter serializes DelFreeProduct into the request body, and the explicit header marks
     * that body as JSON.
     */
    @Headers("Content-Type:application/json")
    @POST("webapi/v3/cart/delete-delFrees")
    Observable<Result<ResponseShopCar>> delFreeGoods(
            @Body DelFreeProduct products
    );

    /**
     * The company query is fixed in the path and is sent together with the form fields shopId and
     * productId.
     */
    @FormUrlEncoded
    @POST("webapi/v3/cart/delete-product?company=NZH")
    Observable<Result<ResponseShopCar>> delProductFromShopCar(
            @Field("shopId") long shopId,
            @Field("productId") long productId
    );

    /**
     * checked is sent exactly as the caller passes it. The shop-level and select-all calls below
     * take checked as a String in the same way.
     */
    @FormUrlEncoded
    @POST("webapi/v3/cart/update-product")
    Observable<Result<ResponseShopCar>> selectShopCarGoods(
            @Field("checked") String checked,
            @Field("shopId") long shopId,
            @Field("productId") long productId
    );

    /**
     * A null shippingCourier or discountType is left out of the form, and in that case only
     * checked and shopId are sent.
     */
    @FormUrlEncoded
    @POST("webapi/v3/cart/update-shop")
    Observable<Result<ResponseShopCar>> selectShopCarShop(
            @Field("checked") String checked,
            @Field("shopId") long shopId,
            @Field("shippingCourier") @Nullable Long shippingCourier,
            @Field("discountType") @Nullable Integer discountType
    );

    /**
     * Applies one checked value to the whole cart.
     */
    @FormUrlEncoded
    @POST("webapi/v3/cart/select-all")
    Observable<Result<ResponseShopCar>> selectShopCarAllGoods(
            @Field("checked") String checked
    );

    /**
     * Takes int ids where the other cart calls take long. A null expressId leaves out the
     * shippingCourier field. Like delete-product, this path carries a fixed company query.
     */
    @FormUrlEncoded
    @POST("webapi/v3/cart/update-qty?company=NZH")
    Observable<Result<ResponseShopCar>> updateProductFromShopCar(
            @Field("shopId") int shopId,
            @Field("productId") int productId,
            @Field("quantity") int stockQty,
            @Field("shippingCourier") Integer expressId
    );


    /**
     * Batch add with a RequestBody the caller builds. Retrofit sends it as given, including its
     * own media type. The reply is decoded into a plain Map instead of Result, so callers read the
     * keys themselves.
     */
    @POST("webapi/v3/cart/batchAdd")
    Observable<Map<String, Object>> addProductToShopCar(
            @Body RequestBody products
    );

    /**
     * Form version of the batch add. Each element of products becomes its own products field,
     * converted to a string by Retrofit's string converter.
     */
    @FormUrlEncoded
    @POST("webapi/v3/cart/batchAdd")
    Observable<Result<Object>> addProductToShopCar(
            @Field("company") String company,
            @Field("shopId") long shopId,
            @Field("products") List<Object> products
    );


    /**
     * Favorites a product by productId. The reply is typed as ResponseAddCollection.
     */
    @FormUrlEncoded
    @POST("webapi/v3/favorites/add")
    Observable<Result<ResponseAddCollection>> collection(
            @Field("productId") long goodId
    );

    /**
     * Removal is keyed by the field id, not productId. The raw Result leaves the payload type
     * undeclared.
     */
    @FormUrlEncoded
    @POST("webapi/v3/favorites/remove")
    Observable<Result> removeCollection(
            @Field("id") long collectionId
    );

    /**
     * Fetches one activity by id, which is always sent because the parameter is a primitive long.
     */
    @GET("webapi/v3/activities/detail")
    Observable<Result<ResponseActive>> getActiveInfo(
            @Query("id") long id
    );

    /**
     * 品牌街活动列表
     */
    @GET("webapi/v3/brands/brandActivity")
    Observable<Result<List<ResponseBrandActivity>>> getbrangActivityList();

    /**
     * Same path as the no-argument overload. A null limit drops the query, so
     * getbrangActivityList(null) sends the same request as getbrangActivityList().
     */
    @GET("webapi/v3/brands/brandActivity")
    Observable<Result<List<ResponseBrandActivity>>> getbrangActivityList(@Query("limit") Integer limit);


    /**
     * 获取全场满减额小记
     *
     * @param shopId shopId
     */
    @GET("webapi/v3/fullOff/list")
    Observable<Result<List<GetFullOff>>> getFullOff(@Query("shopId") Integer shopId);

    /**
     * 获取品牌列表
     */
    @GET("webapi/brand/list")
    Observable<Result<ResultList<ResponseBrand>>> getBrandList(
            @Query("pageNumber") int pageNum,
            @Query("pageSize") int pageSize
    );
}
