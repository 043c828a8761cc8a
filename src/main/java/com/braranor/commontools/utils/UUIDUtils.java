/*
 * Picks a device identifier: the advertising ID when available with tracking not limited,
 * otherwise the Android ID, and a generated UUID as a last resort.
 */
package com.braranor.commontools.utils;

import android.content.Context;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.UUID;

public class UUIDUtils {
	
	public static String getUUID(Context context) {
		String uuid = "";
		try {
			AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
			if (adInfo == null || adInfo.isLimitAdTrackingEnabled()) {
				uuid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
				if (uuid == null) {
					// Both halves come from the current time, t and 2t, so this value is not
					// random and changes on every call.
					uuid = new UUID(System.currentTimeMillis(), System.currentTimeMillis() * 2).toString();
				}
			}
			else {
				uuid = adInfo.getId();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			// Any failure, including advertising-ID lookup errors, yields a fresh random UUID each
			// call.
			uuid = UUID.randomUUID().toString();
		}
		return uuid;
	}

}
