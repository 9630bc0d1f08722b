/*
 * Shows the signed-in user's shopping cart. It fetches the cart from the mall service, merges each
 * shop's free-gift products into that shop's item list, and fills the list, fee labels, select-all
 * box and commit label from the response. requestShopCart is the path for fresh data, called from
 * init, from pull-to-refresh on either refresh layout and from the login and cart-contents events.
 * Every result passes through inflaterShopCarData, which stores it in mData and redraws on the
 * main thread. The express-fee dialog and checkout read mData, while select-all and commit read
 * the adapter's shop list. getFullOff lets callers fetch a shop's full-reduction offers through a
 * callback.
 */
package com.x.android.seanaughty.mvp.order.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.base.BaseFragment;
import com.x.android.seanaughty.bean.Product;
import com.x.android.seanaughty.bean.UserManager;
import com.x.android.seanaughty.bean.event.EventChangMainTab;
import com.x.android.seanaughty.bean.event.EventShopCarDataChanged;
import com.x.android.seanaughty.bean.event.EventShopCartContainChanged;
import com.x.android.seanaughty.bean.event.EventUserLoginStateChanged;
import com.x.android.seanaughty.bean.response.ResponseShopCar;
import com.x.android.seanaughty.bean.response.ResponseSlogan;
import com.x.android.seanaughty.bean.response.Result;
import com.x.android.seanaughty.http.CommonInterface;
import com.x.android.seanaughty.http.DataObserver;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.http.MallInterface;
import com.x.android.seanaughty.mvp.common.activity.WebViewActivity;
import com.x.android.seanaughty.mvp.nps.bean.GetFullOff;
import com.x.android.seanaughty.mvp.order.activity.OrderConfirmActivity;
import com.x.android.seanaughty.mvp.order.adapter.ShopCarAdapter;
import com.x.android.seanaughty.mvp.order.dialog.ExpressInfoDialog;
import com.x.android.seanaughty.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@ContentView(R.layout.frag_shopping_cart)
public class ShoppingCartFragment extends BaseFragment{


    @BindView(R.id.refresh)
    SmartRefreshLayout mRefresh;
    @BindView(R.id.refresh2)
    SmartRefreshLayout mRefresh2;
    @BindView(R.id.cartLayout)
    View mCartLayout;
    @BindView(R.id.list)
    RecyclerView mList;
    @BindView(R.id.expressFee)
    TextView mExpressFee;
    @BindView(R.id.discountFee)
    TextView mDiscountFee;
    @BindView(R.id.priceCount)
    TextView mPriceCount;
    @BindView(R.id.selectAll)
    CheckBox mSelectAll;
    @BindView(R.id.commit)
    TextView mCommit;

    @BindView(R.id.slogan)
    TextView mSlogan;



    /**
     * Starts with null data and is replaced by a new adapter after each successful
     * requestShopCart.
     */
    ShopCarAdapter mAdapter;
    MallInterface mMallModel=new InterfaceManager().getMallInterface();
    CommonInterface mCommonModel=new InterfaceManager().getCommonInterface();
    /**
     * Last cart response passed to inflaterShopCarData, possibly null; null until the first
     * response, and read by the express-fee click and by checkout.
     */
    ResponseShopCar mData;



    @Override
    public void init() {
        mList.setHasFixedSize(true);
        // The list stays empty until a cart is fetched, because the adapter is created without
        // data.
        mList.setAdapter(mAdapter=new ShopCarAdapter(this,null));
        mSelectAll.setOnCheckedChangeListener(mAllCheckChangeListener);

        // The slogan label is made visible only after a successful response for the "cart"
        // placement.
        mCommonModel.getSlogan("cart")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DataObserver<ResponseSlogan>(getModuleLife()) {
                    @Override
                    protected void onDataCallback(ResponseSlogan responseSlogan) {
                        mSlogan.setText(responseSlogan.slogan);
                        mSlogan.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only slogans of type "2" open their url in a web page; any other
                                // type leaves the click with no effect.
                                if("2".equals(responseSlogan.type))
                                    WebViewActivity.launcherH5(getContext(),responseSlogan.url);
                            }
                        });
                        mSlogan.setVisibility(View.VISIBLE);
                    }
                });
        mExpressFee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first cart arrives, or when the cart has no shipping-fee description,
                // tapping the fee does nothing.
                if(mData != null && mData.shippingFeeDescription != null){
                    ExpressInfoDialog dialog =ExpressInfoDialog.getInstance(1
                            ,mData.firstCurrencyName,mData.secondCurrencyName,
                            mData.shippingFeeDescription.getExpressInfo());
                    dialog.show(getChildFragmentManager(),"express");
                }
            }
        });
        // Both refresh layouts run the same request, and its completion finishes both of them.
        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestShopCart();
            }
        });
        mRefresh2.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestShopCart();
            }
        });
        // A guest gets no request here; a fetch follows once the login event reports a login.
        if(UserManager.getInstance().isLogin()){
            requestShopCart();
        }
    }

    private void requestShopCart(){
        // Does nothing when the current user has no id, so neither refresh indicator is finished
        // by this path.
        if(UserManager.getInstance().getUser().id != null){
            mMallModel.getShopCar(null,null,null)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DataObserver<ResponseShopCar>(getModuleLife()) {
                        @Override
                        protected void onDataCallback(ResponseShopCar shopCar) {
                            List<ResponseShopCar> list=new ArrayList<ResponseShopCar>();
                            list.add(shopCar);
                            // The adapter is rebuilt on every fetch, and inflaterShopCarData then
                            // clears its data and sets the cart's shop list.
                            mList.setAdapter( mAdapter=new ShopCarAdapter(ShoppingCartFragment.this,list));
                            inflaterShopCarData(shopCar);
                        }

                        @Override
                        public void onSessionComplete() {
                            super.onSessionComplete();
                            // Either layout may have started the refresh, so both are finished
                            // whatever the outcome.
                            mRefresh.finishRefresh();
                            mRefresh2.finishRefresh();
                        }
                    });
        }
    }

    /**
     * Works in two phases: it reshapes the item lists on the calling thread, then updates views
     * through runOnUiThread, because callers such as the deselect observer may run off the main
     * thread. When the fragment has no activity, nothing is stored or drawn.
     */
    private void inflaterShopCarData(final ResponseShopCar shopCar){
        if (getActivity() == null) return;
        final Gson gson=new Gson();
        // Free gifts are merged only when the response, its free-product map and its shop list are
        // all present; otherwise the response is drawn as received.
        if(shopCar != null && shopCar.shopFreeProducts != null && shopCar.detail != null){
            Map<String,ResponseShopCar.Shop> idShopMap=new HashMap<>();
            // The first pass indexes shops by id as a string, to match the map's keys, and strips
            // items with buyFree == 1. Gifts are then re-added from the map, so inflating the same
            // response again does not repeat them.
            for(ResponseShopCar.Shop shop : shopCar.detail){
                idShopMap.put(Long.toString(shop.shopId),shop);
                if(shop.orderItems != null){
                    List<Product> needDelList = new ArrayList<>();
                    for(Product product : shop.orderItems){
                        if(product.buyFree == 1){
                            needDelList.add(product);
                        }
                    }
                    shop.orderItems.removeAll(needDelList);
                }
            }
            // Each map value is a list of raw maps; a JSON round trip turns it into Products. Keys
            // with no matching shop, or a shop with null items, are skipped. Example: shop 12
            // holds A and gift G, and the map gives 12 → [G], so the first pass leaves [A] and
            // this pass gives [A, G].
            for(Map.Entry<String,List<Map>> entry : shopCar.shopFreeProducts.entrySet()){
                String shopId = entry.getKey();
                ResponseShopCar.Shop shop = idShopMap.get(shopId);
                if(shop != null && shop.orderItems != null ){
                    String json = gson.toJson(entry.getValue());
                    List<Product> freeGoods = gson.fromJson(json,new TypeToken<List<Product>>(){}.getType());
                    for(Product fg :freeGoods){
                        // Duplicates are detected with Product.equals via List.contains.
                        if(shop.orderItems.contains(fg)){
                           //如果购物车里已含有这个优惠商品，暂且不处理
                        }else{
                            shop.orderItems.add(fg);
                        }
                    }
                }
            }

        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Stored even when null or without detail, so the fee dialog and checkout always
                // see the last response drawn.
                mData=shopCar;

                if(shopCar != null && shopCar.detail != null){
                    mCartLayout.setVisibility(View.VISIBLE);
                    ResponseShopCar.Settlement settlement=shopCar.common;

                    // The listener is detached while the box is set, or setChecked would fire a
                    // select-all or deselect request and loop back here.
                    mSelectAll.setOnCheckedChangeListener(null);
                    // The box is checked only when every shop reports isChecked(); an empty shop
                    // list also leaves it checked.
                    boolean allSelected = true;
                    for(ResponseShopCar.Shop shop : shopCar.detail){
                        if(!shop.isChecked()){
                            allSelected = false;
                            break;
                        }
                    }
                    mSelectAll.setChecked(allSelected);
                    mSelectAll.setOnCheckedChangeListener(mAllCheckChangeListener);
                    // Each label shows both currencies as name plus amount, split by "/". Example:
                    // names A and B with fees 10 and 1.5 give "A10/B1.5".
                    mExpressFee.setText(
                            String.format("%s%s/%s%s",shopCar.firstCurrencyName, settlement.firstShippingFee,
                                    shopCar.secondCurrencyName,settlement.secondShippingFee)
                    );
                    mDiscountFee.setText(
                            String.format("-%s%s/%s%s",shopCar.firstCurrencyName, settlement.firstDiscountAmount,
                                    shopCar.secondCurrencyName,settlement.secondDiscountAmount)
                    );
                    mPriceCount.setText(
                            String.format("%s%s/%s%s",shopCar.firstCurrencyName, settlement.firstTotalAmount,
                                    shopCar.secondCurrencyName,settlement.secondTotalAmount)
                    );
                    mAdapter.getData().clear();
                    mAdapter.notifyDataSetChanged();
                    mAdapter.setData(shopCar.detail);
                    // The count comes from the server's checkedCount, not from counting the
                    // adapter's checked items.
                    mCommit.setText(String.format(Locale.getDefault(),"结算（%d）",shopCar.checkedCount));
                    mRefresh.finishRefresh();
                    mRefresh2.finishRefresh();
                }else{
                    // No refresh indicator is finished on this branch.
                    mCartLayout.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Checking the box selects every product of the cart. Unchecking sends a deselect request for
     * every shop.
     */
    CompoundButton.OnCheckedChangeListener mAllCheckChangeListener=new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            // One server call selects everything and returns the whole cart, which is then
            // redrawn.
            if(isChecked){
                loading();
                mMallModel.selectShopCarAllGoods("true")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DataObserver<ResponseShopCar>(getModuleLife()) {
                            @Override
                            protected void onDataCallback(ResponseShopCar shopCar) {
                                inflaterShopCarData(shopCar);
                            }

                            @Override
                            public void onSessionComplete() {
                                dismissLoading();
                            }
                        });
            }else{
                // Unchecking deselects shop by shop, using the shops currently in the adapter;
                // with none, it returns before showing loading.
                List<ResponseShopCar.Shop> list=mAdapter.getData();
                if(list == null || list.isEmpty()) return;
                loading();
               // The shops are emitted on a new thread, and each one sleeps about one second
               // before its request is made, so the requests start roughly a second apart.
               Observable.from(list)
                       .observeOn(Schedulers.newThread())
                       .subscribeOn(Schedulers.newThread())
                       .flatMap(new Func1<ResponseShopCar.Shop, Observable<Result<ResponseShopCar>>>() {
                           @Override
                           public Observable<Result<ResponseShopCar>> call(ResponseShopCar.Shop shop) {
                               try {
                                   Thread.sleep(1000);
                               } catch (InterruptedException e) {
                                   e.printStackTrace();
                               }
                               // "false" deselects that shop; each response is drawn in onNext as
                               // it arrives, so the view updates shop by shop.
                               return mMallModel.selectShopCarShop("false",shop.shopId,null,null);
                           }
                       })
                        .subscribe(new Observer<Result<ResponseShopCar>>() {
                            @Override
                            public void onCompleted() {
                                // Loading is dismissed only after every shop's request has
                                // completed.
                                dismissLoading();
                            }
                            // A failed deselect ends the rest; the cart is reloaded to show what
                            // the server holds.
                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                dismissLoading();
                                requestShopCart();
                            }
                            @Override
                            public void onNext(Result<ResponseShopCar> responseShopCarResult) {
                                // This observer does not switch to the main thread, so the view
                                // work relies on runOnUiThread in inflaterShopCarData.
                                inflaterShopCarData(responseShopCarResult.data);
                            }
                        });
            }
        }
    };


    @OnClick(R.id.toIndex)
    public void onToIndexClicked() {
        EventBus.getDefault().post(new EventChangMainTab(0));
    }

    @OnClick(R.id.commit)
    public void onCommitClicked() {
        // Returns silently when there are no shops or no checked product, so nothing opens.
        List<ResponseShopCar.Shop> list=mAdapter.getData();
        if(list == null || list.isEmpty()) return;

        // The inner break stops at the first checked product, and the outer break then ends the
        // shop loop.
        boolean hadGoodsChecked=false;
        for(ResponseShopCar.Shop shop : list){
            if(shop.orderItems != null && !shop.orderItems.isEmpty()){
                for(Product product : shop.orderItems){
                    if(product.isChecked()){
                        hadGoodsChecked=true;
                        break;
                    }

                }
                if(hadGoodsChecked) break;
            }
        }
        if(!hadGoodsChecked) return;

        // Prunes a copy of mData, so the cart keeps what it shows: unchecked products are dropped,
        // then any shop left with no items. Only the checked selection is sent on.
        ResponseShopCar checkout = new Gson().fromJson(new Gson().toJson(mData), ResponseShopCar.class);
        List<ResponseShopCar.Shop> needDelShops = new ArrayList<>();
        for(ResponseShopCar.Shop shop :checkout.detail){
            // A null item list becomes empty, so that shop is dropped below. Example: S1 holds
            // checked A and unchecked B, and S2 holds only unchecked C; the copy sent is S1 with
            // [A].
            if(shop.orderItems == null) shop.orderItems = new ArrayList<>();
            List<Product> needDelProducts = new ArrayList<>();
            for(Product product : shop.orderItems ){
                if(!product.isChecked()){
                    needDelProducts.add(product);
                }
            }
            shop.orderItems.removeAll(needDelProducts);
            if(shop.orderItems.isEmpty()){
                needDelShops.add(shop);
            }
        }
        checkout.detail.removeAll(needDelShops);
        Intent intent=new Intent(getContext(), OrderConfirmActivity.class);
        intent.putExtra("shopCart",checkout);
        startActivity(intent);
    }

    @Subscribe
    public void eLoginStatusChanged(EventUserLoginStateChanged event){
        // Only a login triggers a fetch; a logout leaves the current cart on screen.
        if(event.isLogin()){
            requestShopCart();
        }
    }


    /**
     * 刷新购物车
     */
    @Subscribe
    public void eShopCarDataChanged(EventShopCarDataChanged event){
        Logger.e(">>>>>重新渲染购物车数据");
        // The event already carries a cart, so it is redrawn without a network request.
        inflaterShopCarData(event.getmShopCar());
    }

    /**
     * Delivered on the main thread in posting order. It puts both layouts into their refreshing
     * state and then fetches, and the fetch's completion finishes them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED )
    public void eShopCarContainChanged(EventShopCartContainChanged event){
        mRefresh.autoRefresh();
        mRefresh2.autoRefresh();
        requestShopCart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * The callback runs on the main thread and only from onDataCallback; it is not invoked when no
     * data callback comes.
     */
    public void getFullOff(Integer shopId, final FullOffCallback callback) {
        mMallModel.getFullOff(shopId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DataObserver<List<GetFullOff>>(getModuleLife()) {
                    @Override
                    protected void onDataCallback(List<GetFullOff> getFullOffs) {
                        callback.getData( getFullOffs);
                    }
                });
    }



    /**
     * Receives the offer list typed as Object, so callers must cast it.
     */
    public interface FullOffCallback {
        void getData(Object data);
    }

}
