/*
 * Runs as a Runnable. It first plugs its own fetch into the request manager, then lets the manager
 * walk the common config list. Every item the manager asks for goes through updateConfig as a
 * blocking Retrofit call on the running thread.
 */
package com.braranor.sdata.configcenter;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.braranor.sdata.db.CommonConfBean;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Fetches the items that RequestDetailManager handles itself (search direct, recommendation,
 * start page, default engine and, on Mexican networks, top sites). Unlike FireBaseConfWorker it
 * also sends the first digits of the IMSI.
 */
public class DirectConfWorker extends BaseWorker {

    public DirectConfWorker(Context context, ArrayList<CommonConfBean> commonConfList, OperatorChangeObserver operatorChangeObserver) {
        super(context, commonConfList, operatorChangeObserver);
    }

    @Override
    public void run() {
        // This must come before the execute call below, which starts the fetches. The key argument
        // is ignored; only the address is used.
        manager.setRequestImpl(new RequestDetailManager.IRequest() {
            @Override
            public String updateData(String key, String addr) {
                return DirectConfWorker.this.updateConfig(addr);
            }
        });
        try {
            manager.executeDirectFromLocalServer(commonConfList, operatorChangeObserver);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String updateConfig(String url) {
        // Sends the item's address together with every request parameter, the IMSI among them.
        Call<ResponseBody> call = RestProxy.getInstance().getRequestClient().
                getDirectConfig(url, bean.getLocation(), bean.getLang(),
                        bean.getPackageId(), bean.getCid(), bean.getMid(),
                        bean.getOperator(), bean.getVersion(), bean.getImsi(), bean.getDevice());
        try {
            // execute() blocks the calling thread. Retrofit gives a null body for a non-success
            // response, so that case also returns null.
            ResponseBody responseBody = call.execute().body();
            // string() reads the whole body into memory and closes it.
            if (responseBody != null)
                return responseBody.string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
