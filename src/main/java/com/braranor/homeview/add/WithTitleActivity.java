/*
 * Base class for the add-site screens. It sets a layout with a title bar, a content container and
 * a bottom button, and routes clicks on the back icon and the bottom bar to onClick. Subclasses
 * must call super.onCreate before setResourcesId or setTitle, since both use views found here.
 * Subclasses must also call super.onClick to keep the back handling.
 */
package com.braranor.homeview.add;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braranor.commontools.utils.InputMethodUtil;
import com.braranor.sview.R;
import com.braranor.sview.util.GlobalResources;

/**
 * 添加网址页面的基类
 */
public class WithTitleActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView mTitleTv;
    private LinearLayout mContentLL;
    protected LinearLayout mBottomLL;
    protected TextView mNameTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_title);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mContentLL = (LinearLayout) findViewById(R.id.ll_content);
        mBottomLL = (LinearLayout) findViewById(R.id.ll_bottom);
        mNameTv = (TextView)findViewById(R.id.tv_name);
        mNameTv.setTypeface(GlobalResources.regular);
        findViewById(R.id.iv_back).setOnClickListener(this);
        mBottomLL.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            // Back closes through finish, so subclasses that override finish still run their
            // closing steps.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        InputMethodUtil.fixInputMethodManagerLeak(this);
    }

    protected void setResourcesId(int id) {
        // Inflates the subclass layout and attaches it to the content container, below the title
        // bar.
        LayoutInflater.from(this).inflate(id, mContentLL);
    }

    @Override
    public void setTitle(int titleId){
        mTitleTv.setTypeface(GlobalResources.semiBold);
        mTitleTv.setText(titleId);
    }
}
