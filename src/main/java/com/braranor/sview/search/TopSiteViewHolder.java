/*
 * Shows a list of WebSiteBean as a grid of domain tiles inside one RecyclerView row. updateData
 * takes the row's item, hides the row when the list is null or empty, and otherwise has
 * SiteGridAdapter redraw from the shared sites field. Each tile shows the domain and an icon built
 * from the domain's first character; tapping it opens the URL and logs the click.
 */
package com.braranor.sview.search;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braranor.commontools.utils.BrowserUtils;
import com.braranor.commontools.utils.URLUtils;
import com.braranor.sdata.AnalyticsProxy;
import com.braranor.sdata.db.WebSiteBean;
import com.braranor.sview.R;
import com.braranor.sview.WebSiteViewHolder;
import com.braranor.sview.ui.FullHeightGridView;
import com.braranor.sview.util.GlobalResources;

import java.util.List;

public class TopSiteViewHolder extends RecyclerView.ViewHolder {
    private final View rootView;
    private Context context;
    private FullHeightGridView gridView;
    private TextView titleView;
    private LayoutInflater inflater;
    private List<WebSiteBean> sites;
    private SiteGridAdapter adapter;
    public int position;

    public TopSiteViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        rootView = itemView;
        gridView = itemView.findViewById(R.id.other_grid_view);
        titleView = itemView.findViewById(R.id.tv_title);
        titleView.setTypeface(GlobalResources.extraLight);
        inflater = LayoutInflater.from(context);
        adapter = new SiteGridAdapter();
        gridView.setAdapter(adapter);
    }

    /**
     * Data that is not a List leaves the previous sites and visibility unchanged. Elements are
     * cast to WebSiteBean unchecked. When the list is empty, the row is hidden without notifying
     * the adapter.
     */
    public void updateData(Object data) {
        if (!(data instanceof List)) {
            return;
        }
        sites = (List<WebSiteBean>) data;
        if (sites != null && sites.size() > 0) {
            rootView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        } else {
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the outer sites field, so each list passed to updateData shows after
     * notifyDataSetChanged.
     */
    private class SiteGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return sites == null ? 0 : sites.size();
        }

        @Override
        public Object getItem(int position) {
            return getSite(position);
        }

        public WebSiteBean getSite(int position) {
            return sites.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int index, View convertView, ViewGroup parent) {
            final WebSiteBean site = getSite(index);
            if (site != null) {
                WebSiteViewHolder holder = new WebSiteViewHolder(inflater,
                        R.layout.search_web_site_item_view);
                convertView = holder.getView();
                final String domain = URLUtils.getDomainName(site.getUrl());
                holder.setText(domain);
                holder.setTextColor(ContextCompat.getColor(context,R.color.black_2A2A2A));
                holder.setCustomIconViewTextSize(33);
                holder.setCustomIconViewIconSize(55);
                holder.setCustomIconViewData(URLUtils.getDomainFirstChar(site.getUrl()),
                        site.getUrl());
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = site.getUrl();
                        BrowserUtils.openUrl(context, url, false);
                        // Logs the tile's index in the grid along with its domain and URL.
                        AnalyticsProxy.logEvent(context, index, domain,
                                url, "most_visited_click");
                    }
                });
            }
            return convertView;
        }

    }
}
