// Stands in for OkGo's request parameters (com.lzy.okgo, not served here); HttpUtils turns them
// into an OkHttp url or request body.
package com.lzy.okgo.model;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.MediaType;

public class HttpParams {

    public static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");

    // Insertion order is the order the params are sent in.
    public LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();
    public LinkedHashMap<String, List<FileWrapper>> fileParamsMap = new LinkedHashMap<>();

    public static class FileWrapper {
        public File file;
        public String fileName;
        public MediaType contentType;
    }
}
