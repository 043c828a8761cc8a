/*
 * Gives an abstract okgo Callback whose start, cache-success, finish, upload-progress and
 * download-progress hooks do nothing, so a subclass only has to implement the methods the Callback
 * interface still leaves abstract.
 */
package com.braranor.homeview.newsview;

import android.support.annotation.Keep;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

@Keep
public abstract class HttpCallback<T> implements Callback<T> {
    @Override
    public void onStart(Request<T, ? extends Request> request) {

    }

    @Override
    public void onCacheSuccess(Response<T> response) {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void uploadProgress(final Progress progress) {

    }

    public void downloadProgress(final Progress progress) {

    }
}
