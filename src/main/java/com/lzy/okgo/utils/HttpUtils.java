/*
 * Static helpers that turn the library's parameter and header models into OkHttp request parts,
 * plus a few small utilities. appendUrlParams builds a query string, addHeaders fills a
 * Request.Builder, buildRequestBody picks a form or multipart body, and guessMediaType maps a file
 * path to a content type. No state is kept between calls; each method works only on its arguments,
 * apart from postOnMainThread, which uses the handler held by HttpManager.
 */
package com.lzy.okgo.utils;

import android.os.Handler;

import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.io.UnsupportedEncodingException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpUtils {

    public static String appendUrlParams(String url, Map<String, List<String>> urlParams) {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append(url);
            // The check uses index greater than zero, so a '?' or '&' at position 0 does not count
            // and '?' is used as the separator.
            if (url.indexOf('&') > 0 || url.indexOf('?') > 0) builder.append("&");
            else builder.append("?");
            for (Map.Entry<String, List<String>> entry : urlParams.entrySet()) {
                List<String> urlValues = entry.getValue();
                for (String value : urlValues) {
                    value = URLEncoder.encode(value, "UTF-8");
                    builder.append(entry.getKey()).append("=").append(value).append("&");
                }
            }
            // Drops the trailing '&'; when no values were appended this removes the separator
            // itself, so the url comes back unchanged.
            builder.deleteCharAt(builder.length() - 1);
            url = builder.toString();
        } catch (UnsupportedEncodingException e) {
            ErrorLogger.printStackTrace(e);
        }
        // If encoding throws, url was never reassigned, so the original url is returned.
        return url;
    }


    public static Request.Builder addHeaders(Request.Builder requestBuilder, HttpHeaders headers) {
        // With an empty map the builder keeps whatever headers it already had; otherwise headers()
        // replaces all of them with this set.
        if (!headers.headersMap.isEmpty()) {
            Headers.Builder hBuilder = new Headers.Builder();
            for (Map.Entry<String, String> entry : headers.headersMap.entrySet()) {
                try {
                    hBuilder.add(entry.getKey(), entry.getValue());
                } catch (Exception e) {
                    // A header OkHttp refuses (a non-ASCII name or value) is logged and left out;
                    // the headers after it are still added.
                    ErrorLogger.printStackTrace(e);
                }
            }
            requestBuilder.headers(hBuilder.build());
        }
        return requestBuilder;
    }


    public static RequestBody buildRequestBody(HttpParams params, boolean isSpecialPost) {
        RequestBody requestBody;
        // A url-encoded form is used only when there are no files and no special post; otherwise a
        // multipart form is built, even if it has no file parts.
        if (params.fileParamsMap.isEmpty() && !isSpecialPost) {
            FormBody.Builder bodyBuilder = new FormBody.Builder();
            for (String key : params.urlParamsMap.keySet()) {
                List<String> values = params.urlParamsMap.get(key);
                for (String value : values) {
                    bodyBuilder.add(key, value);
                }
            }
            requestBody = bodyBuilder.build();
        } else {
            MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

            if (!params.urlParamsMap.isEmpty()) {
                for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
                    List<String> values = entry.getValue();
                    for (String value : values) {
                        multipartBodyBuilder.addFormDataPart(entry.getKey(), value);
                    }
                }
            }
            for (Map.Entry<String, List<HttpParams.FileWrapper>> entry : params.fileParamsMap.entrySet()) {
                List<HttpParams.FileWrapper> fileWrappers = entry.getValue();

                for (HttpParams.FileWrapper fileWrapper : fileWrappers) {
                    // Each file becomes its own part under the same key, carrying its file name
                    // and its own content type.
                    RequestBody fileBody = RequestBody.create(fileWrapper.contentType, fileWrapper.file);
                    multipartBodyBuilder.addFormDataPart(entry.getKey(), fileWrapper.fileName, fileBody);
                }
            }
            requestBody = multipartBodyBuilder.build();
        }
        return requestBody;
    }


    public static MediaType guessMediaType(String path) {
        // '#' characters are stripped before the lookup, and a path with no known type falls back
        // to MEDIA_TYPE_STREAM.
        path = path.replace("#", "");
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentType = fileNameMap.getContentTypeFor(path);
        return contentType == null ? HttpParams.MEDIA_TYPE_STREAM : MediaType.parse(contentType);
    }


    /**
     * Returns the reference so the check can be used inline in an assignment.
     */
    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }

    public static void postOnMainThread(Runnable runnable) {
        Handler mainHandler = com.lzy.okgo.HttpManager.getInstance().getMainHandler();
        // The runnable is queued on the main looper and runs later, never inline, even when called
        // from the main thread.
        mainHandler.post(runnable);
    }
}
