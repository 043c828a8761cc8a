/*
 * Checks whether a newer app version is described by update JSON and shows a bottom dialog about
 * it. checkUpdate reads the JSON from the preference cache or, failing that, from a bundled asset
 * file. It caches the download URL and passes the parsed model to postUpdateCheck, which runs on
 * the main thread. There an automatic check is gated by the model's toggle, the network state and
 * a check interval in days, while a manual check always goes on to showUpdateDialog. The dialog's
 * download button opens the cached URL, and the listener hears results only from automatic checks.
 */
package com.braranor.sumebrowser.update;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.braranor.commontools.logger.UmeLogger;
import com.braranor.commontools.utils.AssetsUtil;
import com.braranor.commontools.utils.CacheUtils;
import com.braranor.commontools.utils.DensityUtils;
import com.braranor.commontools.utils.HandlerUtils;
import com.braranor.commontools.utils.NetUtils;
import com.braranor.commontools.utils.PkgUtils;
import com.braranor.sdata.model.VersionUpdateModel;
import com.braranor.sumebrowser.global.R;

import java.lang.ref.WeakReference;

public class VersionUpdateChecker {
    /**
     * Held weakly so a queued check does not keep the caller's context reachable; checkUpdate
     * stops early once it has been cleared.
     */
    private WeakReference<Context> contextRef;
    /**
     * Notified only from automatic checks, since manual checks show the dialog without calling it.
     * It may be null, and every call site checks for that.
     */
    private UpdateListener listener;

    public VersionUpdateChecker(Context mContext){
        contextRef = new WeakReference<>(mContext);
    }

    // 回调监听
    public interface UpdateListener {

        void onUpdateAvailable();//检查到可以更新
        void onUpdateNotAvailable();//检查是最新版本
    }
    /**
     * After this, results of checks still queued on the main thread are no longer reported.
     */
    public void clearListener(){
        listener = null;
    }

    public void setListener(UpdateListener listener){
        this.listener = listener;
    }
    /**
     * 检查软件更新对话框
     */
    private void showUpdateDialog(final Context context,final int onlinVersionCode,final int localVersionCode,
                                  String onlinVersionName,
                                  String localVersionName,boolean automatic){
        if (context == null){
            return;
        }
        // Read before the branches but used only by manual checks, because automatic checks
        // already required a connection in postUpdateCheck.
        boolean isConnected = NetUtils.isNetworkConnected(context);
        final RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.setting_about_version, null);

        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.remind_dialog).setView(relativeLayout).create();

        ImageView image = (ImageView) relativeLayout.findViewById(R.id.setting_about_version_state);
        TextView text = (TextView) relativeLayout.findViewById(R.id.setting_about_version_text);
        TextView textView_cancel = (TextView) relativeLayout.findViewById(R.id.setting_about_version_button_left);
        TextView textView_save = (TextView) relativeLayout.findViewById(R.id.setting_about_version_button_right);
        // Automatic mode builds a dialog only for a strictly newer online version code. For
        // example, online 42 and local 42 reports not available and returns before anything is
        // shown.
        if (automatic){
            if(onlinVersionCode <= localVersionCode){
                if(listener != null){
                    listener.onUpdateNotAvailable();
                }
                return;
            }
            textView_cancel.setText(com.braranor.sdata.R.string.default_setting_cancel);
            textView_save.setVisibility(View.VISIBLE);
            textView_save.setText(com.braranor.sdata.R.string.setting_about_download);
            text.setText(String.format(context.getResources().getString(com.braranor.sdata.R.string.setting_about_newversion), onlinVersionName));
            image.setBackgroundResource(R.mipmap.icon_settings_update_icon);
            if(listener != null){
                listener.onUpdateAvailable();
            }
        }else {
            // Manual mode always shows a dialog. It offers a download when the online code is
            // higher, otherwise a close-only dialog with the local version name, or a no-network
            // message when offline.
            if (isConnected){

                if(onlinVersionCode > localVersionCode){
                    textView_cancel.setText(com.braranor.sdata.R.string.default_setting_cancel);
                    textView_save.setVisibility(View.VISIBLE);
                    textView_save.setText(com.braranor.sdata.R.string.setting_about_download);
                    image.setBackgroundResource(R.mipmap.icon_settings_update_icon);
                    text.setText(String.format(context.getResources().getString(com.braranor.sdata.R.string.setting_about_newversion), onlinVersionName));
                }else {
                    textView_cancel.setText(com.braranor.sdata.R.string.setting_about_close);
                    textView_save.setVisibility(View.GONE);
                    image.setBackgroundResource(R.mipmap.icon_settings_updates_sucess);
                    text.setText(String.format(context.getResources().getString(com.braranor.sdata.R.string.setting_about_versioncode), localVersionName));
                }

            }else {
                textView_cancel.setText(com.braranor.sdata.R.string.setting_about_close);
                textView_save.setVisibility(View.GONE);
                image.setBackgroundResource(R.mipmap.icon_settings_updates_sucess);
                text.setText(com.braranor.sdata.R.string.setting_about_notnetwork);
            }
        }

        textView_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null){
                    dialog.dismiss();
                }
            }
        });

        // The save button is GONE in the up-to-date and offline layouts, so this fires only when a
        // newer version was offered.
        textView_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDownloadUrl(context);
                if (dialog != null){
                    dialog.dismiss();
                }
            }
        });

        // The dialog is shown only if it has a window. It is docked at the bottom, full width and
        // 238 dp high, converted to pixels for the device density.
        Window window = dialog.getWindow();
        if (window != null){
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0,0,0,0);
            window.setWindowAnimations(R.style.dialog_style);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = DensityUtils.dip2px(context, 238);
            window.setAttributes(lp);
            dialog.show();
        }
    }
    /**
     * 检测软件更新
     */
    public void checkUpdate(final boolean automatic) {
        // Nothing happens if the context has been collected.
        final Context mContext = contextRef.get();
        if(mContext == null){
            return;
        }
        // Cached JSON takes priority, and the bundled asset is the fallback when none is cached.
        String updateJson = CacheUtils.getString(mContext, "version_update_json", null);
        if (TextUtils.isEmpty(updateJson)) {
            updateJson = AssetsUtil.getStringFromAssetsFile(mContext, "update_version.json");
        }
        // Any exception from parsing or from reading the model is logged, and the check ends
        // without a dialog or a listener call.
        try {
            final VersionUpdateModel versionUpdateModel = JSON.parseObject(updateJson, VersionUpdateModel.class);
            String download_url = versionUpdateModel.getDownload_url();
            // Only a non-empty URL overwrites the cached one, so openDownloadUrl keeps the
            // previous URL when new JSON lacks it.
            if (!TextUtils.isEmpty(download_url)) {
                CacheUtils.putString(mContext, "download_url", download_url);
            }
            postUpdateCheck(mContext, versionUpdateModel, automatic);
        } catch (Exception e) {
            UmeLogger.i("Updata version error = %s", e.getMessage());
        }
    }
    private void postUpdateCheck(final Context context,final VersionUpdateModel versionUpdateModel,final boolean automatic) {
        if(context == null){
            return;
        }
        // Runs on the main thread because the dialog builds and shows views.
        HandlerUtils.postOnMainThread(new Runnable() {
            @Override
            public void run() {
                final long nowTime = System.currentTimeMillis();
                // Defaults to 0, so the first automatic check passes the interval test.
                final long lastTime = CacheUtils.getLong(context, "last_update_time", 0);
                int onlinVersionCode = versionUpdateModel.getVersion_code();
                // The online version code is cached on every check, automatic or manual, before
                // any gating.
                CacheUtils.putInt(context, "server_version_code", onlinVersionCode);
                int localVersionCode = PkgUtils.getVersionCode(context);
                String onlinVersionName = versionUpdateModel.getVersion_name();
                String localVersionName = PkgUtils.getVersionName(context);
                boolean ntoggle = versionUpdateModel.isToggle();
                // Converts the check interval from days to milliseconds. The long cast before
                // multiplying keeps large day counts from overflowing int; for example, 7 days
                // gives 604,800,000 ms.
                long permitTime = (long) versionUpdateModel.getCheck_freq() * 24 * 60 * 60 * 1000;
                if(automatic){//受开关、网络和检查频率限制
                    if(ntoggle && NetUtils.isNetworkConnected(context) && (nowTime -lastTime) > permitTime){
                        // The timestamp is saved before the dialog compares versions, so an
                        // automatic check that finds no newer version still starts a new interval.
                        CacheUtils.putLong(context, "last_update_time", nowTime);
                        showUpdateDialog(context, onlinVersionCode, localVersionCode,
                                onlinVersionName,
                                localVersionName,automatic);
                    }
                }else {
                    showUpdateDialog(context, onlinVersionCode, localVersionCode,
                            onlinVersionName,
                            localVersionName,automatic);
                }
            }
        });
    }

    /**
     * Reads the URL cached by checkUpdate rather than the model. A missing or empty URL does
     * nothing, and a device with no handler for the URL only prints the stack trace.
     */
    private static void openDownloadUrl(Context mContext) {
        String url = CacheUtils.getString(mContext, "download_url", null);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
