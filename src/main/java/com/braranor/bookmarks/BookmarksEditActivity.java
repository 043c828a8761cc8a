/*
 * Edits an existing bookmark or folder, or adds a new one, from values passed in the launching
 * intent. getEditIntent reads the extras, sets the heading, hides the URL and folder fields for
 * folders and fills the inputs. The folder field opens BookmarksChooseActivity, whose reply
 * updates the parent id and label. Save validates the fields, then inserts when the id is -1 or
 * updates the stored row, and posts a bus event on update or close before finishing.
 */
package com.braranor.bookmarks;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.braranor.events.BookmarkEvents;
import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEventData;
import com.braranor.commontools.utils.URLUtils;
import com.braranor.sumebrowser.core.db.Bookmark;

import java.util.ArrayList;
import java.util.List;

/*
 * 书签、文件夹编辑界面
 */
public class BookmarksEditActivity extends AppCompatActivity implements
		View.OnClickListener, View.OnTouchListener {
	/**
	 * Request code for the folder chooser; the reply is matched by result code, not by this value.
	 */
	private final static int REQUEST_CODE_FOLDER = 1;
	/**
	 * Must equal the result code BookmarksChooseActivity sets, which is 2.
	 */
	private final static int RESULT_CODE_FOLDER = 2;
	/**
	 * Passed through from the intent and stored with inserted rows; updates do not send it.
	 */
	private byte[] favicon;
	private TextView mBmTitleText, mBmUrlText, mBmChooseText, mBmEditTitleText;
	private EditText mTitleEdit, mUrlEdit, mFolderEdit;
	private List<Bookmark> bmList;

	private ImageView mBmEditBack;
	private Button mSaveBookmark;
	/**
	 * 0 marks a bookmark and any other value a folder; it picks the heading, the visible fields,
	 * the validation and the type of an inserted row.
	 */
	private int bmType;
	private long mBookmarkId;//书签或文件id
	private BookmarkManager mBookmarksController;
	private boolean editorInsertBookmark = true;//查看书签状态，true：编辑，false：添加
	/**
	 * Updated by the folder chooser's reply, then written as the parent on insert or update.
	 */
	private long mBookmarkParentId;//书签或文件父节点id
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(BookmarkResources.Layout.bm_edit_view);
		bmList = new ArrayList<>();
		mBookmarksController = BookmarkManager.getInstance(this.getApplicationContext());
		initData();// 组件初始化以及数据初始化

	}

	/*
	 * 初始化UI和控件,获取跳转参数
	 */
	private void initData() {
		mTitleEdit = findViewById(BookmarkResources.Id.bm_edit_title);
		mUrlEdit = findViewById(BookmarkResources.Id.bm_edit_url);
		mFolderEdit = findViewById(BookmarkResources.Id.bm_edit_folder);
		mBmUrlText = findViewById(BookmarkResources.Id.bm_edit_url_text);
		mBmTitleText = findViewById(BookmarkResources.Id.bm_edit_title_text);
		mBmChooseText = findViewById(BookmarkResources.Id.bm_edit_choose_text);
		mBmEditTitleText = findViewById(BookmarkResources.Id.bookmarks_title);

		mBmEditBack = findViewById(BookmarkResources.Id.bookmarks_edit_back);
		mBmEditBack.setOnClickListener(this);

		mSaveBookmark = findViewById(BookmarkResources.Id.bookmark_edit_savebutton);
		mSaveBookmark.setOnClickListener(this);

		getEditIntent();

		mFolderEdit.setOnTouchListener(this);
		mUrlEdit.setOnTouchListener(this);
		mTitleEdit.setOnTouchListener(this);
	}

	/*
	 * 获取intent传参并显示
	 */
	private void getEditIntent() {
		Bundle bundle = this.getIntent().getExtras();
		editorInsertBookmark = bundle.getBoolean("flag");
		String url = bundle.getString("url");
		String title = bundle.getString("title");
		bmType = bundle.getInt("type");
		mBookmarkParentId = bundle.getLong("folder_id");
		// An id of -1 makes save insert instead of update; Bundle.getLong yields 0, not -1, when
		// the extra is absent.
		mBookmarkId = bundle.getLong("id");
		favicon = bundle.getByteArray("favicon");
		// A true flag means edit, so the heading depends on type; false always shows the add
		// heading.
		if (bundle.getBoolean("flag")) {
			if (bmType == 0) {//editor bookmark
				mBmEditTitleText.setText(getResources()
						.getString(BookmarkResources.String.modify_bookmark));
			} else {//editor folder
				mBmEditTitleText.setText(getResources().getString(BookmarkResources.String.edit_folder));
				mBmTitleText.setText(getResources().getString(
						BookmarkResources.String.bookmark_folder_title));
			}
		} else {//add bookmark
			mBmEditTitleText.setText(getResources().getString(BookmarkResources.String.add_bookmark));
		}


		// Folders have no URL and cannot be moved from here, so both the URL row and the folder
		// row are hidden.
		if (bmType != 0) {//folder
			mBmUrlText.setVisibility(View.GONE);
			mUrlEdit.setVisibility(View.GONE);
			mBmChooseText.setVisibility(View.GONE);
			mFolderEdit.setVisibility(View.GONE);

		} else {
			mBmUrlText.setVisibility(View.VISIBLE);

			mUrlEdit.setVisibility(View.VISIBLE);

			mBmChooseText.setVisibility(View.VISIBLE);
			mFolderEdit.setVisibility(View.VISIBLE);
		}


		initEditText(url, title, mBookmarkParentId);
	}

	/*
	 * 初始化输入框内容，在editor的情况下，要查询目标书签或文件夹父节点名称
	 */
	private void initEditText(String bookmarkUrl, String bookmarkTitle,
			long bookmarkParentId) {
		bmList.clear();
		// Fields are filled only when a URL or title was passed. The parent is looked up by id,
		// and an empty result shows the root-folder label.
		if (bookmarkUrl != null || bookmarkTitle != null) {
			bmList = mBookmarksController
					.getBookmarkById(bookmarkParentId);


			String folderTitle;
			if (bmList.size() == 0) {
				folderTitle = getResources().getString(
						BookmarkResources.String.slidingmenu_bookmark_root_folder);
			} else {
				folderTitle = bmList.get(0).getTitle();
			}


			mTitleEdit.setText(bookmarkTitle);
			// Places the cursor after the last character of the title.
			mTitleEdit.setSelection(mTitleEdit.getText().length());
			mUrlEdit.setText(bookmarkUrl);
			mFolderEdit.setText(folderTitle);

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/*
	 * 点击事件
	 * 后退
	 * 保存
	 */
	@Override
	public void onClick(View view) {
		if (view == mBmEditBack) {

			// Tells listeners the screen closed without saving.
			BusEventData busEvent = new BusEventData();
			busEvent.setCode(BookmarkEvents.BOOKMARK_EDIT_CLOSED);
			AppBus.getInstance().post(busEvent);

			hideSoftInputMethod(view);
			BookmarksEditActivity.this.finish();
		} else if (view == mSaveBookmark) {
			bmList.clear();
			String title = mTitleEdit.getText().toString().trim();
			String url = mUrlEdit.getText().toString().trim();
			// The title is checked first for both kinds; a failed check only shows a toast and
			// leaves the screen open.
			if (title.equals("") || TextUtils.isEmpty(title)) {
				Toast.makeText(this, BookmarkResources.String.bookmarks_edit_title_toast, Toast.LENGTH_SHORT)
						.show();
			} else if (bmType == 0) {//书签
				if (TextUtils.isEmpty(url)) {
					Toast.makeText(this, BookmarkResources.String.bookmarks_edit_url_null_toast, Toast.LENGTH_SHORT)
							.show();
				} else if (!URLUtils.isValidUrl(url)) {
					Toast.makeText(this, BookmarkResources.String.bookmarks_edit_url_toast, Toast.LENGTH_SHORT)
							.show();
				} else {//书签INSERT or UPDATE
					long now = System.currentTimeMillis();
					if (mBookmarkId == -1) {//插入书签，为书签选择了位置
						mBookmarksController.addBookmark(null, title, url, null,
								now, now, true, favicon, mBookmarkParentId, null, 0);

					} else {//更新

						// The stored row's type is reused, so an update never turns a bookmark
						// into a folder or back.
						bmList = mBookmarksController.getBookmarkById(mBookmarkId);

						// If the row no longer exists, nothing is written and no event is posted,
						// but the screen still closes below.
						if (!bmList.isEmpty()) {
							int type = bmList.get(0).getType();
							mBookmarksController.updateBookmark(mBookmarkId, title, url, now,
									mBookmarkParentId, type);

							BusEventData busEvent = new BusEventData();
							busEvent.setCode(BookmarkEvents.BOOKMARK_UPDATED);
							AppBus.getInstance().post(busEvent);
						}
					}

					hideSoftInputMethod(view);
					BookmarksEditActivity.this.finish();
				}
			} else {//文件夹
				long now = System.currentTimeMillis();
				// Folders skip the URL checks; the text of the hidden URL field is still saved
				// with them.
				if (mBookmarkId == -1) {
					mBookmarksController.addBookmark(null, title, url, null, now, now,
							true, favicon, mBookmarkParentId, null, 1);

				} else {

					bmList = mBookmarksController.getBookmarkById(mBookmarkId);

					if (!bmList.isEmpty()) {
						int type = bmList.get(0).getType();
						mBookmarksController.updateBookmark(mBookmarkId, title, url, now,
                                mBookmarkParentId, type);

                        BusEventData busEvent = new BusEventData();
                        busEvent.setCode(BookmarkEvents.BOOKMARK_UPDATED);
                        AppBus.getInstance().post(busEvent);
					}
				}
				hideSoftInputMethod(view);
				BookmarksEditActivity.this.finish();
			}

		}
	}

	/*
	 * 隐藏软键盘
	 */
	private void hideSoftInputMethod(View view) {

		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Any other result code, such as RESULT_CANCELED from a system back press in the chooser,
		// is ignored.
		if (resultCode == RESULT_CODE_FOLDER) {

			String title = data.getStringExtra("title");

			long bookmarkId = data.getLongExtra("bookmarkId", -1);

			// The chooser's close reply of id -1 and an empty title leaves both the parent and the
			// label unchanged.
			if (bookmarkId != -1) {
				mBookmarkParentId = bookmarkId;
			}
			if (!title.equals("")) {
				mFolderEdit.setText(title);
			}
		}
	}

	/*
	 * 响应触摸事件，主要是由于用户需要修改书签的文件夹位置、名称及链接时通过触摸名称、修改颜色
	 */
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// Acts on the press only, so one gesture sends one chooser request.
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

			if (view == mFolderEdit) {
				if (bmType == 0) {//只有是书签时才能选择文件夹
					Intent intent = new Intent(this, BookmarksChooseActivity.class);
					startActivityForResult(intent, REQUEST_CODE_FOLDER);
				}

			} else if (view == mUrlEdit) {

				mBmTitleText.setTextColor(ContextCompat.getColor(this, BookmarkResources.Color.gray_6d6e70));
				mBmUrlText.setTextColor(ContextCompat.getColor(this, BookmarkResources.Color.blue_3b88c8));
				mBmChooseText.setTextColor(ContextCompat.getColor(this, BookmarkResources.Color.gray_6d6e70));

			} else if (view == mTitleEdit) {

				mBmTitleText.setTextColor(ContextCompat.getColor(this, BookmarkResources.Color.blue_3b88c8));
				mBmUrlText.setTextColor(ContextCompat.getColor(this, BookmarkResources.Color.gray_6d6e70));
				mBmChooseText.setTextColor(ContextCompat.getColor(this, BookmarkResources.Color.gray_6d6e70));
			}
		}

		// Returning false lets the field handle the touch as usual, so focus and cursor placement
		// still work.
		return false;
	}
}
