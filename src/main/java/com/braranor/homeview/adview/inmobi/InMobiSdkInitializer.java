/*
 * Initializes the InMobi SDK with an account id and a consent object that marks GDPR consent as
 * available and GDPR as applying; any exception, including a JSON error, is printed and swallowed
 * so the caller carries on.
 */
package com.braranor.homeview.adview.inmobi;

import android.content.Context;

import com.inmobi.sdk.InMobiSdk;

import org.json.JSONObject;

public class InMobiSdkInitializer {

    /**
     * Initializes the InMobi SDK with GDPR consent information.
     */
    public static void init(Context context) {
        try {
            final String currentAccountId = "YOUR_INMOBI_ACCOUNT_ID";
            final JSONObject consentObject = new JSONObject();
            consentObject.put("gdpr_consent_available", true);
            consentObject.put("gdpr", "1");

            InMobiSdk.init(context, currentAccountId, consentObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
