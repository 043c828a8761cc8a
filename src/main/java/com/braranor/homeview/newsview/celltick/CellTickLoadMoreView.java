/*
 * Supplies the footer layout and the three child view ids that the quick-adapter load-more footer
 * switches between: loading, failed, and end of list.
 */
package com.braranor.homeview.newsview.celltick;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.braranor.homeview.AppResources;

public class CellTickLoadMoreView extends LoadMoreView {
  @Override public int getLayoutId() {
    return AppResources.LayoutRes.loading_more_layout;
  }

  @Override protected int getLoadingViewId() {
    return AppResources.IdRes.load_more_loading_view;
  }

  @Override protected int getLoadFailViewId() {
    return AppResources.IdRes.load_more_load_fail_view;
  }

  @Override protected int getLoadEndViewId() {
    return AppResources.IdRes.load_more_load_end_view;
  }
}
