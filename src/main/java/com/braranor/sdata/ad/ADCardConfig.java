/*
 * Decides whether the home-card ad may be shown, using values kept through CacheUtils: a show
 * flag, the SDK switch, a minimum day gap after the last show and a day gap after a close.
 * AdServer writes the card keys declared here from server data. onShowEvent and onCloseEvent store
 * timestamps that adShow later compares with the current time, all through the shared per-thread
 * formatter.
 */
package com.braranor.sdata.ad;

import android.content.Context;
import android.text.TextUtils;

import com.braranor.commontools.utils.CacheUtils;
import com.braranor.sdata.util.SDKSwitchUtils;

import java.text.ParseException;
import java.util.Date;

public class ADCardConfig implements ADConfigInterface {

    private final String adShowKey = "card_key_ad_show";
    private final String adCloseKey = "card_key_ad_close";
    public static final String TIMES_CLOSE = "card_times_close";
    public static final String TIMES_SHOW = "card_times_show";
    public static final String AD_TYPE = "card_ad_type";
    public static final String AD_INDEX = "card_ad_index";
    public static final String AD_SOURCE = "card_ad_source";
    public static final String SHOW_FLAG = "card_show_flag";

    /**
     * Counts whole days by integer division, which truncates: 47 hours gives 1, and a later
     * 'before' gives a negative count.
     */
    private int daysBetween(Date before, Date after) {
        return (int) ((after.getTime() - before.getTime()) / (24 * 60 * 60 * 1000));
    }

    /**
     * A close only counts while a close timestamp is stored. TIMES_CLOSE defaults to 7; 0 keeps
     * the ad hidden after a close, and a negative value clears the close record and allows the ad.
     */
    private boolean canShowAfterClose(Context context) {
        String closeString = CacheUtils.getString(context, adCloseKey, null);
        if (!TextUtils.isEmpty(closeString)) {
            int times = CacheUtils.getInt(context, TIMES_CLOSE, 7);
            if (times == 0) return false;
            if (times < 0) {
                CacheUtils.putString(context, adCloseKey, null);
                return true;
            }
            // Days are counted from the stored show time; if none is stored, the default string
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
     * A gap of 0 or less allows showing; with a gap of 3, a show recorded two days ago still
     * blocks it.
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
        int type = CacheUtils.getInt(context, AD_SOURCE, 0);
        return type;
    }

    @Override
    public boolean adShow(Context context) {
        // The checks stop at the first refusal, in this order: SDK switch, stored flag, show gap,
        // then close gap.
        boolean adShow = true;
        if (SDKSwitchUtils.isCustomMade() && !SDKSwitchUtils.isADOpened(context)) {
            adShow = false;
        }
        boolean isOpen = CacheUtils.getBoolean(context, SHOW_FLAG, true);
        boolean b = adShow && isOpen;
        if (b) {
            int times = CacheUtils.getInt(context, TIMES_SHOW, 0);
            b = canShowAgain(context, times);
            if (b) {
                b = canShowAfterClose(context);
            }
        }
        return b;
    }

    @Override
    public Type getADType(Context context) {
        // Any stored string ending in the native type name gives NATIVE; anything else, including
        // the default, gives BANNER.
        String s = CacheUtils.getString(context, AD_TYPE, Type.BANNER.getType());
        if (s.endsWith(Type.NATIVE.getType())) return Type.NATIVE;
        return Type.BANNER;
    }

    @Override
    public void onCloseEvent(Context context) {
        Date date = new Date();
        String str = mDateLocal.get().format(date);
        // Removing the formatter makes this thread build a fresh one on its next use.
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
        return CacheUtils.getInt(context, AD_INDEX, 1);
    }
}
