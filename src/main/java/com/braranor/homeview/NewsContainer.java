/*
 * Picks one news provider from the stored news-source preference at construction: 1 builds
 * CellTickNewsView, 2 builds WebNewsView, and any other value leaves none. It then forwards calls
 * to that provider. Without a provider, getView returns null, isScrollTop returns false, and
 * refresh and destroy do nothing.
 */
package com.braranor.homeview;

import android.content.Context;
import android.view.View;

import com.braranor.homeview.newsview.INewsViewProvider;
import com.braranor.homeview.newsview.NewsPreferences;
import com.braranor.homeview.newsview.celltick.CellTickNewsView;
import com.braranor.homeview.newsview.taboola.WebNewsView;

public class NewsContainer {

    private INewsViewProvider newsView;

    public NewsContainer(Context context) {
        int newsSource = NewsPreferences.getInstance(context).getNewsSource();
        if (newsSource == 1) {
            newsView = new CellTickNewsView(context);
        } else if (newsSource == 2) {
            newsView = new WebNewsView(context);
        }
    }

    public View getView() {
        return newsView == null ? null : newsView.getView();
    }

    public boolean isScrollTop() {
        return newsView != null && newsView.isScrollTop();
    }

    public void refreshView() {
        if (newsView != null) {
            newsView.refreshView();
        }
    }

    public void destroy() {
        if (newsView != null) {
            newsView.destroy();
        }
    }
}
