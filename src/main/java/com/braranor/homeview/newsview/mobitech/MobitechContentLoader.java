/*
 * Fetches a batch of content documents over HTTP and sends impression reports for them.
 * fetchContent reads the browser user agent on the calling thread, then builds a GET request on a
 * pooled thread with a device id, the country and that agent. OkGo parses the body through
 * parseNetworkResponse, and each success or error is handed to the callback on the main thread.
 * reportDocuments sends one GET for each document that has a report URL and is not yet reported,
 * and marks the document reported only when that GET succeeds.
 */
package com.braranor.homeview.newsview.mobitech;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.braranor.commontools.executor.ThreadPoolManager;
import com.braranor.commontools.logger.UmeLogger;
import com.braranor.commontools.utils.HandlerUtils;
import com.braranor.commontools.utils.UUIDUtils;
import com.braranor.homeview.newsview.HttpCallback;
import com.braranor.homeview.newsview.celltick.INewsDataCallback;
import com.braranor.sumebrowser.core.BrowserCore;

import java.util.ArrayList;

public class MobitechContentLoader {

    private static final String URL_CONTENT = "http://api.mobitech-content.xyz/v1.1/YOUR_APP_ID/document/get";
    public static void fetchContent(final Context context, final String country, final INewsDataCallback<MobitechContentData> callback) {
        // The user agent is read on the caller's thread, before the switch, and captured as a
        // final value for the background task.
        final String ua = BrowserCore.getInstance().getSettingsModel().getUserAgent();
        ThreadPoolManager.getInstance().executor(new Runnable() {
            @Override
            public void run() {
                // The device id is looked up on the worker thread, not on the caller's thread.
                String userId = UUIDUtils.getUUID(context);
                // Asks for up to 15 documents. The country is sent as the "c" parameter.
                OkGo.<MobitechContentData>get(URL_CONTENT).params("limit", 15)
                        .params("user_id", userId).params("c", country)
                        .params("ua", ua)
                        .execute(new HttpCallback<MobitechContentData>() {
                            @Override
                            public MobitechContentData parseNetworkResponse(okhttp3.Response response) {
                                // The body is parsed only for a successful response. A parse
                                // exception is printed and null is returned, and the success path
                                // below turns that null into onFailed(-2).
                                if (response.isSuccessful()) {
                                    try {
                                        // The body is read once as a string, and fastjson maps its
                                        // fields by name onto sessionId and documents.
                                        MobitechContentData data = JSON.parseObject(response.body().string(), MobitechContentData.class);
                                        return data;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                return null;
                            }

                            @Override
                            public void onSuccess(final Response<MobitechContentData> response) {
                                // With a null callback the request still runs, but its result is
                                // dropped.
                                if (callback != null) {
                                    HandlerUtils.postOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A null body comes from parseNetworkResponse, which
                                            // returns null for a non-successful status or a parse
                                            // failure. Data that parses but fails isValid() still
                                            // reaches onSuccess, so the callback must check it.
                                            if (response == null || response.body() == null) {
                                                callback.onFailed(-2);
                                            } else {
                                                callback.onSuccess(response.body());
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onError(final Response<MobitechContentData> response) {
                                if (callback != null) {
                                    HandlerUtils.postOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The error code from response.code() is passed through
                                            // unchanged.
                                            callback.onFailed(response.code());
                                        }
                                    });
                                }
                            }
                        });
            }
        });
    }

    public static void reportDocuments(ArrayList<MobitechContent> documents) {
        // A null or empty list sends nothing.
        if (documents != null && !documents.isEmpty()) {
            for (final MobitechContent document : documents) {
                // Documents already flagged, or with an empty report URL, are skipped. Only
                // success has a handler, so a failed report leaves the flag false and a later call
                // tries that document again.
                if (!document.isReport() && !TextUtils.isEmpty(document.getReportUrl())) {
                    OkGo.<String>get(document.getReportUrl()).execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            UmeLogger.i("report mobitech success");
                            document.setReport(true);
                        }
                    });
                }
            }
        }
    }

}
