// Stands in for OkGo's request headers (com.lzy.okgo, not served here); HttpUtils hands them to
// OkHttp's Headers.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpHeaders {

    public LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();
}
