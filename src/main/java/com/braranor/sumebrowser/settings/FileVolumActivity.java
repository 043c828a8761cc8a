/*
 * Folder picker for the download path. It starts at the saved download folder, or at the storage
 * root when that path is not a directory. Tapping an entry opens that folder, and confirm saves
 * the folder on screen and returns RESULT_OK. mCurrentPath and mFolders always describe the folder
 * on screen.
 */
package com.braranor.sumebrowser.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.braranor.commontools.utils.FileUtils;
import com.braranor.commontools.utils.SdCardUtils;
import com.braranor.sumebrowser.base.BaseActivity;
import com.braranor.sumebrowser.core.BrowserCore;
import com.braranor.sumebrowser.global.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * Picks the download folder: browses the folders from the current download folder (or the
 * storage root), and stores the one shown with setDownloadPath when confirmed. FragmentBasic
 * reads it back in onResume.
 */
public class FileVolumActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView mPathView;
    private ListView mFolderList;
    private ArrayList<Map<String, String>> mFolders;
    private String mCurrentPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPathView = (TextView) findViewById(R.id.file_volum_path);
        mFolderList = (ListView) findViewById(R.id.file_volum_list);
        mFolderList.setOnItemClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.file_volum_confirm).setOnClickListener(this);

        String path = BrowserCore.getInstance().getSettingsModel().getDownloadPath();
        // A saved path that no longer exists, or that names a file, falls back to the storage
        // root.
        showFolder(new File(path).isDirectory() ? path : SdCardUtils.getSdcardRootPath());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_file_volum;
    }

    private void showFolder(String path) {
        mCurrentPath = path;
        mPathView.setText(path);
        // getFileDir gives null for a folder that cannot be read: shown empty.
        mFolders = FileUtils.getFileDir(path);
        if (mFolders == null) {
            mFolders = new ArrayList<>();
        }
        // Each folder gets a new adapter; mFolders is kept so that a tapped position maps back to
        // the entry it shows.
        mFolderList.setAdapter(new FilePathAdapter(this, mFolders));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each entry is a map whose "path" key gives the folder to open next.
        showFolder(mFolders.get(position).get("path"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.file_volum_confirm) {
            BrowserCore.getInstance().getSettingsModel().setDownloadPath(mCurrentPath);
            // Only confirm sets RESULT_OK; the back button finishes without a result and leaves
            // the stored path unchanged.
            setResult(RESULT_OK);
        }
        finish();
    }
}
