/*
 * Contract for a news panel: expose its view, report whether it is scrolled to the top, refresh
 * its content and release its resources.
 */
package com.braranor.homeview.newsview;

import android.support.annotation.Keep;
import android.view.View;

@Keep
public interface INewsViewProvider {

    public View getView();

    public boolean isScrollTop();

    public void refreshView();

    public void destroy();

}
