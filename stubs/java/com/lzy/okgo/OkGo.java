// Stands in for OkGo (com.lzy.okgo, not served here): the entry point; requests are run by OkHttp
// through the client installed in HttpManager.
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;

public class OkGo {

    public static HttpManager getInstance() {
        return HttpManager.getInstance();
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }
}
