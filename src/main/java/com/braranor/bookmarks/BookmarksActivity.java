/*
 * Screen that browses the bookmark tree one folder at a time. mFolder holds the open folder, and
 * loadBookmarks is the single path that refreshes the title, the shared mBookmarks list, the empty
 * view and the adapter; onResume, opening a folder, going back and deleting all end in it. A tap
 * opens a folder in place or a URL in the browser, and a long press offers edit or delete in a
 * dialog. The new-folder and edit screens are separate activities that get their input as intent
 * extras.
 */
package com.braranor.bookmarks;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.braranor.bookmarks.adapter.BookmarkAdapter;
import com.braranor.bookmarks.adapter.PopupMenuAdapter;
import com.braranor.commontools.utils.BrowserUtils;
import com.braranor.sumebrowser.core.db.Bookmark;

import java.util.ArrayList;
import java.util.List;

/*
 * 书签列表界面: the folders, then the bookmarks, of one folder; the root folder first.
 */
public class BookmarksActivity extends AppCompatActivity implements BookmarkActionListener,
        View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Each value serves as both the item id and the order of its menu entry; the dialog tells the
     * choices apart by id.
     */
    private static final int MENU_EDIT = 0;
    private static final int MENU_DELETE = 1;

    private ImageView mBackButton;
    private TextView mTitleText;
    private Button mNewFolderButton;
    private ListView mListView;
    private TextView mEmptyView;
    private BookmarkAdapter mAdapter;
    private BookmarkManager mBookmarksController;
    /**
     * The adapter holds this same list object, so the list is only cleared and refilled, never
     * replaced.
     */
    private List<Bookmark> mBookmarks = new ArrayList<>();
    // The folder shown; null is the root (id 0).
    private Bookmark mFolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(BookmarkResources.Layout.bm_bookmarks_view);
        mBookmarksController = BookmarkManager.getInstance(getApplicationContext());

        mBackButton = findViewById(BookmarkResources.Id.bookmarks_edit_back);
        mBackButton.setOnClickListener(this);
        mTitleText = findViewById(BookmarkResources.Id.bookmarks_title);
        mNewFolderButton = findViewById(BookmarkResources.Id.bookmarks_new_folder);
        mNewFolderButton.setOnClickListener(this);
        mEmptyView = findViewById(BookmarkResources.Id.bookmarks_empty_view);

        mListView = findViewById(BookmarkResources.Id.bookmarks_list);
        // Built here so that the first onResume, which runs after onCreate, already has an adapter
        // to notify.
        mAdapter = new BookmarkAdapter(this, mBookmarks, this, mBookmarksController);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
    }

    /**
     * Reloads on every return, since adding a bookmark posts no event.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadBookmarks();
    }

    private void loadBookmarks() {
        // The root is queried as folder id 0.
        long folderId = mFolder == null ? 0L : mFolder.getId();
        mTitleText.setText(mFolder == null
                ? getString(BookmarkResources.String.slidingmenu_bookmark_root_folder) : mFolder.getTitle());
        mBookmarks.clear();
        mBookmarks.addAll(mBookmarksController.getBookmarksInFolder(folderId));
        mEmptyView.setVisibility(mBookmarks.isEmpty() ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        if (view == mBackButton) {
            onBackPressed();
        } else if (view == mNewFolderButton) {
            Intent intent = new Intent(this, BookmarksFolderActivity.class);
            // The new folder is made inside the open one, or under 0 at the root.
            intent.putExtra("id", mFolder == null ? 0L : mFolder.getId());
            startActivity(intent);
        }
    }

    /**
     * Back leaves a folder for its parent; at the root it closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (mFolder == null) {
            super.onBackPressed();
        } else {
            // The parent is looked up by the open folder's folder id. An empty result counts as
            // the root, so mFolder goes back to null.
            List<Bookmark> parents = mBookmarksController.getBookmarkById(mFolder.getFolderId());
            mFolder = parents.isEmpty() ? null : parents.get(0);
            loadBookmarks();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bookmark bookmark = mAdapter.getBookmark(position);
        // Type 1 rows open in place as folders; any other type opens as a URL.
        if (bookmark.getType() == 1) {
            openFolder(bookmark);
        } else {
            openBookmark(bookmark);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final Bookmark bookmark = mAdapter.getBookmark(position);
        // The PopupMenu is never shown; it only creates the MenuItem objects that PopupMenuAdapter
        // lists inside the dialog.
        Menu menu = new PopupMenu(this, view).getMenu();
        menu.add(Menu.NONE, MENU_EDIT, MENU_EDIT, BookmarkResources.String.bookmarks_menu_edit);
        menu.add(Menu.NONE, MENU_DELETE, MENU_DELETE, BookmarkResources.String.bookmarks_menu_delete);
        List<MenuItem> items = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            items.add(menu.getItem(i));
        }
        final PopupMenuAdapter menuAdapter = new PopupMenuAdapter(this, items, getLayoutInflater());
        new AlertDialog.Builder(this).setAdapter(menuAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (menuAdapter.getMenuItem(which).getItemId() == MENU_EDIT) {
                    editBookmark(bookmark);
                } else {
                    // Any choice other than MENU_EDIT deletes the row.
                    deleteBookmark(bookmark);
                }
            }
        }).show();
        // Returning true consumes the long press, so onItemClick does not also fire for it.
        return true;
    }

    @Override
    public void openBookmark(Bookmark bookmark) {
        BrowserUtils.openUrl(this, bookmark.getUrl(), false);
    }

    @Override
    public void openFolder(Bookmark folder) {
        mFolder = folder;
        loadBookmarks();
    }

    @Override
    public void editBookmark(Bookmark bookmark) {
        Intent intent = new Intent(this, BookmarksEditActivity.class);
        intent.putExtra("flag", true);
        intent.putExtra("url", bookmark.getUrl());
        intent.putExtra("title", bookmark.getTitle());
        // The casts fix the extra types as int and long, so the edit screen must read them with
        // getIntExtra and getLongExtra.
        intent.putExtra("type", (int) bookmark.getType());
        intent.putExtra("folder_id", (long) bookmark.getFolderId());
        intent.putExtra("id", (long) bookmark.getId());
        intent.putExtra("favicon", bookmark.getFavicon());
        startActivity(intent);
    }

    /**
     * A folder goes with everything in it.
     */
    @Override
    public void deleteBookmark(Bookmark bookmark) {
        mBookmarksController.deleteBookmark(bookmark.getId());
        // Reloads at once, because nothing else updates the shown list after a delete.
        loadBookmarks();
    }
}
