/*
 * Builds the basic settings page with rows for homepage, default search engine, font size, user
 * agent, download location and clearing browser data. onCreate fetches the data managers and the
 * settings model, and onCreateView inflates the layout once and runs each row's init method, which
 * sets its title and value and makes it clickable. onClick dispatches by view id to a dialog that
 * writes the choice back to the settings model or the search data manager and updates the row's
 * value text. onResume re-checks the download folder, and resetDefaultSettings re-reads the stored
 * values into the rows. onCreateView must run before onResume and resetDefaultSettings, because
 * they write into text views it finds.
 */
package com.braranor.sumebrowser.settings;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.braranor.commontools.utils.CacheUtils;
import com.braranor.commontools.utils.FileUtils;
import com.braranor.sdata.configcenter.DataConfCenter;
import com.braranor.sdata.configcenter.HomeDataManager;
import com.braranor.sdata.configcenter.SearchDataManager;
import com.braranor.sdata.db.SettingEnginesBean;
import com.braranor.sdata.model.NewWindowPageBean;
import com.braranor.sdata.model.SearchEngineBean;
import com.braranor.sumebrowser.base.BaseFragment;
import com.braranor.sumebrowser.core.BrowserCore;
import com.braranor.sumebrowser.core.apis.UserDataCleaner;
import com.braranor.sumebrowser.core.db.BrowserDBService;
import com.braranor.sumebrowser.core.impl.ISettingsModel;
import com.braranor.sumebrowser.core.impl.tab.Tab;
import com.braranor.sumebrowser.global.R;

import java.io.File;
import java.util.ArrayList;

public class FragmentBasic extends BaseFragment implements View.OnClickListener {
	private TextView mSetHomepageTitle, mSearchEngineTitle, mSearchEngineValue, mFontTitle
			, mFontValue, mUATitle, mUAValue, mDownloadTitle, mDownloadValue,mClearBrowserDataTitle;
	private View mSetHomepageLayout, mSearchEngineLayout, mFontLayout, mUALayout, mDownloadLayout,mClearBrowserDataLayout;

	private SearchDataManager mSearchDataManager;
	private HomeDataManager mHomeDataManger;
	private ISettingsModel mSettings;
	/**
	 * Page type that marks the local main page, compared in initSetHomepage.
	 */
	private static final int LOCAL_MAIN_PAGE = 0;
	private static final int REQUEST_CODE = 1;
	/**
	 * Display names kept in the same order as mSettingEngineList, so one index picks the same
	 * engine in both lists.
	 */
	private ArrayList<String> mSearchEngineNameList = new ArrayList<>();
	private ArrayList<SettingEnginesBean> mSettingEngineList = new ArrayList<>();
	/**
	 * Index of the current default engine in both lists, used as the preselected choice in the
	 * search engine dialog.
	 */
	private int mDefaultEnginePosition;



	public static FragmentBasic newInstance() {
		return new FragmentBasic();
	}

	public FragmentBasic() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSearchDataManager = DataConfCenter.getInstance(mContext).getSearchDataManager();
		mHomeDataManger = DataConfCenter.getInstance(mContext).getHomeDataManger();
		mSettings = BrowserCore.getInstance().getSettingsModel();
	}

    @Override
    public void onResume() {
        super.onResume();
        resetDownloadPath();
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The root view is inflated only once and reused. When the fragment view is created again,
		// it is first detached from its old parent, because a view cannot be added to a second
		// parent.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.fragment_settings_basic, container, false);
			initSetHomepage();
			initSearchEngine();
			initFontSize();
			initUserAgent();
			initDownloadLocation();
			initClearBrowserData();
		} else {
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			if (parent != null) {
				parent.removeView(mRootView);
			}
		}
		return mRootView;
	}

	private void initSetHomepage() {
		mSetHomepageLayout = mRootView.findViewById(R.id.layout_set_homepage);

		NewWindowPageBean pageBean = mHomeDataManger.getNewWindowPageBean();
		String sourceHomepage = CacheUtils.getString(mContext, "original_default_homepage_url", null);
		String destHomepage = BrowserCore.getInstance().getSettingsModel().getFavoriteUrl();
		// The row shows only if a page bean exists and either its type is not the local main page
		// or the favorite URL differs from the cached original default homepage. For example, type
		// 0 with both URLs equal hides the row.
		if(pageBean!=null && (pageBean.getType() != LOCAL_MAIN_PAGE || !TextUtils.equals(sourceHomepage,destHomepage))) {
			mSetHomepageTitle = (TextView) mSetHomepageLayout.findViewById(R.id.tv_title);
			mSetHomepageTitle.setText(com.braranor.sdata.R.string.setting_set_homepage);
			mSetHomepageLayout.setOnClickListener(this);
		}else {
			mSetHomepageLayout.setVisibility(View.GONE);
		}
	}

	private void initSearchEngine() {
		mSearchEngineLayout = mRootView.findViewById(R.id.layout_searchengine);
		mSearchEngineTitle = (TextView) mSearchEngineLayout.findViewById(R.id.tv_title);
		mSearchEngineValue = (TextView) mSearchEngineLayout.findViewById(R.id.tv_value);
		mSearchEngineTitle.setText(com.braranor.sdata.R.string.setting_default_search_engine);
		SearchEngineBean defaultSearchEngine = mHomeDataManger.getDefaultSearchEngine();
		// An engine without multi-select has its name shown directly. Otherwise the name list is
		// built once from the settings engines, and only if it is still empty, so it is not filled
		// twice.
		if (defaultSearchEngine != null && !defaultSearchEngine.isSupportSearchMutiSelect()) {
			mSearchEngineValue.setText(defaultSearchEngine.getName());
		}else if(mSearchEngineNameList == null || mSearchEngineNameList.size()<= 0 ){
			mSettingEngineList = mSearchDataManager.getSettingSearchEngines();
			if(mSettingEngineList != null && mSettingEngineList.size()>0 ){
				mSearchEngineNameList.clear();
				for(int i=0; i<mSettingEngineList.size(); i++){
					mSearchEngineNameList.add(mSettingEngineList.get(i).getSearch_engine_name());
				}
				setDefaultEngine();
			}
		}
		// The row stays clickable only when there is no default engine or the engine supports
		// multi-select; in the other case it is hidden even though its value was set above.
		if(defaultSearchEngine==null || defaultSearchEngine.isSupportSearchMutiSelect()){
			mSearchEngineLayout.setOnClickListener(this);
		}else {
			mSearchEngineLayout.setVisibility(View.GONE);
		}
	}

	private void setDefaultEngine() {
		String defaultSearchEngine = mSearchDataManager.getDefaultSearchEngineName();
		// The manager maps the stored default name to an index in mSettingEngineList. That index
		// is then used on mSearchEngineNameList, which relies on both lists sharing one order.
		mDefaultEnginePosition = mSearchDataManager.getDefaultSearchEnginePosition(mSettingEngineList,defaultSearchEngine);
		mSearchEngineValue.setText(mSearchEngineNameList.get(mDefaultEnginePosition));
	}

	private void initFontSize() {
		mFontLayout = mRootView.findViewById(R.id.layout_font);
		mFontTitle = (TextView) mFontLayout.findViewById(R.id.tv_title);
		mFontValue = (TextView) mFontLayout.findViewById(R.id.tv_value);
		mFontTitle.setText(com.braranor.sdata.R.string.setting_font_size);
		mFontValue.setText(getFontSizeString());
		mFontLayout.setOnClickListener(this);
	}

	private String getFontSizeString() {
		// The stored text zoom is used as an index into webpage_text_size_strings. For example, a
		// zoom of 2 returns entry 2, while a negative or too large value returns the normal font
		// size label.
		int fontSize = mSettings.getTextZoom();
		String[] fontSizeStrings = mContext.getResources().getStringArray(R.array.webpage_text_size_strings);
		if (fontSize >= 0 && fontSize < fontSizeStrings.length) {
			return fontSizeStrings[fontSize];
		}
		return mContext.getString(com.braranor.sdata.R.string.font_size_normal);
	}

	private void initUserAgent() {
		mUALayout = mRootView.findViewById(R.id.layout_useragent);
		mUATitle = (TextView) mUALayout.findViewById(R.id.tv_title);
		mUAValue = (TextView) mUALayout.findViewById(R.id.tv_value);
		mUATitle.setText(com.braranor.sdata.R.string.setting_user_agent);
		mUAValue.setText(getUserAgentString());
		mUALayout.setOnClickListener(this);
	}

	private String getUserAgentString() {
		int ua = mSettings.getUserAgentChoice();
		String[] uaStrings = mContext.getResources().getStringArray(R.array.ua_selection_strings);
		// The value from getUserAgentChoice is an index into ua_selection_strings. Values outside the
		// array fall back to the user_agent_android label.
		if (ua >= 0 && ua < uaStrings.length) {
			return uaStrings[ua];
		}
		return mContext.getString(com.braranor.sdata.R.string.user_agent_android);
	}
	
	private void initDownloadLocation() {
		mDownloadLayout = mRootView.findViewById(R.id.layout_download);
		mDownloadTitle = (TextView) mDownloadLayout.findViewById(R.id.tv_title);
		mDownloadValue = (TextView) mDownloadLayout.findViewById(R.id.tv_value);
		mDownloadTitle.setText(com.braranor.sdata.R.string.preference_basic_downloadpath);
		// The click listener is set, but the next line hides the row, so the folder picker is not
		// reachable from this page.
		mDownloadLayout.setOnClickListener(this);

		mDownloadLayout.setVisibility(View.GONE);
	}

	private void initClearBrowserData() {
		mClearBrowserDataLayout = mRootView.findViewById(R.id.layout_clear_browserdata);
		mClearBrowserDataTitle = (TextView) mClearBrowserDataLayout.findViewById(R.id.tv_title);
		mClearBrowserDataTitle.setText(com.braranor.sdata.R.string.setting_clear_user_data);
		mClearBrowserDataLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_set_homepage:
			showSetHomepageDialog();
			break;
		case R.id.layout_searchengine:
			showSearchEngineDialog();
			break;
		case R.id.layout_font:
			showFontSizeDialog();
			break;
		case R.id.layout_useragent:
			showUADialog();
			break;
		case R.id.layout_download:
			// Started through the host activity, so its result arrives in the activity's
			// onActivityResult under REQUEST_CODE, not in this fragment.
			Intent intent = new Intent(mActivity,FileVolumActivity.class);
			mActivity.startActivityForResult(intent,REQUEST_CODE);
			break;
		case R.id.layout_clear_browserdata:
			showClearUserDataDialog();
			break;
			default:
				break;
		}
	}
	
	private void showSetHomepageDialog() {
		// The current favorite URL prefills the input, and confirming stores the typed text
		// unchanged as the new favorite URL.
		String homepage = mSettings.getFavoriteUrl();
		new MaterialDialog.Builder(mActivity)
		.title(com.braranor.sdata.R.string.setting_set_homepage)
		.negativeText(com.braranor.sdata.R.string.cancel)
		.positiveText(com.braranor.sdata.R.string.confirm)
        .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME
				| InputType.TYPE_TEXT_FLAG_CAP_WORDS)
		.input("" , homepage, false, new MaterialDialog.InputCallback() {
			@Override
			public void onInput(MaterialDialog dialog, CharSequence input) {
				String newHomepage = input.toString();
				mSettings.setFavoriteUrl(newHomepage);
			}
		}).show();
	}
	
	private void showSearchEngineDialog() {
		// With no names loaded, for example when the default engine lacks multi-select, the click
		// does nothing.
		if(mSearchEngineNameList != null && !mSearchEngineNameList.isEmpty()){
			new MaterialDialog.Builder(mActivity)
			.negativeText(com.braranor.sdata.R.string.cancel)
			.items(mSearchEngineNameList)
			.itemsCallbackSingleChoice(mDefaultEnginePosition, new MaterialDialog.ListCallbackSingleChoice() {
				@Override
				public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
					String engineName = mSearchEngineNameList.get(which);
					mSearchDataManager.setDefaultSearchEngineName(engineName);
					mSearchEngineValue.setText(engineName);
					// Keeping the new index means the next dialog opens with this engine
					// preselected.
					mDefaultEnginePosition = which;
					return true;
				}
			})
			.show();
		}
	}

	/**
	 * Called by the activity after a restore of settings. It refreshes the font and user agent
	 * labels from the settings model and looks up the default engine's position and name again.
	 */
	public void resetDefaultSettings(){
		mFontValue.setText(getFontSizeString());
		mUAValue.setText(getUserAgentString());
		setDefaultEngine();
	}
	
	private void showFontSizeDialog() {
		final String[] fontSizeStrings = mContext.getResources().getStringArray(R.array.webpage_text_size_strings);
		new MaterialDialog.Builder(mActivity)
		.negativeText(com.braranor.sdata.R.string.cancel)
		.items(fontSizeStrings)
		.itemsCallbackSingleChoice(mSettings.getTextZoom(), new MaterialDialog.ListCallbackSingleChoice() {
			@Override
			public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
				mFontValue.setText(fontSizeStrings[which]);
				mSettings.setTextZoom(which);
				return true;
			}
		})
		.show();
	}
	
	private void showUADialog() {
		final String[] uaStrings = mContext.getResources().getStringArray(R.array.ua_selection_strings);
		int index = mSettings.getUserAgentChoice();
		// A stored choice outside the array is preselected as entry 0. For example, -1 opens the
		// dialog with the first user agent checked.
		if(index < 0 || index >= uaStrings.length){
			index = 0;
		}
		new MaterialDialog.Builder(mActivity)
		.negativeText(com.braranor.sdata.R.string.cancel)
		.items(uaStrings)
		.itemsCallbackSingleChoice(index, new MaterialDialog.ListCallbackSingleChoice() {
			@Override
			public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
				mUAValue.setText(uaStrings[which]);
				mSettings.setUserAgentChoice(which);
				return true;
			}
		})
		.show();
	}

	private void showClearUserDataDialog(){
		final UserDataCleaner dataCleaner = BrowserCore.getInstance().getWebViewFactory();
		// The position of each label is the number tested in the callback: 0 history, 1 cache, 2
		// location, 3 passwords, 4 cookies. Reordering this array changes what gets cleared.
		final String[] clearStrings = {mContext.getString(com.braranor.sdata.R.string.setting_clear_history),
				mContext.getString(com.braranor.sdata.R.string.setting_clear_cache) ,
				mContext.getString(com.braranor.sdata.R.string.setting_clear_location),
				mContext.getString(com.braranor.sdata.R.string.setting_clear_pwd),
				mContext.getString(com.braranor.sdata.R.string.setting_clear_cookie)};

		// History and cache are checked when the dialog opens.
		final Integer[] clearItem = {0,1};
		new MaterialDialog.Builder(mActivity)
				.title(com.braranor.sdata.R.string.setting_clear_user_data)
				.items(clearStrings)
				.positiveText(com.braranor.sdata.R.string.clear)
				.negativeText(com.braranor.sdata.R.string.cancel)
				.itemsCallbackMultiChoice(clearItem, new MaterialDialog.ListCallbackMultiChoice() {
					@Override
					public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
						// Each checked index runs its own branch, so several kinds of data can be
						// cleared in one pass.
						for (int i=0; i<which.length; i++){
							if(which[i] == 0) {
								dataCleaner.clearHistory();
							}else if(which[i] == 1) {
								dataCleaner.clearCache();
							}else if(which [i] == 2){
								dataCleaner.clearGeolocationPermissions();
								BrowserDBService.getInstance().clearGeolocation();
								// On Android N and later, clearing location data also clears the
								// WebView cache.
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
									dataCleaner.clearCache();
								}
							}else if(which[i] == 3){
								// Clearing passwords also clears form data and HTTP auth data,
								// plus the current tab's password data when a tab exists.
								dataCleaner.clearPasswords();
								dataCleaner.clearFormData();
								dataCleaner.clearHttpAuthData();
								Tab tab = BrowserCore.getInstance().getTabModel().getCurrentTab();
								if(tab!=null){
									tab.clearPasswordData();
								}
							}else if(which[i] == 4){
								BrowserCore.getInstance().getWebView().clearCookies();
							}
						}
						return true;
					}
		}).show();
	}

	private void resetDownloadPath() {
		// If the stored folder is gone, the default download path is shown and stored with
		// setDownloadPath, so later reads get an existing folder.
		File file = new File(mSettings.getDownloadPath());
		if (file.exists()) {
			mDownloadValue.setText(file.getAbsolutePath());
		}else {
			mDownloadValue.setText(FileUtils.getDefaultDownloadPath());
			mSettings.setDownloadPath(FileUtils.getDefaultDownloadPath());
		}
	}
}
