/*
 * Listener for changes to the start page, the home page and the default engine, plus one call that
 * carries the operator once its data is loaded.
 */
package com.braranor.sdata.configcenter;

/**
 * Told by the operator and server configuration when the start page, the home page or the default
 * search engine changes, and once the operator data has been loaded.
 */
public interface OperatorChangeObserver {

    void onHomePageChange(String url);

    void onStartUrlChange(String url);

    void onEngineNameChange(String engineName);

    void onInitDataAfter(String oper);
}
