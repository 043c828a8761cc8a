/*
 * Shows the basic, advanced and about settings pages as tabs, with a ViewPager linked to a
 * TabLayout. onCreate sets up the pager adapter and then replaces each tab with a custom title
 * view. After that it compares the cached server version code with the installed one to decide
 * whether the about tab gets a red badge. The badge step must follow the tab setup, because it
 * uses the about tab's custom view and its title text. The activity also acts as
 * RestoreSettingsListener and refreshes the basic page when settings are restored.
 */
package com.braranor.sumebrowser.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.braranor.commontools.logger.UmeLogger;
import com.braranor.commontools.utils.CacheUtils;
import com.braranor.commontools.utils.PkgUtils;
import com.braranor.sdata.R;
import com.braranor.sumebrowser.base.BaseActivity;
import com.braranor.sumebrowser.base.BaseFragment;
import com.braranor.sumebrowser.update.BadgeView;

public class SettingsActivity extends BaseActivity implements RestoreSettingsListener{
	View mBackView;
	TabLayout mTabLayout;
	ViewPager mViewPager;
	private TextView mAboutText;
	private BadgeView mBadgeView;
	private int mWidth;
	private int mHeight;
	private SettingPagerAdapter mAdapter;
	/**
	 * The order gives both the tab titles and the pager positions in getItem, and the length gives
	 * the page count.
	 */
	private final int[] mResIds = {
			R.string.setting_basic,
			R.string.setting_advanced,
			R.string.setting_about,
	};

	public static void startActivity(Context context) {
		Intent intent = new Intent(context, SettingsActivity.class);
		// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
		// is not an Activity.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		mAdapter = new SettingPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
		mTabLayout.setupWithViewPager(mViewPager);
		setUpTabBadge();
		compareVersion();
		mBackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initViews() {
		mBackView = findViewById(com.braranor.sumebrowser.global.R.id.back);
		mTabLayout = (TabLayout) findViewById(com.braranor.sumebrowser.global.R.id.tablayout);
		mViewPager = (ViewPager) findViewById(com.braranor.sumebrowser.global.R.id.viewpager);
	}

	private void compareVersion(){
		int serverCode = CacheUtils.getInt(mContext, "server_version_code", 0);
		int nowVersion = PkgUtils.getVersionCode(this);
		// The last tab is the about tab, which gets the badge. The badge is shown only if the
		// cached server version code is higher than the installed version code, and with no cached
		// value the default 0 never is.
		if(mTabLayout.getTabCount() >0){
			TabLayout.Tab tab = mTabLayout.getTabAt(mTabLayout.getTabCount() -1);
			if(tab != null){
				mBadgeView = new BadgeView(mContext,tab.getCustomView());
				if(serverCode > nowVersion){
					mBadgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
					// Widths are read after layout, because they are still zero before it. The
					// listener removes itself so this runs only once.
					mAboutText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							mAboutText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
							int width = mAboutText.getMeasuredWidth();
							int textWidth = (int) mAboutText.getPaint().measureText(mAboutText.getText().toString());
							// For example, a view 200 wide with text 100 wide gives mWidth 140.
							// Text 250 wide is capped at 200.
							if(textWidth>=width){
								mWidth = width;
							}else {
								mWidth = textWidth + 40;
							}
							showBadgeView(mBadgeView,width,mWidth);
						}
					});
				}else if(mBadgeView.isShown()){
					mBadgeView.hide();
				}
			}
		}
	}
	private void showBadgeView(BadgeView badgeView,int width,int textWidth){

		badgeView.setAlpha(1);
		badgeView.setHeight(15);
		badgeView.setWidth(15);
		badgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
		// Moves the badge to the right edge of the centered text area. With width 200 and text
		// area 140, the margin is 100 - 70 = 30.
		badgeView.setBadgeMargin(width /2 - textWidth/2, 5);
		try{
			badgeView.setBadgeBackgroundColor(getResources().getColor(android.R.color.holo_red_dark));
			badgeView.show();
		}catch (Resources.NotFoundException e){
			UmeLogger.i("e = %s",e);
		}
	}
	
	@Override
	public int getLayoutResId() {
		return com.braranor.sumebrowser.global.R.layout.activity_settings;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	@Override
	public void onRestoreSettings() {
		try{
			// instantiateItem returns the fragment already added at position 0, or creates one.
			// The cast holds because position 0 is always FragmentBasic, and any failure is only
			// printed.
			FragmentBasic fragmentBasic = (FragmentBasic)mAdapter.instantiateItem(mViewPager,0);
			fragmentBasic.resetDefaultSettings();
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	private class SettingPagerAdapter extends FragmentPagerAdapter {

		public SettingPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			BaseFragment fragment;
			switch (position) {
			case 0:
				fragment = FragmentBasic.newInstance();
				break;
			case 1:
				fragment = FragmentAdvanced.newInstance();
				break;
			case 2:
				fragment = FragmentAbout.newInstance();
				break;
			default:
				fragment = FragmentBasic.newInstance();
				break;
			}
			return fragment;
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}

		@Override
		public int getCount() {
			return mResIds.length;
		}
	}

	private void setUpTabBadge() {
		for (int i = 0; i < mResIds.length; i++) {
			TabLayout.Tab tab = mTabLayout.getTabAt(i);
			if (tab != null) {
				//加载自定义的Tab标题布局
				View view = LayoutInflater.from(this).inflate(com.braranor.sumebrowser.global.R.layout.tab_title_layout, null);
				TextView tv = (TextView) view.findViewById(com.braranor.sumebrowser.global.R.id.tv_title);
				if( i== 2){
					// Index 2 is the about tab, and compareVersion later uses this title to place
					// the badge.
					mAboutText = tv;
				}
				tv.setText(mResIds[i]);
				tab.setCustomView(view);
			}
		}
	}

}
