/*
 * Tree node for the folder picker that links each folder to its parent and its children. Only the
 * parent link decides root status and depth, while parentId just records the stored parent, so
 * whoever builds the tree must call setParent and also add the node to the parent's children. The
 * arrow and folder icon ids are display state held for the row view.
 */
package com.braranor.bookmarks;

import java.util.ArrayList;
import java.util.List;

/**
 * One folder in the folder picker's tree. Nodes are built from folder rows and the synthetic root
 * only, so every node is a folder.
 */
public class BookmarkNode {
    private long id;
    private long parentId;
    private String title;
    private BookmarkNode parent;
    private List<BookmarkNode> children = new ArrayList<>();
    private boolean expanded;
    // The open/closed arrow; -1 means none.
    private int iconResId = -1;
    // The folder image.
    private int folderIconResId;

    public BookmarkNode(long id, long parentId, String title) {
        this.id = id;
        this.parentId = parentId;
        this.title = title;
    }

    public long getId() {
        return id;
    }

    public long getParentId() {
        return parentId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the live list, so adding to it is how children are attached.
     */
    public List<BookmarkNode> getChildren() {
        return children;
    }

    public void setParent(BookmarkNode parent) {
        this.parent = parent;
    }

    public boolean isRoot() {
        return parent == null;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    public boolean isFolder() {
        return true;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setIcon(int resId) {
        iconResId = resId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setFolderIcon(int resId) {
        folderIconResId = resId;
    }

    public int getFolderIconResId() {
        return folderIconResId;
    }

    /**
     * 0 for a root, one more than the parent otherwise.
     */
    public int getDepth() {
        // Walks the parent chain recursively, so a grandchild of a root gives 0 + 1 + 1 = 2.
        return parent == null ? 0 : parent.getDepth() + 1;
    }
}
