/*
 * Helpers the mall tests share for acting as a user. newCustomer signs in a fresh phone number
 * through the same two server calls the login screen makes, so cart, coupon and favourite tests
 * start from an account of their own. find, tap and row walk the view tree for a visible text, and
 * inDialog searches the dialogs Robolectric has shown.
 */
package com.x.android.seanaughty.mvp.mall;

import android.app.Dialog;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.x.android.seanaughty.Start;
import com.x.android.seanaughty.bean.UserManager;
import com.x.android.seanaughty.bean.response.ResponseLogin;
import com.x.android.seanaughty.bean.response.Result;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.http.UserInterface;

import org.robolectric.shadows.ShadowDialog;

import stub.ShopServer;

/**
 * What the mall tests do as a shopper: sign in as a new customer (so a test that fills a cart, claims coupons or
 * keeps favourites leaves the stand-in's seeded customer as it was), and tap a text or a dialog's control.
 */
public final class Shopper {
    /**
     * Offset by the clock so runs in separate JVMs use different numbers, and each newCustomer
     * adds one; an offset of 1234567, for example, gives 13901234568 for the first call.
     */
    private static long phone = 13900000000L + System.nanoTime() % 10000000L;

    /** Signs a new customer in with a phone and its SMS code, as the login screen does; log out after. */
    public static void newCustomer() {
        UserInterface user = new InterfaceManager().getRetrofit("https://www.shop.example/").create(UserInterface.class);
        String ph = String.valueOf(++phone);
        // Requests a code first, so that ShopServer.smsCode has one to return for this number.
        user.getLoginVerifyCode("86", ph).toBlocking().first();
        Result<ResponseLogin> r = user.loginByPhoneVerify("86", ph, ShopServer.smsCode(ph, "signIn"), null, "app")
                .toBlocking().first();
        // Stores only the id and session id from the reply, with no password.
        UserManager.getInstance().login(r.data.id, null, r.sessionId);
    }

    /** The view in sight that holds a text, or null. */
    public static View find(View v, String text) {
        // A view that is hidden, or lies wholly outside the screen, is skipped along with all its
        // children, so a text is found only where a finger could reach it.
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect()))
            return null;
        // Matches the whole text exactly, not part of it.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
            return v;
        // Searches depth first with children in order, and the first match wins.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null)
                return f;
        }
        return null;
    }

    /** Taps a text as a finger does, once it is in sight: the text, or the nearest view around it that takes the tap. */
    public static void tap(View root, String text) throws Exception {
        // The result of until is ignored; the lookup below is repeated once the text is seen.
        Start.until(() -> find(root, text) != null);
        View v = find(root, text);
        // Climbs to the nearest ancestor with a click listener, the way a tap on a plain label
        // reaches the row that handles it.
        while (!v.hasOnClickListeners())
            v = (View) v.getParent();
        v.performClick();
    }

    /** The row of a list that shows a text. */
    public static View row(View root, String text) {
        View v = find(root, text);
        // Stops at the view whose parent is the RecyclerView, which is the row's item view.
        while (!(v.getParent() instanceof RecyclerView))
            v = (View) v.getParent();
        return v;
    }

    /** A control of an open dialog, or null. */
    public static View inDialog(int id) {
        // Among the dialogs shown so far, the first one still showing that has the id wins.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(id) != null)
                return d.findViewById(id);
        return null;
    }
}
