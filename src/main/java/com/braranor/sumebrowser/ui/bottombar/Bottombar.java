/*
 * Builds the browser's bottom navigation bar from a layout and routes taps: back, forward and home
 * go to the bound Tab, while refresh, menu, tab switcher and home go to a BottombarListener. Each
 * handled tap is logged as an analytics event. setCurrentTab and bindTab store the tab and pass
 * through onTabChanged. That step restyles the icons for private or normal tabs and enables back
 * and forward from the tab's history. On native pages it also asks the listener to hide its
 * recommendation and picks whether refresh or forward fills their shared slot, which only happens
 * once setListener has been called.
 */
package com.braranor.sumebrowser.ui.bottombar;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braranor.commontools.utils.DensityUtils;
import com.braranor.sdata.AnalyticsProxy;
import com.braranor.sumebrowser.core.impl.tab.Tab;
import com.braranor.sumebrowser.core.impl.tabmodel.TabModelSelector;
import com.braranor.sumebrowser.global.R;
import com.braranor.sview.util.GlobalResources;

public class Bottombar extends LinearLayout implements View.OnClickListener {

    ImageButton backwardButton;

    ImageButton forwardButton;

    View bottomLayout;

    ImageButton refreshButton;

    ImageButton menuButton;

    ImageButton homeButton;
    View multiTabsView;
    TextView tabCountView;
    ImageView multiTabsIcon;

    private BottombarListener listener;

    private Context context;
    /**
     * Stays null until a non-null tab is bound; back and forward taps are ignored while it is
     * null.
     */
    private Tab currentTab;

    public Bottombar(Context context) {
        this(context, null);
    }

    public Bottombar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Bottombar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // to change orientation in code
        super.setOrientation(LinearLayout.VERTICAL);

        this.context = context;

        final LayoutInflater inflater = LayoutInflater.from(this.context);

        // Passing this as root attaches the layout's children directly to the bar, so findViews
        // must run after it or every lookup returns null.
        inflater.inflate(R.layout.kbottombar, this);

        findViews();
        this.tabCountView.setTypeface(GlobalResources.semiBold);
        // Side padding is one twentieth of the screen width on each side, e.g. a 1080 px wide
        // screen gives 54 px left and right.
        int with = DensityUtils.screenWidth(context);
        int delta = with/20;
        bottomLayout.setPadding(delta,0,delta,0);
        // Listeners are bound last because the buttons are only assigned inside findViews.
        this.bindClickListeners();
    }

    private void findViews() {
        backwardButton = (ImageButton) this.findViewById(R.id.nav_backward);
        forwardButton = (ImageButton) this.findViewById(R.id.nav_forward);
        homeButton = (ImageButton) this.findViewById(R.id.nav_home);
        menuButton = (ImageButton) this.findViewById(R.id.nav_menu);
        refreshButton = (ImageButton) this.findViewById(R.id.nav_refresh);
        multiTabsView = this.findViewById(R.id.nav_multi_tabs);
        bottomLayout = this.findViewById(R.id.ll_bottom);
        multiTabsIcon = (ImageView)this.findViewById(R.id.iv_multi_tabs);
        tabCountView = (TextView) this.findViewById(R.id.nav_tabcount);
    }

    // update the tab count
    public void setTabCount(int count){
        // Concatenating with an empty string shows the number as is, e.g. 12 shows "12"; no upper
        // limit is applied.
        tabCountView.setText(count + "");
    }

    public void showForwardState() {
        // Restyles the icons for the current tab and forces forward visible and refresh hidden,
        // without touching the enabled states.
        updateNavState(2);
    }

    public void resetNavState() {
        // Takes the same path as a tab change: restyled icons plus back and forward enabled from
        // the tab's history.
        updateNavState(3);
    }

    public void setRefreshVisible(boolean visible) {
        // Refresh and forward share one slot, so each call leaves exactly one of the two visible.
        refreshButton.setVisibility(visible ? VISIBLE : GONE);
        forwardButton.setVisibility(visible ? GONE : VISIBLE);
    }

    public interface BottombarListener {
        boolean isRecommendVisible();
        void hideRecommend();
        void onMenuClick();

        void onHomeClick();

        void onRefreshClick();

        void onMultiTabsClick();
    }

    /**
     * A null tab is ignored and the previously bound tab stays current.
     */
    public void setCurrentTab(Tab tab){
        if (tab == null) return;
        currentTab = tab;
        onTabChanged(tab);
    }

    public void bindTab(Tab tab) {
        if (tab == null) return;
        currentTab = tab;
        onTabChanged(tab);
    }

    /**
     * Nav state is refreshed before the listener is consulted. On native pages the recommendation
     * is hidden first, so isRecommendVisible is read after that hide. Without a listener the
     * refresh and forward visibility is left as it was.
     */
    private void onTabChanged(Tab tab) {
        currentTab = tab;
        updateNavState(1);
        if (currentTab != null && currentTab.isNativePage() && listener != null) {
            listener.hideRecommend();
        }
        if (currentTab != null && listener != null) {
            // Refresh replaces forward only on a native page whose listener still reports a
            // visible recommendation; any other page gets forward back.
            boolean show = currentTab.isNativePage() && listener.isRecommendVisible();
            setRefreshVisible(show);
        }
    }

    private void bindClickListeners() {
        backwardButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        multiTabsView.setOnClickListener(this);
    }

    /**
     * Replaces any earlier listener; until one is set, refresh, menu and tab-switcher taps do
     * nothing and home only moves the tab.
     */
    public void setListener(TabModelSelector selector, BottombarListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Each event is logged only when its action can run, except home, which is logged even
        // with no tab and no listener.
        switch (v.getId()) {
            case R.id.nav_backward:
                if(currentTab != null) {
                    AnalyticsProxy.logBottombarEvent(context,"bottombar_backward_click");
                    currentTab.goBack();
                }
                break;
            case R.id.nav_forward:
                if(currentTab != null) {
                    AnalyticsProxy.logBottombarEvent(context,"bottombar_forward_click");
                    currentTab.goForward();
                }
                break;
            case R.id.nav_refresh:
                if(listener != null) {
                    AnalyticsProxy.logBottombarEvent(context,"bottombar_refresh_click");
                    listener.onRefreshClick();
                }
                break;
            case R.id.nav_menu:
                if(listener != null) {
                    AnalyticsProxy.logBottombarEvent(context,"bottombar_menu_click");
                    listener.onMenuClick();
                }
                break;
            case R.id.nav_multi_tabs:
                if(listener != null) {
                    AnalyticsProxy.logBottombarEvent(context,"bottombar_multi_window_click");
                    listener.onMultiTabsClick();
                }
                break;
            case R.id.nav_home:
                AnalyticsProxy.logBottombarEvent(context,"bottombar_home_click");
                // The tab navigates home before the listener is told about it.
                if (currentTab != null) currentTab.goHome();
                if(listener != null) {
                    listener.onHomeClick();
                }
                break;
            default:
                break;
        }
    }

    public void setNightMode(boolean nightMode) {
        // Only the background changes; icon resources are chosen by the tab's privacy state, not
        // by this flag.
        bottomLayout.setBackgroundResource(nightMode ? com.braranor.sdata.R.color.gray_4D4D4D : com.braranor.sdata.R.color.white_ffffff);
    }

    /**
     * Value 2 restyles icons and shows forward over refresh; 1 and 3 restyle icons and sync
     * enabled states with the tab; any other value does nothing.
     */
    public void updateNavState(int navId) {
        switch (navId) {
            case 2:
                applyPrivacyIcons();
                refreshButton.setVisibility(GONE);
                forwardButton.setVisibility(VISIBLE);
                break;
            case 1:
            case 3:
                applyPrivacyIcons();
                // With no tab, back and forward keep whatever enabled state they had.
                if (currentTab != null) {
                    backwardButton.setEnabled(currentTab.canGoBack());
                    forwardButton.setEnabled(currentTab.canGoForward());
                }
                forwardButton.setImageResource(currentTab != null && currentTab.isIncognito()
                        ? R.drawable.navbar_forward_selector_private : R.drawable.navbar_forward_selector);
                break;
            default:
                break;
        }

    }

    private void applyPrivacyIcons() {
        // With no tab the normal icon set is used; the tab counter's text colour list follows the
        // same choice.
        boolean isPrivate = currentTab != null && currentTab.isIncognito();
        backwardButton.setImageResource(isPrivate ? R.drawable.navbar_back_selector_private : R.drawable.navbar_back_selector);
        forwardButton.setImageResource(isPrivate ? R.drawable.navbar_forward_selector_private : R.drawable.navbar_forward_selector);
        homeButton.setImageResource(isPrivate ? R.drawable.navbar_home_selector_private : R.drawable.navbar_home_selector);
        menuButton.setImageResource(isPrivate ? R.drawable.navbar_menu_selector_private : R.drawable.navbar_menu_selector);
        multiTabsIcon.setImageResource(isPrivate ? R.drawable.navbar_multiple_tab_private : R.drawable.navbar_multiple_tab);
        tabCountView.setTextColor(ContextCompat.getColorStateList(context, isPrivate ? R.color.navbar_text_color_selector_private : R.color.navbar_text_color_selector));
    }
}
