/*
 * Base for Runnable workers that update the items of the common config list. Each subclass decides
 * how a single item's address is fetched.
 */
package com.braranor.sdata.configcenter;

import android.content.Context;

import com.braranor.sdata.db.CommonConfBean;

import java.util.ArrayList;

/**
 * Shared state of the workers that fetch the config items of the common config list, each item
 * from its own address.
 */
public abstract class BaseWorker implements Runnable {

    /**
     * Built anew for each worker, so workers never share its state.
     */
    protected final RequestDetailManager manager;
    /**
     * Kept as the same reference the caller passed, not a copy.
     */
    protected final ArrayList<CommonConfBean> commonConfList;
    protected final OperatorChangeObserver operatorChangeObserver;
    /**
     * Request parameters are read from the context once, when the worker is built.
     */
    protected final RequestParameterBean bean;

    public BaseWorker(Context context, ArrayList<CommonConfBean> commonConfList, OperatorChangeObserver operatorChangeObserver) {
        this.manager = new RequestDetailManager(context);
        this.commonConfList = commonConfList;
        this.operatorChangeObserver = operatorChangeObserver;
        this.bean = new RequestParameterBean(context);
    }

    /**
     * Blocking fetch of one item. Returns the body, or null when the request fails.
     */
    public abstract String updateConfig(String url);
}
