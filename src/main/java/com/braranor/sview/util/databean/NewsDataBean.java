/*
 * Item holding one of three payloads, chosen by the constructor used: a display name, a news
 * content entry, or a ready View. The payload fields that constructor does not set stay null, and
 * setters can fill them later.
 */
package com.braranor.sview.util.databean;

import android.view.View;

import com.braranor.sdata.model.NewsModel;

public class NewsDataBean extends BaseDataBean {

    public NewsDataBean(String displayName, int dataType){
        super(displayName, dataType);
    }

    private NewsModel.ContentBean newsBean;

    private View view;

    /**
     * Goes through BaseDataBean's no-arg constructor, so displayName is null; dataType is set
     * directly.
     */
    public NewsDataBean(NewsModel.ContentBean newsBean, int dataType) {
        this.newsBean = newsBean;
        this.dataType = dataType;
    }

    /**
     * Keeps a reference to the given View; newsBean and displayName stay null.
     */
    public NewsDataBean(View view, int dataType) {
        this.view = view;
        this.dataType = dataType;
    }

    public NewsModel.ContentBean getNewsBean() {
        return newsBean;
    }

    public View getView() {
        return view;
    }

    public void setNewsBean(NewsModel.ContentBean newsBean) {
        this.newsBean = newsBean;
    }

    public void setView(View view) {
        this.view = view;
    }
}
