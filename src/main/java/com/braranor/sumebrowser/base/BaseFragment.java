/*
 * Stores the host references that every settings page uses once attached.
 */
package com.braranor.sumebrowser.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * A root Fragment for the settings pages. mActivity and mContext are set in onAttach, before
 * onCreate; mRootView is the page's view, kept by the subclass across view recreation.
 */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    protected Activity mActivity;
    protected View mRootView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        // mContext takes the application context, which lives as long as the process. mActivity
        // keeps the host for work that needs an Activity, such as starting one or showing a
        // dialog.
        mContext = activity.getApplicationContext();
    }
}
