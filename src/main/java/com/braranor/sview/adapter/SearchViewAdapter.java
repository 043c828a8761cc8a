/*
 * Shows the search panel's mixed list in one RecyclerView: history, suggestion strings, tips, a
 * trending block, top sites, a clipboard link and direct results. Each row's type is chosen from
 * the runtime class of its item. onCreateViewHolder inflates a holder per type and
 * onBindViewHolder fills it in. The holders' click handlers send queries to the shared
 * SearchDataManager with the current SearchDelegate and incognito flag, and log analytics events.
 * The setters hold state that binding and clicks read later, so they need to be set before the
 * list is shown or refreshed.
 */
package com.braranor.sview.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braranor.commontools.imageloader.BitmapLoaderImpl;
import com.braranor.commontools.utils.URLUtils;
import com.braranor.sdata.AnalyticsProxy;
import com.braranor.sdata.SearchDelegate;
import com.braranor.sdata.configcenter.DataConfCenter;
import com.braranor.sdata.configcenter.SearchDataManager;
import com.braranor.sdata.db.SearchDirectBean;
import com.braranor.sdata.db.SearchHotBean;
import com.braranor.sdata.model.SearchTipsModel;
import com.braranor.sview.R;
import com.braranor.sview.search.ClipboardBean;
import com.braranor.sview.search.SearchHotItemModel;
import com.braranor.sview.search.SearchTrendingHolder;
import com.braranor.sview.search.TopSiteViewHolder;
import com.braranor.sview.util.GlobalResources;

import java.util.ArrayList;
import java.util.List;

public class SearchViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids that getItemViewType returns and that onCreateViewHolder and onBindViewHolder
     * switch on; TYPE_EMPTY rows hold SearchTipsModel tips.
     */
    public static final int TYPE_HISTORY = 0, TYPE_ITEM = 1, TYPE_EMPTY = 2, TYPE_HOTTOP = 3, TYPE_TOP_SITE = 4, TYPE_CLIPBOARD = 5, TYPE_SEARCH_DIRECT = 6;

    private String searchStr;

    private ArrayList<Object> items;
    private LayoutInflater inflater;
    /**
     * Index of the currently selected engine; the recommended engine can be offered only when it
     * is 0.
     */
    private int enginePosition;
    /**
     * Index of the one row that may carry the recommended engine. It is also subtracted from the
     * position in the log of a correlative click.
     */
    private int suggestSize;
    private boolean incognito;
    private final SearchDataManager dataManager;
    private final Context context;
    /**
     * Holder of the most recently bound trending row.
     */
    private SearchTrendingHolder trendingHolder;
    private SearchDelegate delegate;
    private String engineName;

    public SearchViewAdapter(Context context, ArrayList<Object> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Fetched once in the constructor; every search and engine lookup below goes through it.
        dataManager = DataConfCenter.getInstance(context).getSearchDataManager();
        this.items = items;
    }

    /**
     * Used only by clipboard rows, so those searches always run with incognito false, whatever
     * setIncognito last set.
     */
    private void search(String searchString) {
        dataManager.search(searchString, false, delegate);
    }

    /**
     * Decides whether the row at this position should search with the recommended engine instead
     * of the default. Every condition must hold: the recommendation toggle is on, engine 0 is
     * selected, the row sits at index suggestSize, and a recommended engine is named that differs,
     * ignoring case, from the default. The text must also not be a valid URL. For example, with
     * suggestSize 3 only the string at position 3 can qualify, and a URL typed there does not.
     */
    private boolean shouldUseRecommendEngine(int position, String item) {
        String recommendEngineName = dataManager.getRecommendEngineName();
        String defaultEngineName = dataManager.getDefaultSearchEngineName();
        boolean useRecommendEngine = dataManager.getRecommendEngineToggle();
        //suggest not empty,recommend engine not current engine，then use recommend engine to search
        //suggest需要有至少一个，并且建议的引擎与当前引擎不同，避免两次切换引擎，无意义的引擎切换
        if (useRecommendEngine &&
                enginePosition == 0 &&
                position == suggestSize &&
                !TextUtils.isEmpty(recommendEngineName) &&
                !recommendEngineName.equalsIgnoreCase(defaultEngineName) &&
                !URLUtils.isValidUrl(item)) {
            //没有选中其他引擎
            //位置在下拉列表最后一个
            useRecommendEngine = true;
        } else {
            //不满足条件使用原始引擎进行搜索
            useRecommendEngine = false;
        }
        return useRecommendEngine;
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in order, and any List, whatever its elements, counts as top sites. An
        // object matching none of these classes, such as a String suggestion, becomes TYPE_ITEM.
        Object obj = items.get(position);
        if (obj instanceof SearchHotItemModel) {
            return TYPE_HOTTOP;
        } else if (obj instanceof List) {
            return TYPE_TOP_SITE;
        } else if (obj instanceof SearchTipsModel) {
            return TYPE_EMPTY;
        } else if (obj instanceof ClipboardBean) {
            return TYPE_CLIPBOARD;
        } else if (obj instanceof SearchHotBean) {
            return TYPE_HISTORY;
        } else if (obj instanceof SearchDirectBean) {
            return TYPE_SEARCH_DIRECT;
        }
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Object item = items.get(position);
        // The type is worked out again from the item, so each case's cast matches the holder
        // onCreateViewHolder made for that type.
        switch (getItemViewType(position)) {
            default:
                break;
            case TYPE_HISTORY: {
                SearchHistoryViewHolder historyHolder = (SearchHistoryViewHolder) holder;
                SearchHotBean searchHotBean = (SearchHotBean) item;
                // Stores the bound position for the click handlers, which read this field later
                // instead of asking the adapter.
                historyHolder.position = position;
                // The child view with id view is shown only on the first row and hidden on later
                // history rows.
                if (position == 0) {
                    historyHolder.view.setVisibility(View.VISIBLE);
                } else {
                    historyHolder.view.setVisibility(View.GONE);
                }
                historyHolder.tvTitle.setText(searchHotBean.getTitle());
                break;
            }
            case TYPE_ITEM: {
                if (holder instanceof ItemViewHolder) {
                    ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                    itemViewHolder.position = position;
                    // Items that reach TYPE_ITEM but are not strings are left unbound.
                    if (item instanceof String) {
                        String str = (String) item;
                        SpannableString spannableString = new SpannableString(str);
                        // Greys the prefix whose length matches the typed query. For example, with
                        // searchStr "fac", characters 0 to 3 of "facebook" turn grey; when the
                        // query is at least as long as the suggestion, the whole suggestion is
                        // grey. searchStr must be set before string rows bind, because its length
                        // is read here.
                        if (searchStr.length() >= str.length()) {
                            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gray_999B9E)), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gray_999B9E)), 0, searchStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        itemViewHolder.tvTitle.setText(spannableString);
                        // A qualifying row shows the search_from string, a space and the
                        // recommended engine's name; other rows hide the label.
                        boolean useRecommendEngine = shouldUseRecommendEngine(position, str);
                        if (useRecommendEngine) {
                            itemViewHolder.searchByLabel.setVisibility(View.VISIBLE);
                            itemViewHolder.searchByLabel.setText(context.getResources().getString(R.string.search_from) + " " + this.dataManager.getRecommendEngineName());
                        } else {
                            itemViewHolder.searchByLabel.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            }
            case TYPE_EMPTY: {
                EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
                SearchTipsModel bean = (SearchTipsModel) item;
                // The tip's type decides what a tap does in EmptyViewHolder: 0 clears all, any
                // other value expands.
                emptyViewHolder.type = bean.getType();
                emptyViewHolder.tvName.setText(bean.getName());
                break;
            }
            case TYPE_HOTTOP: {
                trendingHolder = (SearchTrendingHolder) holder;
                // The trending holder loads its own data; the item itself is not passed to it.
                trendingHolder.initData();
                break;
            }

            case TYPE_TOP_SITE: {
                TopSiteViewHolder topSiteViewHolder = (TopSiteViewHolder) holder;
                // The item is the List that selected this type, and TopSiteViewHolder receives it
                // as a plain Object.
                topSiteViewHolder.updateData(item);
                break;
            }

            case TYPE_CLIPBOARD: {
                ClipboardViewHolder clipboardViewHolder = (ClipboardViewHolder) holder;
                ClipboardBean clipboardBean = (ClipboardBean) item;
                // Uses the same first-row rule as history rows.
                if (position == 0) {
                    clipboardViewHolder.rootView.setVisibility(View.VISIBLE);
                } else {
                    clipboardViewHolder.rootView.setVisibility(View.GONE);
                }
                if (clipboardBean != null) {
                    clipboardViewHolder.mTitle.setText(clipboardBean.getTitle());
                    // The URL is stored in the title view's tag, so the holder's click handlers
                    // can read it without the bean.
                    clipboardViewHolder.mTitle.setTag(clipboardBean.getUrl());
                }
                break;
            }

            case TYPE_SEARCH_DIRECT: {
                SearchDirectViewHolder searchDirectViewHolder = (SearchDirectViewHolder) holder;
                final SearchDirectBean searchDirectBean = (SearchDirectBean) item;
                if (searchDirectBean != null) {
                    // The icon is loaded from the bean's URL with a grey colour resource passed to
                    // the loader; the size view is always hidden for these rows.
                    BitmapLoaderImpl.loadUrl(context, searchDirectBean.getIcon(), R.color.gray_5A5C5C, searchDirectViewHolder.icon);
                    searchDirectViewHolder.title.setText(searchDirectBean.getTitle());
                    searchDirectViewHolder.type.setText(searchDirectBean.getType());
                    searchDirectViewHolder.detail.setText(searchDirectBean.getDetail());
                    searchDirectViewHolder.size.setVisibility(View.GONE);
                    // A new listener is attached on every bind and captures this bean and this
                    // position.
                    searchDirectViewHolder.root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The result's URL gets a header added by URLUtils.addUrlHeader, then
                            // is searched with the current incognito flag and delegate.
                            dataManager.search(URLUtils.addUrlHeader(searchDirectBean.getUrl()), incognito, delegate);
                            //log click on search directly
                            Bundle param = new Bundle();
                            param.putInt("position", position);
                            param.putString("type", searchDirectBean.getType());
                            param.putString("title", searchDirectBean.getTitle());
                            param.putString("url", searchDirectBean.getUrl());
                            AnalyticsProxy.logEventWithParams(context, param, "search_direct");
                        }
                    });
                }
                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            // Unknown types return null; getItemViewType only yields the seven constants, so this
            // branch is not reached through it.
            default:
                //Do nothing
                break;
            case TYPE_HISTORY:
                viewHolder = new SearchHistoryViewHolder(inflater.inflate(R.layout.dialog_search_history_item_url, parent, false));
                break;
            case TYPE_ITEM:
                viewHolder = new ItemViewHolder(inflater.inflate(R.layout.search_correlative_item_url, parent, false));
                break;
            case TYPE_EMPTY:
                viewHolder = new EmptyViewHolder(inflater.inflate(R.layout.dialog_empty_search_history_item_url, parent, false));
                break;
            case TYPE_HOTTOP:
                viewHolder = new SearchTrendingHolder(context, inflater.inflate(R.layout.layout_search_trending, parent, false));
                break;
            case TYPE_TOP_SITE:
                viewHolder = new TopSiteViewHolder(context, inflater.inflate(R.layout.layout_most_visited, parent, false));
                break;
            case TYPE_CLIPBOARD:
                viewHolder = new ClipboardViewHolder(inflater.inflate(R.layout.dialog_clipboard_item_url, parent, false));
                break;
            case TYPE_SEARCH_DIRECT:
                viewHolder = new SearchDirectViewHolder(inflater.inflate(R.layout.search_direct_item, parent, false));
                break;
        }
        return viewHolder;
    }

    /**
     * Holder for direct-result rows; all four text views use the regular typeface.
     */
    private class SearchDirectViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public ImageView icon;
        public TextView title;
        public TextView type;
        public TextView detail;
        public TextView size;

        public SearchDirectViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            icon = itemView.findViewById(R.id.iv_icon);
            title = itemView.findViewById(R.id.tv_title);
            type = itemView.findViewById(R.id.tv_type);
            detail = itemView.findViewById(R.id.tv_detail);
            size = itemView.findViewById(R.id.tv_size);

            title.setTypeface(GlobalResources.regular);
            type.setTypeface(GlobalResources.regular);
            detail.setTypeface(GlobalResources.regular);
            size.setTypeface(GlobalResources.regular);
        }
    }

    /**
     * Holder for suggestion strings; its position field is rewritten on every bind.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public View vItem;
        public TextView tvTitle;
        private TextView searchByLabel;
        public int position;

        public ItemViewHolder(View itemView) {
            super(itemView);
            vItem = itemView.findViewById(R.id.root);
            tvTitle = itemView.findViewById(R.id.tv_title);
            searchByLabel = itemView.findViewById(R.id.tv_search_by);
            searchByLabel.setTypeface(GlobalResources.extraLight);
            tvTitle.setTypeface(GlobalResources.extraLight);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The query is the displayed text, so the grey colouring has no effect on what
                    // is searched.
                    String label = tvTitle.getText().toString();
                    // The recommendation rule is checked again here with the adapter's current
                    // settings, not read from whether the label is visible.
                    boolean isRecommendItem = shouldUseRecommendEngine(position, label);
                    if (isRecommendItem) {
                        // A recommended search passes the recommended engine's URL and is logged
                        // with that engine's name and the raw position.
                        dataManager.search(label, dataManager.getRecommendEngineUrl(), incognito, delegate);
                        AnalyticsProxy.logSearchEvent(context, label, dataManager.getRecommendEngineName(), "correlative recommendation", position);
                    } else {
                        dataManager.search(label, incognito, delegate);
                        // Other searches use the default engine and log a position relative to
                        // suggestSize. For example, position 5 with suggestSize 3 logs 2.
                        AnalyticsProxy.logSearchEvent(context, label, engineName, "correlative", position - suggestSize);
                    }
                }
            });
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public int type;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvName.setTypeface(GlobalResources.extraLight);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no delegate set, taps on tips do nothing.
                    if (delegate != null) {
                        if (type == 0) {
                            delegate.clearAll();
                        } else {
                            delegate.expand();
                        }
                    }
                }
            });
        }
    }

    public class SearchHistoryViewHolder extends RecyclerView.ViewHolder {
        public View vItem;
        public View view;
        public TextView tvTitle;
        public View ivDelete;
        public int position;

        public SearchHistoryViewHolder(View itemView) {
            super(itemView);
            vItem = itemView.findViewById(R.id.root);
            view = itemView.findViewById(R.id.view);
            tvTitle = itemView.findViewById(R.id.tv_title);
            ivDelete = itemView.findViewById(R.id.iv_delete);
            tvTitle.setTypeface(GlobalResources.extraLight);
            // Tapping a history row runs its text again as a query and logs it with the row
            // position stored at bind time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String label = tvTitle.getText().toString();
                    dataManager.search(label, incognito, delegate);
                    AnalyticsProxy.logSearchEvent(context, label, engineName, "history", position);
                }
            });
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion is left to the delegate, which receives the position stored at bind
                    // time.
                    if (delegate != null) {
                        delegate.deleteItem(position);
                    }
                }
            });
        }
    }

    public class ClipboardViewHolder extends RecyclerView.ViewHolder {
        public TextView mTitle;
        private ImageView openIcon;
        private RelativeLayout container;
        private View rootView;

        public ClipboardViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.view);
            mTitle = itemView.findViewById(R.id.tv_title);
            container = itemView.findViewById(R.id.root);
            openIcon = itemView.findViewById(R.id.iv_open);
            mTitle.setTypeface(GlobalResources.extraLight);
            // The row and the open icon both run the same search on the URL stored in the title's
            // tag at bind time.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = (String) mTitle.getTag();
                    search(url);
                }
            });
            openIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = (String) mTitle.getTag();
                    search(url);
                }
            });
        }
    }

    /**
     * Read at click time by history, suggestion and direct-result rows.
     */
    public void setIncognito(boolean incognito) {
        this.incognito = incognito;
    }

    public void setDelegate(SearchDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Must be non-null before string suggestion rows bind, since its length is read during
     * binding.
     */
    public void setSearchStr(String searchStr) {
        this.searchStr = searchStr;
    }

    public void setEnginePosition(int enginePosition) {
        this.enginePosition = enginePosition;
    }

    public void setEngineName(String name) {
        this.engineName = name;
    }

    /**
     * Sets the index of the row that may show the recommended engine and the offset used in
     * correlative click logs.
     */
    public void setSuggestSize(int suggestSize) {
        this.suggestSize = suggestSize;
    }
}
