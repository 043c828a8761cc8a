/*
 * Collects device, SIM, build and locale details once into a lazily created singleton and serves
 * them through getters. The constructor reads build constants, the default locale and
 * TelephonyManager values, then fills the system-property fields, the Wi-Fi MAC and the country,
 * which comes from the IMSI's first three digits looked up in a JSON asset table. An exception in
 * the constructor is logged and leaves every later field at its default. getAndroidID and
 * getMacAddress are static and work without the singleton.
 */
package com.braranor.commontools.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.braranor.commontools.logger.UmeLogger;

import java.lang.reflect.Method;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneInfo {
	
	private String IMEI;
	private String IMSI;
	private String MSISDN;
	private String SIMSN;
	private String MAC;
	private String oem;
	private String product;
	private String model;
	private String buildnumber;
	private String serialNum;
	private String fingerprint;
	private int sdkInt;
	private String sdkRelease;
	private String networkOperator;
	private String brand;
	private String language;
	
	/**
	 * Created on the first getInstance call; the context passed then supplies every value, and
	 * contexts passed later are ignored.
	 */
	private static PhoneInfo instance = null;
	
	private PhoneInfo(Context context) {
		try {
			sdkInt = Build.VERSION.SDK_INT;
			sdkRelease = Build.VERSION.RELEASE;
			brand = Build.BRAND;
			language = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			IMEI = tm.getDeviceId();

			// IMEI and IMSI are turned from null into "", while MSISDN, SIMSN and networkOperator
			// keep whatever the TelephonyManager returns, null included.
			if (null == IMEI)
				IMEI = "";

			IMSI = tm.getSubscriberId();
			if (null == IMSI)
				IMSI = "";
			MSISDN = tm.getLine1Number();
			SIMSN = tm.getSimSerialNumber();
			networkOperator = tm.getNetworkOperator();
			setDeviceVersionInfo();
			MAC = getMacAddress(context);
			// Must run after IMSI is set, since getCountry reads it through getIMSI.
			country = getCountry(context);
		} catch (Exception e) {
			UmeLogger.e("MobileInfo", "get mobile info error", e);
		}
	}
	
	public static PhoneInfo getInstance(Context context) {
		 if(instance == null) {  
			 instance = new PhoneInfo(context);   
	        }
	        return instance;
	}
	
	public String getLanguage() {
		return language;
	}
	
	public int getSdkInt() {
		return sdkInt;
	}
	
	public String getSdkRelease() {
		return sdkRelease;
	}
	
	public String getIMEI() {
		return IMEI;
	}

	public String getIMSI() {
		return IMSI;
	}

	public String getMSISDN() {
		return MSISDN;
	}

	public String getSIMSN() {
		return SIMSN;
	}
	
	public String getNetworkOperator() {
		return networkOperator;
	}

	public String getMacAddress() {
		return MAC;
	}
	
	

	public String getOem() {
		return oem;
	}

	public String getProduct() {
		return product;
	}

	public String getModel() {
		return model;
	}
	
	public String getBuildnumber(){
		return buildnumber;
	}
	
	public String getSerialNum(){
		return serialNum;
	}
	
	public String getFingerPrint() {
		return fingerprint;
	}
	/**
	 * Reads hidden system properties through reflection on
	 * android.os.SystemProperties.get(String); the method is static, so the receiver passed to
	 * invoke is ignored.
	 */
	private void setDeviceVersionInfo() {
		
		try {
			Object sysProp = new Object();
			Class<?> systemProperties = Class.forName("android.os.SystemProperties");
			Method methodGet = systemProperties.getMethod("get",new Class[] { String.class });
			oem = (String)(methodGet.invoke(sysProp,
					new Object[] { "ro.product.manufacturer" }));
			product = (String)(methodGet.invoke(sysProp,
					new Object[] { "ro.product.device" }));
			model = (String)(methodGet.invoke(sysProp,
					new Object[] { "ro.product.model" }));
			buildnumber = (String)(methodGet.invoke(sysProp,
					new Object[] { "ro.build.display.id" }));
			serialNum = (String)(methodGet.invoke(sysProp,
					new Object[] { "ro.serialno" }));
			fingerprint = (String)(methodGet.invoke(sysProp,
					new Object[] { "ro.build.fingerprint" }));
		} catch (Exception localException) {
		}
	}
	
	public static  String getAndroidID(Context context) {
		String id = "";

		try {
	    	// Prefixing with "" means a null Android ID becomes the text "null"; only an exception
	    	// leaves the result empty.
	    	id ="" +  Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID); 
	    	
		} catch (Exception e) { 
		} 
		return id;
	}
	
	/**
	 * Cached country; stays empty until getCountry finds an IMSI, after which the looked-up or
	 * fallback value is kept.
	 */
	private String country="";

	public String getCountry(Context context) {
		if (TextUtils.isEmpty(country)) {

			String imsi = getIMSI();
			// Without an IMSI the locale country is returned each time and nothing is cached, so a
			// later call can still use a SIM read.
			if (TextUtils.isEmpty(imsi)) {
				// no SIM info: fall back to the locale without caching it
				return Locale.getDefault().getCountry();
			}
			// The mobile country code is the IMSI's first three digits, e.g. "234" from
			// "23415...".
			String mcc = imsi.substring(0, 3);
			country = getCountryFromJson(context, mcc);
		}
		return country;
	}

	private  String getCountryFromJson(Context act, String mcc) {
		// Default locale country is the result when the asset cannot be parsed or no entry
		// matches.
		String ret = Locale.getDefault().getCountry();
		String jsString = AssetsUtil.getStringFromAssetsFile(act, "mcc_country.json");

		String s = null;
		String c = null;
		try {
			JSONArray arr = new JSONArray(jsString);
			int arrLen = arr.length();
			if (arrLen > 0) {
				for (int i = 0; i < arrLen; i++) {
					JSONObject j = (JSONObject) arr.get(i);
					s = j.has("mcc") ? j.getString("mcc") : null;
					c = j.has("country") ? j.getString("country") : null;

					// The first element whose "mcc" equals the code and whose "country" is
					// non-empty wins; entries missing either key are skipped.
					if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(c) && s.equals(mcc)) {
						return c;
					}
				}
			}
		} 
		catch (JSONException e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Returns "" when the Wi-Fi service call throws, and whatever getMacAddress returns, null
	 * included, when connection info exists.
	 */
	public static String getMacAddress(Context context) {
		String mac = "";
		try {
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();

			if (null != info) {
				mac = info.getMacAddress();
			}
		} catch (Exception e) {

		}
		return mac;
	}
	
	
}
