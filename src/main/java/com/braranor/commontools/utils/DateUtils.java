/*
 * Formats and parses one fixed pattern and converts between UTC and the device's default zone by
 * giving each SimpleDateFormat its own zone. Every call builds a new formatter, so the methods can
 * run on any thread.
 */
package com.braranor.commontools.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * SimpleDateFormat keeps mutable state while working, which is why one is made per call
     * instead of being shared.
     */
    private static SimpleDateFormat format(TimeZone zone) {
        // Locale.US keeps ASCII digits whatever the device language is.
        SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.US);
        format.setTimeZone(zone);
        return format;
    }

    /**
     * Now, as "yyyy-MM-dd HH:mm:ss" in the local time zone.
     */
    public static String getCurrentDate() {
        return format(TimeZone.getDefault()).format(new Date());
    }

    /**
     * timestamp is in epoch seconds; the result is "yyyy-MM-dd HH:mm:ss" in UTC.
     */
    public static String getSpecifiedTime(long timestamp) {
        // Seconds times 1000 gives the milliseconds Date expects: 1500 becomes 1500000. The long
        // multiplication cannot overflow an int.
        return format(TimeZone.getTimeZone("UTC")).format(new Date(timestamp * 1000));
    }

    /**
     * Turns a UTC "yyyy-MM-dd HH:mm:ss" string into the same instant in the local time zone.
     * Returns null when the text cannot be parsed.
     */
    public static String utc2Local(String utcTime) {
        Date date = parse(utcTime, TimeZone.getTimeZone("UTC"));
        // Parsed as UTC, then the same instant is formatted in the default zone; in a UTC+8 zone a
        // time of 10:00:00 becomes 18:00:00.
        return date == null ? null : format(TimeZone.getDefault()).format(date);
    }

    /**
     * Parses a local "yyyy-MM-dd HH:mm:ss" string; null when it is empty or malformed.
     */
    public static Date string2Date(String localTime) {
        return parse(localTime, TimeZone.getDefault());
    }

    private static Date parse(String time, TimeZone zone) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        try {
            // parse(String) accepts text that merely begins with the pattern and ignores the rest,
            // while shorter or malformed text throws ParseException, which becomes null.
            return format(zone).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }
}
