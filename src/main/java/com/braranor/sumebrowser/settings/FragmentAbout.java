/*
 * About page of the settings. It builds its view once, fills in the installed version name, and
 * sets up two rows: one runs a version check, the other opens the user agreement screen.
 */
package com.braranor.sumebrowser.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braranor.commontools.utils.PkgUtils;
import com.braranor.sumebrowser.base.BaseFragment;
import com.braranor.sumebrowser.global.R;
import com.braranor.sumebrowser.update.VersionUpdateChecker;

/**
 * The about page: the installed version, a check for a newer one and the user agreement.
 */
public class FragmentAbout extends BaseFragment implements View.OnClickListener {
    /**
     * Kept so that onClick can tell which row was tapped.
     */
    private View mCheckUpdateLayout;
    private View mAgreementLayout;

    public static FragmentAbout newInstance() {
        return new FragmentAbout();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept across view recreation, as on the other settings pages.
        if (mRootView == null) {
            // Inflated without attaching; the fragment manager adds the returned view to
            // container.
            mRootView = inflater.inflate(R.layout.fragment_settings_about, container, false);
            TextView versionText = (TextView) mRootView.findViewById(R.id.about_version);
            // The version name from PkgUtils fills the placeholder in setting_about_version.
            versionText.setText(getString(R.string.setting_about_version, PkgUtils.getVersionName(mContext)));

            mCheckUpdateLayout = mRootView.findViewById(R.id.layout_check_update);
            ((TextView) mCheckUpdateLayout.findViewById(R.id.tv_title)).setText(R.string.setting_about_check_update);
            mCheckUpdateLayout.setOnClickListener(this);

            mAgreementLayout = mRootView.findViewById(R.id.layout_user_agreement);
            ((TextView) mAgreementLayout.findViewById(R.id.tv_title)).setText(R.string.setting_about_agreement);
            mAgreementLayout.setOnClickListener(this);
        } else {
            // A reused view may still be attached to its old parent, and a view can have only one
            // parent, so it is detached before it is returned.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    public void onClick(View v) {
        // Rows are told apart by comparing v with the views saved when the root was built.
        if (v == mCheckUpdateLayout) {
            // Asked by the user: the dialog shows whether or not a newer version exists.
            new VersionUpdateChecker(mActivity).checkUpdate(false);
        } else if (v == mAgreementLayout) {
            startActivity(new Intent(mActivity, UserAgreenmentActivity.class));
        }
    }
}
