/*
 * Builds the advanced settings screen, where each row is a container holding a title and a switch,
 * and flipping a switch writes straight through to the shared ISettingsModel. onCreate fetches the
 * settings model and two data managers that the init methods and the restore dialog read later, so
 * it has to run before onCreateView. The notification row works differently: its state lives in
 * CacheUtils under the "notification" key and drives NotificationPermanent. Restoring defaults
 * goes through a confirmation dialog. On confirm it resets the model, re-syncs every switch, puts
 * back the cached search engine and homepage, and then tells the hosting activity.
 */
package com.braranor.sumebrowser.settings;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.kyleduo.switchbutton.SwitchButton;
import com.braranor.commontools.utils.CacheUtils;
import com.braranor.sdata.configcenter.DataConfCenter;
import com.braranor.sdata.configcenter.HomeDataManager;
import com.braranor.sdata.configcenter.SearchDataManager;
import com.braranor.sdata.model.SearchEngineBean;
import com.braranor.sumebrowser.base.BaseFragment;
import com.braranor.sumebrowser.core.BrowserCore;
import com.braranor.sumebrowser.core.impl.ISettingsModel;
import com.braranor.sumebrowser.global.R;
import com.braranor.sview.notification.NotificationPermanent;

/**
 * @ClassName: FragmentAdvanced
 * @Description: The advanced settings page.
 */
public class FragmentAdvanced extends BaseFragment implements View.OnClickListener {
    /**
     * Each row keeps its container view, the tv_title label inside it and its switch_button. The
     * container is the view that takes taps and the one that gets hidden.
     */
    private View mShowStartupUrlLayout;
    private TextView mShowStartupUrlTitle;
    private SwitchButton mShowStartupUrlSwitch;

    private View mEnableJavaScriptLayout;
    private TextView mEnableJavaScriptTitle;
    private SwitchButton mEnableJavaScriptSwitch;

    private View mBlockPopupWindowLayout;
    private TextView mBlockPopupWindowTitle;
    private SwitchButton mBlockPopupWindowSwitch;

    private View mLoadImagesLayout;
    private TextView mLoadImagesTitle;
    private SwitchButton mLoadImagesSwitch;

    /**
     * mNotification is the NotificationPermanent singleton, assigned in initNotification. It is
     * used both by the switch listener and by onClick.
     */
    private View mShowNotification;
    private NotificationPermanent mNotification;
    private SwitchButton mShowNotificationSwitch;
    private TextView mShowNotificationTitle;

    private View mSaveFromDataLayout;
    private TextView mSaveFromDataTitle;
    private SwitchButton mSaveFromDataSwitch;

    private View mAcceptCookiesLayout;
    private TextView mAcceptCookiesTitle;
    private SwitchButton mAcceptCookiesSwitch;

    private View mSavePasswordLayout;
    private TextView mSavePasswordTitle;
    private SwitchButton mSavePasswordSwitch;

    private View mRestoreTabsLayout;
    private TextView mRestoreTabsTitle;
    private SwitchButton mRestoreTabsSwitch;

    private View mClearHistoryLayout;
    private TextView mClearHistoryTitle;
    private SwitchButton mClearHistorySwitch;

    /**
     * The restore row has no switch. A tap on it only opens the confirmation dialog.
     */
    private View mRestoreSettingsLayout;
    private TextView mRestoreSettingsTitle;

    /**
     * These three are assigned in onCreate and used from then on by every init method and by the
     * restore dialog.
     */
    private ISettingsModel mSettings;
    private HomeDataManager mHomeDataManger;
    private SearchDataManager mSearchDataManager;
    /**
     * Stays null unless the host activity implements RestoreSettingsListener. The restore dialog
     * checks for null before calling it.
     */
    private RestoreSettingsListener mCallback;

    public static FragmentAdvanced newInstance() {
        return new FragmentAdvanced();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // mCallback is set only when the activity implements the interface; otherwise it keeps its
        // null value.
        if (activity instanceof RestoreSettingsListener) {
            mCallback = (RestoreSettingsListener) mActivity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All init methods read mSettings or mHomeDataManger, so these lookups have to finish
        // before the view is built.
        mSettings = BrowserCore.getInstance().getSettingsModel();
        mHomeDataManger = DataConfCenter.getInstance(mContext).getHomeDataManger();
        mSearchDataManager = DataConfCenter.getInstance(mContext).getSearchDataManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is cached in mRootView. Inflation and all row wiring happen only the first
        // time, and later calls hand back the same view with its switches in their current state.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_settings_advanced, container, false);

            // Each init method finds its row inside mRootView, so they can only run after the
            // inflate above.
            initShowStartupUrl();
            initEnableJavaScript();
            initBlockPopupWindow();
            initLoadImages();
            initSaveFromData();
            initAcceptCookies();
            initSavePassword();
            initRestoreSettings();
            initRestoreTabs();
            initClearHistory();

            initNotification();

        } else {
            // A reused root may still be attached to its previous container. Android throws
            // IllegalStateException if a view that already has a parent is added again, so it is
            // detached first.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }

        return mRootView;
    }

    private void initShowStartupUrl() {
        mShowStartupUrlLayout = mRootView.findViewById(R.id.layout_show_startup_url);
        // The row is hidden while the start-up URL is the built-in new-tab page. It is still
        // initialised, because resetDefaultSettings touches its switch.
        if ("ume://newtab/".equals(mSettings.getStartupUrl())) {
            mShowStartupUrlLayout.setVisibility(View.GONE);
        }
        mShowStartupUrlTitle = mShowStartupUrlLayout.findViewById(R.id.tv_title);
        mShowStartupUrlSwitch = mShowStartupUrlLayout.findViewById(R.id.switch_button);
        mShowStartupUrlTitle.setText(com.braranor.sdata.R.string.setting_show_startup_url);
        // The initial state is set before the listener is attached, so loading the saved value
        // does not write it back to the settings model.
        mShowStartupUrlSwitch.setCheckedImmediately(mSettings.isShowStartupUrl());
        mShowStartupUrlLayout.setOnClickListener(this);
        mShowStartupUrlSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSettings.setShowStartupUrl(isChecked);
            }
        });
    }

    private void initEnableJavaScript() {
        mEnableJavaScriptLayout = mRootView.findViewById(R.id.layout_enable_javascript);
        // The row is hidden only when an operator config exists and disables JavaScript. A null
        // config leaves it visible. The row is still fully wired because resetDefaultSettings uses
        // its switch.
        if (mHomeDataManger.getOperatorConfigSettings() != null && !mHomeDataManger.getOperatorConfigSettings().isEnableJavascript()) {
            mEnableJavaScriptLayout.setVisibility(View.GONE);
        }
        mEnableJavaScriptTitle = mEnableJavaScriptLayout.findViewById(R.id.tv_title);
        mEnableJavaScriptSwitch = mEnableJavaScriptLayout.findViewById(R.id.switch_button);
        mEnableJavaScriptTitle.setText(com.braranor.sdata.R.string.setting_enable_javascript);
        mEnableJavaScriptSwitch.setCheckedImmediately(mSettings.isJavaScriptEnabled());
        mEnableJavaScriptLayout.setOnClickListener(this);
        mEnableJavaScriptSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSettings.setJavaScriptEnabled(isChecked);
            }
        });
    }

    private void initBlockPopupWindow() {
        mBlockPopupWindowLayout = mRootView.findViewById(R.id.layout_block_popup_window);
        // This row is always hidden, yet it is still initialised, because resetDefaultSettings
        // sets its switch and would otherwise hit a null field.
        mBlockPopupWindowLayout.setVisibility(View.GONE);
        mBlockPopupWindowTitle = mBlockPopupWindowLayout.findViewById(R.id.tv_title);
        mBlockPopupWindowSwitch = mBlockPopupWindowLayout.findViewById(R.id.switch_button);
        mBlockPopupWindowTitle.setText(com.braranor.sdata.R.string.setting_block_pop_ups);
        mBlockPopupWindowSwitch.setCheckedImmediately(mSettings.isBlockPopupWindows());
        mBlockPopupWindowLayout.setOnClickListener(this);
        mBlockPopupWindowSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSettings.setBlockPopupWindows(isChecked);
            }
        });
    }

    private void initLoadImages() {
        mLoadImagesLayout = mRootView.findViewById(R.id.layout_load_images);
        // Same rule as for JavaScript: the row is hidden only when an operator config is present
        // and disables images.
        if (mHomeDataManger.getOperatorConfigSettings() != null && !mHomeDataManger.getOperatorConfigSettings().isEnableImage()) {
            mLoadImagesLayout.setVisibility(View.GONE);
        }
        mLoadImagesTitle = mLoadImagesLayout.findViewById(R.id.tv_title);
        mLoadImagesSwitch = mLoadImagesLayout.findViewById(R.id.switch_button);
        mLoadImagesTitle.setText(com.braranor.sdata.R.string.setting_load_images);
        // The switch shows on only for BlockImageMode.Default. For example, BlockImage, or any
        // other non-Default mode, shows as off.
        mLoadImagesSwitch.setCheckedImmediately(mSettings.getBlockImageMode() == ISettingsModel.BlockImageMode.Default);
        mLoadImagesLayout.setOnClickListener(this);
        mLoadImagesSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only two modes are written. Turning the switch off always stores BlockImage,
                // whatever non-Default mode was set before.
                mSettings.setBlockImageMode(isChecked ?
                        ISettingsModel.BlockImageMode.Default : ISettingsModel.BlockImageMode.BlockImage);
            }
        });
    }


    private void initNotification() {
        // The switch state is not in ISettingsModel. It is read from and written to CacheUtils
        // under "notification".
        mNotification = NotificationPermanent.getInstance();
        mShowNotification = mRootView.findViewById(R.id.layout_notification);
        mShowNotificationTitle = mShowNotification.findViewById(R.id.tv_title);
        mShowNotificationSwitch = mShowNotification.findViewById(R.id.switch_button);
        mShowNotificationTitle.setText(com.braranor.sdata.R.string.setting_show_notification);
        // When the key has never been stored it defaults to false, so on first use the switch
        // shows off.
        boolean enableNotifcation = CacheUtils.getBoolean(getActivity(), "notification", false);

        mShowNotificationSwitch.setCheckedImmediately(enableNotifcation);
        mShowNotification.setOnClickListener(this);
        mShowNotificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The notification is shown or hidden with the launcher icon first, and then the
                // choice is saved so the next visit shows the same state.
                mNotification.setNotificationShown(getActivity(), isChecked, R.mipmap.ic_launcher, false);
                CacheUtils.putBoolean(getActivity(), "notification", isChecked);
            }
        });
    }


    private void initSaveFromData() {
        mSaveFromDataLayout = mRootView.findViewById(R.id.layout_saveformdata);
        mSaveFromDataTitle = mSaveFromDataLayout.findViewById(R.id.tv_title);
        mSaveFromDataSwitch = mSaveFromDataLayout.findViewById(R.id.switch_button);
        mSaveFromDataTitle.setText(com.braranor.sdata.R.string.setting_save_formdata);
        mSaveFromDataSwitch.setCheckedImmediately(mSettings.isSaveFormData());
        mSaveFromDataLayout.setOnClickListener(this);
        mSaveFromDataSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSettings.setSaveFormData(isChecked);
            }
        });
    }

    private void initAcceptCookies() {
        mAcceptCookiesLayout = mRootView.findViewById(R.id.layout_acceptcookies);
        // Hidden only when an operator config exists and disables cookies. A missing config keeps
        // the row visible.
        if (mHomeDataManger.getOperatorConfigSettings() != null && !mHomeDataManger.getOperatorConfigSettings().isEnableCookies()) {
            mAcceptCookiesLayout.setVisibility(View.GONE);
        }
        mAcceptCookiesTitle = mAcceptCookiesLayout.findViewById(R.id.tv_title);
        mAcceptCookiesSwitch = mAcceptCookiesLayout.findViewById(R.id.switch_button);
        mAcceptCookiesTitle.setText(com.braranor.sdata.R.string.setting_accept_cookies);
        mAcceptCookiesSwitch.setCheckedImmediately(mSettings.isAcceptCookies());
        mAcceptCookiesLayout.setOnClickListener(this);
        mAcceptCookiesSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSettings.setAcceptCookies(isChecked);
            }
        });
    }

    private void initSavePassword() {
        mSavePasswordLayout = mRootView.findViewById(R.id.layout_savepasswords);
        mSavePasswordTitle = mSavePasswordLayout.findViewById(R.id.tv_title);
        mSavePasswordSwitch = mSavePasswordLayout.findViewById(R.id.switch_button);
        mSavePasswordTitle.setText(com.braranor.sdata.R.string.setting_save_passwords);
        mSavePasswordSwitch.setCheckedImmediately(mSettings.isSavePasswords());
        mSavePasswordLayout.setOnClickListener(this);
        mSavePasswordSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSettings.setSavePasswords(isChecked);
            }
        });
    }

    private void initRestoreTabs() {
        mRestoreTabsLayout = mRootView.findViewById(R.id.layout_restore_tabs_on_startup);
        mRestoreTabsTitle = mRestoreTabsLayout.findViewById(R.id.tv_title);
        mRestoreTabsSwitch = mRestoreTabsLayout.findViewById(R.id.switch_button);
        mRestoreTabsTitle.setText(com.braranor.sdata.R.string.setting_restore_tab_on_startup);
        mRestoreTabsSwitch.setCheckedImmediately(mSettings.isRestoreTabsOnStartup());
        mRestoreTabsLayout.setOnClickListener(this);
        mRestoreTabsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSettings.setRestoreTabsOnStartup(isChecked);
            }
        });
    }

    private void initClearHistory() {
        mClearHistoryLayout = mRootView.findViewById(R.id.layout_clear_history_on_exit);
        mClearHistoryTitle = mClearHistoryLayout.findViewById(R.id.tv_title);
        mClearHistorySwitch = mClearHistoryLayout.findViewById(R.id.switch_button);
        mClearHistoryTitle.setText(com.braranor.sdata.R.string.setting_clear_history_on_exit);
        mClearHistorySwitch.setCheckedImmediately(mSettings.isClearHistoryOnExit());
        mClearHistoryLayout.setOnClickListener(this);
        mClearHistorySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSettings.setClearHistoryOnExit(isChecked);
            }
        });
    }

    /**
     * This row gets only a title and a click handler. resetDefaultSettings does not touch it
     * because it has no switch.
     */
    private void initRestoreSettings() {
        mRestoreSettingsLayout = mRootView.findViewById(R.id.layout_restore_settings);
        mRestoreSettingsTitle = mRestoreSettingsLayout.findViewById(R.id.tv_title);
        mRestoreSettingsTitle.setText(com.braranor.sdata.R.string.setting_restore_to_default);
        mRestoreSettingsLayout.setOnClickListener(this);
    }

    /**
     * Refreshes every switch from the model after mSettings.resetToDefaults has run, so calling it
     * earlier would show the old values. It needs every switch field, including those of hidden
     * rows, to be set already, which means onCreateView must have run.
     */
    private void resetDefaultSettings() {
        mShowStartupUrlSwitch.setCheckedImmediately(mSettings.isShowStartupUrl());
        mEnableJavaScriptSwitch.setCheckedImmediately(mSettings.isJavaScriptEnabled());
        mBlockPopupWindowSwitch.setCheckedImmediately(mSettings.isBlockPopupWindows());
        mSaveFromDataSwitch.setCheckedImmediately(mSettings.isSaveFormData());
        mAcceptCookiesSwitch.setCheckedImmediately(mSettings.isAcceptCookies());
        mSavePasswordSwitch.setCheckedImmediately(mSettings.isSavePasswords());
        mRestoreTabsSwitch.setCheckedImmediately(mSettings.isRestoreTabsOnStartup());
        mClearHistorySwitch.setCheckedImmediately(mSettings.isClearHistoryOnExit());
        // Notification state is outside the settings model, so its switch is forced off here.
        mShowNotificationSwitch.setCheckedImmediately(false);
        mLoadImagesSwitch.setCheckedImmediately(mSettings.getBlockImageMode() == ISettingsModel.BlockImageMode.Default);
        // Saves the switch state that was just set (false), so the cache agrees with the switch.
        CacheUtils.putBoolean(getActivity(), "notification", mShowNotificationSwitch.isChecked());
    }

    @Override
    public void onClick(View v) {
        // Only the rows listed here react to a tap. The startup URL, JavaScript and pop-up rows
        // register this listener but have no case, so they change only through their own switches.
        switch (v.getId()) {
            case R.id.layout_load_images:
                // CompoundButton.setChecked fires the switch's OnCheckedChangeListener when the
                // state changes, so the listener runs first. The mode is then written again from
                // the new switch state.
                mLoadImagesSwitch.setChecked(!mLoadImagesSwitch.isChecked());
                mSettings.setBlockImageMode(mLoadImagesSwitch.isChecked() ?
                        ISettingsModel.BlockImageMode.Default : ISettingsModel.BlockImageMode.BlockImage);
                break;
            case R.id.layout_saveformdata:
                // Toggling the switch is enough here, because its listener saves the setting.
                mSaveFromDataSwitch.setChecked(!mSaveFromDataSwitch.isChecked());
                break;
            case R.id.layout_acceptcookies:
                mAcceptCookiesSwitch.setChecked(!mAcceptCookiesSwitch.isChecked());
                break;
            case R.id.layout_savepasswords:
                mSavePasswordSwitch.setChecked(!mSavePasswordSwitch.isChecked());
                break;
            case R.id.layout_notification:
                // The switch listener has already updated the notification and the cache by the
                // time these lines repeat both steps with the same value.
                mShowNotificationSwitch.setChecked(!mShowNotificationSwitch.isChecked());
                boolean notificationStatus = mShowNotificationSwitch.isChecked();
                CacheUtils.putBoolean(getActivity(), "notification", notificationStatus);
                mNotification.setNotificationShown(getActivity(), notificationStatus, R.mipmap.ic_launcher, false);
                break;
            case R.id.layout_restore_tabs_on_startup:
                mRestoreTabsSwitch.setChecked(!mRestoreTabsSwitch.isChecked());
                break;
            case R.id.layout_clear_history_on_exit:
                mClearHistorySwitch.setChecked(!mClearHistorySwitch.isChecked());
                break;
            case R.id.layout_restore_settings:
                // Nothing is reset until the user confirms in the dialog.
                showRestoreSettingsDialog();
                break;
        }
    }

    private void showRestoreSettingsDialog() {
        // Built on mActivity, so this needs the fragment to be attached when the row is tapped.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(mActivity);
        builder.title(com.braranor.sdata.R.string.setting_restore_to_default_title)
                .content(com.braranor.sdata.R.string.setting_restore_to_default_message)
                .negativeText(com.braranor.sdata.R.string.cancel)
                .positiveText(com.braranor.sdata.R.string.confirm)
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Only the confirm button acts. Cancel does nothing.
                        if (which == DialogAction.POSITIVE) {
                            // The model is reset before the switches are re-synced, so the
                            // switches read the new default values.
                            mSettings.resetToDefaults();
                            resetDefaultSettings();

                            // The cached original engine name may be null if it was never stored,
                            // and in that case null is what gets passed on.
                            String originDefaultEngineName = CacheUtils.getString(mContext, "original_restore_default_search_engine", null);
                            SearchEngineBean currentEngineBean = mHomeDataManger.getDefaultSearchEngine();
                            // When the current default engine exists and does not support
                            // multi-select, the cached original name is restored. When there is no
                            // default engine, or it supports multi-select, the name is cleared to
                            // null.
                            if (currentEngineBean != null && !currentEngineBean.isSupportSearchMutiSelect()) {
                                mSearchDataManager.setDefaultSearchEngineName(originDefaultEngineName);
                            } else {
                                mSearchDataManager.setDefaultSearchEngineName(null);
                            }

                            String originHomepageUrl = CacheUtils.getString(mContext, "original_default_homepage_url", null);
                            // The homepage is overwritten only when a non-empty URL was cached.
                            // Otherwise the favorite URL keeps whatever resetToDefaults set.
                            if (!TextUtils.isEmpty(originHomepageUrl)) {
                                mSettings.setFavoriteUrl(originHomepageUrl);
                            }

                            // The host activity is told to refresh its own state, but only if it
                            // implemented RestoreSettingsListener when it attached.
                            if (mCallback != null) {
                                mCallback.onRestoreSettings();
                            }

                            // The confirmation message is anchored to the restore row, so it shows
                            // within this fragment's view hierarchy.
                            Snackbar.make(mRestoreSettingsLayout, com.braranor.sdata.R.string.setting_restore_default_toast, Snackbar.LENGTH_SHORT).show();
                        }
                    }
                })
                .show();
    }
}
