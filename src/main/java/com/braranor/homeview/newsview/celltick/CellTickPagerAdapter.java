/*
 * Supplies ViewPager pages, one ContentListView per category, each titled with its category title.
 * Pages are cached by title and reused when the pager asks for a position again, so a page's
 * loaded items and scroll state outlive destroyItem; a reused view is detached from any old parent
 * before it is added. Sponsored items go only to the page at position 0, and only when that page
 * is first built.
 */
package com.braranor.homeview.newsview.celltick;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.braranor.homeview.newsview.ICategory;
import com.braranor.homeview.newsview.mobitech.MobitechContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CellTickPagerAdapter extends PagerAdapter {

    private Context mContext;

    private List<ICategory> mCategorys;

    /**
     * Keyed by category title, so two categories with the same title share one page view.
     */
    private HashMap<String, ContentListView> mPagesCache;

    private List<MobitechContent> mMobitechContents;

    public CellTickPagerAdapter(final Context context) {
        this.mPagesCache = new HashMap<String, ContentListView>();
        this.mContext = context;
        this.mCategorys = new ArrayList<ICategory>(20);
    }

    public void setMobitechData(final List<MobitechContent> mobitechData) {
        mMobitechContents = mobitechData;
    }

    /**
     * Appends to the current list; a null list leaves it unchanged but still notifies the pager.
     */
    public void setCategoryData(final List<CellTickCategory> categories) {
        if (categories != null) {
            mCategorys.addAll(categories);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns null for an out-of-range position or for a page that has not been instantiated yet.
     */
    public ContentListView getView(int position) {
        ContentListView contentListView = null;
        if (position >= 0 && position < mCategorys.size()) {
            ICategory category = mCategorys.get(position);
            contentListView = mPagesCache.get(category.getTitle());
        }
        return contentListView;
    }

    @Override
    public int getCount() {
        return mCategorys.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as its key object, so an identity
        // comparison is enough.
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ICategory category = mCategorys.get(position);
        ContentListView listView = mPagesCache.get(category.getTitle());
        if (listView == null) {
            listView = ContentListView.newInstance(mContext, category);
            if (position == 0) {
                listView.setMobitechData(mMobitechContents);
            }
            mPagesCache.put(category.getTitle(), listView);
        } else {
            // A cached view may still be attached to a container, and adding it again while it has
            // a parent would throw, so it is removed first.
            ViewGroup parent = (ViewGroup) listView.getParent();
            if (parent != null) {
                parent.removeView(listView);
            }
        }
        container.addView(listView);
        return listView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; the instance stays in mPagesCache for reuse.
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mCategorys.get(position).getTitle();
    }

}
