/*
 * Binds one shop group of the shopping cart into a list row. It shows the shop's shipping, total
 * and discount amounts in two currencies, the coupon and full-off entry points, and courier
 * choices gathered from every cart response. It also shows the shop's goods, with full-off items
 * grouped first and gifts placed after their products, and a tabbed list of exchange gifts.
 * Changes to the shop's check box or courier go to the mall service, and each reply is posted on
 * the EventBus as an EventShopCarDataChanged for other views to refresh. The nested goods and gift
 * adapters, the scroll listener and the tab listener are kept in view tags, so a rebound row
 * reuses them.
 */
package com.x.android.seanaughty.mvp.order.adapter;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.base.BaseActivity;
import com.x.android.seanaughty.bean.CouponDiscountType;
import com.x.android.seanaughty.bean.Product;
import com.x.android.seanaughty.bean.SelectedVouchers;
import com.x.android.seanaughty.bean.UserManager;
import com.x.android.seanaughty.bean.event.EventShopCarDataChanged;
import com.x.android.seanaughty.bean.response.ResponseCoupon;
import com.x.android.seanaughty.bean.response.ResponseShopCar;
import com.x.android.seanaughty.http.DataObserver;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.http.MallInterface;
import com.x.android.seanaughty.mvp.common.CommonViewHolder;
import com.x.android.seanaughty.mvp.common.ViewTagReuse;
import com.x.android.seanaughty.mvp.common.adapter.BaseRecyAdapter;
import com.x.android.seanaughty.mvp.mall.activity.GoodsDetailActivity;
import com.x.android.seanaughty.mvp.nps.bean.mjBean;
import com.x.android.seanaughty.mvp.nps.dialog.MjDiaLog;
import com.x.android.seanaughty.mvp.order.activity.SelectCouponActivity;
import com.x.android.seanaughty.mvp.order.dialog.ExpressInfoDialog;
import com.x.android.seanaughty.mvp.order.fragment.ShoppingCartFragment;
import com.x.android.seanaughty.util.Logger;
import com.x.android.seanaughty.widget.AutoScrollListener;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;

@ContentView(R.layout.item_shop_car)
public class ShopCarAdapter extends BaseRecyAdapter<ResponseShopCar.Shop> {

	/**
	 * Mall service built in the constructor; used for shop selection and for reloading the cart
	 * with a chosen courier.
	 */
	private MallInterface mMallModel;
	/**
	 * Pattern "##.##" prints at most two decimals and drops trailing zeros, so 12.0 becomes "12"
	 * and 3.456 becomes "3.46".
	 */
	private DecimalFormat mDf;
	/**
	 * Cart responses supplied by the fragment and read again on every bind to gather couriers;
	 * null or empty yields no courier buttons.
	 */
	private List<ResponseShopCar> shopCars;
	/**
	 * Refilled from shopCars at the start of each bind; its first three entries feed the three
	 * courier radio buttons.
	 */
	private List<ResponseShopCar.Couriers> couriers;
	/**
	 * Courier code set when a radio button is picked and read later in the reply callback, so it
	 * is shared by every row.
	 */
	private String mSelectExpressId;
	/**
	 * Host passed to the full-off dialog.
	 */
	private ShoppingCartFragment mFragment;

	public ShopCarAdapter( ShoppingCartFragment fragment,List<ResponseShopCar> shopCars) {
		mMallModel = new InterfaceManager().getMallInterface();
		mDf = new DecimalFormat("##.##");
		this.shopCars = shopCars;
		mFragment = fragment;
		couriers = new ArrayList<ResponseShopCar.Couriers>();
		
	}

	@Override
	public void binding(int position, final ResponseShopCar.Shop data, final CommonViewHolder holder) {
		// The couriers of every cart response are gathered afresh on each bind; a response may
		// carry none.
		couriers.clear();
		// A null or empty cart list leaves couriers empty, which hides all three courier buttons
		// below.
		if (shopCars != null && shopCars.size() != 0) {
			
			for (int i = 0; i < shopCars.size(); i++) {
				if (shopCars.get(i).couriers != null) couriers.addAll(shopCars.get(i).couriers);

			}
		}
		
		
		

		// Null settlement leaves every amount at "0" and the discount at 0, which selects the
		// plain coupon label.
		ResponseShopCar.Settlement settlement = data.common;
		boolean checked = data.isChecked();
		String firstCurrency = data.firstCurrencyName;
		String secondCurrency = data.secondCurrencyName;
		String firstExpressPrice = "0";
		String secondExpressPrice = "0";
		String firstAmountPrice = "0";
		String secondAmountPrice = "0";
		float discount = 0;
		// The full-off entry is shown only when the shop has at least one full-off activity; the
		// click opens a dialog for the shop id narrowed to int, and any exception from it is
		// dropped.
		holder.setVisibility(R.id.jmView, data.shopFullOffs==null||data.shopFullOffs.size()<1 ? View.GONE : View.VISIBLE);//判断是否显示满减通道
		holder.setOnClickListener(R.id.jmView, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					new MjDiaLog(mFragment, (int) data.shopId, data.shopName + "满减活动").show();
				}catch (Exception e){

				}
			}
		});
		Log.e("sjl", "新加字段：" + data.newspaperId);
		holder.setImage(R.id.imgview, "https://oss.mall-assets.example/nzh/web/package.png");
		// The package link appears only for a nonzero newspaperId, which is passed as the "id"
		// extra of the goods detail screen.
		holder.setVisibility(R.id.ll_click,data.newspaperId!=0?View.VISIBLE:View.GONE);
		holder.setOnClickListener(R.id.ll_click, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mContext.startActivity(new Intent(mContext,GoodsDetailActivity.class).putExtra("id",data.newspaperId));
			}
		});
		// The discount row is hidden unless a settlement exists and both of its
		// underscore-prefixed amounts are nonzero.
		holder.setVisibility(R.id.discountLayout, settlement == null || settlement._firstDiscountAmount == 0F || settlement._secondDiscountAmount == 0F ? View.GONE : View.VISIBLE);
		// Fallback currency labels keep the two-currency texts readable when the shop has no
		// names, e.g. "NZD $ 12/¥ 60".
		if (TextUtils.isEmpty(firstCurrency)) firstCurrency = "NZD $ ";
		if (TextUtils.isEmpty(secondCurrency)) secondCurrency = "¥ ";
		if (settlement != null) {
			firstExpressPrice = mDf.format(settlement.firstShippingFee);
			secondExpressPrice = mDf.format(settlement.secondShippingFee);
			firstAmountPrice = mDf.format(settlement.firstTotalAmount);
			secondAmountPrice = mDf.format(settlement.secondTotalAmount);
			// Printed with a leading minus, e.g. amounts 5 and 25 give "-NZD $ 5/¥ 25" with the
			// fallback labels.
			holder.setText(R.id.discountFee, String.format(Locale.getDefault(), "-%s%s/%s%s",
					firstCurrency, mDf.format(settlement._firstDiscountAmount),
					secondCurrency,mDf.format(settlement._secondDiscountAmount)));
			// Only the first discount amount decides the coupon label; discount stays nonzero only
			// when settlement is non-null, so the label's format can read settlement fields.
			discount = settlement.firstDiscountAmount;
		}
		holder.setText(R.id.expressFee, String.format(Locale.getDefault(), "%s%s/%s%s",
				firstCurrency, firstExpressPrice, secondCurrency, secondExpressPrice));
		holder.setText(R.id.priceCount, String.format(Locale.getDefault(), "%s%s/%s%s",
				firstCurrency, firstAmountPrice, secondCurrency, secondAmountPrice));
		// The recommended-combination label prints the raw float amounts, not the mDf-formatted
		// ones.
		holder.setText(R.id.selectCoupon, discount == 0 ? "选择优惠券 >" :
				String.format(Locale.getDefault(), "使用优惠(已选择推荐组合)【优惠%s%s/%s%s】选择其他>",
						firstCurrency, settlement.firstDiscountAmount,
						secondCurrency, settlement.secondDiscountAmount));
		holder.setOnClickListener(R.id.selectCoupon, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every shop in the adapter contributes its discount type, and every voucher
				// already on a shop becomes a SelectedVouchers entry tagged with that shop, so the
				// coupon screen sees the whole cart while the clicked shop is passed as its own
				// extras.
				ArrayList<CouponDiscountType> discountTypes = new ArrayList<>();
				ArrayList<SelectedVouchers> vouchersList = new ArrayList<>();
				for (ResponseShopCar.Shop shop : getData()) {
					CouponDiscountType discountType = new CouponDiscountType();
					discountType.shopId = Long.toString(shop.shopId);
					discountType.discountType = shop.discountType;
					discountTypes.add(discountType);
					// Shops without vouchers still add their discount type before being skipped.
					if (shop.voucher == null || shop.voucher.isEmpty()) continue;
					Logger.e("shop.voucher:" + shop.voucher.size());
					for (ResponseCoupon c : shop.voucher) {
						SelectedVouchers sv = new SelectedVouchers();
						sv.shopId = Long.toString(shop.shopId);
						sv.shopName = shop.shopName;
						sv.voucherId = Long.toString(c.id);
						vouchersList.add(sv);
					}
				}
				Intent intent = new Intent(mContext, SelectCouponActivity.class);
				intent.putExtra("shopId", Long.toString(data.shopId));
				intent.putExtra("shopName", data.shopName);
				intent.putExtra("couponDiscountType", discountTypes);
				intent.putExtra("vouchers", vouchersList);

				intent.putExtra("VoucherBookInfo", (Serializable) data.voucherBookInfo);
				// The shop's free-postage data is converted to a coupon and passed with the
				// clicked shop's name.
				intent.putExtra("postageCoupon", ResponseCoupon.transPostageCoupon(data.shopName, data.freePostage));
				mContext.startActivity(intent);
			}
		});
		// The old listener is removed before the bound state is applied, so setCheck on a recycled
		// row does not send a selection request for the previous shop.
		holder.setOnCheckedChangedListener(R.id.groupCheck, null);
		holder.setText(R.id.groupCheck, data.shopName);
		holder.setCheck(R.id.groupCheck, checked);
		holder.setOnCheckedChangedListener(R.id.groupCheck, new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Sends the new state for this shop; the service's full cart reply is posted so
				// the cart views rebuild from it.
				mMallModel.selectShopCarShop(Boolean.toString(isChecked), data.shopId,
						null, null).observeOn(AndroidSchedulers.mainThread())
						.subscribe(new DataObserver<ResponseShopCar>(((BaseActivity) mContext).getModuleLife()) {
							@Override
							protected void onDataCallback(ResponseShopCar shopCar) {
								EventBus.getDefault().post(new EventShopCarDataChanged(shopCar));
							}
						});
			}
		});
		holder.setOnClickListener(R.id.expressFee, new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The dialog gets type 2 for the shop matching that name literal and 3 for any
				// other shop, plus the shop's currency names and express info; the cast needs an
				// AppCompatActivity context.
				ExpressInfoDialog.getInstance(TextUtils.equals("新西兰直邮仓", data.shopName) ? 2 : 3,
						data.firstCurrencyName, data.secondCurrencyName,
						data.shippingFeeDescription.getExpressInfo()).show(
								((AppCompatActivity) mContext).getSupportFragmentManager(),
						"express");
			}
		});
		// The exchange section is shown only when the shop has gift products.
		holder.setVisibility(R.id.exchangeLayout, data.giftProducts == null || data.giftProducts.size() < 1 ? View.GONE : View.VISIBLE);//显示换购通道
		// The courier group is visible only for the shop whose name equals this literal, while
		// courier texts are filled for every row.
		holder.setVisibility(R.id.expressGroup, "新西兰直邮仓".equals(data.shopName) ? View.VISIBLE : View.GONE);
		final RadioGroup radioGroup = holder.getView(R.id.expressGroup);
		RadioButton r1 = holder.getView(R.id.expressCg);
		RadioButton r2 = holder.getView(R.id.expressEdt);
		RadioButton r3 = holder.getView(R.id.expressFtd);

		// One button per courier, up to three; a button without a courier is hidden.
		// TextUtils.isEmpty already covers null.
		r1.setVisibility(couriers.size() > 0 ? View.VISIBLE : View.GONE);
		r2.setVisibility(couriers.size() > 1 ? View.VISIBLE : View.GONE);
		r3.setVisibility(couriers.size() > 2 ? View.VISIBLE : View.GONE);
		// Label format is name, per-kilogram first price, slash, second price, e.g.
		// "X(每公斤NZD5/¥25)", with the remark on a second line in parentheses when present.
		if (couriers.size() > 0 && couriers.get(0).remark != null && !TextUtils.isEmpty(couriers.get(0).remark)) {
			r1.setText(couriers.get(0).name + "(每公斤" + couriers.get(0).price.firstCurrencyName
					+ couriers.get(0).price.firstPrice + "/"
					+ couriers.get(0).price.secondCurrencyName
					+ couriers.get(0).price.secondPrice + ")" + "\n(" + couriers.get(0).remark + ")");
		} else if (couriers.size() > 0) {
			r1.setText(couriers.get(0).name + "(每公斤" + couriers.get(0).price.firstCurrencyName
					+ couriers.get(0).price.firstPrice + "/"
					+ couriers.get(0).price.secondCurrencyName
					+ couriers.get(0).price.secondPrice + ")");
		}

		if (couriers.size() > 1 && couriers.get(1).remark != null && !TextUtils.isEmpty(couriers.get(1).remark)) {
			r2.setText(couriers.get(1).name + "(每公斤" + couriers.get(1).price.firstCurrencyName
					+ couriers.get(1).price.firstPrice + "/"
					+ couriers.get(1).price.secondCurrencyName
					+ couriers.get(1).price.secondPrice + ")" + "\n(" + couriers.get(1).remark + ")");
		} else if (couriers.size() > 1) {
			r2.setText(couriers.get(1).name + "(每公斤" + couriers.get(1).price.firstCurrencyName
					+ couriers.get(1).price.firstPrice + "/"
					+ couriers.get(1).price.secondCurrencyName
					+ couriers.get(1).price.secondPrice + ")");
		}

		if (couriers.size() > 2 && couriers.get(2).remark != null && !TextUtils.isEmpty(couriers.get(2).remark)) {
			r3.setText(couriers.get(2).name + "(每公斤" + couriers.get(2).price.firstCurrencyName
					+ couriers.get(2).price.firstPrice + "/"
					+ couriers.get(2).price.secondCurrencyName
					+ couriers.get(2).price.secondPrice + ")" + "\n(" + couriers.get(2).remark + ")");
		} else if (couriers.size() > 2) {
			r3.setText(couriers.get(2).name + "(每公斤" + couriers.get(2).price.firstCurrencyName
					+ couriers.get(2).price.firstPrice + "/"
					+ couriers.get(2).price.secondCurrencyName
					+ couriers.get(2).price.secondPrice + ")");
		}
		// A listener on the group stays in place across rebinds and is replaced by this one; the
		// checked id is mapped to a courier code and the cart is reloaded with it.
		radioGroup.setOnCheckedChangeListener(

				new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						DataObserver<ResponseShopCar> observer = new DataObserver<ResponseShopCar>(
								((BaseActivity) mContext).getModuleLife()) {
							@Override
							protected void onDataCallback(ResponseShopCar shopCar) {
								// The selected courier code is stamped onto the matching shop of
								// the reply before posting, because the posted cart is what the
								// other views rebuild from.
								for (ResponseShopCar.Shop shop : shopCar.detail) {
									if (shop.shopId == data.shopId) {
										shop.shippingCourier = mSelectExpressId;
										break;
									}
								}
								EventBus.getDefault().post(new EventShopCarDataChanged(shopCar));
							}
						};
						// No request is made while the current user has a null id.
						if (UserManager.getInstance().getUser().id != null) {
							switch (checkedId) {
								case R.id.expressCg:
									mSelectExpressId = "2";
									mMallModel.getShopCar(mSelectExpressId, null, null).
											observeOn(AndroidSchedulers.mainThread()).subscribe(observer);

									break;
								case R.id.expressEdt:
									mSelectExpressId = "1000011";
									mMallModel.getShopCar(mSelectExpressId, null, null).
											observeOn(AndroidSchedulers.mainThread()).subscribe(observer);

									break;
								case R.id.expressFtd:
									mSelectExpressId = "1";
									mMallModel.getShopCar(mSelectExpressId, null, null).
											observeOn(AndroidSchedulers.mainThread()).subscribe(observer);

									break;
							}
						}
					}
				});
		// The goods adapter lives in the goodsList view's tag; it is created and attached only
		// when the tag is empty, and a rebind only replaces its data.
		holder.useViewTagCache(new ViewTagReuse<ShopCarGoodsAdapter>() {
			@Override
			public ShopCarGoodsAdapter reuse(ShopCarGoodsAdapter tag, View view) {
				RecyclerView list = (RecyclerView) view;
				list.setHasFixedSize(true);
				if (tag == null) {
					tag = new ShopCarGoodsAdapter();
					list.setAdapter(tag);
				}
				// A null item list is replaced on the bound shop itself, so later binds and the
				// loops below see an empty list.
				if (data.orderItems == null) data.orderItems = new ArrayList<>();
				List<Product> items = new ArrayList<>();
				// Items are ordered per activity, then the rest: with items [P1(off 7), P2(none),
				// P3(off 7)] and one activity 7, the result is [P1, P3, P2], with P1 marked mj=1
				// and P2 marked mj=2.
				if (data.shopFullOffs != null && data.shopFullOffs.size() > 0) {
					List<Product> mjProduct = new ArrayList<>();
					List<Product> fmjProduct;//非满减product
					fmjProduct = new ArrayList<>();
					fmjProduct.addAll(data.orderItems);
					for (mjBean shopFullOffsData : data.shopFullOffs) {
						int j = 0;
						for (int i = 0; i < data.orderItems.size(); i++) {
							if (shopFullOffsData.id == data.orderItems.get(i).fullOffId) { //活动ID一样
								// j becomes i+1, which is at least 1, so only the first matching
								// item of each activity gets mj=1 and the activity's fields; j is
								// reset for the next activity.
								if (j == 0) {
									// These marks are written onto the shop's own item objects,
									// not onto copies.
									data.orderItems.get(i).mj = 1;
									data.orderItems.get(i).mjname = shopFullOffsData.name;  //活动 名字
									data.orderItems.get(i).mjfullOffDiscountAmount = shopFullOffsData.fullOffDiscountAmount;
									data.orderItems.get(i).mjfirstFullOffDiscountAmount = shopFullOffsData.firstFullOffDiscountAmount;
									data.orderItems.get(i).mjnextFullOffDiscountAmount = shopFullOffsData.nextFullOffDiscountAmount;
									data.orderItems.get(i).mjshopId = shopFullOffsData.shopId;
									data.orderItems.get(i).mjproductIds = shopFullOffsData.productIds;
									data.orderItems.get(i).mjactivityProduct = shopFullOffsData.activityProduct;
									data.orderItems.get(i).mjtype = shopFullOffsData.type;
									data.orderItems.get(i).mjdistance = shopFullOffsData.distance;
									data.orderItems.get(i).mjstatus = shopFullOffsData.status;
									data.orderItems.get(i).mjprefixName = "＜" + shopFullOffsData.prefixName + "＞";  //活动 标签名字
									j = i + 1;
								}
								mjProduct.add(data.orderItems.get(i));
								fmjProduct.remove(data.orderItems.get(i));
							}
						}
					}
					if (fmjProduct.size() > 0) {
						fmjProduct.get(0).mj = 2;  //非满减的第1个增加标签
					}
					mjProduct.addAll(fmjProduct);
					items.addAll(mjProduct);
				} else {
					items.addAll(data.orderItems);
				}
				List<Product> snapshot = new ArrayList<>();
				snapshot.addAll(items);
				// The loop walks this snapshot so that moves inside items do not change which items are
				// visited.
				for (int i = 0; i < snapshot.size(); i++) {
					// Each item with a byProductId is moved right after the item whose id matches;
					// an item with no matching product stays put.
					if (snapshot.get(i).byProductId != null) {
						Integer subscript = null;
						for (int j = 0; j < items.size(); j++) {
							if (snapshot.get(i).byProductId == items.get(j).id) {
								subscript = j;
								break;
							}
						}
						if (subscript != null) {
							// A gift listed before its product moves the product up one place
							// when it is taken out.
							if (items.indexOf(snapshot.get(i)) < subscript) subscript--;
							// Trace: [G(by 5), A(id 5), B] finds A at 1, lowers it to 0 since G is
							// ahead, removes G to get [A, B], then inserts at 1 to get [A, G, B].
							items.remove(snapshot.get(i));
							items.add(subscript + 1, snapshot.get(i));
						}
					}
				}
				tag.setData(items);
				// The goods adapter also receives every shop in this adapter.
				tag.setmParentData(getData());
				return tag;
			}
		}, R.id.goodsList);
		holder.useViewTagCache(new ViewTagReuse<DiscountGoodsAdapter>() {
			@Override
			public DiscountGoodsAdapter reuse(DiscountGoodsAdapter tag, View view) {
				RecyclerView discountList = (RecyclerView) view;
				final TabLayout tabLayout = holder.getView(R.id.discountGoodsType);
				// A horizontal layout manager is set on each bind; the auto-scroll listener is
				// kept in the view tag under R.id.listener and removed before being added, so
				// rebinding never stacks copies.
				discountList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
				AutoScrollListener listener = (AutoScrollListener) discountList.getTag(R.id.listener);
				if (listener == null) {
					listener = new AutoScrollListener();
					discountList.setTag(R.id.listener, listener);
				}
				discountList.removeOnScrollListener(listener);
				discountList.addOnScrollListener(listener);
				// Tabs are rebuilt from scratch on every bind.
				tabLayout.removeAllTabs();
				if (tag == null) tag = new DiscountGoodsAdapter();
				tag.setEmptyView(R.layout.empty_exchange_goods, null);
				discountList.setAdapter(tag);
				// Gifts are grouped by threshold: the second threshold for the shop matching that
				// name literal, the first for any other shop.
				Map<Float, List<ResponseShopCar.GiftProduct>> allProduct = new HashMap<>();
				if (data.giftProducts != null && !data.giftProducts.isEmpty()) {
					List<ResponseShopCar.GiftProduct> gifts;
					for (ResponseShopCar.GiftProduct giftProduct : data.giftProducts) {
						gifts =
								allProduct.get(
										(!"中国快快仓".equals(data.shopName) ?
												giftProduct.firstGiftThreshold :
												giftProduct.secondGiftThreshold));
						if (gifts == null) gifts = new ArrayList<>();
						gifts.add(giftProduct);
						allProduct.put(
								(!"中国快快仓".equals(data.shopName) ?
										giftProduct.firstGiftThreshold :
										giftProduct.secondGiftThreshold), gifts);
					}
					// The tab thresholds are fixed lists chosen by shop name, not taken from the
					// keys of allProduct; only the currency word differs.
					List<Float> keyList = new ArrayList<>();
					String formatName = "纽币";
					if ("中国快快仓".equals(data.shopName)) {
						formatName = "人民币";
						keyList.add(0f);
						keyList.add(99f);
						keyList.add(199f);
						keyList.add(299f);
						keyList.add(599f);
						keyList.add(899f);
					} else {
						keyList.add(0f);
						keyList.add(28f);
						keyList.add(58f);
						keyList.add(68f);

						keyList.add(98f);
						keyList.add(188f);
						keyList.add(258f);
						keyList.add(298f);
					}
					// Both lists start at 0, so the first tab always gets the fixed label and the
					// tag 0f, and 0 is not repeated among the threshold tabs.
					if (!keyList.isEmpty() && keyList.get(0) == 0) {
						TabLayout.Tab tab = tabLayout.newTab().setText("面膜专区");

						keyList.remove(0);

						tab.setTag(0f);
						tabLayout.addTab(tab);
					}

					for (float key : keyList) {
						// Each threshold becomes a tab such as key 28 giving "满28纽币换购", with the
						// float key as the tag used for lookup.
						TabLayout.Tab tab = tabLayout.newTab().setText(String.format(Locale.getDefault(), "满%s%s换购", mDf.format(key), formatName));

						tab.setTag(key);
						tabLayout.addTab(tab);
					}
				}

				// With no gifts the map stays empty, no tabs are made and the adapter's empty view
				// shows.
				tag.setAllProduct(allProduct);
				if (!allProduct.isEmpty()) {
					// The first tab's group is shown at once; tabs exist here because a non-empty
					// map means gifts were added above.
					tag.selectProduct((Float) tabLayout.getTabAt(0).getTag());
				}
				// The tab listener is cached in the TabLayout's tag and bound to the adapter
				// present when it was made; removing it before adding keeps one copy per layout.
				TabLayout.OnTabSelectedListener selectedListener = (TabLayout.OnTabSelectedListener) tabLayout.getTag();
				final DiscountGoodsAdapter finalTag = tag;
				if (selectedListener == null) {
					selectedListener = new TabLayout.OnTabSelectedListener() {
						@Override
						public void onTabSelected(TabLayout.Tab tab) {
							finalTag.selectProduct((Float) tab.getTag());
						}

						@Override
						public void onTabUnselected(TabLayout.Tab tab) {

						}

						@Override
						public void onTabReselected(TabLayout.Tab tab) {

						}
					};
					tabLayout.setTag(selectedListener);
				}
				tabLayout.removeOnTabSelectedListener(selectedListener);
				tabLayout.addOnTabSelectedListener(selectedListener);
				return tag;
			}
		}, R.id.discountGoodsList);
	}
}
