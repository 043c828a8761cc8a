// Stands in for OkGo's logger (com.lzy.okgo, not served here); the HTTP work itself is OkHttp's.
package com.lzy.okgo.utils;

public class ErrorLogger {

    public static void printStackTrace(Throwable t) {
        t.printStackTrace();
    }
}
