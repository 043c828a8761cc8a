/*
 * Runs the inherited request manager over a list of config entries and gives it a fetcher that
 * makes a blocking HTTP request for each address. The manager, request bean, list and observer
 * come from BaseWorker.
 */
package com.braranor.sdata.configcenter;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.braranor.sdata.db.CommonConfBean;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class FireBaseConfWorker extends BaseWorker {

    public FireBaseConfWorker(Context context, ArrayList<CommonConfBean> commonConfList, OperatorChangeObserver operatorChangeObserver) {
        super(context, commonConfList, operatorChangeObserver);
    }

    @Override
    public void run() {
        // The fetcher ignores the key and fetches by address only.
        manager.setRequestImpl(new RequestDetailManager.IRequest() {
            @Override
            public String updateData(String key, String addr) {
                return FireBaseConfWorker.this.updateConfig(addr);
            }
        });
        try {
            manager.execute(commonConfList, operatorChangeObserver);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public String updateConfig(String url) {
        // Requests the url together with the device and app parameters from the inherited bean.
        Call<ResponseBody> call = RestProxy.getInstance().getRequestClient().
                getConfigByUrl(url, bean.getLocation(), bean.getLang(),
                        bean.getPackageId(), bean.getCid(), bean.getMid(),
                        bean.getOperator(), bean.getVersion(), bean.getDevice());
        try {
            // Blocks until the response arrives; an IO error or a missing body returns null.
            ResponseBody responseBody = call.execute().body();
            if (responseBody != null)
                return responseBody.string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
