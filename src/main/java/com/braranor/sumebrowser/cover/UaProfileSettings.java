/*
 * Reads the settings model from BrowserCore, and only when its stored UA profile URL is empty
 * writes one chosen from the Android Build fields. applyModelProfile builds the URL straight from
 * Build.MODEL. applyInternationalProfile runs only for one exact set name and looks up
 * Build.PRODUCT, then Build.BOARD, then Build.MODEL in a fixed table from buildProfileUrlMap. Both
 * methods print and swallow exceptions, so the caller never sees a failure.
 */
package com.braranor.sumebrowser.cover;

import android.os.Build;
import android.text.TextUtils;

import com.braranor.sumebrowser.core.BrowserCore;
import com.braranor.sumebrowser.core.impl.ISettingsModel;

import java.util.HashMap;

/**
 * Chooses the UA profile URL (kept with setUaProfileUrl) from the device build identifiers. Both
 * entry points leave it alone when one is already set.
 */
public class UaProfileSettings {
    /**
     * The argument is not read. The URL comes only from Build.MODEL, and a URL that is already
     * stored is kept because of the isEmpty check below.
     */
    public static void applyModelProfile(String cdmaProfile) {
        ISettingsModel sets = BrowserCore.getInstance().getSettingsModel();
        if (TextUtils.isEmpty(sets.getUaProfileUrl())) {
            // Any exception from the settings model is printed and swallowed, so a failure leaves
            // the UA profile as it was.
            try {
                // Spaces in the model name become underscores, so a model reported as "Blade A5"
                // gives ".../uaprof/Blade_A5.xml". Other characters are copied unchanged.
                sets.setUaProfileUrl("http://www.uaprof.example/mobile/uaprof/" + Build.MODEL.replace(' ', '_') + ".xml");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Package-private entry point. Any setName other than the exact, case-sensitive literal below
     * returns without touching the settings. A null setName is handled, because equals is called
     * on the literal.
     */
    static void applyInternationalProfile(String setName) {
        if ("ZTE_international".equals(setName)) {
            try {
                ISettingsModel sets = BrowserCore.getInstance().getSettingsModel();
                if (TextUtils.isEmpty(sets.getUaProfileUrl())) {
                    // The table is rebuilt on every call and is not cached, so each call allocates
                    // a new map.
                    HashMap<String, String> map = buildProfileUrlMap();
                    //match "Build.PRODUCT"
                    String productUrl = map.get(Build.PRODUCT);
                    if (!TextUtils.isEmpty(productUrl)) {
                        sets.setUaProfileUrl(productUrl);
                        return;
                    }
                    //match "Build.BOARD"
                    String boardUrl = map.get(Build.BOARD);
                    if (!TextUtils.isEmpty(boardUrl)) {
                        sets.setUaProfileUrl(boardUrl);
                        return;
                    }
                    //match "Build.MODEL"
                    String modelUrl = map.get(Build.MODEL);
                    // This is the last candidate, so no return is needed here. With no match in
                    // any of the three lookups, the UA profile URL is left unchanged.
                    if (!TextUtils.isEmpty(modelUrl)) {
                        sets.setUaProfileUrl(modelUrl);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a new map from a build identifier (a product, board or model name) to a profile URL.
     * Several keys can share one URL, for example "AXON" and "P894A02".
     */
    private static HashMap<String, String> buildProfileUrlMap() {
        // Capacity 128 with the default load factor of 0.75 allows 96 entries before a resize, and
        // the table holds fewer than that.
        HashMap<String, String> map = new HashMap<>(128);
        map.put("Z716BL", "http://www.uaprof.example/mobile/uaprof/Z716BL.xml");
        map.put("AXON","http://www.uaprof.example/mobile/uaprof/AXON.xml");
        map.put("P894A02","http://www.uaprof.example/mobile/uaprof/AXON.xml");
        map.put("ZTE_Blade_A511_MX_ATT","http://www.uaprof.example/mobile/uaprof/Vendor_Blade_A511_M.xml");
        map.put("Z962BL", "http://www.uaprof.example/mobile/uaprof/Z962BL.xml");
        map.put("P894A10", "http://www.uaprof.example/mobile/uaprof/APOLLO.xml");
        map.put("Z988", "http://www.uaprof.example/mobile/uaprof/Z988.xml");
        map.put("Z832", "http://www.uaprof.example/mobile/uaprof/Z832.xml");
        map.put("Z815", "http://www.uaprof.example/mobile/uaprof/Z815.xml");
        map.put("Z831", "http://www.uaprof.example/mobile/uaprof/Z831.xml");
        map.put("Z968", "http://www.uaprof.example/mobile/uaprof/Z968.xml");

        map.put("P809F52_ZA_OM", "http://www.uaprof.example/mobile/uaprof/FNB_Connecta_X1.xml");
        map.put("P635A20", "http://www.uaprof.example/mobile/uaprof/Vendor_T660.xml");
        map.put("P635A50_EU", "http://www.uaprof.example/mobile/uaprof/Vendor_BLADE_A510.xml");
        map.put("P635A32_PE_CLA", "http://www.uaprof.example/mobile/uaprof/Vendor_Blade_V6_Plus.xml");
        map.put("P635A32_VE_DIG_SS", "http://www.uaprof.example/mobile/uaprof/Vendor_Blade_V6_Plus.xml");
        map.put("P635A50", "http://www.uaprof.example/mobile/uaprof/Vendor_Blade_A510.xml");
        map.put("P809A50_MX_TEL", "http://www.uaprof.example/mobile/uaprof/Vendor_BLADE_A310.xml");
        map.put("P635F33", "http://www.uaprof.example/mobile/uaprof/Vendor_T620.xml");
        map.put("P731A30", "http://www.uaprof.example/mobile/uaprof/Vendor_Blade_Q3.xml");
        map.put("P731A50_PE_CLA", "http://www.uaprof.example/mobile/uaprof/Vendor_Blade_L110.xml");
        map.put("P731A50", "http://www.uaprof.example/mobile/uaprof/Vendor_Blade_L110.xml");
        map.put("P829A10", "http://www.uaprof.example/mobile/uaprof/Vendor_T617.xml");
        map.put("LS-5021", "http://www.uaprof.example/mobile/uaprof/LS-5021.xml");
        map.put("ZTE_Blade_L2_PLUS", "http://www.uaprof.example/mobile/uaprof/Blade_L2_Plus_Update.xml");
        map.put("ZTE_Blade_A315", "http://www.uaprof.example/mobile/uaprof/Vendor_Blade_A315.xml");
        map.put("ZTE_Blade_A476", "http://www.uaprof-mobile.example/mobile/uaprof/Vendor_Blade_A476.xml");
        // Some URLs here contain literal spaces and are passed to setUaProfileUrl as they are,
        // without encoding.
        map.put("BGH_Joy_X5", "http://www.uaprof-mobile.example/mobile/uaprof/BGH Joy X5.xml");
        map.put("P172A40", "http://www.uaprof.example/mobile/uaprof/Vendor_Blade_L5.xml");
        map.put("ZTE_Blade_V580", "http://www.uaprof.example/mobile/uaprof/Vendor_Blade_V580.xml");
        map.put("P635A60", "http://www.uaprof.example/mobile/uaprof/Vendor_BLADE_A110.xml");
        map.put("P653A10_GL", "http://www.uaprof.example/mobile/uaprof/Vendor_BLADE_V7.xml");
        map.put("P653A10_ES_TME", "http://www.uaprof.example/mobile/uaprof/Vendor_BLADE_V7.xml");
        map.put("OWN_One_Plus", "http://www.uaprof.example/mobile/uaprof/OWN_One_Plus.xml");
        map.put("P680A20_CL_CLA", "http://www.uaprof.example/mobile/uaprof/Vendor_Blade_L5_Plus.xml");
        map.put("P680A20_MY_CHANNEL", "http://www.uaprof.example/mobile/uaprof/Vendor_Blade_L5_Plus.xml");
        map.put("BGH_Joy_A20", "http://www.uaprof-mobile-cn.example/mobile/uaprof/BGH Joy A20.xml");
        map.put("P809A50_DO_CLA", "http://www.uaprof.example/mobile/uaprof/Vendor_Blade_A310.xml");
        map.put("P635A50_DO_CLA", "http://www.uaprof.example/mobile/uaprof/Vendor_Blade_A310.xml");
        map.put("P635T36_MX_TEL", "http://www.uaprof.example/mobile/uaprof/Vendor_Blade_V6_Max.xml");


        // This key was already put above with the same value. A repeated put replaces the earlier
        // mapping, so the lookup result does not change.
        map.put("P635T36_MX_TEL", "http://www.uaprof.example/mobile/uaprof/Vendor_Blade_V6_Max.xml");
        map.put("P731A70_ZA_OM", "http://www.uaprof.example/mobile/uaprof/Connecta_E.xml");
        map.put("P635A31_DO_CLA", "http://www.uaprof.example/mobile/uaprof/Vendor_BLADE_A910.xml");

        map.put("ZTE-G718C", "http://www.uaprof.example/mobile/uaprof/G718C.xml");
        map.put("ZTE-G719C", "http://www.uaprof.example/mobile/uaprof/G719C.xml");
        map.put("ZTE-G720C", "http://www.uaprof.example/mobile/uaprof/Vendor G720C.xml");
        map.put("P826N50", "http://www.uaprof.example/mobile/uaprof/Vendor Q2S-C.xml");
        map.put("ZTE-Q802D", "http://www.uaprof.example/mobile/uaprof/Q802D.xml");
        map.put("ZTE-Q802C", "http://www.uaprof.example/mobile/uaprof/Q802C.xml");
        map.put("ZTE-A880", "http://www.uaprof.example/mobile/uaprof/Vendor A880.xml");
        map.put("ZTE-Q509C", "http://www.uaprof.example/mobile/uaprof/Vendor Q509C.xml");

        map.put("P892A60", "http://www.uaprof.example/mobile/uaprof/Vendor-V86.xml");
        map.put("P898S10", "http://www.uaprof.example/mobile/uaprof/Vendor S2002.xml");
        map.put("P892S10", "http://www.uaprof.example/mobile/uaprof/Vendor S2003.xml");
        map.put("P897S10", "http://www.uaprof.example/mobile/uaprof/Vendor S2004.xml");
        map.put("P897S11", "http://www.uaprof.example/mobile/uaprof/Vendor S2005.xml");
        map.put("P897A20", "http://www.uaprof.example/mobile/uaprof/Vendor S291.xml");
        map.put("P897S15EUR", "http://www.uaprof.example/mobile/uaprof/Vendor S2007.xml");


        return map;
    }
}
