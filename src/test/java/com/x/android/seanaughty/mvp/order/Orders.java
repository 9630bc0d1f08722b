/*
 * Helpers for order tests. They set up server state through the app's own InterfaceManager calls,
 * blocking on each call's first result, and they find views by the text they contain. cart empties
 * the customer's cart and coupon choices and then fills it, order builds on cart to create an
 * unpaid order, and payByWallet pays that order. Each of them reads UserManager's current user, so
 * a customer must be logged in first. The view helpers walk the view tree depth first.
 */
package com.x.android.seanaughty.mvp.order;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.x.android.seanaughty.Start;
import com.x.android.seanaughty.bean.Product;
import com.x.android.seanaughty.bean.RequestSelectCoupon;
import com.x.android.seanaughty.bean.SelectedVouchers;
import com.x.android.seanaughty.bean.UserManager;
import com.x.android.seanaughty.bean.response.ResponseCreatedOrder;
import com.x.android.seanaughty.bean.response.ResponseShopCar;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.http.MallInterface;
import com.x.android.seanaughty.http.OrderInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;


/** The order part's test helpers: the stand-in's cart and orders set up through the app's own interfaces, views found by text. */
public class Orders {
    /**
     * Shop ids to use as the first value of each cart triple.
     */
    public static final long NZ = 1000000, CN = 1000001;

    /**
     * Empties the customer's cart and its chosen coupons, back to the first courier, then puts products in it: shopId, productId,
     * quantity triples.
     */
    public static void cart(long... spq) {
        MallInterface mall = new InterfaceManager().getMallInterface();
        // detail is checked for null on every pass of the loop below, so a cart with no shops
        // skips straight to clearing the coupons.
        ResponseShopCar car = mall.getShopCar("2", null, null).toBlocking().first().data;
        List<SelectedVouchers> none = new ArrayList<>();
        for (int i = 0; car.detail != null && i < car.detail.size(); i++) {
            ResponseShopCar.Shop s = car.detail.get(i);
            for (Product p : s.orderItems)
                mall.delProductFromShopCar(s.shopId, p.id).toBlocking().first();
            // Each shop in the cart gets an entry with no vouchers, so the selectCoupon call
            // clears the choice for every one of them.
            none.add(new SelectedVouchers(Long.toString(s.shopId), s.shopName, null));
        }
        // Runs even when the cart was empty, then with an empty shop list, and it needs a
        // logged-in user for the id.
        new InterfaceManager().getOrderModel().selectCoupon(new RequestSelectCoupon(UserManager.getInstance().getUser().id,
                new ArrayList<>(), none)).toBlocking().first();
        // Steps through the values three at a time, so six values add two products. The length
        // must be a multiple of three, and each quantity is narrowed to int.
        for (int i = 0; i < spq.length; i += 3)
            mall.addProductToShopCar(spq[i], spq[i + 1], (int) spq[i + 2], 0).toBlocking().first();
    }

    /** Creates an unpaid order of one product (through a cart of just that) for the seeded receiver, as the confirm screen does. */
    public static ResponseCreatedOrder order(long shopId, long productId, int quantity) {
        cart(shopId, productId, quantity);
        HashMap<String, String> form = new HashMap<>();
        // Keys index a single order item at 0. The receiver fields are fixed, and payByWallet
        // later uses the same phone.
        form.put("orderItems[0][id]", Long.toString(productId));
        form.put("orderItems[0][quantity]", Integer.toString(quantity));
        form.put("shopId", Long.toString(shopId));
        form.put("receiveName", "张三");
        form.put("receivePhone", "13800138000");
        form.put("receiveAddress", "科技园路1号");
        return new InterfaceManager().getOrderModel().createOrder(form).toBlocking().first().data;
    }

    /** Pays an order from the wallet with the code the stand-in sent, as the pay screen does. */
    public static void payByWallet(ResponseCreatedOrder o) {
        OrderInterface model = new InterfaceManager().getOrderModel();
        // The pre-verify call runs first. Then ShopServer.smsCode answers the code for the
        // receiver's phone and the "pay" purpose, and that code goes into the payment form.
        model.payBeforeVerify(UserManager.getInstance().getUser().id, "NZH").toBlocking().first();
        HashMap<String, String> form = new HashMap<>();
        form.put("orderIds[0]", Long.toString(o.id));
        form.put("code", stub.ShopServer.smsCode("13800138000", "pay"));
        model.payByWallet(form).toBlocking().first();
    }

    /** Whether the screen shows a text containing s. */
    public static boolean shows(Activity a, String s) {
        return shows(a.getWindow().getDecorView(), s);
    }

    /** Whether a view tree shows a text containing s. */
    public static boolean shows(View v, String s) {
        // Texts are joined with "|" so a single substring search covers them all; a value of s
        // that contains "|" could match across two neighbouring texts.
        return String.join("|", Start.texts(v)).contains(s);
    }

    /** Waits until the screen shows a text containing s; answers whether it does. */
    public static boolean waitFor(Activity a, String s) throws InterruptedException {
        return Start.until(() -> shows(a, s));
    }

    /** The first view under root showing a text that contains s, or null. */
    public static TextView text(View root, String s) {
        // A match counts only if the view is shown, so a view that is hidden itself, or whose
        // ancestor is hidden, is skipped.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(s) && root.isShown())
            return (TextView) root;
        // Children are searched in order and depth first, and the first match found ends the
        // search.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView t = text(((ViewGroup) root).getChildAt(i), s);
            if (t != null)
                return t;
        }
        return null;
    }

    /** The list row (a child of a RecyclerView) that shows a text containing s. */
    public static View row(Activity a, String s) {
        return row(a.getWindow().getDecorView(), s);
    }

    /** The list row under root that shows a text containing s. */
    public static View row(View root, String s) {
        View v = text(root, s);
        // Climbs from the matched text up to the view whose parent is a RecyclerView. s must match
        // a text inside a list row, because with no match v is null and this line throws.
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView))
            v = (View) v.getParent();
        return v;
    }
}
