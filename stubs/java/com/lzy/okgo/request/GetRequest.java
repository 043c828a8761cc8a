// Stands in for OkGo's GET request (com.lzy.okgo, not served here): an OkHttp GET of the url with
// the params appended.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.utils.HttpUtils;

public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request generateRequest() {
        okhttp3.Request.Builder builder = HttpUtils.addHeaders(new okhttp3.Request.Builder(), headers);
        return builder.get().url(HttpUtils.appendUrlParams(url, params.urlParamsMap)).build();
    }
}
