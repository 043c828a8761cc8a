/*
 * Groups the home view's R constants into nested classes named by resource type, so code refers to
 * them as, for example, AppResources.IdRes.adTitle. Each field holds exactly the value of the R
 * field of the same name.
 */
package com.braranor.homeview;

/**
 * Resource ids of the home view grouped by resource type. Each value is the id aapt gives the
 * resource of the same name, so these and R always agree.
 */
public final class AppResources {

    public static final class LayoutRes {
        public static final int home_view_layout = R.layout.home_view_layout;
        public static final int ad_inmobi_native_layout = R.layout.ad_inmobi_native_layout;
        public static final int layout_ume_ad = R.layout.layout_ume_ad;
        public static final int loading_more_layout = R.layout.loading_more_layout;
        public static final int news_content_layout = R.layout.news_content_layout;
    }

    /**
     * View ids; one finds a view only inside a layout that declares that id.
     */
    public static final class IdRes {
        public static final int scroll_container = R.id.scroll_container;
        public static final int news_container = R.id.news_container;
        public static final int news_flow_container = R.id.news_flow_container;
        public static final int ad_normal_info_layout = R.id.ad_normal_info_layout;
        public static final int ad_description_layout = R.id.ad_description_layout;
        public static final int adIcon = R.id.adIcon;
        public static final int adTitle = R.id.adTitle;
        public static final int adDescription = R.id.adDescription;
        public static final int adAction = R.id.adAction;
        public static final int adContent = R.id.adContent;
        public static final int adRating = R.id.adRating;
        public static final int iv_ume_ad = R.id.iv_ume_ad;
        public static final int load_more_loading_view = R.id.load_more_loading_view;
        public static final int load_more_load_fail_view = R.id.load_more_load_fail_view;
        public static final int load_more_load_end_view = R.id.load_more_load_end_view;
        public static final int news_loading_view = R.id.news_loading_view;
        public static final int loading_error_layout = R.id.loading_error_layout;
    }

    /**
     * Dimension ids, not pixel values; they must be resolved through Resources to get sizes.
     */
    public static final class DimenRes {
        public static final int search_box_all_height = R.dimen.search_box_all_height;
        public static final int bottombar_height = R.dimen.bottombar_height;
    }

    /**
     * A drawable resource id, not a Drawable object.
     */
    public static final class DrawableRes {
        public static final int news_pic_bg = R.drawable.news_pic_bg;
    }

    /**
     * The attribute array and its index constants for CircleLoadingView. Pass the array to
     * obtainStyledAttributes, then read the returned TypedArray at each index.
     */
    public static final class Styleable {
        /**
         * Assigned by reference, so this is the very array object held in R.styleable, not a copy.
         */
        public static final int[] CircleLoadingView = R.styleable.CircleLoadingView;
        /**
         * Each CircleLoadingView_ constant is the position of that attribute inside the array
         * above, not a resource id, so it only has meaning with a TypedArray obtained from that
         * array.
         */
        public static final int CircleLoadingView_src = R.styleable.CircleLoadingView_src;
        public static final int CircleLoadingView_loading_duration = R.styleable.CircleLoadingView_loading_duration;
        public static final int CircleLoadingView_clock_direction = R.styleable.CircleLoadingView_clock_direction;
    }
}
