/*
 * Splash screen that decides whether to show an ad before opening BrowserActivity. onCreate sets
 * up the views and calls permissionCheck, which picks a permission set from the install channel
 * and either requests the missing permissions or moves on. A launch with ACTION_MAIN goes to
 * initAd; any other launch goes straight to skipToBrowser. initAd checks the ad config and the day
 * window kept in preferences, and may load an InMobi native ad guarded by two timeouts. Every exit
 * ends in skipToBrowser, which forwards the launching intent to BrowserActivity and finishes this
 * activity.
 */
package com.braranor.browser;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.meituan.android.walle.WalleChannelReader;
import com.braranor.commontools.permisssion.PermissionsChecker;
import com.braranor.commontools.utils.FileVolumUtils;
import com.braranor.commontools.utils.HandlerUtils;
import com.braranor.homeview.adview.AdEventListener;
import com.braranor.homeview.adview.AdFactory;
import com.braranor.homeview.adview.AdProvider;
import com.braranor.homeview.adview.inmobi.InMobiSdkInitializer;
import com.braranor.sdata.AnalyticsProxy;
import com.braranor.sdata.ConfigHelper;
import com.braranor.sdata.model.AdConModel;
import com.braranor.sumebrowser.BrowserActivity;
import com.braranor.sumebrowser.UmeApplication;
import com.braranor.sumebrowser.global.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MainActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener {
    private static final String PACKAGE_URL_SCHEME = "package:";
    private static final int REQUEST_CODE = 0;
    /**
     * onRequestPermissionsResult compares against this code.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;
    /**
     * This set is used when the channel's second segment is not Mexico_ATT.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE};
    static final String[] PERMISSIONS_Mexico_ATT = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE};

    /**
     * The ad has 1500 ms to load, and a loaded ad stays on screen for up to 3000 ms.
     */
    private static final long REQUEST_AD_TIME_OUT = 1500;
    private static final long AD_CLOSE_TIME_OUT = 3000;
    /**
     * One day in milliseconds, 86,400,000, multiplied by the configured day count in isShowAd.
     */
    private static final long DAY_INTERVAL_TIME = 24 * 60 * 60 * 1000;

    private Context mContext;

    private RelativeLayout mAdLayout;
    private RelativeLayout mAdContainer;

    /**
     * Both timeouts end at skipToBrowser, which starts the browser once: a later timeout or ad
     * callback finds the splash finishing, and onDestroy removes both.
     */
    private Runnable mRequestAdTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            skipToBrowser();
        }
    };

    private Runnable mAdShowTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            skipToBrowser();
        }
    };

    private AdProvider mNativeAd;
    private View mSkipAd;
    private boolean isRequireCheck;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mContext = getApplicationContext();

        initView();
        // permissionCheck picks the next step: a permission request, the ad flow or the browser.
        permissionCheck();
    }

    private void initView() {
        mAdLayout = (RelativeLayout) findViewById(R.id.ad_layout);
        mAdContainer = (RelativeLayout) findViewById(R.id.ad_container);
        mSkipAd = findViewById(R.id.ad_skip);
        mSkipAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both timeouts are cancelled before leaving.
                HandlerUtils.removeRunnable(mRequestAdTimeoutRunnable);
                HandlerUtils.removeRunnable(mAdShowTimeoutRunnable);
                skipToBrowser();
            }
        });
    }

    private void initAd() {
        // isShowAd returns false when this config is null or its show flag is off.
        AdConModel.AdsConBean adsCon = ConfigHelper.getAdsCon(getApplicationContext(), 1);
        boolean showAd = isShowAd(adsCon);
        if (showAd) {
            List<AdConModel.AdsConBean.AdSourceBean> adSource = adsCon.getAdSource();
            // Only the first ad source counts, and only the name "inmobi" leads to an ad request;
            // any other source goes straight to the browser.
            if (adSource != null && !adSource.isEmpty() && "inmobi".equals(adSource.get(0).getName())) {
                InMobiSdkInitializer.init(this);
                mNativeAd = AdFactory.createAd(MainActivity.this, AdFactory.AdSourceId.SOURCE_ID_INMOBI, 1, new AdEventListener() {
                    @Override
                    public void onAdLoaded() {
                        View adView = mNativeAd.getView();
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        mAdContainer.addView(adView, params);
                        mAdLayout.setVisibility(View.VISIBLE);
                        HandlerUtils.removeRunnable(mRequestAdTimeoutRunnable);
                        // The load timeout is swapped for the display timeout, so the ad closes
                        // itself after 3000 ms.
                        HandlerUtils.postOnMainThreadDelay(mAdShowTimeoutRunnable, AD_CLOSE_TIME_OUT);
                        logSplashAdEvent("filling");
                        //统计最近一次有广告填充时间
                        SharedPreferences preferences = MainActivity.this.getPreferences(Context.MODE_PRIVATE);
                        // Midnight of today is stored, not the current time, so the day window in
                        // isShowAd counts from the start of the day the ad was filled.
                        preferences.edit().putLong("last_ad_time", MainActivity.this.getTimesMorning().getTime()).apply();
                    }

                    @Override
                    public void onAdLoadFailed(int errorCode, String errorMsg) {
                        HandlerUtils.removeRunnable(mRequestAdTimeoutRunnable);
                        skipToBrowser();
                    }

                    @Override
                    public void onAdClicked() {
                        logSplashAdEvent("click");
                    }
                });
                logSplashAdEvent("request");
                // If createAd returns null, no timeout is posted and the splash skips straight to
                // the browser.
                if (mNativeAd != null) {
                    HandlerUtils.postOnMainThreadDelay(mRequestAdTimeoutRunnable, REQUEST_AD_TIME_OUT);
                    showAd = true;
                } else {
                    showAd = false;
                }
            } else {
                showAd = false;
            }
        }
        // Every path that chose not to show an ad ends here.
        if (!showAd) {
            skipToBrowser();
        }
    }

    private void logSplashAdEvent(String eventName) {
        // Events are logged only when an ad object exists, since the ad type and source name come
        // from it.
        if (mNativeAd != null) {
            AnalyticsProxy.logSplashADEvent(mContext, eventName, mNativeAd.getAdType(), mNativeAd.getSourceName());
        }
    }

    private void skipToBrowser() {
        // Once finish has been called, a later timeout or callback returns here without starting
        // the browser again.
        if (isFinishing()) {
            return;
        }
        // The launching intent is reused with only its target class changed, so its action, data
        // and extras reach BrowserActivity.
        Intent intent = getIntent();
        if (intent == null) {
            intent = new Intent(MainActivity.this, BrowserActivity.class);
        } else {
            intent.setClass(MainActivity.this, BrowserActivity.class);
        }
        finish(intent);
    }

    private void finish(Intent intent) {
        // Without free storage space the browser is not started: a toast is shown and the splash
        // closes.
        boolean isSDHasFreeSize = FileVolumUtils.isSDHasFreeSize();
        if (isSDHasFreeSize) {
            MainActivity.this.startActivity(intent);
            MainActivity.this.finish();
        } else {
            Toast.makeText(mContext, R.string.not_enough_space, Toast.LENGTH_LONG).show();
            MainActivity.this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending timeouts are removed so they cannot run after the activity is gone, and the ad
        // is released.
        HandlerUtils.removeRunnable(mRequestAdTimeoutRunnable);
        HandlerUtils.removeRunnable(mAdShowTimeoutRunnable);
        if (mNativeAd != null) {
            mNativeAd.destroy();
        }
    }


    public void permissionCheck() {
        // The channel comes from the APK's Walle channel data.
        String CHANNEL_TMP = WalleChannelReader.getChannel(UmeApplication.getAppContext());
        // The part after the first hyphen, if the channel has one, selects the permission set.
        String Channel = CHANNEL_TMP != null && CHANNEL_TMP.split("-").length > 1 ? CHANNEL_TMP.split("-")[1] : null;
        // For example, a channel "xx-Mexico_ATT" selects the Mexico_ATT set, while "xx" or a null
        // channel selects the default set.
        if ("Mexico_ATT".equals(Channel)) {
            // When permissions are missing, the request is made and its result arrives in
            // onRequestPermissionsResult; an exception from the request is caught and ignored.
            if (PermissionsChecker.lacksPermissions(UmeApplication.getAppContext(), PERMISSIONS_Mexico_ATT)) {
                List<String> lackPermissions = PermissionsChecker.getLackPermissions(UmeApplication.getAppContext(), PERMISSIONS_Mexico_ATT);
                if (lackPermissions != null && lackPermissions.size() > 0) {
                    try {
                        String[] permissions = new String[lackPermissions.size()];
                        lackPermissions.toArray(permissions);
                        requestPermissions(permissions);
                    } catch (Exception e) {
                    }
                }
            } else {
                // Only a launcher start (ACTION_MAIN) can show the ad; other intents, such as
                // opening a link, go directly to the browser.
                if (isMainLauncherAction()) {
                    initAd();
                } else {
                    skipToBrowser();
                }
            }
        } else {
            if (PermissionsChecker.lacksPermissions(UmeApplication.getAppContext(), PERMISSIONS)) {
                List<String> lackPermissions = PermissionsChecker.getLackPermissions(UmeApplication.getAppContext(), PERMISSIONS);
                if (lackPermissions != null && lackPermissions.size() > 0) {
                    try {
                        String[] permissions = new String[lackPermissions.size()];
                        lackPermissions.toArray(permissions);
                        requestPermissions(permissions);
                    } catch (Exception e) {
                    }
                }
            } else {
                if (isMainLauncherAction()) {
                    initAd();
                } else {
                    skipToBrowser();
                }
            }
        }
    }

    private boolean isMainLauncherAction() {
        String action = getIntent().getAction();
        return Intent.ACTION_MAIN.equals(action);
    }

    @Override
    public void onClick(View v) {
        // Clicks re-run the whole permission check.
        permissionCheck();
    }

    private void requestPermissions(String... permissions) {
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
    }

    private void allPermissionsGranted() {
        // After permissions are granted at runtime, the browser opens directly and the ad step is
        // skipped.
        skipToBrowser();
    }

    /**
     * Returns false on the first denial; an empty array counts as all granted.
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 显示提示授予权限对话框.
     */
    private void showMissingPermissionDialog() {
        // The dialog cannot be dismissed by back or by tapping outside it. The positive button
        // opens this app's settings page and closes the splash, and the negative button kills the
        // process.
        new MaterialDialog.Builder(MainActivity.this)
                .title(R.string.permission_help).content(R.string.permission_help_text)
                .positiveText(R.string.permission_settings).negativeText(R.string.permission_quit)
                .cancelable(false)
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (which == DialogAction.POSITIVE) {
                            startAppSettings();
                            dialog.dismiss();
                            MainActivity.this.finish();
                        } else if (which == DialogAction.NEGATIVE) {
                            dialog.dismiss();
                            Process.killProcess(Process.myPid());
                        }
                    }
                })
                .show();
    }

    /**
     * 启动当前程序设置页面.
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI aims the settings screen at this app's own details page.
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + getPackageName()));
        startActivity(intent);
    }

    @SuppressLint("Override")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Any other request code, or any single denial, leads to the permissions dialog.
        if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults)) {
            isRequireCheck = true;
            allPermissionsGranted();
        } else {
            isRequireCheck = false;
            showMissingPermissionDialog();
        }
    }

    /**
     * 判断广告播放的条件
     */
    private boolean isShowAd(AdConModel.AdsConBean adsCon) {
        // A showTimes of 0 always allows the ad. Otherwise, with showTimes 3 and an ad filled on
        // day D, ads stay hidden until midnight of day D+3. If no ad was ever filled, lastAdTime
        // is 0 and the ad is allowed.
        boolean isShowAd = true;
        if (adsCon != null && adsCon.isShow()) {
            int showTimes = adsCon.getShowTimes();//投放天数
            if (showTimes == 0) {//全量投放广告
                isShowAd = true;
            } else {//按照广告投放天数配置来显示广告
                SharedPreferences preferences = MainActivity.this.getPreferences(Context.MODE_PRIVATE);
                long lastAdTime = preferences.getLong("last_ad_time", 0);
                if (System.currentTimeMillis() < lastAdTime + DAY_INTERVAL_TIME * showTimes) {
                    isShowAd = false;
                } else {
                    isShowAd = true;
                }
            }
        } else {
            isShowAd = false;
        }
        return isShowAd;
    }

    /**
     * 获取当天凌晨时间
     *
     * @return time
     */
    public Date getTimesMorning() {
        // Uses the default time zone; for example, 15:42:10.500 becomes 00:00:00.000 on the same
        // day.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }
}
