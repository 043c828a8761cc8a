/*
 * Static helpers that send usage events to Firebase Analytics, plus one push-open report sent to a
 * server over HTTP. Most logging methods build a Bundle of event-specific values and add the
 * shared device fields through putCommonParams. They then pass it to FirebaseAnalytics.logEvent
 * under a fixed name or a name the caller gives. init sets the user id and user properties, logs
 * the first-open and default search engine events, and posts an open event through
 * AppLogEventDelegate. The three ad helpers build their event names by joining a position prefix,
 * source, type and action with underscores.
 */
package com.braranor.sdata;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.braranor.commontools.identity.Identity;
import com.braranor.commontools.net.HttpRequest;
import com.braranor.commontools.utils.DateUtils;
import com.braranor.commontools.utils.PhoneInfo;
import com.braranor.commontools.utils.PkgUtils;
import com.braranor.sdata.configcenter.DataConfCenter;

import java.util.HashMap;
import java.util.Locale;

public class AnalyticsProxy {

    /**
     * The constants below are plain strings that callers use as event names or parameter values.
     * Inside this class, only the three AD_POS prefixes and PUSH_OPEN_URL are read.
     */
    public static final String CLICK                     = "click";
    public static final String REQUEST                   = "request";


    public static final String HOMEPAGE                  = "Homepage";//home view click
    public static final String TOP_BAR                   = "top bar";//top bar click
    public static final String SEARCH_BAR                = "search bar";//search bar click
    public static final String HISTORY                   = "history";//history click
    public static final String INITIATIVE                = "initiative";
    public static final String FILLING                   = "filling";
    public static final String CORRELATIVE               = "correlative";
    public static final String TAB_MENU                  = "tabs-menu";//tab menu click
    public static final String WEBPAGE_MENU              = "webpage-menu";//webpage menu click
    public static final String HOMEPAGE_MENU             = "Homepage-menu";//home view menu click

    public static final String FINDINPAGES               = "click find in page";//find in pages click
    public static final String SHARED                    = "click share";//find share click

    //Bottom Bar
    public static final String BOTTOMBAR_BACKWARD        = "bottombar_backward_click";
    public static final String BOTTOMBAR_FORWARD         = "bottombar_forward_click";
    public static final String BOTTOMBAR_MENU            = "bottombar_menu_click";
    public static final String BOTTOMBAR_REFRESH         = "bottombar_refresh_click";
    public static final String BOTTOMBAR_HOME            = "bottombar_home_click";
    public static final String BOTTOMBAR_MULTI_WINDOW    = "bottombar_multi_window_click";

    //Multi window View
    public static final String NEWTABS                   = "click new tab";//new tabs click
    public static final String NEWINCOGNITOTABS          = "click new incognito tab";//new incogni tabs click
    public static final String CLOSE_ALL_INCOGNITO_TAB   = "close_all_incognito_tab";
    public static final String CLOSE_ALL_TAB             = "close_all_tab";

    //Top Menu View
    public static final String MENU_ADD_BOOKMARK         = "menu_add_bookmark_click";
    public static final String MENU_BOOKMARK             = "menu_bookmark_click";
    public static final String MENU_HISTORY              = "menu_history_click";
    public static final String DOWNLOADS                 = "click downloads";
    public static final String MENU_DOWNLOAD             = "menu_download_click";
    public static final String MENU_SHARE                = "menu_share_click";
    public static final String MENU_SETTINGS             = "menu_settings_click";
    public static final String MENU_REFRESH              = "menu_refresh_click";
    public static final String MENU_EXIT                 = "menu_exit_click";
    public static final String MENU_ADBLOCKER            = "menu_adblocker_click";
    public static final String MENU_INCOGNITO            = "menu_incognito_click";

    public static final String SETTINGS                  = "click settings";
    public static final String HISTORYS                  = "click history";
    public static final String BOOKMARKS                 = "click Bookmarks";

    public static final String ADDBOOKMARK               = "click add to Bookmark";
    public static final String ADDHOMESCREEN             = "click add to home screen";

    //search
    public static final String SEARCH_GO                 = "search_go_click";
    public static final String SEARCH_CLEAR              = "search_clear_click";
    public static final String SEARCH_CANCEL             = "search_cancel_click";
    public static final String SEARCH_DIRECT             = "search_direct";


    public static final String CORRELATIVE_RECOMMENDATION= "correlative recommendation";

    public static final String MOST_VISITED_CLICK        = "most_visited_click";
    public static final String BOOKMARK_CLICK            = "bookmark_click";
    public static final String HISTORY_CLICK             = "history_click";
    public static final String SEARCH_HOT_CLICK          = "search_hot_click";
    public static final String RECOMMEND_VIEW_CLICK      = "recommend_view_click";
    public static final String AMAZON_ASSISTANT_VIEW_CLICK= "amazon_assistant_view_click";
    public static final String NINE_BOX_CLICK            = "nine_box_click";
    public static final String TOOLS_CLICK               = "tools_click";

    //news view
    public static final String NEWS_BANNER_CLICK         = "news_big";
    public static final String NEWS_NORMAL_CLICK         = "news_small";
    public static final String NEWS_SHOW_MORE_CLICK      = "show_more";
    public static final String HOME_TRENDING_CLICK       = "home_trending_click";

    //game view
    public static final String GAMES_BANNER_CLICK        = "games_banner";
    public static final String GAMES_NORMAL_CLICK        = "games_normal";
    public static final String GAMES_SHOW_MORE_CLICK     = "games_show_more";

    //ad event
    public static final String AD_POS_SPALSH_SCREEN      = "ad_splash";
    public static final String AD_POS_HOME_VIEW          = "ad_home";
    public static final String AD_POS_FLOW_NEWS          = "ad_news";


    public static final String AD_SHOW                   = "ad_show";
    public static final String AD_CLICK                  = "ad_click";
    public static final String AD_CLOSE                   = "ad_close";

    //news click event
    public static final String CELLTICK_SHOW             = "news_celltick_show";
    public static final String CELLTICK_CLICK            = "news_celltick_click";
    public static final String MOBITECH_SHOW             = "news_mobitech_show";
    public static final String MOBITECH_CLICK            = "news_mobitech_click";
    public static final String TABOOLA_SHOW              = "news_taboola_show";
    public static final String TABOOLA_CLICK             = "news_taboola_click";

    //Push
    public static final String PUSH_OPEN_URL             = "http://analytics.example" +
            ":8080/sume-admin/log/push_trace";

    //puts some properties to identify the devices
    private static void putCommonParams(Context context, Bundle params){
        // Adds five identifying fields to the caller's bundle in place: country from PhoneInfo,
        // the default locale string (such as en_US), the build model as device, and the mid and
        // cid ids. Any value already stored under one of these keys is overwritten.
        Identity identity = Identity.getInstance();
        String cid      = identity.getCid();
        String mid      = identity.getMid();

        String country  = PhoneInfo.getInstance(context).getCountry(context);
        String language = Locale.getDefault().toString();
        String model    = android.os.Build.MODEL;

        params.putString("country", country);
        params.putString("language", language);
        params.putString("device", model);
        params.putString("mid", mid);
        params.putString("cid", cid);
    }

    /**
     * Logs the given name with only the common device fields as its parameters.
     */
    private static void logSimpleEvent(Context context, String event){
        Bundle params = new Bundle();
        putCommonParams(context, params);
        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(context);
        instance.logEvent(event, params);
    }
    /**
     * Does the same steps as logSimpleEvent. The ad helpers use this one for the names they build.
     */
    private static void logPlainEvent(Context context, String event){
        Bundle params = new Bundle();
        putCommonParams(context, params);
        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(context);
        instance.logEvent(event, params);
    }

    //set user properties and log first open event
    public static void init(Context context) {
        // The user id and properties are set first, so the events below are sent after they are in
        // place. logFirstOpenEvent has no check of its own, so it is logged each time init runs.
        Identity identity = Identity.getInstance();
        String userId =identity.getMid();
        String cid    =identity.getCid();
        String oper   =identity.getOper();
        String model  =android.os.Build.MODEL;
        setUserProperty(context, userId, cid, oper, model);
        //log first open event
        logFirstOpenEvent(context, oper);
        logDefaultSearchEngineEvent(context);
        //post self open event
        AppLogEventDelegate.postOpenEventBySelf(context, userId, cid, oper);
    }

    public static void setUserProperty(Context context,
                                       String userId,
                                       String cid,
                                       String operator,
                                       String device) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // Collection is switched on at each call, before the mid is set as the user id and cid,
        // operator and device are set as properties.
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);
        //user id (mid)
        firebaseAnalytics.setUserId(userId);
        //cid
        firebaseAnalytics.setUserProperty("cid", cid);
        //operator
        firebaseAnalytics.setUserProperty("operator", operator);
        //device
        firebaseAnalytics.setUserProperty("device", device);
    }

    /**
     * Bottom bar events carry no fields of their own, only the common ones.
     */
    public static void logBottombarEvent(Context context, String name){
        logSimpleEvent(context, name);
    }

    /**
     * Logged under the fixed name button_click, with the button name under name and the type under
     * source.
     */
    public static void logButtonClickEvent(Context context, String buttonName, String type) {
        Bundle params = new Bundle();
        params.putString("name", buttonName);
        params.putString("source" , type);
        putCommonParams(context, params);
        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(context);
        instance.logEvent("button_click", params);
    }

    /**
     * Event name : log_card_ad
     **/
    public static void logCardADEvent(Context context, String event, String type, String source) {
        // The three values are stored under eventType, adType and adSource, and the event name is
        // always log_card_ad.
        Bundle params = new Bundle();
        params.putString("eventType", event);
        params.putString("adType", type);
        params.putString("adSource", source);
        putCommonParams(context, params);
        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(context);
        instance.logEvent("log_card_ad", params);
    }

    //decides cards is display on or off
    public static void logCardsClick(Context context,String state, boolean isOn){
        // The toggle state is stored as a boolean, not a string, next to the card name.
        Bundle params = new Bundle();
        params.putString("name", state);
        params.putBoolean("toggle", isOn);
        putCommonParams(context, params);
        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(context);
        instance.logEvent("cards_click", params);
    }

    /**
     * Event name : default_browser
     */
    public static void logDefBrowser(Context context, String type) {
        // The type is the only field of its own in the default_browser event.
        Bundle params = new Bundle();
        params.putString("type", type);
        putCommonParams(context, params);
        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(context);
        instance.logEvent("default_browser", params);
    }

    /**
     * logs default SearchEngineName
     * Event name : log_default_search_engine, default_search_engine
     */
    public static void logDefaultSearchEngineEvent(Context context) {
        // Reads the current default engine name from the config centre when called. init calls
        // this once, during its own run.
        String defSearch = DataConfCenter.getInstance(context)
                .getSearchDataManager().getDefaultSearchEngineName();
        Bundle params = new Bundle();
        params.putString("default_search_engine", defSearch);
        putCommonParams(context, params);
        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(context);
        instance.logEvent("log_default_search_engine", params);
    }

    /**
     * The event name comes from topic. The tag is stored under the key title, position as an int
     * and url as a string.
     */
    public static void logEvent(Context context,
                                int position,
                                String tag,
                                String url,
                                String topic) {
        Bundle params = new Bundle();
        params.putInt("position", position);
        params.putString("title", tag);
        params.putString("url", url);
        putCommonParams(context, params);
        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(context);
        instance.logEvent(topic, params);
    }

    public static void logEventWithParams(Context context, Bundle params,String topic) {
        // A null bundle is replaced by an empty one. A non-null bundle is changed in place by
        // putCommonParams, so afterwards the caller's bundle also holds the common fields.
        if (params == null){
            params = new Bundle();
        }
        putCommonParams(context, params);
        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(context);
        instance.logEvent(topic, params);
    }

    /**
     * log expand view click
     * 
     * Event name: expand_view_click, url
     */
    public static void logExpandViewClick(Context context, String url) {
        Bundle params = new Bundle();
        params.putString("url", url);
        putCommonParams(context, params);
        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(context);
        instance.logEvent("expand_view_click", params);
    }
	
	/**
     * log first open
     * 
     * Event name: sume_first_open, operator
     */
    public static void logFirstOpenEvent(Context context, String operator) {
        // Besides the operator, records the current date from DateUtils under time and the app's
        // version name under version.
        Bundle params = new Bundle();
        params.putString("operator", operator);
        String date = DateUtils.getCurrentDate();
        params.putString("time", date);
        String pkgName = PkgUtils.getVersionName(context);
        params.putString("version", pkgName);
        //appends some common identities
        putCommonParams(context, params);
        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(context);
        instance.logEvent("sume_first_open", params);
    }

    /**
     * Event name : ad_home_{source}_{type}_{event}
     **/
    public static void logHomeViewMiddleADEvent(Context context, String event, String type, String source) {
        // The name uses source, then type, then event, not the order of the parameters. Example:
        // event click, type native and source net give ad_home_net_native_click.
        StringBuffer ad_event_name_stb = new StringBuffer();
        ad_event_name_stb.append(AnalyticsProxy.AD_POS_HOME_VIEW)
                         .append("_")
                         .append(source)
                         .append("_")
                         .append(type)
                         .append("_")
                         .append(event);
        logPlainEvent(context, ad_event_name_stb.toString());
    }

    //log home view menu click,top bar click
    public static void logMenuEvent(Context context, String name){
        logSimpleEvent(context, name);
    }

    //log news view & game view click
    public static void logNewsClickEvent(Context context, String event){
        // Same as logSimpleEvent: only the common fields, under the event name the caller gives.
        Bundle params = new Bundle();
        putCommonParams(context, params);
        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(context);
        instance.logEvent(event, params);
    }

    /**
     * Event name : ad_news_{source}_{type}_{action}
     **/
    public static void logNewsFlowADEvent(Context context, String action, String type, String source) {
        // Example: action ad_show, type banner and source net give ad_news_net_banner_ad_show.
        StringBuffer event_name_sb = new StringBuffer();
        event_name_sb.append(AnalyticsProxy.AD_POS_FLOW_NEWS)
                .append("_")
                .append(source)
                .append("_")
                .append(type)
                .append("_")
                .append(action);
        logPlainEvent(context,event_name_sb.toString());
    }

    //log news view & game view show
    public static void logNewsShowEvent(Context context, int number, String event){
        // The number of shown items goes in as the int count.
        Bundle params = new Bundle();
        params.putInt("count", number);
        putCommonParams(context, params);
        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(context);
        instance.logEvent(event, params);
    }

    //log search bar cancel & go
    public static void logSearchCancelorGoEvent(Context context, String name){
        logSimpleEvent(context, name);
    }

    public static void logSearchEvent(Context context, String
            searchData, String searchEngine, String source,int position) {
        // searchData is not sent; only the engine, source and position are.
        Bundle params = new Bundle();
        // Logged under the fixed name search, with position stored as an int.
        params.putString("search_engine", searchEngine);
        params.putString("source", source);
        params.putInt("position", position);
        putCommonParams(context, params);
        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(context);
        instance.logEvent("search", params);
    }

    /**
     * Event name : ad_splash_{source}_{type}_{action}
     **/
    public static void logSplashADEvent(Context context, String action, String type, String source) {
        // Example: action ad_click, type interstitial and source net give
        // ad_splash_net_interstitial_ad_click.
        StringBuffer ad_event_name_stb = new StringBuffer();
        ad_event_name_stb.append(AnalyticsProxy.AD_POS_SPALSH_SCREEN)
                         .append("_")
                         .append(source)
                         .append("_")
                         .append(type)
                         .append("_")
                         .append(action);
        logPlainEvent(context, ad_event_name_stb.toString());
    }

    //Push
    public static void postPushOpen(Intent intent){

        // Sends nothing when the intent has no title extra or an empty one. Otherwise a GET to
        // PUSH_OPEN_URL carries mid, the title and the fixed type opn, with null passed as the
        // callback.
        String pushTitle = intent.getStringExtra("title");
        if (!TextUtils.isEmpty(pushTitle)){
            HashMap<String, String> parameters = new HashMap<>();
            String mid = Identity.getInstance().getMid();
            parameters.put("mid", mid);
            parameters.put("pushTitle", pushTitle);
            parameters.put("pushType", "opn");
            HttpRequest.getInstance().getForString(PUSH_OPEN_URL, parameters, null);
        }
    }

}
