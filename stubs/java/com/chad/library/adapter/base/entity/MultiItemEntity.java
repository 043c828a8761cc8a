// Stands in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library, not served here): an item
// that tells BaseMultiItemQuickAdapter which row layout it takes.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    int getItemType();
}
