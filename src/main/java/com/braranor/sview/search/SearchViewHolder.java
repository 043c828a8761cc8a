/*
 * Builds and runs a full-screen search overlay: an input box with a cancel/go button above a
 * RecyclerView that mixes history, direct-hit and suggested words, a hot-item entry and
 * most-visited sites. showView clears history and may add a one-time clipboard entry, then getData
 * loads stored history on a worker thread and posts it to the main thread, where
 * refreshDisplayItems rebuilds the shared displayItems list that the adapter reads. Typing goes
 * through SearchTextWatcher, which clears that list, adds direct hits and requests suggestions;
 * the callback appends them only if they still match the latest keystroke. Searches run through
 * the data manager, from the keyboard's search action or the go button, and dismissView removes
 * the overlay with or without animation.
 */
package com.braranor.sview.search;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.braranor.commontools.executor.ThreadPoolManager;
import com.braranor.commontools.net.StringCallback;
import com.braranor.commontools.utils.CacheUtils;
import com.braranor.commontools.utils.DensityUtils;
import com.braranor.commontools.utils.HandlerUtils;
import com.braranor.commontools.utils.PhoneInfo;
import com.braranor.sdata.AnalyticsProxy;
import com.braranor.sdata.SearchDelegate;
import com.braranor.sdata.configcenter.DataConfCenter;
import com.braranor.sdata.configcenter.SearchDataManager;
import com.braranor.sdata.db.EnginesBean;
import com.braranor.sdata.db.SearchDirectBean;
import com.braranor.sdata.db.SearchHotBean;
import com.braranor.sdata.db.WebSiteBean;
import com.braranor.sdata.model.SearchEngineBean;
import com.braranor.sdata.model.SearchHotWordBean;
import com.braranor.sdata.model.SearchTipsModel;
import com.braranor.sview.R;
import com.braranor.sview.SearchViewDelegate;
import com.braranor.sview.adapter.SearchViewAdapter;
import com.braranor.sview.ui.DispatchCancelView;
import com.braranor.sview.util.GlobalResources;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchViewHolder implements View.OnClickListener {
    /**
     * Values of historyMode and tip types: TOOL_BAR caps the shown history at historyLimit and
     * adds an "all history" tip, while HOME_PAGE shows every entry with a "clear" tip.
     */
    public static final int HOME_PAGE = 0;
    public static final int TOOL_BAR = 1;
    private Context context;
    private String currentQuery;
    private RecyclerView recyclerView;
    private LinearLayout searchBoxLayout;
    private View rootView;
    private LayoutInflater inflater;
    private EditText searchEditText;
    private View deleteButton;
    private View searchIcon;
    /**
     * Index into searchEngines, reset to 0 on each show; getCurrentEngine returns null when it
     * falls outside the list, for example when the list is empty.
     */
    private int enginePosition;
    private SearchViewAdapter adapter;
    private TextView cancelOrGoButton;
    private ArrayList<EnginesBean> searchEngines;
    private boolean incognito;
    private String searchContent;
    /**
     * Stays true until getData's main-thread step first runs; it decides whether that step or
     * showSearchBox toggles the soft keyboard, and whether getData reloads engines.
     */
    private boolean firstLoad = true;
    private SearchViewDelegate viewDelegate;
    private ViewGroup parentContainer;
    private TranslateAnimation slideAnimation;
    private ScaleAnimation scaleInAnimation;
    private ScaleAnimation shrinkAnimation;
    private ScaleAnimation scaleOutAnimation;
    private SearchHotItemModel hotItemModel;
    /**
     * Replaced from the worker thread in getData and added to displayItems as one element holding
     * the whole list, not as separate entries.
     */
    private List<WebSiteBean> mostVisitedSites = new ArrayList<>();
    private boolean searchViewShowing;
    private SearchDelegate searchDelegate;
    /**
     * The same list object is given to the adapter at construction, so every change is made in
     * place and shows after notifyDataSetChanged; it holds items of mixed kinds.
     */
    private ArrayList displayItems = new ArrayList();
    /**
     * Any clipboard entry comes first, followed by stored history appended by getData;
     * refreshDisplayItems copies from here.
     */
    private ArrayList historyItems = new ArrayList();
    private ListView searchEngineList;
    private boolean searchEngineViewShown;
    private ImageView chooseSearchIcon;
    private boolean multiSelectSupported;
    private ImageView dropdownIcon;
    private int historyMode;
    /**
     * Set to 3 when a clipboard entry was added, so that entry does not use up one of the two
     * history slots: clipboard plus two stored entries makes 3, which is not over the limit, so
     * all are shown.
     */
    private int historyLimit = 2;
    private int searchFrom;
    private EditorActionHandler editorActionListener;
    private AlphaAnimation fadeInAnimation;
    private final SearchDataManager searchDataManager;
    // The request of the latest keystroke; only its suggestions are shown.
    private RelatedWordsCallback relatedWordsCallback;

    /**
     * Runs a search when the soft keyboard's search action fires. The EditText is held only
     * weakly.
     */
    class EditorActionHandler implements TextView.OnEditorActionListener {
        private WeakReference<EditText> editTextRef;

        EditorActionHandler(EditText editText, ArrayList<EnginesBean> engines) {
            this.editTextRef = new WeakReference<>(editText);
            searchEngines = engines;
        }

        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String content = editTextRef.get().getText().toString();
                searchDataManager.search(content, incognito, searchDelegate);
                AnalyticsProxy.logSearchEvent(context, content,
                        getCurrentEngineName(), "initiative", -1);
            }
            // Returning false leaves the action unconsumed, so the default editor handling still
            // runs after the search.
            return false;
        }
    }

    /**
     * Order matters: searchDataManager must exist before loadSearchEngines, which sets
     * multiSelectSupported for applyPadding and fills searchEngines before initRecyclerView asks
     * for the current engine name.
     */
    public SearchViewHolder(Context context, ViewGroup parentContainer) {
        this.context = context;
        this.parentContainer = parentContainer;
        inflater = LayoutInflater.from(context);
        DataConfCenter dataConfCenter = DataConfCenter.getInstance(context);
        searchDataManager = dataConfCenter.getSearchDataManager();
        loadSearchEngines();
        initViews();
        initAnimations();
    }

    /**
     * fadeInAnimation runs on the list each time the overlay is shown; shrinkAnimation runs on an
     * animated dismiss, and its end listener detaches the overlay.
     */
    private void initAnimations() {
        fadeInAnimation = new AlphaAnimation(0.2f, 1.0f);
        fadeInAnimation.setFillAfter(true);
        fadeInAnimation.setDuration(300);
        slideAnimation =
                new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                        0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0.0f);
        slideAnimation.setFillAfter(true);
        slideAnimation.setDuration(100);
        scaleInAnimation =
                new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0);
        scaleInAnimation.setDuration(200);
        scaleInAnimation.setFillAfter(false);
        scaleOutAnimation =
                new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0.0f);
        scaleOutAnimation.setDuration(200);
        scaleOutAnimation.setFillAfter(false);
        // Shrinks the box to 82% of its width and 70% of its height around a point 30% across and
        // halfway down; fillAfter keeps the shrunken frame until the listener removes the view.
        shrinkAnimation =
                new ScaleAnimation(1, 0.82f, 1, 0.7f, Animation.RELATIVE_TO_SELF, 0.3f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
        shrinkAnimation.setDuration(200);
        shrinkAnimation.setFillAfter(true);
        shrinkAnimation.setAnimationListener(new Animation.AnimationListener() {
            // The overlay is removed only when the 200 ms animation ends, so during an animated
            // dismiss it stays attached to parentContainer.
            public void onAnimationEnd(Animation animation) {
                searchBoxLayout.setVisibility(View.GONE);
                parentContainer.removeView(rootView);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
    }

    /**
     * Only stored history entries (SearchHotBean) can be deleted; a clipboard entry, tip,
     * suggestion or other item is ignored. The entry is deleted from storage first, then from the
     * in-memory history, and the list is rebuilt.
     */
    private void deleteHistoryItem(int position) {
        Object obj = displayItems.get(position);
        if (!(obj instanceof SearchHotBean)) {
            return;
        }
        SearchHotBean item = (SearchHotBean) obj;
        searchDataManager.deleteSearchHistory(item);
        // A single remaining entry is cleared outright rather than removed by index.
        if (historyItems.size() <= 1) {
            historyItems.clear();
        } else if (position < historyItems.size()) {
            historyItems.remove(position);
        }
        refreshDisplayItems();
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs just after displayItems was cleared. Direct hits are looked up only when the toggle is
     * on and the key has at least 3 characters, so "go" adds none and "goo" may add some.
     * setSuggestSize tells the adapter how many leading items are direct hits, and 0 resets it.
     */
    private void loadSuggestions(String key) {
        int size = 0;
        if (searchDataManager.getSearchDirectToggle()) {
            if (key.length() >= 3) {
                List<SearchDirectBean> directBeans = searchDataManager.getSearchDirectData(key);
                if (directBeans != null && directBeans.size() > 0) {
                    displayItems.addAll(directBeans);
                    size = directBeans.size();
                }
            }
        }
        adapter.setSuggestSize(size);
        adapter.notifyDataSetChanged();
    }

    private void loadSearchEngines() {
        searchEngines = new ArrayList<>();
        SearchEngineBean searchEngine = DataConfCenter.getInstance(context).getHomeDataManger()
                .getDefaultSearchEngine();
        // A missing default engine counts as supporting multi-select, which leaves the box padding
        // untouched.
        multiSelectSupported = searchEngine == null || searchEngine.isSupportSearchMutiSelect();
        ArrayList<EnginesBean> engines = searchDataManager.getSearchEnginesContainDefault();
        searchEngines.clear();
        searchEngines.addAll(engines);
        hotItemModel = new SearchHotItemModel();
    }

    /**
     * The layout is inflated with no parent; showSearchBox attaches it later. The
     * DispatchCancelView delegate lets that view restore focus and ask whether the engine list is
     * open.
     */
    private void initViews() {
        rootView = inflater.inflate(R.layout.activity_search_box, null);
        DispatchCancelView cancelView = rootView.findViewById(R.id.dispatch_cancel_view);
        cancelView.setDispatchViewDelegate(new DispatchCancelView.DispatchViewDelegate() {
            @Override
            public void hideAnim() {
                restoreSearchFocus();
            }

            @Override
            public boolean isSearchEngineViewShow() {
                return searchEngineViewShown;
            }
        });
        searchEditText = rootView.findViewById(R.id.et_search);
        searchBoxLayout = rootView.findViewById(R.id.ll_search);
        searchEditText.setTypeface(GlobalResources.extraLight);
        searchEditText.setCursorVisible(true);
        deleteButton = rootView.findViewById(R.id.iv_delete);
        searchIcon = rootView.findViewById(R.id.iv_search_icon);
        searchEngineList = rootView.findViewById(R.id.search_engine_list);
        chooseSearchIcon = rootView.findViewById(R.id.iv_choose_search);
        dropdownIcon = rootView.findViewById(R.id.iv_dropdown);
        deleteButton.setOnClickListener(this);
        rootView.findViewById(R.id.ll_search).setOnClickListener(this);
        cancelOrGoButton = rootView.findViewById(R.id.cancel_or_go);
        cancelOrGoButton.setOnClickListener(this);
        cancelOrGoButton.setTypeface(GlobalResources.light);
        // initRecyclerView must run before bindSearchListeners, which sets a click listener on the
        // RecyclerView it creates.
        initRecyclerView();
        applyPadding();
        bindSearchListeners();
    }

    /**
     * Any existing parent is detached first, because Android's addView rejects a child that
     * already has a parent. The keyboard is toggled here only after the first load; on the first
     * show, getData's main-thread step toggles it.
     */
    private void showSearchBox() {
        recyclerView.setVisibility(View.VISIBLE);
        searchBoxLayout.setVisibility(View.VISIBLE);
        cancelOrGoButton.setText(context.getText(R.string.search_cancel));
        enginePosition = 0;
        adapter.setEnginePosition(enginePosition);
        getCurrentEngine();
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        parentContainer.addView(rootView);
        searchEditText.setFocusable(true);
        searchEditText.requestFocus();
        searchViewShowing = true;
        if (!firstLoad) {
            InputMethodManager imm =
                    (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void animateRecyclerIn() {
        recyclerView.startAnimation(fadeInAnimation);
    }

    /**
     * Clearing here lets getData append stored history without duplicates. The clipboard text is
     * added only once: the cached flag is set after it is used, so later shows skip it and fall
     * back to a limit of 2.
     */
    private void loadClipboardHistory() {
        historyItems.clear();
        String clipboardText = CacheUtils.getString(context, "clipboard_content", "");
        boolean contentAdded = CacheUtils.getBoolean(context, "clipboard_content_count", false);
        if (!TextUtils.isEmpty(clipboardText) && !contentAdded) {
            ClipboardBean clipboardBean = new ClipboardBean(clipboardText, clipboardText);
            historyItems.add(clipboardBean);
            CacheUtils.putBoolean(context, "clipboard_content_count", true);
            historyLimit = 3;
        } else {
            historyLimit = 2;
        }
    }

    /**
     * The list hides at once, while the box shrinks and is detached by the animation listener.
     */
    private void hideSearchBox() {
        recyclerView.setVisibility(View.GONE);
        searchBoxLayout.startAnimation(shrinkAnimation);
    }

    /**
     * Rebuild order: history (possibly capped) with its tip, then hotItemModel, then the
     * most-visited list; in incognito only hotItemModel is added. Example in TOOL_BAR mode with a
     * limit of 2 and 5 history entries: 2 entries, the "all" tip, the hot item and the sites, 5
     * items in all. In HOME_PAGE mode the same data gives 5 entries, the clear tip, the hot item
     * and the sites.
     */
    private void refreshDisplayItems() {
        displayItems.clear();
        if (!incognito) {
            int size = historyItems.size();
            if (size > 0) {
                if (size > historyLimit) {
                    if (historyMode == HOME_PAGE) {
                        displayItems.addAll(historyItems);
                        SearchTipsModel all_tipModel =
                                new SearchTipsModel(context.getString(R.string.clear_search_history),
                                        HOME_PAGE);
                        displayItems.add(all_tipModel);
                    } else {
                        for (int i = 0; i < historyLimit; i++) {
                            displayItems.add(historyItems.get(i));
                        }
                        SearchTipsModel tipModel =
                                new SearchTipsModel(context.getString(R.string.all_search_history),
                                        TOOL_BAR);
                        displayItems.add(tipModel);
                    }
                } else if (size > 0) {
                    displayItems.addAll(historyItems);
                    // With a limit of 2, any history gets a clear tip. With a limit of 3, a lone
                    // entry is only the clipboard entry, so it gets no tip.
                    if (historyLimit == 2 || (historyLimit == 3 && size > 1)) {
                        SearchTipsModel tipModel =
                                new SearchTipsModel(context.getString(R.string.clear_search_history),
                                        HOME_PAGE);
                        displayItems.add(tipModel);
                    }
                }
            }
        }
        displayItems.add(hotItemModel);
        if (!incognito) {
            displayItems.add(mostVisitedSites);
        }
    }

    /**
     * Padding is applied only when the default engine lacks multi-select: 0 dp on the left and 8
     * dp on the right.
     */
    private void applyPadding() {
        if (multiSelectSupported) {
            return;
        }
        searchBoxLayout.setPadding(DensityUtils.dip2px(context, 0), 0, DensityUtils.dip2px(context,
                8), 0);
    }

    /**
     * searchDelegate is shared by the adapter and by every searchDataManager.search call; expand
     * switches to HOME_PAGE so the whole history shows.
     */
    private void initRecyclerView() {
        searchDelegate = new SearchDelegate() {
            public void clearAll() {
                showClearAllDialog();
            }

            public void deleteItem(int position) {
                deleteHistoryItem(position);
            }

            public void dismissSearchView() {
                dismissView(true);
            }

            public void expand() {
                historyMode = HOME_PAGE;
                refreshDisplayItems();
                adapter.notifyDataSetChanged();
            }
        };
        recyclerView = rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SearchViewAdapter(context, displayItems);
        adapter.setDelegate(searchDelegate);
        adapter.setIncognito(incognito);
        adapter.setEngineName(getCurrentEngineName());
        recyclerView.setAdapter(adapter);
    }

    private String getCurrentEngineName() {
        EnginesBean enginesBean = getCurrentEngine();
        if (enginesBean != null) {
            return enginesBean.getSearch_engine_name();
        }
        return null;
    }

    private void bindSearchListeners() {
        searchEditText.addTextChangedListener(new SearchTextWatcher());
        editorActionListener = new EditorActionHandler(searchEditText, searchEngines);
        searchEditText.setOnEditorActionListener(editorActionListener);
        searchEditText.setOnClickListener(this);
        recyclerView.setOnClickListener(this);
    }

    /**
     * The button's label picks the action: the cancel string dismisses without animation, and any
     * other label (the go text set by RelatedWordsCallback) searches the box content. An empty
     * label does nothing.
     */
    private void performSearch() {
        String actionWord = cancelOrGoButton.getText().toString();
        if (TextUtils.isEmpty(actionWord)) {
            return;
        }
        if (context.getString(R.string.search_cancel).equals(actionWord)) {
            AnalyticsProxy.logSearchCancelorGoEvent(context, "search_cancel_click");
            dismissView(false);
        } else {
            AnalyticsProxy.logSearchCancelorGoEvent(context, "search_go_click");
            String content = searchEditText.getText().toString();
            searchDataManager.search(content, incognito, searchDelegate);
            AnalyticsProxy.logSearchEvent(context, content,
                    getCurrentEngineName(), "initiative", -1);
        }
    }

    /**
     * Only the positive button clears anything: the in-memory history first, so the rebuilt list
     * has no history, then all stored history.
     */
    private void showClearAllDialog() {
        new MaterialDialog.Builder(context)
                .title(R.string.clear_all)
                .content(R.string.clear_all_message)
                .negativeText(R.string.cancel)
                .positiveText(R.string.clear)
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (which == DialogAction.POSITIVE) {
                            historyItems.clear();
                            refreshDisplayItems();
                            searchDataManager.deleteAll();
                            adapter.notifyDataSetChanged();
                        }
                    }
                }).show();
    }

    /**
     * Restores the cancel label. In incognito, displayItems is not rebuilt, so the adapter redraws
     * whatever the list holds.
     */
    private void showClearState() {
        deleteButton.setVisibility(View.GONE);
        searchIcon.setVisibility(View.GONE);
        cancelOrGoButton.setText(context.getText(R.string.search_cancel));
        if (!incognito) {
            refreshDisplayItems();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Resetting searchEngineViewShown here is what lets the next dismissView call go on to close
     * the overlay.
     */
    private void restoreSearchFocus() {
        searchEditText.setFocusable(true);
        searchEditText.setFocusableInTouchMode(true);
        searchEditText.requestFocus();
        searchEditText.findFocus();
        searchEditText.setCursorVisible(true);
        searchEngineViewShown = false;
    }

    /**
     * While the engine list is open, a call only closes that list and returns. Otherwise focus
     * moves to parentContainer before the keyboard is hidden through the focused window's token,
     * and context must be an Activity for the cast. searchViewShowing turns false at once, even
     * while the shrink animation is still running.
     */
    public void dismissView(boolean animated) {
        if (searchEngineViewShown) {
            restoreSearchFocus();
            return;
        }
        if (animated) {
            hideSearchBox();
        } else {
            parentContainer.removeView(rootView);
        }
        if (viewDelegate != null) {
            viewDelegate.onDismiss();
        }
        InputMethodManager imm =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        parentContainer.requestFocus();
        View focus = ((Activity) context).getCurrentFocus();
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        searchViewShowing = false;
    }

    /**
     * Clearing the engine-list flag first keeps dismissView from stopping early, so the overlay is
     * always removed, without animation.
     */
    public void forceCloseSearchView() {
        restoreSearchFocus();
        dismissView(false);
    }

    public EnginesBean getCurrentEngine() {
        if (enginePosition < 0 || enginePosition >= searchEngines.size()) {
            return null;
        }
        return searchEngines.get(enginePosition);
    }

    /**
     * This reads on a worker thread, then changes the lists on the main thread, where they are
     * read. Engines are reloaded only after the first load, because the constructor already loaded
     * them. Stored history is appended after any clipboard entry.
     */
    public void getData() {
        // In incognito nothing loads, and firstLoad stays true, so neither this method nor
        // showSearchBox toggles the keyboard.
        if (incognito) {
            return;
        }
        ThreadPoolManager.getInstance().executor(new Runnable() {
            @Override
            public void run() {
                final ArrayList<EnginesBean> engines = firstLoad ? null : searchDataManager.getSearchEnginesContainDefault();
                final ArrayList<SearchHotBean> data = searchDataManager.getSearchHistory();
                if (viewDelegate != null) {
                    // Assigned on the worker thread and read on the main thread only after the
                    // post below.
                    mostVisitedSites = viewDelegate.getMostVisitedData();
                }

                HandlerUtils.postOnMainThread(new Runnable() {
                    public void run() {
                        if (engines != null) {
                            searchEngines.clear();
                            searchEngines.addAll(engines);
                        }
                        if (data != null && data.size() > 0) {
                            historyItems.addAll(data);
                        }
                        // Every load collapses history back to TOOL_BAR mode until the delegate's
                        // expand is called.
                        historyMode = TOOL_BAR;
                        refreshDisplayItems();
                        adapter.notifyDataSetChanged();
                        if (firstLoad) {
                            InputMethodManager imm =
                                    (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(0,
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                            firstLoad = false;
                        }
                    }
                });
            }
        });
    }

    public int getSearchFrom() {
        return this.searchFrom;
    }

    public boolean isSearchViewShow() {
        return searchViewShowing;
    }

    /**
     * Only the delete and cancel/go ids have branches; the other views registered with this
     * listener do nothing here. setText(null) also fires the watcher, which shows the clear state
     * as well.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_delete) {
            searchEditText.setText(null);
            AnalyticsProxy.logSearchCancelorGoEvent(context, "search_clear_click");
            showClearState();
        } else if (v.getId() == R.id.cancel_or_go) {
            performSearch();
        }
    }

    /**
     * Redraws the list 200 ms later on the main thread.
     */
    public void onConfigurationChanged() {
        HandlerUtils.postOnMainThreadDelay(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        }, 200);
    }

    public void setIncognito(boolean incognito) {
        this.incognito = incognito;
        if (adapter != null) {
            adapter.setIncognito(incognito);
        }
    }

    /**
     * The text is set before the visibility changes because setText fires the watcher; text equal
     * to searchContent calls showClearState, which hides the delete button, and this method then
     * shows it again.
     */
    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
        if (!TextUtils.isEmpty(this.searchContent)) {
            this.searchEditText.setText(this.searchContent);
            this.searchEditText.selectAll();
            this.deleteButton.setVisibility(View.VISIBLE);
            this.searchIcon.setVisibility(View.GONE);
            return;
        }
        this.searchEditText.setText(null);
        this.deleteButton.setVisibility(View.GONE);
        this.searchIcon.setVisibility(View.GONE);
    }

    public void setSearchFrom(int searchFrom) {
        this.searchFrom = searchFrom;
    }

    public void setSearchViewDelegate(SearchViewDelegate delegate) {
        viewDelegate = delegate;
    }

    /**
     * The order matters: clearing history and adding any clipboard entry must come before the
     * asynchronous getData appends to it. The overlay is attached and faded in before that data
     * arrives.
     */
    public void showView() {
        loadClipboardHistory();
        getData();
        showSearchBox();
        animateRecyclerIn();
    }

    class SearchTextWatcher implements TextWatcher {

        public void afterTextChanged(Editable s) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * Text that is empty or equal to searchContent shows the clear state; for example, with
         * searchContent "news", the text "newsx" clears the list, adds direct hits and requests
         * suggestions.
         */
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            currentQuery = s.toString();
            if (TextUtils.isEmpty(currentQuery) || currentQuery.equals(searchContent)) {
                showClearState();
                return;
            }
            if (!currentQuery.equals(searchContent)) {
                displayItems.clear();
                loadSuggestions(currentQuery);
                requestRelatedWords(currentQuery);
            }
        }

        /**
         * The engine's template gets the URL-encoded term, the device country and the default
         * locale, such as "en_US". No request is sent without a current engine. Storing the
         * callback marks it as the latest, so replies to earlier requests are ignored.
         */
        private void requestRelatedWords(String content) {
            EnginesBean defaultEngine = getCurrentEngine();
            if (defaultEngine != null) {
                String country = PhoneInfo.getInstance(context).getCountry(context);
                String language = Locale.getDefault().toString();
                String suggestUrl = defaultEngine.getSuggest_uri().replace("{searchTerms}", Uri.encode(content))
                        .replace("{country}", country)
                        .replace("{language}", language);
                relatedWordsCallback = new RelatedWordsCallback(adapter, content);
                searchDataManager.getRelatedWords(suggestUrl, relatedWordsCallback);
            }
        }

    }

    /**
     * Holds the query it was made for, so onSuccess can compare it with the current box text.
     */
    private class RelatedWordsCallback implements StringCallback {
        private String query;
        private SearchViewAdapter suggestionAdapter;

        RelatedWordsCallback(SearchViewAdapter adapter, String query) {
            this.query = query;
            this.suggestionAdapter = adapter;
        }

        /**
         * A failed request leaves the list with only its direct hits and the cancel label.
         */
        @Override
        public void onFailure(int code, String reason) {

        }

        /**
         * Suggestions are appended after any direct hits already in displayItems. JSON parse
         * errors are caught and printed.
         */
        @Override
        public void onSuccess(String s) {
            try {
                if (TextUtils.isEmpty(s) || suggestionAdapter == null) {
                    return;
                }
                SearchHotWordBean hotWord = JSON.parseObject(s, SearchHotWordBean.class);
                if (hotWord != null) {
                    List<String> words = hotWord.getResults();
                    // A response for text no longer in the box, or to an earlier keystroke, is
                    // dropped. Only here does the button switch to "go".
                    if (words != null && words.size() > 0 && query.equals(currentQuery)
                            && this == relatedWordsCallback) {
                        displayItems.addAll(words);
                        suggestionAdapter.setSearchStr(query);
                        suggestionAdapter.notifyDataSetChanged();
                        deleteButton.setVisibility(View.VISIBLE);
                        searchIcon.setVisibility(View.GONE);
                        cancelOrGoButton.setText(context.getText(R.string.search_go));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
