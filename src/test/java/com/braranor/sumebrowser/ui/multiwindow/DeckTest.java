/*
 * Exercises the tab deck through its views. It covers opening the deck from the bottom bar,
 * switching tabs by a card click, and closing tabs by close button, swipe and the deck's menu. It
 * also covers the second page, which holds the incognito tabs. Helpers open the deck and wait, let
 * animations end by advancing the main looper, reach a page's cards and drive the deck's popup
 * menu. The long test carries state from step to step, so each step depends on the tab counts the
 * one before left behind.
 */
package com.braranor.sumebrowser.ui.multiwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.braranor.sumebrowser.BrowserActivity;
import com.braranor.sumebrowser.core.impl.tab.Tab;
import com.braranor.sumebrowser.core.impl.tabmodel.TabModel;
import com.braranor.sumebrowser.core.impl.tabmodel.TabModelSelector;
import com.braranor.sumebrowser.global.R;
import com.braranor.sumebrowser.ui.BrowserTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DeckTest {

    private static void openDeck(BrowserActivity activity) {
        activity.findViewById(R.id.nav_multi_tabs).performClick();
        BrowserTestSupport.idle();
        // Idling first runs the posted work, so the overview mode check sees the deck after it has
        // opened.
        assertTrue(activity.isInOverviewMode());
    }

    /** Lets the deck's animations run to their end. */
    private static void settle() {
        // Advances the main looper clock by one second and runs every task posted within it, which
        // the tests take to cover the deck's animations.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The cards of a page of the deck (recents_view or recents_view2), in order. */
    private static ViewGroup cards(BrowserActivity activity, int overviewId) {
        // Each page view holds its cards inside its first child.
        return (ViewGroup) ((ViewGroup) activity.findViewById(overviewId)).getChildAt(0);
    }

    private static String title(View card) {
        return ((TextView) card.findViewById(R.id.multi_deck_title)).getText().toString();
    }

    private static void deckMenu(BrowserActivity activity, int itemId) {
        // The deck's own menu button is found as a sibling of the new-tab button, which keeps it
        // apart from the toolbar's button with the same id.
        View menuButton = ((View) activity.findViewById(R.id.multi_tab_new).getParent()).findViewById(R.id.menu_button);
        long now = SystemClock.uptimeMillis();
        menuButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The item is clicked through the popup's listener, and idling then lets the action's
        // posted work finish.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
        BrowserTestSupport.idle();
    }

    private static void swipe(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x + 20, y, 0));
        // Down, a small move, then a 150 px move to the right and up: a horizontal swipe along one
        // row.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, x + 150, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, x + 150, y, 0));
    }

    @Test
    public void modeButtonsBuiltWithoutTitlesOrTextColours() {
        Context context = RuntimeEnvironment.getApplication();
        // With no attributes the group adds no buttons.
        assertEquals(0, new DeckRadioGroup(context).getChildCount());
        AttributeSet titlesOnly = Robolectric.buildAttributeSet()
                .addAttribute(com.braranor.sumebrowser.R.attr.tabGroup0Titles, "@array/deck_mode_titles").build();
        // Given only the titles array, one button is built per title, two here, with no text
        // colour attribute supplied.
        assertEquals(2, new DeckRadioGroup(context, titlesOnly).getChildCount());
    }

    @Test
    public void deckShowsSwitchesOpensAndClosesTabs() throws Exception {
        BrowserActivity activity = BrowserTestSupport.startBrowser().get();
        TabModelSelector selector = activity.getTabModelSelector();
        TabModel normal = selector.getModel(false);
        // The first tab becomes A and two new tabs become B and C, so the deck should list A, B,
        // C.
        BrowserTestSupport.loadPage(activity.getCurrentTab(), "http://a.example/", "A");
        BrowserTestSupport.loadPage(selector.getTabCreator(false).createNewTab(), "http://b.example/", "B");
        Tab c = selector.getTabCreator(false).createNewTab();
        BrowserTestSupport.loadPage(c, "http://c.example/", "C");

        openDeck(activity);
        ViewGroup cards = cards(activity, R.id.recents_view);
        assertEquals(3, cards.getChildCount());
        assertEquals("A", title(cards.getChildAt(0)));
        // Switch: the card's tab becomes the current one and the deck goes.
        cards.getChildAt(1).performClick();
        settle();
        assertFalse(activity.isInOverviewMode());
        assertEquals("B", activity.getCurrentTab().getTitle());

        // Close buttons: one tab each, the later card still closing its own tab.
        openDeck(activity);
        cards = cards(activity, R.id.recents_view);
        // The card of C is held as a view before the first close, because removing card A moves it
        // from index 2 to 1, and its close button must still close C.
        View cardOfC = cards.getChildAt(2);
        cards.getChildAt(0).findViewById(R.id.multi_deck_close).performClick();
        assertEquals(2, normal.getCount());
        cardOfC.findViewById(R.id.multi_deck_close).performClick();
        assertEquals(1, normal.getCount());
        // Closing A and then C leaves B as the only normal tab.
        assertEquals("B", normal.getTabAt(0).getTitle());

        // New tab from the deck, then a swipe closes its card.
        activity.findViewById(R.id.multi_tab_new).performClick();
        settle();
        assertEquals(2, normal.getCount());
        openDeck(activity);
        cards = cards(activity, R.id.recents_view);
        View newCard = cards.getChildAt(1);
        // The swipe goes to the deck view two levels above the cards, starting 20 px right of and
        // 30 px below the new card's top-left corner.
        swipe((View) cards.getParent().getParent(), newCard.getLeft() + 20, newCard.getTop() + 30);
        assertEquals(1, normal.getCount());
        // Back leaves the deck before the next step opens it again.
        activity.onBackPressed();
        settle();

        // The incognito tabs are the deck's second page.
        Tab incognito = selector.getTabCreator(true).createNewTab();
        // With the new incognito tab current, the deck opens straight on its second page.
        openDeck(activity);
        assertEquals(1, cards(activity, R.id.recents_view2).getChildCount());
        RadioGroup modes = (RadioGroup) activity.findViewById(R.id.stack__radio_group);
        // The checked button's id is 1, the second mode, and the scroll offset equals the second
        // page's left edge, so that page is the one in view.
        assertEquals(1, modes.getCheckedRadioButtonId());
        assertEquals(activity.findViewById(R.id.recents_view2).getLeft(),
                ((View) activity.findViewById(R.id.recents_view2).getParent()).getScrollX());
        assertSame(incognito, activity.getCurrentTab());

        // On the normal page the last normal tab closed, then the incognito ones from the deck's
        // menu: the deck goes and a normal tab opens.
        modes.getChildAt(0).performClick();
        settle();
        // After the first mode button is clicked the deck shows its normal page, where the only
        // card left is B's.
        assertTrue(((DeckViewLayout) activity.findViewById(R.id.recents_view).getParent()).isDeckClosed());
        cards(activity, R.id.recents_view).getChildAt(0).findViewById(R.id.multi_deck_close).performClick();
        assertEquals(0, normal.getCount());
        // With no normal tab left, closing all incognito tabs leaves none at all, so the browser
        // opens a fresh normal tab and leaves the deck.
        deckMenu(activity, R.id.close_all_incognito_tabs_menu_id);
        settle();
        assertFalse(activity.isInOverviewMode());
        assertEquals(1, normal.getCount());
        assertEquals(0, selector.getModel(true).getCount());

        // Close all from the deck's menu: one new normal tab, and the deck goes.
        selector.getTabCreator(true).createNewTab();
        openDeck(activity);
        // Close all empties both models, after which exactly one new normal tab is open.
        deckMenu(activity, R.id.close_all_tabs_menu_id);
        settle();
        assertFalse(activity.isInOverviewMode());
        assertEquals(1, normal.getCount());
        assertEquals(0, selector.getModel(true).getCount());
    }
}
