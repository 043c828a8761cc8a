package com.braranor.homeview.newsview.celltick;

import android.support.v4.view.ViewPager;

/**
 * Page-change listener holding the news view. Every callback is empty, so page changes trigger
 * nothing.
 */
class CellTickNewsView$4 implements ViewPager.OnPageChangeListener {
    final CellTickNewsView outer;

    CellTickNewsView$4(CellTickNewsView view) {
        outer = view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
