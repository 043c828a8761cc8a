/*
 * Collects the app and device identity values sent as query parameters with config requests. All
 * values are read once, in the constructor. Each getter turns null into "", so callers can put
 * every value in a map without null checks.
 */
package com.braranor.sdata.configcenter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.braranor.commontools.identity.Identity;
import com.braranor.commontools.utils.PhoneInfo;
import com.braranor.commontools.utils.PkgUtils;

import java.util.Locale;

public class RequestParameterBean {
    private String packageId;
    private String lang;
    private String mid;
    private String cid;
    private String operator;
    private String version;
    private String device;
    private String imsi;
    private String location;

    public RequestParameterBean(Context context) {
        packageId = context.getPackageName();
        // Locale.toString gives forms such as en_US.
        lang = Locale.getDefault().toString();
        Identity identity = Identity.getInstance();
        cid = identity.getCid();
        mid = identity.getMid();
        operator = identity.getOper();

        version = PkgUtils.getVersionName(context);
        device = Build.MODEL;
        // 只保留IMSI的前6位
        imsi = PhoneInfo.getInstance(context).getIMSI();
        // A value of 6 characters or fewer, or an empty one, is kept unchanged.
        if (!TextUtils.isEmpty(imsi) && imsi.length() > 6) {
            imsi = imsi.substring(0, 6);
        }
        location = PhoneInfo.getInstance(context).getCountry(context);
    }

    public String getCid() {
        return cid == null ? "" : cid;
    }


    public String getDevice() {
        return device == null ? "" : device;
    }


    public String getImsi() {
        return imsi == null ? "" : imsi;
    }


    public String getLang() {
        return lang == null ? "" : lang;
    }


    public String getLocation() {
        return location == null ? "" : location;
    }


    public String getMid() {
        return mid == null ? "" : mid;
    }


    public String getOperator() {
        return operator == null ? "" : operator;
    }


    public String getPackageId() {
        return packageId == null ? "" : packageId;
    }


    public String getVersion() {
        return version == null ? "" : version;
    }

}
