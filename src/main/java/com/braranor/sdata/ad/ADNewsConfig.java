/*
 * Applies the card config's show rules to the news ad, under keys prefixed with news_. Several
 * keys are inline literals that must match the ones AdServer writes, and timesCloseKey is shared
 * with AdServer directly. adShow reads the SDK switch, the show flag and two day gaps. onShowEvent
 * and onCloseEvent store the timestamps those gaps are measured from.
 */
package com.braranor.sdata.ad;

import android.content.Context;
import android.text.TextUtils;

import com.braranor.commontools.utils.CacheUtils;
import com.braranor.sdata.util.SDKSwitchUtils;

import java.text.ParseException;
import java.util.Date;

public class ADNewsConfig implements ADConfigInterface {

    private final String adCloseKey = "news_key_ad_close";
    /**
     * Package-visible and non-final so AdServer can use it; reassigning it would send reads and
     * writes to different keys.
     */
    static String timesCloseKey = "news_times_close";
    private final String adShowKey = "news_key_ad_show";
    public static final String SHOW_FLAG = "news_show_flag";

    private int daysBetween(Date before, Date after) {
        return (int) ((after.getTime() - before.getTime()) / (24 * 60 * 60 * 1000));
    }

    /**
     * A stored close time holds the ad back. A gap of 0 keeps it hidden, a negative gap clears the
     * close record and allows the ad, and the default gap is 7 days.
     */
    private boolean canShowAfterClose(Context context) {
        String closeString = CacheUtils.getString(context, adCloseKey, null);
        if (!TextUtils.isEmpty(closeString)) {
            int times = CacheUtils.getInt(context, timesCloseKey, 7);
            if (times == 0) return false;
            if (times < 0) {
                CacheUtils.putString(context, adCloseKey, null);
                return true;
            }
            // Days are counted from the last show time; if none is stored, the default string
            // fails to parse and the method returns false.
            String dataStr = CacheUtils.getString(context, adShowKey, "unknown_date");
            try {
                Date date = mDateLocal.get().parse(dataStr);
                int days = daysBetween(date, new Date());
                if (days >= times) return true;
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return false;
        }
        return true;
    }

    /**
     * Example: with a gap of 2 and a show 49 hours ago, the count is 2 days, so the ad may show
     * again.
     */
    private boolean canShowAgain(Context context, int times) {
        if (times > 0) {
            String dataStr = CacheUtils.getString(context, adShowKey, "unknown_date");
            try {
                Date date = mDateLocal.get().parse(dataStr);
                int days = daysBetween(date, new Date());
                if (days >= times) return true;
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return false;
        }
        return true;
    }

    @Override
    public int getADSource(Context context) {
        int type = CacheUtils.getInt(context, "news_ad_source", 0);
        return type;
    }

    @Override
    public boolean adShow(Context context) {
        boolean adShow = true;
        if (SDKSwitchUtils.isCustomMade() && !SDKSwitchUtils.isADOpened(context)) {
            adShow = false;
        }
        boolean isOpen = CacheUtils.getBoolean(context, SHOW_FLAG, true);
        boolean b = adShow && isOpen;
        if (b) {
            int times = CacheUtils.getInt(context, "news_times_show", 0);
            b = canShowAgain(context, times);
            if (b) {
                b = canShowAfterClose(context);
            }
        }
        return b;
    }

    @Override
    public Type getADType(Context context) {
        String s = CacheUtils.getString(context, "news_ad_type", Type.BANNER.getType());
        // Only an exact match with the native type name gives NATIVE; any other value gives
        // BANNER.
        if (s.equals(Type.NATIVE.getType())) return Type.NATIVE;
        return Type.BANNER;
    }

    @Override
    public void onCloseEvent(Context context) {
        Date date = new Date();
        String str = mDateLocal.get().format(date);
        // Dropping this thread's formatter means the next get() builds a new one.
        mDateLocal.remove();
        CacheUtils.putString(context, adCloseKey, str);
    }

    @Override
    public void onShowEvent(Context context) {
        Date date = new Date();
        String str = mDateLocal.get().format(date);
        mDateLocal.remove();
        CacheUtils.putString(context, adShowKey, str);
    }

    public static int getPlaceIndex(Context context) {
        return CacheUtils.getInt(context, "news_ad_index", 1);
    }
}
