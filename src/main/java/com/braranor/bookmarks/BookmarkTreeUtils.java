/*
 * Turns flat bookmark rows into linked BookmarkNode trees and flattens them back into a display
 * order. buildVisibleList runs createNodes, which wraps each row and links parents to children by
 * matching ids. It then keeps the nodes whose isRoot holds and walks each one depth first, so
 * every node follows its parent. Folder icons are set from each node's child count and expanded
 * flag, both when nodes are built and again in filterWithIcons.
 */
package com.braranor.bookmarks;

import com.braranor.sumebrowser.core.db.Bookmark;

import java.util.ArrayList;
import java.util.List;

public class BookmarkTreeUtils {

    /**
     * Roots are taken in input order, and each subtree is written out before the next root begins.
     */
    public static List<BookmarkNode> buildVisibleList(List<Bookmark> list,int level){
        List<BookmarkNode> ret = new ArrayList<>();
        List<BookmarkNode> nodes = createNodes(list);
        List<BookmarkNode> rootNodes = collectRootNodes(nodes);
        for(BookmarkNode n:rootNodes)
            appendNode(ret,n,level,1);
        return ret;
    }
    /**
     * Pre-order walk: the node is added before its children, and children keep the order in which
     * createNodes linked them.
     */
    private static void appendNode(List<BookmarkNode> nodes,BookmarkNode root, int level, int curLevel){

        nodes.add(root);
        if(root.isLeaf())
            return;

        // 展开所有孩子
        for (int i = 0; i < root.getChildren().size(); i++)
            appendNode(nodes, root.getChildren().get(i), level, curLevel + 1);

    }
    private static List<BookmarkNode> collectRootNodes(List<BookmarkNode> nodes){
        List<BookmarkNode> ret = new ArrayList<>();
        for(BookmarkNode n:nodes){
            if(n.isRoot()){
                ret.add(n);
            }
        }
        return ret;
    }
    private static List<BookmarkNode> createNodes(List<Bookmark> list){


        List<BookmarkNode> res = new ArrayList<>();
        for(Bookmark bookmark:list){
            long id = bookmark.getId();
            long pid = bookmark.getFolderId();
            String title = bookmark.getTitle();
            BookmarkNode node = new BookmarkNode(id,pid,title);
            res.add(node);
        }
        // 构建parent-->children关系
        for(int i=0;i<res.size()-1;i++){
            BookmarkNode li = res.get(i);
            for(int j=i+1;j<res.size();j++){
                BookmarkNode lj = res.get(j);
                if( lj.getParentId() == li.getId()){
                    li.getChildren().add(lj);
                    lj.setParent(li);
                }
                else if (lj.getId() == li.getParentId()){
                    lj.getChildren().add(li);
                    li.setParent(lj);
                }
            }
        }
        // Icons are set only after all links exist, because applyFolderIcon decides by child
        // count.
        for(BookmarkNode n:res){
            applyFolderIcon(n);
        }

        return res;
    }
    private static void applyFolderIcon(BookmarkNode item) {
        if(item.getChildren().size() > 0 && item.isExpanded()) {
            item.setIcon(BookmarkResources.Drawable.icon_bookmarks_choose_folder_opened);
            item.setFolderIcon(BookmarkResources.Drawable.icon_bookmaks_choose_folder_opened);
        } else if(item.getChildren().size() > 0 && !item.isExpanded()) {
            item.setIcon(BookmarkResources.Drawable.icon_bookmarks_choose_folder_folder_closed);
            item.setFolderIcon(BookmarkResources.Drawable.icon_bookmarks_folder);
        } else {
            item.setIcon(-1);
            item.setFolderIcon(BookmarkResources.Drawable.icon_bookmarks_folder);
        }
    }
    public static List<BookmarkNode> filterWithIcons(List<BookmarkNode> list){
        List<BookmarkNode> res = new ArrayList<>();
        for(BookmarkNode node:list){
            if(node.isRoot() || node.isFolder()){
                applyFolderIcon(node);
                res.add(node);
            }
        }
        return res;
    }

}
