/*
 * Builds the vertical home page of content cards from the card list supplied by the data config
 * center and keeps it in sync. Construction loads the list and the ad position, then adds one view
 * per card in list order. It appends a card-management view when more than one card is supported,
 * schedules the home ad two seconds later, and registers on the app bus. Bus events later hide the
 * default-browser card or rerun the load and add steps, which reuse existing views and only change
 * their visibility. destroy releases the web sites view and the ad and unregisters from the bus.
 */
package com.braranor.sview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.squareup.otto.Subscribe;
import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEventData;
import com.braranor.commontools.utils.HandlerUtils;
import com.braranor.commontools.utils.LanguageUtils;
import com.braranor.commontools.utils.PkgUtils;
import com.braranor.sdata.AnalyticsProxy;
import com.braranor.sdata.ad.ADCardConfig;
import com.braranor.sdata.configcenter.DataConfCenter;
import com.braranor.sdata.configmanager.SDataBaseCenter;
import com.braranor.sdata.db.Cards;
import com.braranor.sview.ad.AdListener;
import com.braranor.sview.ad.AdViewProvider;
import com.braranor.sview.homepage.AmazonAssistantView;
import com.braranor.sview.homepage.CardsView;
import com.braranor.sview.homepage.CustomExpandView;
import com.braranor.sview.homepage.DefBrowserView;
import com.braranor.sview.homepage.TrendingView;
import com.braranor.sview.homepage.WebSitesView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页卡片管理
 */
public class CompositionView extends LinearLayout {

    /**
     * Each built-in card type has at most one view, created on first use and reused by later
     * updateView calls.
     */
    private DefBrowserView defBrowserView;
    private WebSitesView webSitesView;
    private CardsView cardsView;
    private TrendingView trendingView;
    private AmazonAssistantView amazonView;
    /**
     * Custom card views, indexed by classify index. The list grows by appending, so an index past
     * the end becomes a new last entry.
     */
    private ArrayList<CustomExpandView> customViews = new ArrayList<>();
    /**
     * Created once by addHomeAd and inserted into the layout only after the ad is shown.
     */
    private View adView ;
    private AdViewProvider adViewProvider;
    private List<Cards> cardsList;
    /**
     * Child index at which the shown ad is inserted. It is reloaded with the cards and clamped to
     * the current child range at insertion time.
     */
    private int placeIndex;
    public final Context mContext;

    public CompositionView(Context context) {
        this(context,null);
    }

    public CompositionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompositionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        this.mContext = context;
        // Order matters: the card list must be loaded before the cards are added, and the
        // management view is added after all the cards.
        loadCards();//初始化数据
        addCards();//加载卡片
        addCardsView();//添加卡片管理模块
        scheduleAdLoad();//广告加载
        AppBus.getInstance().register(this);
    }

    /**
     * The ad is requested 2000 ms later on the main thread, after the cards have been added.
     */
    private void scheduleAdLoad() {
        AdLoadRunnable adRunnable = new AdLoadRunnable(this);
        HandlerUtils.postOnMainThreadDelay(adRunnable, 2000);
    }

    /**
     * Keeps a direct reference to the view until the delayed post runs.
     */
    public static class AdLoadRunnable implements Runnable{
        private final CompositionView compositionView;

        public AdLoadRunnable(CompositionView compositionView) {
            this.compositionView = compositionView;
        }

        @Override
        public void run() {
            compositionView.addHomeAd();
        }
    }

    private void addCardView(Cards cards, Context context, int position){
        // Null cards and cards without an id are skipped, and unknown ids fall through to default
        // without effect.
        if (cards == null || TextUtils.isEmpty(cards.getCardsId())){
            return;
        }
        switch (cards.getCardsId()){
        case "Default":
            if(defBrowserView == null){
                defBrowserView = new DefBrowserView(context);
            }
            defBrowserView.setTitleVisible(cards.getTitleToggle());
            defBrowserView.setTitle(LanguageUtils.matchLanguage(mContext,cards.getName()));
            setCardVisible(cards.getToggle(), defBrowserView, position);
            // The show event is logged each time the card is added with its toggle on, so every
            // updateView logs it again.
            if(cards.getToggle()){
                AnalyticsProxy.logDefBrowser(context, "def_browser_show");
            }
            break;
        case "Topsites":
            if(webSitesView == null){
                webSitesView = new WebSitesView(context);
            }
            setCardVisible(cards.getToggle(), webSitesView, position);
            break;
        case "Trending":
            if(trendingView == null){
                trendingView = new TrendingView(context);
            }
            setCardVisible(cards.getToggle(), trendingView, position);
            break;
        case "Custom":
            // The classify index is clamped to 0..size. For example, with two custom views, index
            // 5 becomes 2 and creates and appends a new view, while index -1 becomes 0 and reuses
            // the first one. A reused view keeps the card data it was created with.
            Integer cardsIndex = cards.getClassifyIndex();
            if (cardsIndex > customViews.size()) {
                cardsIndex = customViews.size();
            } else if (cardsIndex < 0) {
                cardsIndex = 0;
            }
            CustomExpandView customView = null;
            if (cardsIndex >= customViews.size()) {
                customView = new CustomExpandView(cards, context);
                customViews.add(customView);
                customView.displayPhoto(cards);
            } else if (customViews.get(cardsIndex) == null) {
                customView = new CustomExpandView(cards, context);
                customViews.set(cardsIndex, customView);
                customView.displayPhoto(cards);
            } else {
                customView = customViews.get(cardsIndex);
            }
            setCardVisible(cards.getToggle(), customView, position);
            break;
        case "Amazon_assistant":
            if (amazonView == null){
                amazonView = new AmazonAssistantView(context);
                // Name and URL are set only when the view is first created.
                amazonView.setData(cards.getName(),cards.getUrl());
            }
            // Visible only when the card toggle is on and the fixed package is not installed;
            // otherwise the view is added but set GONE.
            setCardVisible(!cards.getToggle() || PkgUtils.isAppInstalled(mContext, "com.amazon.aa")?false:true, amazonView, position);
            break;
        default:
            break;
        }
    }

    private void setCardVisible(Boolean isVisible, View view, int index){
        // A view is added only when it has no parent, so repeated updates never add it twice and
        // children keep the order in which they were first added.
        if (null == view.getParent()){
            this.addView(view);
        }
        if (isVisible){
            view.setVisibility(VISIBLE);
        } else {
            view.setVisibility(GONE);
        }
    }

    private void addCardsView(){
        // Counts cards whose support flag is set, whatever their toggle. With one or no such card,
        // no management view is added.
        if(getSupportManageCount() > 1){
            cardsView = new CardsView(mContext);
            this.addView(cardsView);
        }
    }

    private void addHomeAd(){
        // Ensures the provider and the ad view are created at most once per instance.
        if (adView == null){
            adViewProvider = new AdViewProvider();
            adView = adViewProvider.getHomeAd(mContext, new AdListener() {
                @Override
                public void onAdClosed() {
                    adView.setVisibility(GONE);
                }

                @Override
                public void onAdShowed() {
                    adView.setVisibility(VISIBLE);
                    if(adView != null) {
                        // Clamped against the children present when the ad is shown. For example,
                        // placeIndex 10 with 4 children inserts at 4, the end.
                        if (placeIndex < 0) {
                            placeIndex = 0;
                        } else if (placeIndex > getChildCount()) {
                            placeIndex = getChildCount();
                        }
                        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        addView(adView, placeIndex, layoutParams);
                    }
                }
            });
        }
    }

    private void loadCards(){
        cardsList =  DataConfCenter.getInstance(mContext).getHomeDataManger().getManageCards(mContext);
        placeIndex = ADCardConfig.getPlaceIndex(mContext);
    }

    private void addCards(){
        int length = 0;
        if (cardsList != null && (length = cardsList.size()) > 0){
            for (int i=0;i<length;i++){
                addCardView(cardsList.get(i),mContext, i);
            }
        }
    }

    private void hideDefBrowser(){
        if(defBrowserView != null) {
            // Both flags are updated by name through the cards config manager before the view is
            // hidden. Nothing happens if the default-browser view was never created.
            SDataBaseCenter.getInstance().getCardsConfigManager().updateCardSupportByName("Default", false);
            SDataBaseCenter.getInstance().getCardsConfigManager().updateCardToggleByName("Default", false);
            defBrowserView.setVisibility(GONE);
        }
    }

    public void destroy(){
        if(webSitesView != null){
            webSitesView.destroy();
        }
        if (adViewProvider != null){
            adViewProvider.destroyHomeAd();
        }
        // Balances the registration made in the constructor.
        AppBus.getInstance().unregister(this);
    }

    public int getSupportManageCount() {
        int count = 0;
        if (cardsList != null && cardsList.size() > 0) {
            for (Cards cards : cardsList) {
                count = cards.getSupport() ? count+1 : count;
            }
        }
        return count;
    }

    public WebSitesView getWebSitesView(){
        return webSitesView;
    }

    /**
     * Forwards only to the custom, trending and default-browser cards.
     */
    public void onConfigurationChanged(){
        if(customViews.size()>0) {
            for (CustomExpandView view : customViews) {
                if (view != null) {
                    view.onConfigurationChanged();
                }
            }
        }
        if(trendingView != null){
            trendingView.onConfigurationChanged();
        }

        if(defBrowserView != null){
            defBrowserView.onConfigurationChanged();
        }
    }

    /**
     * Called by the Otto bus for each posted BusEventData. Only two codes are handled, and all
     * others are ignored.
     */
    @Subscribe
    public void setViewHide(BusEventData event) {
        int code = event.getCode();
        switch (code) {
            case 294://隐藏默认浏览器卡片
                hideDefBrowser();
                break;
            case 291:// cards were switched on or off in the card manager
                updateView();
                break;
            default:
                break;
        }
    }

    public void updateMode(boolean nightMode) {
        if(customViews.size()>0){
            for (CustomExpandView view: customViews) {
                if(view != null){
                    view.updateMode(nightMode);
                }
            }
        }
        if(webSitesView != null){
            webSitesView.updateMode(nightMode);
        }
        if(defBrowserView != null){
            defBrowserView.updateMode(nightMode);
        }
        if(cardsView != null){
            cardsView.updateMode(nightMode);
        }
        if(trendingView != null){
            trendingView.updateMode(nightMode);
        }
        if(amazonView != null){
            amazonView.updateMode(nightMode);
        }
        // The ad is restyled only once the ad view exists, using this view's own context.
        if(adView != null && adViewProvider != null){
            adViewProvider.updateMode(nightMode,getContext());
        }
    }

    /**
     * 更新卡片
     */
    public void updateView() {
        // Existing card views are not removed: a card switched off is only set GONE, and new
        // custom cards are appended at the end.
        loadCards();
        addCards();
    }
}
