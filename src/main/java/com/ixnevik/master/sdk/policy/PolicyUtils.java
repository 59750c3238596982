/*
 * Parses and normalizes delayed-start times in the minute-precision pattern yyyy-MM-dd HH:mm,
 * creating a new formatter on each call so none is shared between threads.
 */
package com.ixnevik.master.sdk.policy;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressWarnings("unused")
public class PolicyUtils {
    /**
     * A string that does not parse yields the fixed fallback time, which lies in the past, so the
     * caller's time comparison treats the delay as already over.
     */
    public static Date parseDelayedTime(String time) {
        SimpleDateFormat sp = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = sp.parse(time);
            if (date == null) {
                date = sp.parse("1990-01-01 00:00");
            }
        } catch (ParseException e) {
            try {
                date = sp.parse("1990-01-01 00:00");
            } catch (ParseException parseException) {
            }
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Returns the parsed value formatted back in the same pattern. Lenient parsing rolls overflow
     * forward, so a minute field of 75 comes back as 15 in the next hour. Input that does not
     * parse yields the fallback string.
     */
    public static String formatDelayedTime(String time) {
        SimpleDateFormat sp = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String result = null;
        try {
            Date date = sp.parse(time);
            if (date != null) {
                result = sp.format(date);
            }
        } catch (ParseException e) {
            result = "1990-01-01 00:00";
            e.printStackTrace();
        }
        return result;
    }
}
