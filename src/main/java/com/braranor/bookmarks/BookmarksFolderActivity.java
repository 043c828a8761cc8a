/*
 * Creates a new folder from a typed title. Save trims the title, refuses an empty one, and asks
 * the manager for rows with the same title. A folder with parent id 0 and type 1 is inserted only
 * when none come back. Back finishes without changes.
 */
package com.braranor.bookmarks;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.braranor.events.BookmarkEvents;
import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEventData;
import com.braranor.sumebrowser.core.db.Bookmark;

import java.util.ArrayList;
import java.util.List;

/*
 * 书签文件夹，用于新建文件夹
 */
public class BookmarksFolderActivity extends AppCompatActivity implements View.OnClickListener {
	private EditText mTitleText;
	private TextView mFolderTitleText;
	private boolean mFolderExist = false;

	private ImageView mImage_folder_back;
	private Button mSaveButton;
	long mBookmarkId;
	private BookmarkManager mBookmarksController;
	private List<Bookmark> bmList, bmListTitle;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(BookmarkResources.Layout.bm_chooseornew_folder);

		bmListTitle = new ArrayList<>();
		bmList = new ArrayList<>();
		mBookmarksController = BookmarkManager.getInstance(this.getApplicationContext());

		mBookmarkId = (Long) this.getIntent().getExtras().get("id");

		initData();

	}

	/*
	 * 初始化UI和控件,获取跳转参数
	 */
	private void initData() {

		mImage_folder_back = findViewById(BookmarkResources.Id.bookmarks_edit_back);
		mImage_folder_back.setOnClickListener(this);
		mSaveButton = findViewById(BookmarkResources.Id.bookmark_folder_savebutton);
		mSaveButton.setOnClickListener(this);

		mTitleText = findViewById(BookmarkResources.Id.bm_folder_title);
		mFolderTitleText = findViewById(BookmarkResources.Id.bookmarks_title);
		mFolderTitleText.setText(getResources().getString(
				BookmarkResources.String.create_new_folder));
	}

	/**
	 * 新建文件夹、取消
	 */
	@Override
	public void onClick(View view) {
		// Back closes without posting an event, unlike save.
		if (view == mImage_folder_back) {
			this.finish();
		} else if (view == mSaveButton) {
			// Kept untrimmed until the check passes, then trimmed before the lookup and the
			// insert.
			String title = mTitleText.getText().toString();
			// The emptiness check looks at the trimmed title, the one stored.
			if (TextUtils.isEmpty(title.trim())) {
				Toast.makeText(this, BookmarkResources.String.bookmarks_edit_title_toast,
						Toast.LENGTH_SHORT).show();
			} else {
				bmList.clear();
				long time = System.currentTimeMillis();
				title = title.trim();
				// Any row returned for this title blocks creation.
				List<Bookmark> mTempTitleList = mBookmarksController.findBookmarksByTitle(title);
				for(Bookmark bm:mTempTitleList){
					bmList.add(bm);
				}
				if (bmList.size() == 0) {
					// Stored with an empty URL, parent id 0 and type 1, the same type value the
					// chooser screen lists.
					mBookmarksController.addBookmark(null,title,"",null,time,time,true,null,0l,null,1);
				} else {
					Toast.makeText(this, BookmarkResources.String.bookmarks_folder_exist,
							Toast.LENGTH_SHORT).show();
				}
				// Posted and followed by finish in both branches, so listeners receive it even
				// when the duplicate toast was shown and nothing was added.
				BusEventData busEvent = new BusEventData();
				busEvent.setCode(BookmarkEvents.BOOKMARK_FOLDER_CREATED);
				AppBus.getInstance().post(busEvent);
				this.finish();
			}
		}
	}

}
