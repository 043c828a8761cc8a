// Stands in for OkGo's request (com.lzy.okgo, not served here): collects the params, then runs the
// call on the OkHttpClient in HttpManager and hands the result to the Callback on the main thread.
package com.lzy.okgo.request.base;

import com.lzy.okgo.HttpManager;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.ErrorLogger;
import com.lzy.okgo.utils.HttpUtils;

import java.io.IOException;
import java.util.Collections;

import okhttp3.Call;

public abstract class Request<T, R extends Request> {

    protected final String url;
    protected final HttpParams params = new HttpParams();
    protected final HttpHeaders headers = new HttpHeaders();

    public Request(String url) {
        this.url = url;
    }

    /**
     * A second value for the same key replaces the first.
     */
    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        params.urlParamsMap.put(key, Collections.singletonList(value));
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    protected abstract okhttp3.Request generateRequest();

    /**
     * Runs asynchronously. Any HTTP response, whatever its code, goes to parseNetworkResponse on
     * OkHttp's thread and then to onSuccess; a failed call or a parse exception goes to onError
     * (code -1 when there was no response).
     */
    public void execute(final Callback<T> callback) {
        final Request<T, R> request = this;
        HttpUtils.postOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onStart(request);
            }
        });
        HttpManager.getInstance().getOkHttpClient().newCall(generateRequest()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ErrorLogger.printStackTrace(e);
                deliver(callback, false, new Response<T>(null, -1));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    T body = callback.parseNetworkResponse(response);
                    deliver(callback, true, new Response<>(body, response.code()));
                } catch (Exception e) {
                    ErrorLogger.printStackTrace(e);
                    deliver(callback, false, new Response<T>(null, response.code()));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <T> void deliver(final Callback<T> callback, final boolean success, final Response<T> response) {
        HttpUtils.postOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }
}
