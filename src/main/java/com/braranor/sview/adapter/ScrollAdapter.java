/*
 * Supplies ScrollLayout with one view per WebSiteBean and applies ScrollLayout's delete and move
 * actions to the shared list. getView picks the edit or normal layout from editMode and fills in
 * the title and a text colour chosen by darkMode. It then shows either the site's icon or a letter
 * badge built from the site's domain. The delete control appears only in edit mode, at positions
 * from fixedCount onward. The last entry acts as the add-site tile; other taps in normal mode log
 * an analytics event and open the site's URL.
 */
package com.braranor.sview.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.braranor.commontools.utils.BrowserUtils;
import com.braranor.commontools.utils.URLUtils;
import com.braranor.sdata.AnalyticsProxy;
import com.braranor.sdata.db.WebSiteBean;
import com.braranor.sview.R;
import com.braranor.sview.WebSiteViewHolder;
import com.braranor.sview.ui.ScrollLayout;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 *
 * Customize your ScrollLayout Adapter,deal with the events of deleting、moving and skipping
 * <br/>
 * 实现自己的ScrollAdapter，处理数据移动、删除、换位的问题
 * <br/>
 *
 */

public class ScrollAdapter implements ScrollLayout.SAdapter {
    private ArrayList<WebSiteBean> webSites;
    private LayoutInflater inflater;
    private Context context;
    private int fixedCount;//固定列表数字－fixedCount之后开始为可操作区域
    private boolean editMode;
    private boolean darkMode;
    private HashMap<Integer, SoftReference<Drawable>> iconCache;

    private OnDataChangeListener dataChangeListener = null;

    private OnSkipToAddWebListener skipToAddWebListener;

    public ScrollAdapter(Context context, ArrayList<WebSiteBean> webSites) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.webSites = webSites;
        this.iconCache = new HashMap<Integer, SoftReference<Drawable>>();
    }

    /**
     * Appends the site without notifying any listener; the caller refreshes the layout.
     */
    public void add(WebSiteBean siteBean) {
        webSites.add(siteBean);
    }

    public void delete(int position) {
        // A position at or beyond the count leaves the list untouched, but the listener below is
        // still notified.
        if (position < getCount()) {
            webSites.remove(position);
        }

        //通知界面数据源变化
        if (dataChangeListener != null){
            this.dataChangeListener.onDataChange();
        }
    }

    /**
     * Moves the item rather than swapping two: the item at pos1 is removed and reinserted at pos2
     * in the shortened list. For example, [A,B,C,D] with exchange(0,2) becomes [B,C,A,D].
     */
    @Override
    public void exchange(int pos1, int pos2) {
        WebSiteBean siteBean = webSites.get(pos1);
        webSites.remove(pos1);
        webSites.add(pos2, siteBean);
    }

    @Override
    public int getCount() {
        return webSites == null ? 0 : webSites.size();
    }

    /**
     * Returns the adapter's own list, so changes made through it show up in the adapter.
     */
    public ArrayList getList() {
        return webSites;
    }

    @Override
    public View getView(final int position) {
        final WebSiteViewHolder siteViewHolder;
        // A new holder and view are inflated on every call, and the layout follows editMode at
        // that moment.
        if (editMode) {
            siteViewHolder = new WebSiteViewHolder(inflater, R.layout.web_site_item_view_edit);
        } else {
            siteViewHolder = new WebSiteViewHolder(inflater, R.layout.web_site_item_view);
        }
        View view = siteViewHolder.getView();
        WebSiteBean webSiteBean = webSites.get(position);
        if (position != webSites.size() - 1) {
            siteViewHolder.setText(webSiteBean.getTitle());
        }
        siteViewHolder.setText(webSiteBean.getTitle());
        if (darkMode) {
            siteViewHolder.setTextColor(ContextCompat.getColor(context, R.color.black_212121));
        } else {
            siteViewHolder.setTextColor(ContextCompat.getColor(context, R.color.black_000000));
        }

        // An http or https icon value is loaded as a URL; any other non-empty value is passed to
        // setImageBitmap.
        if (!TextUtils.isEmpty(webSiteBean.getIcon())) {
            if (URLUtils.isHttpOrHttpsUrl(webSiteBean.getIcon())) {
                siteViewHolder.loadUrl(webSiteBean.getIcon());
            } else {
                siteViewHolder.setImageBitmap(view.getContext(), webSiteBean.getIcon());
            }
            siteViewHolder.setIcon(true);
        } else {
            // With no icon, a badge is drawn from the first character of the URL's domain, using
            // the fixed sizes 38 and 40.
            String firstChar = URLUtils.getDomainFirstChar(webSiteBean.getUrl());

            siteViewHolder.setCustomIconViewTextSize(38);
            siteViewHolder.setCustomIconViewIconSize(40);
            siteViewHolder.setCustomIconViewData(firstChar, webSiteBean.getUrl());

            siteViewHolder.setIcon(false);
        }
        // Entries below fixedCount never show the delete control. For example, with fixedCount 2,
        // positions 0 and 1 stay undeletable even in edit mode.
        if (position < fixedCount || !editMode) {
            siteViewHolder.setDeleteVisible(false);
        } else {
            siteViewHolder.setDeleteVisible(true);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The final entry is the add-site tile, and its tap goes to the listener in either
                // mode. With no listener set, it falls through to the normal branch and opens like
                // any other site.
                if (position == webSites.size() - 1 && skipToAddWebListener != null) {
                    skipToAddWebListener.onSkipToAddWeb();
                } else if (!editMode) {
                    String title = getWebSiteBean(position).getTitle();
                    String url = getWebSiteBean(position).getUrl();
                    AnalyticsProxy.logEvent(context, position, title, url, "nine_box_click");
                    BrowserUtils.openUrl(context, url, false);
                }
            }
        });
        return view;
    }

    public WebSiteBean getWebSiteBean(int position) {
        return webSites.get(position);
    }

    public void setData(ArrayList<WebSiteBean> webSiteBeen) {
        // Replaces the list reference without notifying; getCount and getView read the new list
        // immediately.
        this.webSites = webSiteBeen;
    }

    public void setEdit(boolean edit) {
        this.editMode = edit;
        //设置edit模式，adapter会根据edit重绘对应ui
    }

    /**
     * Number of leading entries that cannot be deleted; positions from this index onward can show
     * the delete control in edit mode.
     */
    public void setFixedCount(int count) {
        this.fixedCount = count;
    }

    public void setMode(boolean isDarkMode) {
        this.darkMode = isDarkMode;
    }

    public void setOnSkipToAddWebListener(OnSkipToAddWebListener skipToAddWebListener) {
        this.skipToAddWebListener = skipToAddWebListener;
    }

    public void setOnDataChangeListener(OnDataChangeListener listener){
        this.dataChangeListener = listener;
    }

    public interface OnSkipToAddWebListener {
        void onSkipToAddWeb();
    }

    public interface OnDataChangeListener{
        void onDataChange();
    }
}
