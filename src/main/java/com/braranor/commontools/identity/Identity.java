/*
 * Process-wide holder of this install's identity, filled once by init and then read through
 * getters, which return null before init runs. The channel string is split into cid and operator,
 * and the operator alone decides the international cover check. isMXmcc instead reads the live
 * network operator on each call rather than anything stored.
 */
package com.braranor.commontools.identity;

import android.content.Context;

import com.braranor.commontools.utils.PhoneInfo;
import com.meituan.android.walle.WalleChannelReader;

/**
 * Who this install is: the channel id (cid) and operator taken from the APK channel, which has the
 * form "cid-operator", and the device id (mid).
 */
public class Identity {
    private static final String ZTE_INTERNATIONAL = "ZTE_international";
    // Mexico's mobile country code.
    private static final String MX_MCC = "334";

    private static final Identity instance = new Identity();

    private String cid;
    private String oper;
    private String mid;

    private Identity() {
    }

    public static Identity getInstance() {
        return instance;
    }

    /**
     * A null channel is read from the APK. Without a channel, cid and operator stay null.
     */
    public void init(Context context, String channel) {
        if (channel == null) {
            channel = WalleChannelReader.getChannel(context);
        }
        if (channel != null) {
            // Only the first two parts count: "12-ab" gives cid "12" and operator "ab", "12" gives
            // a null operator, and "12-ab-x" drops "x".
            String[] parts = channel.split("-");
            cid = parts[0];
            oper = parts.length > 1 ? parts[1] : null;
        }
        // Set even when no channel is found.
        mid = PhoneInfo.getAndroidID(context);
    }

    public String getCid() {
        return cid;
    }

    public String getOper() {
        return oper;
    }

    public String getMid() {
        return mid;
    }

    /**
     * True for the ZTE international build, whose start page is not taken from the operator
     * config.
     */
    public boolean isZTEInternationalCover() {
        return ZTE_INTERNATIONAL.equals(oper);
    }

    /**
     * True when the device is on a Mexican network.
     */
    public boolean isMXmcc(Context context) {
        String networkOperator = PhoneInfo.getInstance(context).getNetworkOperator();
        // getNetworkOperator starts with the mobile country code, so a prefix test is enough; a
        // null operator gives false.
        return networkOperator != null && networkOperator.startsWith(MX_MCC);
    }
}
