/*
 * Find-in-page bar built on WebView's own search. show finds the WebView inside the current tab's
 * view and registers the bar as its FindListener. Each text change then runs findAllAsync, and the
 * WebView reports counts back through onFindResultReceived. hide undoes the registration. mWebView
 * is null while the bar is hidden or when the tab holds no WebView, and then every search action
 * does nothing.
 */
package com.braranor.sumebrowser.ui.findinpage;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braranor.sumebrowser.core.impl.tab.Tab;
import com.braranor.sumebrowser.core.impl.tabmodel.TabModelSelector;
import com.braranor.sumebrowser.global.R;

/**
 * The find bar over the toolbar: the text typed is looked for in the current tab's page as it
 * changes, previous and next move between the matches ("2/5"), close clears them and hides the bar.
 * It works on the page's WebView (the system engine's view inside the tab's view).
 */
public class FindToolbar extends LinearLayout implements View.OnClickListener, WebView.FindListener {
    private EditText mFindQuery;
    private TextView mFindStatus;
    private View mPrevButton;
    private View mNextButton;
    private View mCloseButton;
    private TabModelSelector mTabModelSelector;
    private FindInPageObserver mObserver;
    private WebView mWebView;

    public FindToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mFindQuery = (EditText) findViewById(R.id.find_query);
        mFindStatus = (TextView) findViewById(R.id.find_status);
        mPrevButton = findViewById(R.id.find_prev_button);
        mNextButton = findViewById(R.id.find_next_button);
        mCloseButton = findViewById(R.id.close_find_button);
        mPrevButton.setOnClickListener(this);
        mNextButton.setOnClickListener(this);
        mCloseButton.setOnClickListener(this);
        mFindQuery.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A new search runs after every edit, including deletions.
                find(s.toString());
            }
        });
    }

    public void setTabModelSelector(TabModelSelector tabModelSelector) {
        mTabModelSelector = tabModelSelector;
    }

    public void setActionModeCallbackForTextEdit(ActionMode.Callback callback) {
        mFindQuery.setCustomSelectionActionModeCallback(callback);
    }

    public void setObserver(FindInPageObserver observer) {
        mObserver = observer;
    }

    /**
     * Shows the bar for the current tab's page, with the last text selected.
     */
    public void show() {
        Tab tab = mTabModelSelector.getCurrentTab();
        // The WebView is looked up again on each show, so a tab switch between shows is picked up.
        mWebView = tab != null ? findWebView(tab.getView()) : null;
        if (mWebView != null) {
            mWebView.setFindListener(this);
        }
        setVisibility(VISIBLE);
        mFindQuery.requestFocus();
        // Selecting the previous text lets typing replace it, while it can still be searched again
        // at once.
        mFindQuery.selectAll();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mFindQuery, 0);
        if (mObserver != null) {
            mObserver.onToolbarShown();
        }
        // Running the previous text again searches the new page at once and refreshes the count.
        find(mFindQuery.getText().toString());
    }

    /**
     * Clears the matches and hides the bar.
     */
    private void hide() {
        if (mWebView != null) {
            // Highlights are cleared and the listener removed before the reference is dropped, so
            // the page stops reporting to a hidden bar.
            mWebView.clearMatches();
            mWebView.setFindListener(null);
            mWebView = null;
        }
        mFindStatus.setText(null);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mFindQuery.getWindowToken(), 0);
        setVisibility(GONE);
        if (mObserver != null) {
            mObserver.onToolbarHidden();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mCloseButton) {
            hide();
        } else if (mWebView != null && mFindQuery.length() > 0) {
            mWebView.findNext(v == mNextButton);
        }
    }

    @Override
    public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
        // The ordinal counts from 0.
        mFindStatus.setText(getContext().getString(R.string.find_in_page_count,
                numberOfMatches > 0 ? activeMatchOrdinal + 1 : 0, numberOfMatches));
    }

    private void find(String text) {
        if (mWebView == null) {
            return;
        }
        // An empty query clears the highlights and the count instead of searching for nothing.
        if (text.length() > 0) {
            mWebView.findAllAsync(text);
        } else {
            mWebView.clearMatches();
            mFindStatus.setText(null);
        }
    }

    /**
     * Depth-first search in child order: the first WebView found wins, and null means the tree has
     * none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView webView = findWebView(group.getChildAt(i));
                if (webView != null) {
                    return webView;
                }
            }
        }
        return null;
    }
}
