/*
 * Holds the list behind a TagFlowLayout and makes one view per element through the subclass's
 * getView. Changing the list, or swapping it with setTagDatas, rebuilds nothing by itself.
 * notifyDataChanged calls the single listener, which TagFlowLayout.setAdapter sets to that layout,
 * and the layout then rebuilds every tag.
 */
package com.braranor.sview.ui.flowlayout;

import android.view.View;

import java.util.List;

/**
 * Supplies the tag views of a TagFlowLayout. The list is held by reference, so setFirstElement
 * puts its element at index 0 of the caller's own list and tag positions match list indexes.
 */
public abstract class TagAdapter<T> {
    private List<T> mTagDatas;
    private OnDataChangedListener mOnDataChangedListener;

    interface OnDataChangedListener {
        void onChanged();
    }

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    public void setTagDatas(List<T> datas) {
        mTagDatas = datas;
    }

    public void setFirstElement(T t) {
        // Every element already in the list moves up one index, so tag positions reported on click
        // are stale until notifyDataChanged runs.
        mTagDatas.add(0, t);
    }

    int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    T getItem(int position) {
        return mTagDatas.get(position);
    }

    public void notifyDataChanged() {
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onChanged();
        }
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
