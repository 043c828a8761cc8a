// Stands in for OkGo's transfer progress (com.lzy.okgo, not served here). The requests made over
// OkHttp here upload nothing and report no progress, so it only names the type callbacks take.
package com.lzy.okgo.model;

public class Progress {
}
