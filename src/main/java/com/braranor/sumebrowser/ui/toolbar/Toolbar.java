/*
 * Browser toolbar view that inflates R.layout.toolbar into itself and holds the address bar,
 * security icon, refresh and stop buttons, tab count, menu button, progress bar and update badge.
 * A controller pushes state in through setters such as setUrl, startLoading, stopLoading and
 * showTab. Clicks go through the single onClick, either to listeners set from outside or to the
 * current tab that ToolbarDataProvider reports. setToolbarDataProvider must be called before
 * showTab, onTabLoadStarted or any refresh, stop, home or security click, since those paths read
 * the provider without a null check.
 */
package com.braranor.sumebrowser.ui.toolbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braranor.sumebrowser.core.BrowserCore;
import com.braranor.sumebrowser.core.impl.tab.Tab;
import com.braranor.sumebrowser.global.R;
import com.braranor.sumebrowser.ui.appmenu.AppMenuHelper;
import com.braranor.sumebrowser.ui.widget.TintedImageButton;
import com.braranor.sumebrowser.ui.widget.ToolbarProgressBar;
import com.braranor.sumebrowser.update.BadgeView;

public class Toolbar extends RelativeLayout implements View.OnClickListener{

    /**
     * The refresh and stop buttons are shown as one of these states: neither visible, or exactly
     * one of them visible.
     */
    private enum RefreshStopButtonState {
        gone,
        refresh,
        stop,
    }

    ImageButton gohomeButton,securityButton,refreshButton,stopButton,incognitoButton;
    TextView urlBar,tabSwitcherButton;
    ToolbarProgressBar progressBar;
    View addressBarLayout;
    TintedImageButton menuButton;
    private ToolbarDataProvider toolbarDataProvider;
    private View.OnClickListener tabSwitcherListener;
    private View.OnClickListener newTabListener;
    private AppMenuHelper appMenuHelper;
    private BadgeView badgeView;
    private ImageView shadowView;

    private Context context;

    /**
     * The steps run in order because findViews needs the inflated layout and the badge is anchored
     * to menuButton, which findViews sets.
     */
    public Toolbar(Context context,AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.toolbar, this);

        findViews();
		badgeView = new BadgeView(this.context, menuButton);
        setListeners();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The shadow view lives outside this view, so it is looked up from the root once attached;
        // until then it is null, which setShadowVisible tolerates.
        shadowView = (ImageView) getRootView().findViewById(R.id.toolbar_shadow);
    }

    private void findViews() {
        gohomeButton = (ImageButton) findViewById(R.id.gohome_button);
        addressBarLayout = findViewById(R.id.address_bar_layout);
        incognitoButton = (ImageButton) findViewById(R.id.incognito_button);
        securityButton = (ImageButton) findViewById(R.id.security_button);
        urlBar = (TextView) findViewById(R.id.url_bar);
        refreshButton = (ImageButton) findViewById(R.id.btn_refresh);
        stopButton = (ImageButton) findViewById(R.id.btn_stop);
        tabSwitcherButton = (TextView) findViewById(R.id.tab_switcher);
        menuButton = (TintedImageButton) findViewById(R.id.menu_button);
        progressBar = (ToolbarProgressBar) findViewById(R.id.progress);
    }

    private void setListeners() {
        gohomeButton.setOnClickListener(this);
        securityButton.setOnClickListener(this);
        urlBar.setOnClickListener(this);
        tabSwitcherButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        // Raw touch events on the menu go to AppMenuHelper; with no helper set, the listener
        // returns false so the event is not consumed.
        menuButton.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, final MotionEvent event) {
                return appMenuHelper != null && appMenuHelper.onTouch(view, event);
            }
        });
    }

    public void setAppMenuHelper(AppMenuHelper helper) {
        appMenuHelper = helper;
    }

    public void setToolbarDataProvider(ToolbarDataProvider provider) {
        toolbarDataProvider = provider;
    }

    public void setTabSwitcherListener(OnClickListener listener) {
        tabSwitcherListener = listener;
    }

    public void setNewTabListener(OnClickListener listener) {
        newTabListener = listener;
    }

    public void setTabCount(int count) {
        // The count is shown as plain text on the tab switcher button.
        tabSwitcherButton.setText("" + count);
    }

    public void setUrl(String text) {
        urlBar.setText(text);
    }

    /**
     * Shows the stop button while loading, and stopLoading shows refresh again.
     */
    public void startLoading() {
        progressBar.start();
        setRefreshStopState(RefreshStopButtonState.stop);
    }
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void stopLoading() {
        progressBar.finish();
        setRefreshStopState(RefreshStopButtonState.refresh);
    }

    public void showTab(Tab tab) {
        if(tab == null) return;
        updateForTab(tab);
    }

    /**
     * Resets to the idle state first, and updateForTab then shows stop again if the provider's
     * current tab is still loading.
     */
    public void onTabLoadStarted(Tab tab) {
        if(tab == null) return;
        stopLoading();
        updateForTab(tab);
    }

    public void setTabStatus(boolean isSecure) {
    }

    /**
     * Security level 0 or any unknown level shows the favicon, or a default globe if there is
     * none, with the button disabled. Levels 1 to 3 show their icon with the button enabled, so a
     * click opens page info. For example, level 2 shows the warning icon, enabled.
     */
    public void updateSecurityIcon(Tab tab) {
        if(tab == null) return;

        int resId = getSecurityIconRes(tab.getSecurityLevel(), false);
        if (resId == 0) {
            Bitmap icon = tab.getFavicon();
            if (icon != null) {
                securityButton.setImageBitmap(icon);
            } else {
                securityButton.setImageResource(R.mipmap.ic_default_earth);
            }
            securityButton.setEnabled(false);
        } else {
            securityButton.setImageResource(resId);
            securityButton.setEnabled(true);
        }
    }


    /**
     * Native pages hide the address bar (INVISIBLE keeps its space), the progress bar, both load
     * buttons and the shadow.
     */
    private void updateForTab(Tab tab){
        boolean hide = tab.isNativePage();
        if (hide) {
            addressBarLayout.setVisibility(INVISIBLE);
            progressBar.setVisibility(GONE);
            stopButton.setVisibility(GONE);
            refreshButton.setVisibility(GONE);
        } else {
            addressBarLayout.setVisibility(VISIBLE);
        }
        urlBar.setText(tab.getTitle());
        setShadowVisible(!hide);

        setIncognitoStyle(tab.isIncognito());
        updateSecurityIcon(tab);

        // Refresh or stop follows the provider's current tab, not the tab passed in, and is
        // skipped for native pages so their buttons stay hidden.
        Tab currentTab = toolbarDataProvider.getCurrentTab();
        if (currentTab != null && !hide) {
            setRefreshStopState(currentTab.isLoading() ? RefreshStopButtonState.stop : RefreshStopButtonState.refresh);
        }
    }

    private void setRefreshStopState(RefreshStopButtonState state) {
        if (state == RefreshStopButtonState.gone) {
            stopButton.setVisibility(GONE);
            refreshButton.setVisibility(GONE);
        } else if (state == RefreshStopButtonState.refresh) {
            stopButton.setVisibility(GONE);
            refreshButton.setVisibility(VISIBLE);
        } else if (state == RefreshStopButtonState.stop) {
            stopButton.setVisibility(VISIBLE);
            refreshButton.setVisibility(GONE);
        }
    }


    /**
     * Swaps the address bar, tab switcher, menu icon and toolbar background between incognito and
     * normal resources, then asks for a new layout.
     */
    private void setIncognitoStyle(boolean isIncognito){
        addressBarLayout.setBackgroundResource(isIncognito ? R.drawable.url_incognito_input : R.drawable.url_input_bg);
        incognitoButton.setVisibility(isIncognito ? VISIBLE : GONE);
        tabSwitcherButton.setBackgroundResource(isIncognito ? com.braranor.sdata.R.mipmap.icon_search_bar_private_window_multiple_tabs_icon : com.braranor.sdata.R.mipmap.icon_homepage_single_tab_icon);
        tabSwitcherButton.setTextColor(isIncognito ? ContextCompat.getColor(getContext(), R.color.incognito_text_color) : ContextCompat.getColor(getContext(), R.color.default_text_color));
        menuButton.setImageResource(isIncognito ? com.braranor.sdata.R.mipmap.icon_menu_three_dots_light : com.braranor.sdata.R.mipmap.icon_homepage_menu_three_dots);
        setBackgroundResource(isIncognito ? R.color.black_333333 : R.color.default_primary_color);
        requestLayout();
    }

    private void setShadowVisible(boolean visible) {
        if (shadowView != null) {
            shadowView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * The URL bar click opens a new tab through newTabListener. Refresh, stop, home and security
     * act on the provider's current tab and do nothing when it is null.
     */
    @Override
    public void onClick(View view) {
        if (view == urlBar) {
            if (newTabListener != null) {
                newTabListener.onClick(view);
            }
        } else if (view == tabSwitcherButton) {
            if (tabSwitcherListener != null) {
                tabSwitcherListener.onClick(view);
            }
        } else if (view == refreshButton) {
            Tab currentTab = toolbarDataProvider.getCurrentTab();
            if (currentTab != null) {
                currentTab.reload();
            }
        } else if (view == stopButton) {
            Tab currentTab = toolbarDataProvider.getCurrentTab();
            if (currentTab != null) {
                currentTab.stopLoading();
            }
        } else if (view == gohomeButton) {
            Tab currentTab = toolbarDataProvider.getCurrentTab();
            if (currentTab != null) {
                // Home loads the favorite URL read from the settings model at click time.
                currentTab.loadUrl(BrowserCore.getInstance().getSettingsModel().getFavoriteUrl());
            }
        }  else if (view == securityButton) {
            Tab currentTab = toolbarDataProvider.getCurrentTab();
            if (currentTab != null) {
                currentTab.showPageInfo();
            }
        }
    }

    /**
     * Maps 1 to the valid icon, 2 to warning and 3 to invalid, and returns 0 for any other level;
     * updateSecurityIcon treats 0 as "no security icon". isLightTheme only changes the icon for
     * level 1.
     */
    public static int getSecurityIconRes(int securityLevel, boolean isLightTheme) {
        int id = 0;
        switch (securityLevel) {
            case 1:
                id = isLightTheme ? com.braranor.sdata.R.mipmap.omnibox_https_valid_light : com.braranor.sdata.R.mipmap.omnibox_https_valid;
                break;
            case 2:
                id = com.braranor.sdata.R.mipmap.omnibox_https_warning;
                break;
            case 3:
                id = com.braranor.sdata.R.mipmap.omnibox_https_invalid;
                break;
            default:
                break;
        }
        return id;
    }

	/**
	 * Shows the badge inside the try after setting its colour; if the colour lookup throws, it
	 * still sizes the badge and shows it at the end.
	 */
	public void showBadge() {
		badgeView.setBadgePosition(2);
		try {
			badgeView.setBadgeBackgroundColor(getResources().getColor(android.R.color.holo_red_dark));
			badgeView.show();
		} catch (Resources.NotFoundException ignore) {

		}
		badgeView.setAlpha(1);
		badgeView.setHeight(17);
		badgeView.setWidth(17);
		badgeView.setBadgeMargin(0, 5);
		badgeView.show();
	}

	public void hideBadge() {
		// Hides only a badge that is currently shown.
		if (badgeView.isShown()) {
			badgeView.hide();
		}
	}
}
