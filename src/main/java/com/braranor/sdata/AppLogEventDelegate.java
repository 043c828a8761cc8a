/*
 * Sends one app-open record as a GET request, with the device, channel and operator identifiers as
 * query parameters.
 */
package com.braranor.sdata;

import android.content.Context;

import com.braranor.commontools.net.HttpRequest;

import java.util.HashMap;

/**
 * Reports app opens to the product's own log server, beside the Firebase events.
 */
public class AppLogEventDelegate {

    private static final String OPEN_EVENT_URL = "http://analytics.example" +
            ":8080/sume-admin/log/open_trace";

    /**
     * The answer is not read, so no callback is given.
     */
    public static void postOpenEventBySelf(Context context, String mid, String cid, String oper) {
        // The keys are the server's parameter names; oper goes out under the key operator.
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("mid", mid);
        parameters.put("cid", cid);
        parameters.put("operator", oper);
        // context is not used; the shared HttpRequest instance sends the request.
        HttpRequest.getInstance().getForString(OPEN_EVENT_URL, parameters, null);
    }
}
