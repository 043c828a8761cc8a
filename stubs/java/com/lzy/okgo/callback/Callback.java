// Stands in for OkGo's callback (com.lzy.okgo, not served here). parseNetworkResponse runs on
// OkHttp's thread; every other method is called on the Android main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public interface Callback<T> {

    void onStart(Request<T, ? extends Request> request);

    T parseNetworkResponse(okhttp3.Response response) throws Exception;

    void onSuccess(Response<T> response);

    void onCacheSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();

    void uploadProgress(Progress progress);
}
