/*
 * Shows and hides a full-screen tab deck over the activity's content view. The deck is a two-page
 * DeckViewLayout with a normal page and a private page, plus back, new-tab, mode and menu buttons.
 * showDeck locks portrait, inflates a fresh deck and loads the tabs into it. hideDeck runs only
 * through run(), which postHide posts to the main thread; it removes the deck and unlocks
 * orientation. The deck reports mode changes and tab closes through DeckListeners. The controller
 * then keeps the radio group in step and animates jumpView, a bitmap overlay that grows from a
 * card or slides up from the bottom bar before the deck hides.
 */
package com.braranor.sumebrowser.ui.multiwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.braranor.commontools.utils.DensityUtils;
import com.braranor.commontools.utils.HandlerUtils;
import com.braranor.sumebrowser.core.impl.tab.Tab;
import com.braranor.sumebrowser.core.impl.tabmodel.TabModel;
import com.braranor.sumebrowser.core.impl.tabmodel.TabModelSelector;
import com.braranor.sumebrowser.global.R;
import com.braranor.sumebrowser.ui.appmenu.AppMenu;
import com.braranor.sumebrowser.ui.appmenu.AppMenuHelper;
import com.braranor.sumebrowser.ui.appmenu.MenuPresenter;
import com.braranor.sumebrowser.ui.bottombar.popmenu.PreferenceUtils;
import com.braranor.sview.ui.TintedImageButton;

/**
 * @desc 侧滑开启多窗口
 */

public class DeckController implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, DeckListeners.TabCloseListener, DeckListeners.CheckChangeListener, Runnable {

    /**
     * Used for inflation, resources and preferences. The activity is kept separately for
     * orientation, its content view and the popup menu.
     */
    private final Context appContext;
    /**
     * Read once in initViews. Together with screenHeight and bottomBarHeight it gives the content
     * height between the status bar and the bottom bar.
     */
    private int statusBarHeight;
    private FrameLayout container;
    /**
     * Overlay image used for the open-tab animations. hideDeck resets its scale, translation and
     * visibility, so each animation starts from the unscaled view.
     */
    private ImageView jumpView;
    private View backButton;
    private View newTabButton;
    private RadioGroup modeGroup;
    private TintedImageButton menuButton;
    /**
     * Inflated anew by each showDeck and removed by hideDeck or onRestoreDeck. It is null until
     * the first showDeck.
     */
    private DeckViewLayout deckView;
    private View buttonContainer;
    private boolean showing;
    private AppMenu popupMenu;
    private DismissListener dismissListener;
    /**
     * Card size given to showDeck. It is kept so onRestoreDeck can rebuild the deck at the same
     * size, and so animateToDeck can size its thumbnail.
     */
    private int tabWidth;
    private int tabHeight;
    private Activity activity;
    private int screenHeight;
    private int bottomBarHeight;

    private final TabModelSelector tabModels;
    private AppMenuHelper menuTouchHandler;

    /**
     * The order matters: setupRipples and setupListeners use the views that initViews looks up.
     */
    public DeckController(Activity activity, TabModelSelector tabModels) {
        this.activity = activity;
        appContext = activity.getApplicationContext();
        this.tabModels = tabModels;

        initViews(activity);
        setupRipples();
        setupListeners();

    }

    private void initViews(Activity activity) {
        // Inflated without a parent and then added to the content view, so it lies over the page.
        // It stays hidden until showDeck.
        container = (FrameLayout) LayoutInflater.from(appContext).inflate(R.layout.stack_overview_layout, null);
        container.setVisibility(View.GONE);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container);

        buttonContainer = container.findViewById(R.id.multi_tab_button_container);
        jumpView = (ImageView) container.findViewById(R.id.jump_view);
        backButton = container.findViewById(R.id.multi_tab_back);
        newTabButton = container.findViewById(R.id.multi_tab_new);
        modeGroup = (RadioGroup) container.findViewById(R.id.stack__radio_group);
        menuButton = (TintedImageButton) container.findViewById(R.id.menu_button);

        statusBarHeight = getStatusBarHeight(appContext);
        screenHeight = DensityUtils.screenHeight(appContext);
        bottomBarHeight = getBottomBarHeight(appContext);

        menuButton.setImageResource(com.braranor.sdata.R.mipmap.icon_menu_three_dots_light);
    }

    private void setupRipples() {
        backButton.setBackgroundResource(com.braranor.sdata.R.drawable.ripple_bg);
        newTabButton.setBackgroundResource(com.braranor.sdata.R.drawable.ripple_bg);
    }

    private void setupListeners() {
        backButton.setOnClickListener(this);
        newTabButton.setOnClickListener(this);
        modeGroup.setOnCheckedChangeListener(this);

        // The menu opens through a touch listener handed to AppMenuHelper rather than through a
        // click listener.
        popupMenu = new AppMenu(activity, new MenuPresenter(), R.menu.deck_menu);
        menuTouchHandler = new AppMenuHelper(popupMenu);
        menuButton.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return menuTouchHandler.onTouch(v, event);
            }
        });
    }

    /**
     * Each call inflates and adds a new deck, so the previous one must first be removed by
     * hideDeck or onRestoreDeck. Portrait is locked here and released in hideDeck.
     */
    public void showDeck(int width, int height) {

        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        tabWidth = width;
        tabHeight = height;

        deckView = (DeckViewLayout) LayoutInflater.from(appContext).inflate(R.layout.stack_scroll_layout, container, false);
        // Index 0 puts the deck below the buttons and jumpView, which the container already holds.
        container.addView(deckView, 0);
        container.setVisibility(View.VISIBLE);
        deckView.setOnTabCloseListener(this);
        jumpView.setVisibility(View.GONE);
        deckView.setCheckChangeListener(this);
        deckView.setTabs(tabModels, tabWidth, tabHeight);

        showing = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.multi_tab_back:
                // The hide is only posted, so selectLastTab still sees the deck before it is
                // removed.
                postHide(null);
                selectLastTab();
                break;
            case R.id.multi_tab_new:
                animateToDeck();
                break;
        }
    }

    /**
     * A closed deck is page 0, the normal stack. In that case true is passed, selecting the last
     * normal tab.
     */
    private void selectLastTab() {
        boolean regular = deckView.isDeckClosed();
        deckView.selectLastTab(regular);
    }

    @Override
    public void run() {
        hideDeck();
    }

    /**
     * The argument is ignored. Posting defers hideDeck until the current callback, such as an
     * animation end, has returned.
     */
    public void postHide(Object fromObj) {
        HandlerUtils.postOnMainThread(this);
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * checkId is used as a child index. This works because DeckRadioGroup gives each button an id
     * equal to its index. For example, checkId 1 blackens the second button and snaps the deck to
     * the private page.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkId) {
        if (deckView != null) {
            RadioButton rb = (RadioButton) group.getChildAt(checkId);
            rb.setTextColor(Color.BLACK);
            if (checkId == 0) {
                deckView.snapBack();
            } else {
                deckView.snapOpen();
            }
        }
    }

    /**
     * Called when the deck's page changes. setChecked fires onCheckedChanged when the selection
     * actually changes, which snaps the deck as well.
     */
    @Override
    public void onModeChanged(int checkId) {
        if (modeGroup != null) {
            RadioButton rb = (RadioButton) modeGroup.getChildAt(checkId);
            if (rb != null) {
                rb.setChecked(true);
            }
            // Page 0 stores incognito as false; page 1 stores true. In each case the chosen button
            // turns black and the other white.
            if (checkId == 0) {
                // 正常模式
                PreferenceUtils.putPreference(appContext, "pop_menu_incognito", false);
                RadioButton radioButton = (RadioButton) modeGroup.getChildAt(1);
                radioButton.setTextColor(Color.WHITE);
                RadioButton radioButtonOn = (RadioButton) modeGroup.getChildAt(0);
                radioButtonOn.setTextColor(Color.BLACK);
            }
            if (checkId == 1) {
                // 隐私模式
                PreferenceUtils.putPreference(appContext, "pop_menu_incognito", true);
                RadioButton radioButton = (RadioButton) modeGroup.getChildAt(0);
                radioButton.setTextColor(Color.WHITE);
                RadioButton radioButtonOn = (RadioButton) modeGroup.getChildAt(1);
                radioButtonOn.setTextColor(Color.BLACK);
            }

        }
    }

    @Override
    public void onCloseAll() {
        // The deck is hidden and a new tab opens in whichever model, normal or incognito, is
        // selected.
        postHide(null);
        tabModels.getTabCreator(tabModels.isIncognitoSelected()).createNewTab();
    }

    /**
     * Grows jumpView from the card's rectangle until it fills the content area. Example: screen
     * 1920, status 60, bottom 140 gives 1720. A card 430 high therefore gets scaleY 4. Scaling
     * about the centre moves the top up by 3*430/2 = 645. With topMargin 300, translateY is -345,
     * and translating by +345 brings the top to 0.
     */
    @Override
    public void onCloseTab(Rect fromRect, final Bitmap bitmap) {
        FrameLayout.LayoutParams rect = (FrameLayout.LayoutParams) jumpView.getLayoutParams();
        rect.leftMargin = fromRect.left;
        rect.width = fromRect.right - fromRect.left;
        rect.topMargin = fromRect.top - statusBarHeight;
        rect.height = fromRect.bottom - fromRect.top;
        final float scaleY = (screenHeight - statusBarHeight - bottomBarHeight) * 1.0f / rect.height;
        final float translateY = rect.topMargin - ((scaleY - 1) * rect.height / 2.0f);
        float scaleX = DensityUtils.screenWidth(appContext) * 1.0f / rect.width;

        jumpView.animate().scaleX(scaleX).scaleY(scaleY).translationY(-translateY).setDuration(250)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);

                        // The buttons hide and the snapshot is shown only once the animation
                        // starts. The deck then stays invisible until the posted hide removes it.
                        buttonContainer.setVisibility(View.INVISIBLE);
                        jumpView.setImageBitmap(bitmap);
                        jumpView.setVisibility(View.VISIBLE);
                        deckView.setVisibility(View.INVISIBLE);

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        postHide(jumpView);
                    }
                }).start();

    }

    @Override
    public void onRestoreDeck() {
        // Called from DeckViewLayout on a configuration change. It rebuilds the deck from scratch
        // with the saved card size.
        deckView.removeAllViews();
        container.removeView(deckView);
        showDeck(tabWidth, tabHeight);
    }

    public void onHidden() {
    }

    /**
     * Both models are empty (the incognito tabs were closed from the deck menu): as after the last
     * card, the deck goes and a new tab opens.
     */
    public void clearDeck() {
        onCloseAll();
    }

    private int getStatusBarHeight(Context context) {
        // Looks up the platform's status-bar dimension by name.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    private int getBottomBarHeight(Context context) {
        return context.getResources().getDimensionPixelSize(com.braranor.sview.R.dimen.bottombar_height);
    }

    /**
     * The jump animation is cancelled and its transforms cleared, so the next show starts from
     * identity. The container becomes INVISIBLE rather than GONE. The buttons return because
     * onCloseTab hid them.
     */
    private void hideDeck() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        jumpView.animate().cancel();
        jumpView.clearAnimation();
        jumpView.setScaleX(1.0f);
        jumpView.setScaleY(1.0f);
        jumpView.setVisibility(View.GONE);
        ViewCompat.setTranslationY(jumpView, 0.0f);
        deckView.removeAllViews();
        container.removeView(deckView);
        container.setVisibility(View.INVISIBLE);
        buttonContainer.setVisibility(View.VISIBLE);
        showing = false;

    }

    /**
     * The open flag is unused. This creates a tab in the chosen model and slides its thumbnail up.
     */
    public void showTabPreview(boolean incognito, boolean open) {
        animateTabPreview(incognito);
    }

    private void animateTabPreview(boolean incognito) {
        TabModel model = tabModels.getModel(incognito);

        // A null result means no tab was created, so nothing is animated.
        if (tabModels.getTabCreator(incognito).createNewTab() == null) {
            return;
        }
        final int screenHeight = DensityUtils.screenHeight(appContext);
        final int screenWidth = DensityUtils.screenWidth(appContext);

        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        final ImageView preview = new ImageView(activity);
        int height = screenHeight - bottomBarHeight - statusBarHeight;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        // The preview starts just above the bottom bar, outside the content. Translating by
        // -topMargin puts its top at 0. For example, a 1920 screen with a 140 bar starts it at
        // 1780 and moves it up 1780.
        params.topMargin = screenHeight - bottomBarHeight;
        preview.setLayoutParams(params);
        content.addView(preview);
        preview.bringToFront();

        final int translate = params.topMargin;
        // The new tab is taken to be the model's last tab. If the model yields none, the added
        // preview is removed again.
        Tab tab = model.getTabAt(model.getCount() - 1);
        if (tab == null) {
            content.removeView(preview);
            return;
        } else {
            preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
            preview.setImageBitmap(tab.getThumbnail(Bitmap.Config.ARGB_8888, screenWidth, height));
        }

        preview.animate().translationY(-translate).setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(250l).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The preview exists only for the animation and is removed when it ends.
                content.removeView(preview);
            }
        }).start();

    }

    /**
     * Opens a new tab in the model of the page shown. A closed deck passes false, the normal
     * creator. The thumbnail is then taken from the current model's last tab.
     */
    private void animateToDeck() {
        if (tabModels.getTabCreator(!deckView.isDeckClosed()).createNewTab() != null) {
            int tabIndex = tabModels.getCurrentModel().getCount();
            Bitmap bitmap = tabModels.getCurrentModel().getTabAt(tabIndex - 1).getThumbnail(Bitmap.Config.RGB_565, tabWidth, tabHeight);

            FrameLayout.LayoutParams rect = (FrameLayout.LayoutParams) jumpView.getLayoutParams();
            rect.leftMargin = 0;
            rect.width = DensityUtils.screenWidth(appContext);
            rect.topMargin = DensityUtils.screenHeight(appContext) - bottomBarHeight;
            rect.height = DensityUtils.screenHeight(appContext) - bottomBarHeight - statusBarHeight;

            jumpView.setVisibility(View.VISIBLE);
            jumpView.setImageBitmap(bitmap);

            // Slides the full-height thumbnail up from the bottom bar, as in animateTabPreview.
            // The deck is hidden at the start, and the hide is posted at the end.
            jumpView.animate().translationY(-rect.topMargin).setDuration(250)
                    .setInterpolator(new AccelerateDecelerateInterpolator()).setListener(new AnimatorListenerAdapter() {
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    deckView.setVisibility(View.INVISIBLE);
                }

                public void onAnimationEnd(Animator animation) {
                    postHide(null);
                }
            });
        }
        // Runs whether or not a tab was created.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * Notified from animateToDeck, the new-tab button's handler.
     */
    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Safe to call at any time after construction; popupMenu is set in setupListeners.
     */
    public void dismissMenu() {
        if (popupMenu != null) popupMenu.dismiss();
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
