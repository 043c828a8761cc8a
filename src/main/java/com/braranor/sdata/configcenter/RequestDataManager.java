/*
 * Starts the app's config fetches. fetchData sends one common-config request on a pool thread and
 * two direct HTTP GETs, one for ad config and one for news-feed config. When the common-config
 * model arrives, its item list is stored in commonConfs. That list then goes to two follow-up
 * workers, FireBaseConfWorker and DirectConfWorker, each queued on the thread pool with the
 * current operator observer. The ad and news responses skip that list and go straight to the
 * AdDataManager and NewsFlowDataManager caches. Call setOperatorChangeObserver before the
 * common-config callback fires, because each worker captures the observer when it is created.
 */
package com.braranor.sdata.configcenter;

import android.content.Context;
import android.text.TextUtils;

import com.braranor.commontools.executor.ThreadPoolManager;
import com.braranor.commontools.net.HttpRequest;
import com.braranor.commontools.net.StringCallback;
import com.braranor.sdata.UpdateConfigConstants;
import com.braranor.sdata.db.CommonConfBean;
import com.braranor.sdata.model.CommonConfModel;

import java.util.ArrayList;
import java.util.HashMap;

public class RequestDataManager {

    /**
     * Written by the common-config callback on a pool thread and read when the two follow-up
     * workers are created. It stays null until the first non-null model arrives.
     */
    private ArrayList<CommonConfBean> commonConfs;
    private final String tag = "RequestDataManager";
    private final Context context;
    /**
     * Each worker receives this value when it is created, so setting a new observer later reaches
     * only workers started after that.
     */
    private OperatorChangeObserver operatorChangeObserver;

    public RequestDataManager(Context context) {
        this.context = context;
    }

    /**
     * 获取广告配置信息
     */
    public void fetchAdcon() {
        try {
            RequestParameterBean requestParameterBean = new RequestParameterBean(context);
            // Query parameters for the ad request. Every getter returns "" instead of null, so all
            // nine keys are always present.
            HashMap<String, String> requestParam = new HashMap<>(16);
                if (requestParameterBean != null) {
                    requestParam.put("location", requestParameterBean.getLocation());
                    requestParam.put("lang", requestParameterBean.getLang());
                    requestParam.put("packageId", requestParameterBean.getPackageId());
                    requestParam.put("cid", requestParameterBean.getCid());
                    requestParam.put("operator", requestParameterBean.getOperator());
                    requestParam.put("version", requestParameterBean.getVersion());
                    requestParam.put("device", requestParameterBean.getDevice());
                    requestParam.put("imsi",requestParameterBean.getImsi());
                    requestParam.put("mid",requestParameterBean.getMid());
                }

                // The request completes asynchronously. The failure callback does nothing, so the
                // ad cache keeps whatever it held before.
                HttpRequest.getInstance().getForString(UpdateConfigConstants.BASE_URL_ADCON, requestParam, new StringCallback() {
                    @Override
                    public void onFailure(int statusCode, String body) {

                    }
                    @Override
                    public void onSuccess(String body) {
                        if (!TextUtils.isEmpty(body)) {
                            // Only a non-empty body reaches the cache, so an empty success
                            // response also leaves the previous ad data in place.
                            AdDataManager.adDataCache(context,body);
                        }
                    }
                });
        } catch (Exception e) {
            // This only catches exceptions thrown while building the parameters or issuing the
            // request on the calling thread.
            e.printStackTrace();
        }
    }

    /**
     * 拉取通用配置项
     */
    public void fetchCommonConf() {
        // The common-config request runs off the calling thread, and its callback decides whether
        // the follow-up workers start at all.
        ThreadPoolManager.getInstance().executor(
                new CommonConfWorker(context, new ResponseCallBack() {
                    @Override
                    public void onCommonConfRequestSuccess(CommonConfModel commonConfModel) {
                        // A null model ends this round: commonConfs keeps its previous value and
                        // no follow-up worker is queued.
                        if (commonConfModel != null) {
                            commonConfs = commonConfModel.getContents();
                            // Both workers get the same list reference. They are queued one after
                            // the other, which fixes only their submission order.
                            fetchDataFromLocalServer(context);
                            fetchDataBySelf();
                        }
                    }
                }));
    }

    /**
     * Fires three independent requests, and none of them waits on another. Only the common-config
     * result feeds the follow-up workers.
     */
    public void fetchData() {
        fetchCommonConf();
        fetchAdcon();
        fetchNewsCon();
    }

    public void fetchDataBySelf() {
        // Uses whatever commonConfs holds at call time, so calling this directly before any
        // common-config response passes null to the worker.
        ThreadPoolManager.getInstance().executor(new DirectConfWorker(context, commonConfs, operatorChangeObserver));
    }

    public void fetchDataFromLocalServer(Context context) {
        ThreadPoolManager.getInstance().executor(new FireBaseConfWorker(context, commonConfs, operatorChangeObserver));
    }

    /**
     * 获取新闻feeds流配置信息
     */
    public void fetchNewsCon() {
        try {
            RequestParameterBean requestParameterBean = new RequestParameterBean(context);
            // Uses the same nine parameters as the ad request, sent to the news-flow endpoint
            // instead.
            HashMap<String, String> requestParam = new HashMap<>(16);
                if (requestParameterBean != null) {
                    requestParam.put("location", requestParameterBean.getLocation());
                    requestParam.put("lang", requestParameterBean.getLang());
                    requestParam.put("packageId", requestParameterBean.getPackageId());
                    requestParam.put("cid", requestParameterBean.getCid());
                    requestParam.put("operator", requestParameterBean.getOperator());
                    requestParam.put("version", requestParameterBean.getVersion());
                    requestParam.put("device", requestParameterBean.getDevice());
                    requestParam.put("imsi",requestParameterBean.getImsi());
                    requestParam.put("mid",requestParameterBean.getMid());
                }

                HttpRequest.getInstance().getForString(UpdateConfigConstants.BASE_URL_NEWSFLOW, requestParam, new StringCallback() {
                    @Override
                    public void onFailure(int statusCode, String body) {

                    }
                    @Override
                    public void onSuccess(String body) {
                        if (!TextUtils.isEmpty(body)) {
                            // A non-empty body replaces the news-feed cache. Empty or failed
                            // responses leave it unchanged.
                            NewsFlowDataManager.newsflowDataCache(context,body);
                        }
                    }
                });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOperatorChangeObserver(OperatorChangeObserver observer) {
        operatorChangeObserver = observer;
    }

    /**
     * Receives the parsed common-config model. The implementation in fetchCommonConf ignores a
     * null argument.
     */
    public interface ResponseCallBack {
        void onCommonConfRequestSuccess(CommonConfModel commonConfModel);
    }

}
