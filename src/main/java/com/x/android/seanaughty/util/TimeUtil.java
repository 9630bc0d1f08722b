/*
 * Static helpers that format a Date with a caller-given pattern in the default locale and turn a
 * remaining duration into countdown text.
 */
package com.x.android.seanaughty.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    private TimeUtil() {}

    public static String dateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * 剩余时长(毫秒)转为倒计时文字, 例如 1天02时03分04秒, 不足一天时不显示天
     */
    public static String formatTimeLag(long millis) {
        // Negative input is clamped to zero and sub-second remainders are dropped. For example,
        // 93784000 ms is 93784 s, which gives 1 day and the rest as 02时03分04秒.
        long seconds = Math.max(0, millis / 1000);
        long days = seconds / 86400;
        String hms = String.format(Locale.getDefault(), "%02d时%02d分%02d秒",
                seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60);
        return days > 0 ? days + "天" + hms : hms;
    }
}
