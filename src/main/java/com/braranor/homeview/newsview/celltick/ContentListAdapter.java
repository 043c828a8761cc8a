/*
 * Binds a list of MultipleItemContent through BaseMultiItemQuickAdapter, mapping each item type to
 * its layout: news rows with one picture, and native ad rows. convert delegates to bindItem, which
 * fills title, publisher, thumbnail and time for news rows, and for ad rows moves the ad item's
 * own view into the row container and sizes the row to the ad. Items of any other type get no
 * binding here.
 */
package com.braranor.homeview.newsview.celltick;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.braranor.commontools.imageloader.ImageLoader;
import com.braranor.commontools.utils.DensityUtils;
import com.braranor.homeview.R;
import com.braranor.homeview.adview.NewsAdItem;
import com.braranor.homeview.newsview.MultipleItemContent;
import com.braranor.homeview.newsview.mobitech.MobitechContent;

import java.util.List;

public class ContentListAdapter extends BaseMultiItemQuickAdapter<MultipleItemContent, ContentListAdapter.ContentViewHolder> {

    public ContentListAdapter(@Nullable List<MultipleItemContent> data) {
        super(data);
        addItemType(MultipleItemContent.TYPE_NEWS_PIC_1, R.layout.item_news_content_pic1);
        addItemType(MultipleItemContent.TYPE_AD_NATIVE, R.layout.item_news_ad_native);
    }

    @Override
    protected void convert(ContentViewHolder helper, MultipleItemContent item) {
        bindItem(helper, item);
    }

    protected void bindItem(ContentViewHolder holder, MultipleItemContent item) {
        int itemType = item.getItemType();
        if (itemType == MultipleItemContent.TYPE_NEWS_PIC_1) {
            ImageView icon = holder.getView(R.id.icon);

            TextView title = holder.getView(R.id.title);
            TextView source = holder.getView(R.id.source);
            TextView time = holder.getView(R.id.time);

            title.setText(item.getTitle());
            source.setText(item.getPublisher());

            String thumbnailImageUrl = item.getThumbnailImageUrl();
            // An image load starts only for a non-empty URL.
            if (!TextUtils.isEmpty(thumbnailImageUrl)) {
                ImageLoader.loadImage(mContext, thumbnailImageUrl, R.mipmap.news_pic_bg, icon);
            }
            // Mobitech items show the sponsored string in the time slot instead of a publish time.
            if (item instanceof MobitechContent) {
                time.setText(R.string.softpaper_sponsored);
            } else {
                time.setText(item.getPublishTime());
            }

        } else if (itemType == MultipleItemContent.TYPE_AD_NATIVE) {
            if (item instanceof NewsAdItem) {
                NewsAdItem adItem = (NewsAdItem) item;
                View adView = adItem.getView();
                // A recycled row still holds the ad of the item it showed before.
                ((RelativeLayout) holder.itemView).removeAllViews();
                if (adView != null) {
                    RelativeLayout content = (RelativeLayout) holder.itemView;
                    ViewGroup.LayoutParams lp = content.getLayoutParams();
                    // The row height is the ad height plus 1 dp in pixels, e.g. an ad 300 px high
                    // on a screen with density 3.0 gives 303 px.
                    lp.height = adItem.getHeight() + DensityUtils.dip2px(mContext, 1);
                    content.setLayoutParams(lp);
                    // A view can have only one parent, so an ad already shown in another row, for
                    // example after scrolling, is detached from that row before it is added here.
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    // The row was emptied above, so the ad is its only child.
                    content.addView(adView, 0);
                }
            }
        }
    }

    /**
     * Holder subtype used as the adapter's view holder type; it adds nothing to BaseViewHolder.
     */
    static class ContentViewHolder extends BaseViewHolder {

        public ContentViewHolder(View view) {
            super(view);
        }
    }

}
