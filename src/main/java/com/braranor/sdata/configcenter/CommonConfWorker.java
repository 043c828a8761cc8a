/*
 * Fetches the common configuration as a Runnable. run makes a blocking HTTP call with device and
 * app parameters, parses the JSON body into CommonConfModel and passes the result to the callback.
 * The request is synchronous, so run must be called off the main thread.
 */
package com.braranor.sdata.configcenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.braranor.sdata.model.CommonConfModel;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class CommonConfWorker implements Runnable {
    private final RequestParameterBean requestParameter;
    private RequestDataManager.ResponseCallBack callBack;

    public CommonConfWorker(Context context, RequestDataManager.ResponseCallBack callBack) {
        this.callBack = callBack;
        // Parameters are gathered once at construction, and every run reuses them.
        requestParameter = new RequestParameterBean(context);
    }

    private String requestConfig() {
        Call<ResponseBody> call = RestProxy.getInstance().getRequestClient()
                .getCommonConfig(requestParameter.getLocation(),
                        requestParameter.getLang(),
                        requestParameter.getPackageId(),
                        requestParameter.getCid(),
                        requestParameter.getOperator(),
                        requestParameter.getVersion(),
                        requestParameter.getDevice());
        try {
            // execute() blocks until the response arrives; an IO error or an empty body yields
            // null.
            ResponseBody responseBody = call.execute().body();
            if (responseBody != null) {
                return responseBody.string();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public void run() {
        String configJson = requestConfig();
        // Malformed JSON is ignored and the callback is not called; otherwise the callback
        // receives whatever parseObject returns.
        try {
            CommonConfModel commonConfModel = JSON.parseObject(configJson, CommonConfModel.class);
            if (callBack != null) {
                callBack.onCommonConfRequestSuccess(commonConfModel);
            }
        } catch (JSONException e) {
        }

    }
}
