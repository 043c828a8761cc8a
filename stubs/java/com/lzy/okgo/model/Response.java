// Stands in for OkGo's result (com.lzy.okgo, not served here): the parsed body of an OkHttp
// response and its HTTP code.
package com.lzy.okgo.model;

public class Response<T> {

    private final T body;
    private final int code;

    /**
     * code is -1 when OkHttp got no response at all.
     */
    public Response(T body, int code) {
        this.body = body;
        this.code = code;
    }

    public T body() {
        return body;
    }

    public int code() {
        return code;
    }
}
