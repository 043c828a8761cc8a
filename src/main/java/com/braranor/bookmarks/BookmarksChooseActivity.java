/*
 * Lets the user pick a target folder and hands the choice back to the screen that started it. The
 * list holds an in-memory root entry followed by the rows getBookmarksByType returns for type,
 * shown through ChooseFolderAdapter. A tap highlights the row, records its position and node, and
 * reveals the save button. Save or close then finishes with result code 2 and the extras title and
 * bookmarkId.
 */
package com.braranor.bookmarks;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.braranor.bookmarks.adapter.ChooseFolderAdapter;
import com.braranor.bookmarks.adapter.FolderListAdapter;
import com.braranor.sumebrowser.core.db.Bookmark;

import java.util.ArrayList;
import java.util.List;

/*
 * 书签移动，用于选择目标文件夹
 */
public class BookmarksChooseActivity extends AppCompatActivity implements
		View.OnClickListener {
	/**
	 * Passed to getBookmarksByType; 1 is also the last argument addBookmark receives when the edit
	 * and folder screens create folders.
	 */
	int type = 1;
	private ListView mListView;
	private ImageView mImage_close;
	private Button mSaveButton;
	private List<Bookmark> mFolderList;
	private TextView mFolderEmptyView;
	private LinearLayout mBackground;
	/**
	 * BookmarksEditActivity reads the reply only when the result code equals 2, so this must stay
	 * in step with its RESULT_CODE_FOLDER.
	 */
	private int RESULT_CODE = 2;
	private ChooseFolderAdapter mAdapter;
	private BookmarkManager mBookmarksController;
	/**
	 * Adapter position of the highlighted row, or -1 before the first pick; used to find the old
	 * row to repaint.
	 */
	private int mSelectionPosition = -1;

    /**
     * Node of the last tapped row; its title and id become the reply extras on save.
     */
    private BookmarkNode bmNode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(BookmarkResources.Layout.bm_choose_folder);

		mBookmarksController = BookmarkManager.getInstance(this.getApplicationContext());

		initView();
		initData();
	}

	private void initView() {
		mListView = findViewById(BookmarkResources.Id.bm_choose_folder);
		mImage_close = findViewById(BookmarkResources.Id.bookmarks_edit_back);

		mSaveButton = findViewById(BookmarkResources.Id.bookmark_choose_savebutton);

		mFolderEmptyView = findViewById(BookmarkResources.Id.bookmarks_choose_folder);

		mImage_close.setOnClickListener(this);
		mSaveButton.setOnClickListener(this);
		mSaveButton.setVisibility(View.GONE);

	}

	private void initData() {
		mFolderList = new ArrayList<>();

		mFolderList.clear();

		long time = System.currentTimeMillis();

        // Built in memory rather than queried, and added first so the root can be picked as a
        // target alongside the stored folders.
        Bookmark mb = new Bookmark(0l, getResources().getString(BookmarkResources.String.slidingmenu_bookmark_root_folder), null, null, time, time, true, null, -1l, null, 1);

        mFolderList.add(mb);

		List<Bookmark> mTempList = mBookmarksController.getBookmarksByType(type);

		for(Bookmark bm:mTempList){
			mFolderList.add(bm);
		}

		if (mFolderList.size() == 0) {
			mFolderEmptyView.setVisibility(View.VISIBLE);
		} else {
			mFolderEmptyView.setVisibility(View.GONE);
		}

		mAdapter = new ChooseFolderAdapter(mListView, this, mFolderList, 10);
		mAdapter.setOnFolderClickListener(new FolderListAdapter.OnFolderClickListener() {

			@Override
			public void onFolderClick(BookmarkNode node, int position, View view) {


                mBackground = view.findViewById(BookmarkResources.Id.bm_choose_folder_background);

				// Looked up before the branch because the previous row has to be reset to white
				// before the new row is highlighted. Children are counted from the first visible row.
				View selectView = mListView.getChildAt(mSelectionPosition - mListView.getFirstVisiblePosition());
				// On the first pick, or when the previous row is scrolled out of view, there is no
				// previous row to reset, so only the tapped row is painted.
				if (mSelectionPosition == -1 || selectView == null) {

                    mBackground.setBackgroundColor(ContextCompat.getColor(BookmarksChooseActivity.this, BookmarkResources.Color.blue_d2e8f8));

				} else {
					LinearLayout mLastBackground = selectView.findViewById(BookmarkResources.Id.bm_choose_folder_background);

                    mLastBackground.setBackgroundColor(ContextCompat.getColor(BookmarksChooseActivity.this, BookmarkResources.Color.white_f4f4f4));
					mAdapter.getView(mSelectionPosition, selectView, mListView);

                    mBackground.setBackgroundColor(ContextCompat.getColor(BookmarksChooseActivity.this, BookmarkResources.Color.blue_d2e8f8));
				}

				mAdapter.getView(position, view, mListView);
				// Recorded only after both rows are painted, because the lookup above needs the
				// previous position.
				mSelectionPosition = position;

                bmNode = node;


				if (mSelectionPosition == -1) {
					mSaveButton.setVisibility(View.GONE);
				} else {
					mSaveButton.setVisibility(View.VISIBLE);
				}
			}

		});
		mListView.setAdapter(mAdapter);
	}


	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		// Closing replies with an empty title and id -1, which the edit screen treats as keeping
		// its current folder.
		if (view == mImage_close) {
			// 关闭本界面，并告诉上一个界面id为-1，标题内容为空
			intent.putExtra("title", "");
			intent.putExtra("bookmarkId", -1L);
			this.setResult(RESULT_CODE, intent);
			this.finish();
		} else if (view == mSaveButton) {// 如果mSelectionPosition为-1，就是未选择任何文件夹，就不响应任何事件
			// With no node picked, the reply matches the close button's, so the caller keeps its
			// folder.
			if (bmNode == null) {
				intent.putExtra("title", "");
				intent.putExtra("bookmarkId", -1L);
				// 关闭本界面，并告诉上一个界面id为-1，标题内容为空
				this.setResult(RESULT_CODE, intent);
				this.finish();
			} else {

				String title = bmNode.getTitle();
                long id = bmNode.getId();
				// The edit screen stores this id as the parent and shows the title in its folder
				// field.
				intent.putExtra("title", title);
				intent.putExtra("bookmarkId", id);
				// 关闭本界面，并告诉上一个界面id及标题内容
				this.setResult(RESULT_CODE, intent);
				this.finish();
			}

		}
	}
}
