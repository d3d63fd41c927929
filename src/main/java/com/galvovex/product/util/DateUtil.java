/*
 * Formats dates for the rows: formatPublishTime parses a server timestamp and picks a relative
 * text or falls back to formatDate, and formatCountdown splits a duration into days and clock
 * fields.
 */
package com.galvovex.product.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts for the news rows.
 */
public class DateUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * Turns the server's "yyyy-MM-dd HH:mm:ss" into "刚刚", "N分钟前", "N小时前", "MM-dd" (this year)
     * or "yyyy-MM-dd". Text that does not parse is returned unchanged.
     */
    public static String formatPublishTime(String publishtime) {
        Date date;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            // Strict parsing rejects out-of-range fields, such as month 13, instead of rolling
            // them over, so such text is returned as it came.
            format.setLenient(false);
            date = format.parse(publishtime);
        } catch (ParseException | NullPointerException e) {
            return publishtime;
        }
        long diff = System.currentTimeMillis() - date.getTime();
        // Times up to a minute in the future also count as just now, and later future times skip
        // the relative branches and show a date. For example, a diff of 150000 ms gives 150000 /
        // 60000 = 2, so "2分钟前".
        if (diff > -MINUTE && diff < MINUTE) {
            return "刚刚";
        } else if (diff > 0 && diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff > 0 && diff < DAY) {
            return diff / HOUR + "小时前";
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        boolean thisYear = then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
        return formatDate(date.getTime(), thisYear ? "MM-dd" : "yyyy-MM-dd");
    }

    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Time left as "剩余 D天HH:MM:SS", for example "剩余 2天03:04:05".
     */
    public static String formatCountdown(long millis) {
        // Negative durations are clamped to zero, giving "剩余 0天00:00:00".
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "剩余 %d天%02d:%02d:%02d", seconds / 86400,
                seconds / 3600 % 24, seconds / 60 % 60, seconds % 60);
    }
}
