/*
 * Stateless helpers for null-safe strings, partial text colouring, intent checks, phone
 * validation, MD5 hex digests, loading HTML into a WebView and tinting drawables.
 */
package com.x.android.seanaughty.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.webkit.WebView;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class Utils {
    private Utils() {}

    public static String getNotNullStr(String s) {
        return s == null ? "" : s;
    }

    /**
     * 为空时返回"", 否则在其后拼接suffix
     */
    public static String getNotNullStr(String s, String suffix) {
        // TextUtils.isEmpty treats both null and "" as empty, so the suffix is added only when
        // there is real text.
        return TextUtils.isEmpty(s) ? "" : s + suffix;
    }

    /**
     * 将text中[start, end)的部分设置为color
     */
    public static SpannableStringBuilder getTextSomeOtherColor(int start, int end, String text, @ColorInt int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either boundary uncoloured. start
        // and end must lie within text, or setSpan throws.
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public static boolean checkIntentValid(Context context, String action) {
        // resolveActivity returns null when no installed activity handles the action, so a true
        // result means startActivity with this action will find a target.
        return new Intent(action).resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * 国内、新西兰及澳洲号码: 6至15位数字, 可带+号
     */
    public static boolean isPhoneNumber(String phone) {
        // matches() must cover the whole string. So "+64211234567" passes, while a lone "+",
        // spaces, dashes or more than 15 digits fail.
        return phone != null && phone.matches("^\\+?\\d{6,15}$");
    }

    public static String getMd5(String text, boolean upperCase) {
        try {
            // Every Java platform is required to support MD5, so the catch below should not fire;
            // it is wrapped as an unchecked exception. A null text throws NullPointerException.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest)
                sb.append(String.format(Locale.ROOT, upperCase ? "%02X" : "%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 以html字符串加载WebView, 图片按宽度适配
     */
    public static void loadWebViewFromStr(WebView webView, String html) {
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>img{max-width:100%;height:auto;}</style></head>";
        // A null html becomes an empty body. The injected viewport and img style shrink wide
        // images to the screen width instead of forcing horizontal scrolling.
        webView.loadDataWithBaseURL(null, "<html>" + head + "<body>" + getNotNullStr(html) + "</body></html>",
                "text/html", "utf-8", null);
    }

    public static Drawable tintDrawable(Drawable drawable, @ColorInt int color) {
        // mutate() stops the tint from reaching other drawables that share the same constant
        // state. wrap() lets DrawableCompat apply the tint on older platforms.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }
}
