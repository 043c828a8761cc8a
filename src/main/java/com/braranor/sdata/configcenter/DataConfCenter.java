/*
 * Serves as the process-wide entry point that owns the request, search and home data managers, and
 * runs startup in two stages. initDataInApplication sets up Firebase, the database center and the
 * home defaults. initDataInActivity sets up Firebase, gives the operator observer to the request
 * manager and starts its fetch. It then loads the operator config and analytics on a pool thread.
 */
package com.braranor.sdata.configcenter;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.braranor.commontools.executor.ThreadPoolManager;
import com.braranor.commontools.identity.Identity;
import com.braranor.sdata.AnalyticsProxy;
import com.braranor.sdata.configmanager.SDataBaseCenter;

public class DataConfCenter {
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private volatile static DataConfCenter instance;

    private final Context context;
    private final RequestDataManager requestDataManager;
    private HomeDataManager homeDataManager;
    private final SearchDataManager searchDataManager;

    private DataConfCenter(Context context) {
        this.context = context;
        requestDataManager = new RequestDataManager(context);
        searchDataManager = new SearchDataManager(context);
        homeDataManager = new HomeDataManager(context);
    }

    public static DataConfCenter getInstance(Context context) {
        // The application context is kept so the singleton never holds an activity; the first
        // caller's context is the one kept.
        context = context.getApplicationContext();
        if (instance == null) {
            synchronized (DataConfCenter.class) {
                if (instance == null) {
                    instance = new DataConfCenter(context);
                }
            }
        }
        return instance;
    }

    public HomeDataManager getHomeDataManger() {
        return homeDataManager;
    }

    public RequestDataManager getRequestDataManager() {
        return requestDataManager;
    }

    public SearchDataManager getSearchDataManager() {
        return searchDataManager;
    }

    public void initDataInActivity() {
        Identity identity = Identity.getInstance();
        // Identity is initialised first so getOper has a value to pass on, with no observer.
        identity.init(context, null);
        initDataInActivity(identity.getOper(), null);
    }

    public void initDataInActivity(final String operator, final OperatorChangeObserver operatorChangeObserver) {
        FirebaseApp.initializeApp(context);
        // The observer is set before fetchData so the request manager has it when fetching starts.
        requestDataManager.setOperatorChangeObserver(operatorChangeObserver);
        requestDataManager.fetchData();
        ThreadPoolManager.getInstance().executor(new Runnable() {
            @Override
            public void run() {
                homeDataManager.getOperatorConfig(context, operator, operatorChangeObserver);
                AnalyticsProxy.init(context);
            }
        });
    }

    public void initDataInApplication() {
        FirebaseApp.initializeApp(context);
        SDataBaseCenter.getInstance().init(context);
        homeDataManager.initDefBrowser(context);
        homeDataManager.initShortcut(context);
    }
}
