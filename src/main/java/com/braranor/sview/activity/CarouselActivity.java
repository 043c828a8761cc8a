/*
 * Runs a four-page guide carousel showing this app's own name and icon, then opens the system
 * chooser so the user can pick a default browser. onCreate calls initData, which inflates and
 * fills the pages on a pool thread and then sends UPDATE_DATA to mHandler. On the main thread,
 * that message either builds the ViewPager and starts a Timer that turns the pages, or opens the
 * chooser and closes if no page was built. A click closes the screen and queues the chooser 200 ms
 * later; a configuration change just closes it.
 */
package com.braranor.sview.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braranor.commontools.executor.ThreadPoolManager;
import com.braranor.commontools.logger.UmeLogger;
import com.braranor.commontools.utils.DensityUtils;
import com.braranor.commontools.utils.WeakHandler;
import com.braranor.sview.HomeViewConstants;
import com.braranor.sview.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CarouselActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The page loop indexes mResLayouts with this, so it must not be larger than that array's
     * length.
     */
    private static final int PAGE_COUNT = 4;
    /**
     * The three what codes that mHandler switches on; worker, timer and click code only send
     * these.
     */
    private static final int UPDATE_DATA = 0;
    private static final int UPDATE_VIEWPAGER = 1;
    private static final int DELAY_TIME_WHAT = 2;

    /**
     * The intent's component is the "android" package with this class, so the system resolver
     * activity opens directly and no handler lookup happens.
     */
    private static final String DEF_BROWSER_PACKAGE = "com.android.internal.app.ResolverActivity";
    /**
     * Values in dp; initData turns them into pixel margins with DensityUtils.dip2px before the
     * layout runnables use them.
     */
    private static final float MARGIN_LEFT_DIMENS = 60;
    private static final float MARGIN_RIGHT_DIMENS = 90;
    /**
     * A single Timer drives page turning and is cancelled in onDestroy.
     */
    private Timer mTimer = new Timer();
    /**
     * The page listener writes this on the main thread, and the timer thread reads it and sets it
     * to -1 on wrap-around.
     */
    private int mCurrentIndex = 0;
    private ViewPager mViewPager;
    private HeaderAdapter mAdapter;
    /**
     * Filled on the pool thread and read on the main thread only after UPDATE_DATA arrives, so the
     * pager never sees a half-built list.
     */
    private List<View> mViews;
    private ActivityHandler mHandlerEx;
    private Context mContext;

    private int leftMargin;
    private int rightMargin;

    /**
     * Array order is page order: the loop's index i picks both the layout and which margin fix-up
     * runs.
     */
    private int[] mResLayouts = new int[]{R.layout.default_guide_1,
            R.layout.default_guide_2,R.layout.default_guide_3,
            R.layout.default_guide_4};

    /**
     * Holds the activity through a weak reference and, for each message, gets it back with
     * getRef().get(), doing nothing if it is gone.
     */
    private static class ActivityHandler extends WeakHandler<CarouselActivity> {

        private ActivityHandler(CarouselActivity ref) {
            super(ref);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CarouselActivity activity = getRef().get();
            if (activity != null) {

            }
        }
    }

    /**
     * The pages are built in advance, so instantiateItem adds the ready view and returns that same
     * view as its key, which makes identity enough for isViewFromObject.
     */
    public class HeaderAdapter extends PagerAdapter {
        private List<View> mViews;

        public HeaderAdapter(List<View> views) {
            mViews = views;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages instead of throwing.
            return mViews != null ? mViews.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Takes the same view out of the container so it can be added again when the user
            // pages back to it.
            container.removeView(mViews.get(position));
        }

        //这个方法用来实例化页卡
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViews.get(position));
            return mViews.get(position);
        }
    }

    /**
     * Returns the application label, or an empty string when the package is not found; initData
     * then builds no pages and the chooser opens at once.
     */
    public static String getAppName(Context context, String package_name) {
        PackageManager pm = context.getPackageManager();
        String app_name = "";
        try {
            app_name = pm.getApplicationInfo(package_name, 0).loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return app_name;
    }

    /**
     * Created while the activity is constructed on the main thread, so this Handler uses the main
     * looper and its cases can touch views safely.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case UPDATE_VIEWPAGER:
                    // arg1 is 0 only after the timer wraps, so the jump from the last page back to
                    // the first happens without animating across every page.
                    if (msg.arg1 != 0) {
                        mViewPager.setCurrentItem(msg.arg1);
                    } else {//false 当从末页调到首页是，不显示翻页动画效果，
                        mViewPager.setCurrentItem(msg.arg1, false);
                    }
                    break;
                case UPDATE_DATA:
                    // The list is empty when the name or icon could not be loaded; then the guide
                    // is skipped and the chooser opens straight away.
                    if (mViews != null && !mViews.isEmpty()) {
                        initView();
                    } else {
                        setDefaultBrowser();
                        finish();
                    }
                    break;
                case DELAY_TIME_WHAT:
                    // Sent with a 200 ms delay by onClick. It falls through to default, which only
                    // breaks.
                    setDefaultBrowser();
                default:
                    break;
            }
        }
    };

    private void initData() {
        mViews = new ArrayList<View>();
        // Pixel margins are worked out before the pool task starts because the posted layout
        // runnables read these fields.
        leftMargin = DensityUtils.dip2px(mContext,MARGIN_LEFT_DIMENS);
        rightMargin = DensityUtils.dip2px(mContext,MARGIN_RIGHT_DIMENS);
        // Inflating and filling the pages runs off the main thread; the views are not attached
        // yet, so only their text, images and listeners are set here.
        ThreadPoolManager.getInstance().executor(new Runnable() {
            @Override
            public void run() {
                try {
                    String appName = getAppName(mContext, getPackageName());
                    Drawable icon = getAppIcon(getPackageName());
                    // Both the label and the icon are required; if either is missing, no page is
                    // added.
                    if (!TextUtils.isEmpty(appName) && icon != null) {
                        for (int i = 0; i < PAGE_COUNT; i++) {
                            // With a null root, the page root gets no layout params from a parent;
                            // the ViewPager gives it its own when adding it.
                            final View view = LayoutInflater.from(mContext).inflate(mResLayouts[i],null);

                            final TextView browserName = view.findViewById(R.id.browser_name_2);
                            final ImageView browserIcon = view.findViewById(R.id.browser_image_2);
                            final ImageView dismissButton = view.findViewById(R.id.guide_dismiss);
                            browserName.setText(appName);
                            browserIcon.setImageDrawable(icon);
                            dismissButton.setOnClickListener(CarouselActivity.this);
                            // Page 1 centers the hands image under the app name by measuring the
                            // name's width in its own paint.
                            if (i == 1){
                                final ImageView handsView = view.findViewById(R.id.guide_hands);
                                // post defers the work until the page is attached and runs it on
                                // the main thread, so the view widths read inside it are real
                                // sizes and not 0 from a detached view.
                                view.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) handsView
                                                .getLayoutParams();
                                        TextPaint textPaint = browserName.getPaint();
                                        //获得文字的宽度为
                                        int realLength = (int) Layout.getDesiredWidth(browserName.getText().toString(), 0,
                                                browserName.getText().length(), textPaint);
                                        // For example, leftMargin 120, text width 200 and hands
                                        // width 40 give 120 + 100 - 20 = 200, which puts the
                                        // hands' center at the middle of the text.
                                        layoutParams.leftMargin = (int)(leftMargin+realLength/2.0F-handsView.getWidth()/2.0F);
                                        handsView.setLayoutParams(layoutParams);
                                    }
                                });

                            }
                            // Page 2 lines up the circle and select markers, measured from the
                            // right, with the middle of the always-text, and moves the step
                            // container along with them.
                            if (i == 2){
                                final TextView awaysText = view.findViewById(R.id.guide_aways_text);
                                final ImageView circleSelect = view.findViewById(R.id.guide_circle_select_2);
                                final ImageView select = view.findViewById(R.id.guide_select_2);
                                final LinearLayout stepContainer = view.findViewById(R.id.guide_step_2_container);
                                view.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        TextPaint textPaint = awaysText.getPaint();
                                        //获得文字的宽度为
                                        int realLength = (int) Layout.getDesiredWidth(awaysText.getText().toString(), 0,
                                                awaysText.getText().length(), textPaint);
                                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) circleSelect
                                                .getLayoutParams();
                                        // For example, rightMargin 180, text width 100 and circle
                                        // width 30 give 180 + 50 - 15 = 215.
                                        layoutParams.rightMargin =
                                                (int) (rightMargin+realLength/2.0F-circleSelect.getWidth()/2.0F);
                                        circleSelect.setLayoutParams(layoutParams);
                                        ((RelativeLayout.LayoutParams) select.getLayoutParams()).rightMargin =
                                                (int) (rightMargin+realLength/2.0F-select.getWidth()/2.0F);
                                        circleSelect.setLayoutParams(layoutParams);
                                        layoutParams = (RelativeLayout.LayoutParams) stepContainer
                                                .getLayoutParams();
                                        // The step container uses a fixed 30 px in place of a view
                                        // width, so with the numbers above its margin is 180 + 50
                                        // - 30 = 200.
                                        layoutParams.rightMargin =
                                                (int) (rightMargin+realLength/2.0F-30);
                                        stepContainer.setLayoutParams(layoutParams);
                                    }
                                });
                            }
                            // Page 3 uses the same marker layout as page 2, but centers the hands
                            // image on rightMargin itself instead of on the text.
                            if (i == 3){
                                final ImageView handsView = view.findViewById(R.id.guide_hands);
                                final TextView awaysText = view.findViewById(R.id.guide_aways_text);
                                final ImageView circleSelect = view.findViewById(R.id.guide_circle_select_2);
                                final ImageView select = view.findViewById(R.id.guide_select_2);
                                final LinearLayout stepContainer = view.findViewById(R.id.guide_step_2_container);
                                view.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        TextPaint textPaint = awaysText.getPaint();
                                        int realLength = (int) Layout.getDesiredWidth(awaysText.getText().toString(), 0,
                                                awaysText.getText().length(), textPaint);
                                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) handsView
                                                .getLayoutParams();
                                        layoutParams.rightMargin =
                                                (int) (rightMargin - handsView.getWidth()/2.0F);
                                        handsView.setLayoutParams(layoutParams);
                                        layoutParams = (RelativeLayout.LayoutParams) circleSelect
                                                .getLayoutParams();
                                        // realLength/2 is integer division here, so a width of 101
                                        // gives 50, not 50.5 as on page 2.
                                        layoutParams.rightMargin =
                                                (int) (rightMargin+realLength/2-circleSelect.getWidth()/2.0F);
                                        circleSelect.setLayoutParams(layoutParams);
                                        ((RelativeLayout.LayoutParams) select.getLayoutParams()).rightMargin =
                                                (int) (rightMargin+realLength/2-select.getWidth()/2.0F);
                                        circleSelect.setLayoutParams(layoutParams);
                                        layoutParams = (RelativeLayout.LayoutParams) stepContainer
                                                .getLayoutParams();
                                        layoutParams.rightMargin =
                                                (int) (rightMargin+realLength/2.0F-30);
                                        stepContainer.setLayoutParams(layoutParams);
                                    }
                                });
                            }
                            // Views are added in loop order, so the pager's page index equals i.
                            mViews.add(view);
                        }
                    }
                    // Sent once the loop has finished, even when no page was added. A null
                    // mHandler (after onDestroy) stops a late worker from posting.
                    if (mHandler != null) {
                        Message msg = new Message();
                        msg.what = UPDATE_DATA;
                        mHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    UmeLogger.i("error init = %s", e.getMessage());
                }
            }
        });
    }

    private void initView() {
        // Tapping the container around the pager closes the guide the same way the dismiss buttons
        // do.
        findViewById(R.id.guide_container).setOnClickListener(this);
        mViewPager = findViewById(R.id.viewpager);
        mAdapter = new HeaderAdapter(mViews);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeping track of the page the user swiped to means the timer carries on from
                // that page rather than from its own count.
                mCurrentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // First turn after 1000 ms, then one every 1500 ms. The task runs on the Timer's thread,
        // so it only sends messages and never touches the pager itself.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mHandler != null) {
                    Message message = new Message();
                    message.what = UPDATE_VIEWPAGER;
                    // 循环播放
                    if (mCurrentIndex == (mViews.size() - 1)) {
                        // Wrap-around: with 4 pages, index 3 becomes -1, so arg1 is 0 and the
                        // handler jumps back to page 0 with no animation.
                        mCurrentIndex = -1;
                    }
                    message.arg1 = mCurrentIndex + 1;
                    mHandler.sendMessage(message);
                }
            }
        }, 1000, 1500);
    }

    private void setDefaultBrowser() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setDataAndType(Uri.parse(HomeViewConstants.DEF_BROWSER_ADDRESS), null);
            // Naming the component explicitly means the resolver opens for this browsable view
            // intent.
            intent.setComponent(new ComponentName("android", DEF_BROWSER_PACKAGE));
            // A new task is needed because the delayed call from onClick runs after finish() has
            // already been called on this activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Uses the application context because this screen may already be finishing when the
            // toast is shown.
            Toast.makeText(mContext, R.string.set_default_browser_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns null when the package is not found, and initData then builds no pages.
     */
    public Drawable getAppIcon(String package_name) {
        Drawable icon = null;
        try {
            ApplicationInfo applicationInfo = this.getPackageManager().getApplicationInfo(package_name, 0);
            icon = applicationInfo.loadIcon(this.getPackageManager());

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return icon;
    }

    @Override
    public void onClick(View view) {
        // The chooser is queued 200 ms later while finish() runs right away, so this screen starts
        // closing before the chooser appears.
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(DELAY_TIME_WHAT,200);
        }
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Called only for changes the manifest lets the activity handle itself; the guide closes
        // instead of laying itself out again.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.default_guide_activity);
        // The application context is captured before initData, because the pool thread and the
        // margin conversion both read mContext.
        mContext = getApplicationContext();
        initData();
        mHandlerEx = new ActivityHandler(this);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Ends the timer thread, which would otherwise run on and hold this screen.
        mTimer.cancel();
        if (mHandler != null) {
            // Setting mHandler to null makes the null checks in the worker, the timer task and
            // onClick send nothing once the screen is destroyed.
            mHandler.removeCallbacks(null);
            mHandler = null;
        }
    }

}
