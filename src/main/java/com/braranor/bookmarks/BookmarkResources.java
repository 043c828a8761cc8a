/*
 * Maps the names that the bookmark and history screens use to the app's generated R ids, grouped
 * by resource kind, so those screens refer to BookmarkResources.X.name instead of R. Each field
 * copies one R value, so renaming or removing a resource only changes a line here while the
 * screens keep compiling against the same names. BookmarksActivity, for example, takes its layout,
 * its list, title, back, new-folder and empty-view ids, and its menu and root-title strings from
 * here.
 */
package com.braranor.bookmarks;

import com.braranor.sumebrowser.R;

/**
 * The resources of the bookmark and history screens, by the names their code uses.
 */
public final class BookmarkResources {

    /**
     * This nested class is named String, so it hides java.lang.String everywhere inside
     * BookmarkResources, and any code added to this file that needs text must write
     * java.lang.String. Outside the file callers reach it as BookmarkResources.String, which is
     * how BookmarksActivity passes these ids to getString and Menu.add.
     */
    public static final class String {
        public static final int add_bookmark = R.string.add_bookmark;
        public static final int bookmark_folder_title = R.string.bookmark_folder_title;
        public static final int bookmarks_edit_title_toast = R.string.bookmarks_edit_title_toast;
        public static final int bookmarks_edit_url_null_toast = R.string.bookmarks_edit_url_null_toast;
        public static final int bookmarks_edit_url_toast = R.string.bookmarks_edit_url_toast;
        public static final int bookmarks_exist = R.string.bookmarks_exist;
        public static final int bookmarks_folder_exist = R.string.bookmarks_folder_exist;
        /**
         * BookmarksActivity adds this entry and the delete entry below as the two choices of its
         * long-press dialog.
         */
        public static final int bookmarks_menu_edit = R.string.bookmarks_menu_edit;
        public static final int bookmarks_menu_delete = R.string.bookmarks_menu_delete;
        public static final int create_new_folder = R.string.create_new_folder;
        public static final int edit_folder = R.string.edit_folder;
        public static final int modify_bookmark = R.string.modify_bookmark;
        /**
         * BookmarksActivity shows this as the title whenever no folder is open, that is at the
         * root with id 0.
         */
        public static final int slidingmenu_bookmark_root_folder = R.string.slidingmenu_bookmark_root_folder;
        public static final int history_delete_all_title = R.string.history_delete_all_title;
        public static final int history_clearall_dlg_content = R.string.history_clearall_dlg_content;
        public static final int dialog_button_delete = R.string.dialog_button_delete;
        public static final int dialog_button_cancel = R.string.dialog_button_cancel;
        public static final int history_group_today = R.string.history_group_today;
        public static final int history_group_yesterday = R.string.history_group_yesterday;
        public static final int history_group_twodaysago = R.string.history_group_twodaysago;
    }

    /**
     * Layout ids to inflate. BookmarksActivity passes bm_bookmarks_view to setContentView, so that
     * layout must contain every view id it looks up.
     */
    public static final class Layout {
        public static final int bm_bookmarks_view = R.layout.bm_bookmarks_view;
        public static final int bm_edit_view = R.layout.bm_edit_view;
        public static final int bm_chooseornew_folder = R.layout.bm_chooseornew_folder;
        public static final int bm_choose_folder = R.layout.bm_choose_folder;
        public static final int bm_choose_folder_item = R.layout.bm_choose_folder_item;
        public static final int bm_bookmark_item = R.layout.bm_bookmark_item;
        public static final int bm_folder_item = R.layout.bm_folder_item;
        public static final int bm_popup_item = R.layout.bm_popup_item;
        public static final int history_content_main = R.layout.history_content_main;
        public static final int history_group = R.layout.history_group;
        public static final int history_item = R.layout.history_item;
    }

    /**
     * View ids to find inside those layouts. If the inflated layout lacks one of the six ids
     * BookmarksActivity uses, findViewById returns null and the setOnClickListener or setText call
     * that follows throws.
     */
    public static final class Id {
        public static final int bm_choose_folder = R.id.bm_choose_folder;
        public static final int bm_choose_folder_background = R.id.bm_choose_folder_background;
        public static final int bm_choose_folder_icon = R.id.bm_choose_folder_icon;
        public static final int bm_choose_folder_icon_title = R.id.bm_choose_folder_icon_title;
        public static final int bm_choose_folder_openorclose = R.id.bm_choose_folder_openorclose;
        public static final int bm_edit_choose_text = R.id.bm_edit_choose_text;
        public static final int bm_edit_folder = R.id.bm_edit_folder;
        public static final int bm_edit_title = R.id.bm_edit_title;
        public static final int bm_edit_title_text = R.id.bm_edit_title_text;
        public static final int bm_edit_url = R.id.bm_edit_url;
        public static final int bm_edit_url_text = R.id.bm_edit_url_text;
        public static final int bm_folder_title = R.id.bm_folder_title;
        public static final int bm_popup_item_icon = R.id.bm_popup_item_icon;
        public static final int bm_popup_item_title = R.id.bm_popup_item_title;
        public static final int bookmark_choose_savebutton = R.id.bookmark_choose_savebutton;
        public static final int bookmark_edit_savebutton = R.id.bookmark_edit_savebutton;
        public static final int bookmark_folder_background = R.id.bookmark_folder_background;
        public static final int bookmark_folder_icon = R.id.bookmark_folder_icon;
        public static final int bookmark_folder_savebutton = R.id.bookmark_folder_savebutton;
        public static final int bookmark_folder_title = R.id.bookmark_folder_title;
        public static final int bookmark_item_icon = R.id.bookmark_item_icon;
        public static final int bookmark_item_title = R.id.bookmark_item_title;
        public static final int bookmark_item_url = R.id.bookmark_item_url;
        public static final int bookmarks_choose_folder = R.id.bookmarks_choose_folder;
        /**
         * The back arrow of the list screen. BookmarksActivity treats a click on it like the
         * system back key.
         */
        public static final int bookmarks_edit_back = R.id.bookmarks_edit_back;
        /**
         * BookmarksActivity shows this only while the current folder has no entries and hides it
         * otherwise.
         */
        public static final int bookmarks_empty_view = R.id.bookmarks_empty_view;
        public static final int bookmarks_item = R.id.bookmarks_item;
        /**
         * The ListView that BookmarksActivity fills through BookmarkAdapter and listens on for
         * taps and long presses.
         */
        public static final int bookmarks_list = R.id.bookmarks_list;
        public static final int bookmarks_new_folder = R.id.bookmarks_new_folder;
        public static final int bookmarks_title = R.id.bookmarks_title;
        public static final int history_clear_all = R.id.history_clear_all;
        public static final int history_empty_view = R.id.history_empty_view;
        public static final int history_group_image = R.id.history_group_image;
        public static final int history_group_title = R.id.history_group_title;
        public static final int history_item_delete = R.id.history_item_delete;
        public static final int history_item_icon = R.id.history_item_icon;
        public static final int history_item_title = R.id.history_item_title;
        public static final int history_item_url = R.id.history_item_url;
        public static final int history_list = R.id.history_list;
        public static final int history_toolbar_back = R.id.history_toolbar_back;
    }

    /**
     * Image ids. Every entry reads R.drawable except ic_default_earth, which reads R.mipmap. Both
     * kinds are plain int resource ids, so callers pass them to the same image-setting calls.
     */
    public static final class Drawable {
        public static final int guatemala_claro_favicon = R.drawable.guatemala_claro_favicon;
        public static final int ic_default_earth = R.mipmap.ic_default_earth;
        public static final int icon_bookmaks_choose_folder_opened = R.drawable.icon_bookmaks_choose_folder_opened;
        public static final int icon_bookmarks_choose_folder_folder_closed = R.drawable.icon_bookmarks_choose_folder_folder_closed;
        public static final int icon_bookmarks_choose_folder_opened = R.drawable.icon_bookmarks_choose_folder_opened;
        public static final int icon_bookmarks_folder = R.drawable.icon_bookmarks_folder;
        public static final int icon_history_accordion_open = R.drawable.icon_history_accordion_open;
        public static final int icon_history_dropdown = R.drawable.icon_history_dropdown;
    }

    /**
     * Color resource ids. They are ids, not color values, so they must be resolved through the
     * resources before being set on a view.
     */
    public static final class Color {
        public static final int blue_3b88c8 = R.color.blue_3b88c8;
        public static final int blue_d2e8f8 = R.color.blue_d2e8f8;
        public static final int gray_6d6e70 = R.color.gray_6d6e70;
        public static final int white_f4f4f4 = R.color.white_f4f4f4;
    }
}
