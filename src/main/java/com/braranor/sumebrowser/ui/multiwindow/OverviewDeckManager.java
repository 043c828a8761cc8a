/*
 * Builds the tab overview screen as two card decks, one Overview view for regular tabs and one for
 * incognito tabs. bindViews must run before loadDecks, because loadDecks registers this class as
 * the callbacks of both views. loadDecks copies each tab's title, thumbnail and favicon into
 * TabSnapshot lists and wraps each list in a DeckStackAdapter. A card click selects its tab
 * through TabModelUtils and asks DeckViewLayout to animate. A card removed by the Overview is
 * reported back through onCardRemoved. closeTabAt closes the tab in its model, then moves to the
 * other page or exits the layout when a side has no cards left.
 */
package com.braranor.sumebrowser.ui.multiwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braranor.sumebrowser.core.impl.tab.Tab;
import com.braranor.sumebrowser.core.impl.tabmodel.TabModel;
import com.braranor.sumebrowser.core.impl.tabmodel.TabModelSelector;
import com.braranor.sumebrowser.core.impl.tabmodel.TabModelUtils;
import com.braranor.sumebrowser.global.R;
import com.lantanix.overview.b.OverviewAdapter;
import com.lantanix.overview.b.ViewHolder;
import com.lantanix.overview.views.Overview;

import java.util.ArrayList;
import java.util.List;

public class OverviewDeckManager implements Overview.Callbacks {
    private DeckViewLayout deckViewLayout;
    private final LayoutInflater inflater;

    /**
     * Snapshot lists handed to the adapters in loadDecks, so card position i is tab index i of the
     * matching model; each loadDecks call clears and refills them.
     */
    private List<TabSnapshot> regularDecks = new ArrayList<>();
    private List<TabSnapshot> incognitoDecks = new ArrayList<>();

    /**
     * Shows the regular deck, while recentsViewSecondary shows the incognito deck; both stay null
     * until bindViews has run.
     */
    private Overview recentsView;
    private Overview recentsViewSecondary;

    /**
     * Cached by loadDecks; selectLastTab, closeTabAt and selectTab read these, so they need
     * loadDecks to have run first.
     */
    private TabModel regularModel;
    private TabModel incognitoModel;

    public OverviewDeckManager(DeckViewLayout deckViewLayout) {
        this.deckViewLayout = deckViewLayout;
        inflater = (LayoutInflater)this.deckViewLayout.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Null-guarded so it can be called before bindViews without failing.
     */
    private void setOverviewVisibility(int visibility,boolean isRegular) {
        if (isRegular) {
            if (recentsView != null) {
                recentsView.setVisibility(visibility);
            }
        } else {
            if (recentsViewSecondary != null) {
                recentsViewSecondary.setVisibility(visibility);
            }
        }
    }

    private void updateOverviewVisibility(int i, boolean isRegular) {
        if (isRegular) {
            if (recentsView != null) {
            }
        } else {
            if (recentsViewSecondary != null) {
            }
        }
    }

    public void bindViews(DeckViewLayout deckLayout) {
        recentsView                    = (Overview) deckLayout.findViewById(R.id.recents_view);
        recentsViewSecondary              = (Overview) deckLayout.findViewById(R.id.recents_view2);
    }

    @Override
    public void onCardRemoved(int i) {
        // Forwards the Overview's removal callback to the layout with the removed card's position.
        deckViewLayout.onCardDismissed(i);
    }

    /**
     * Falls back to the other model's last tab when the requested model is empty. For example,
     * isRegular true with 0 regular and 3 incognito tabs calls selectTab(false, 2).
     */
    public void selectLastTab(boolean isRegular) {
        if (isRegular) {
            if (regularModel.getCount() != 0) {
                this.selectTab(true, regularModel.getCount() - 1);
            } else {
                this.selectTab(false, incognitoModel.getCount() - 1);
            }
        } else {
            if (incognitoModel.getCount() != 0) {
                this.selectTab(false, incognitoModel.getCount() - 1);
            } else {
                this.selectTab(true, regularModel.getCount() - 1);
            }
        }
    }

    /**
     * Returns true only when both models hold at least one tab. For example, 2 regular and 0
     * incognito tabs give false and leave the incognito view GONE. Every tab's thumbnail is drawn
     * here at width by height in RGB_565.
     */
    public boolean loadDecks(TabModelSelector tabModel, int width, int height) {
        regularModel = tabModel.getModel(false);
        incognitoModel = tabModel.getModel(true);

        regularDecks.clear();
        incognitoDecks.clear();

        int regularSize = regularModel.getCount();
        int incognitoSize = incognitoModel.getCount();

        // Throws if bindViews has not set the two views yet.
        recentsView.setCallbacks(this);
        recentsViewSecondary.setCallbacks(this);

        boolean isNormalMode = true;
        if (regularSize <= 0 || incognitoSize <= 0) {
            isNormalMode = false;
        }

        for (int i = 0; i < regularSize; i++) {
            Tab tab = regularModel.getTabAt(i);
            // Snapshots are taken in model order, so the adapter position of a card matches its
            // tab index in regularModel.
            regularDecks.add(new TabSnapshot(tab.getTitle(), tab.getThumbnail(Bitmap.Config.RGB_565, width, height), tab.getFavicon()));
        }

        if (regularDecks.size() > 0) {
            setOverviewVisibility(View.VISIBLE, true);
            updateOverviewVisibility(regularModel.getSelectedIndex(), true);
        } else {
            setOverviewVisibility(View.GONE, true);
        }

        for (int i = 0; i < incognitoSize; i++) {
            Tab tab = incognitoModel.getTabAt(i);
            incognitoDecks.add(new TabSnapshot(tab.getTitle(), tab.getThumbnail(Bitmap.Config.RGB_565, width, height), tab.getFavicon()));
        }

        if (incognitoDecks.size() > 0) {
            setOverviewVisibility(View.VISIBLE, false);
            updateOverviewVisibility(incognitoModel.getSelectedIndex(), false);
        } else {
            setOverviewVisibility(View.GONE, false);
        }

        // The adapters wrap the same list instances held in the fields, not copies made here.
        DeckStackAdapter deckAdapter = new DeckStackAdapter(regularDecks, inflater, true);
        DeckStackAdapter deckAdapter2 = new DeckStackAdapter(incognitoDecks, inflater, false);

        recentsView.setTaskStack(deckAdapter);
        recentsViewSecondary.setTaskStack(deckAdapter2);

        // Page 1 is the incognito deck and page 0 the regular deck; closeTabAt uses the same
        // numbering.
        if (tabModel.isIncognitoSelected()) {
            deckViewLayout.setCurrentPage(1);
            deckViewLayout.selectIncognitoDeck();
        } else {
            deckViewLayout.setCurrentPage(0);
            deckViewLayout.showNormalDeck();
        }

        return isNormalMode;
    }

    /**
     * Closes the tab by index in the chosen model, then checks the snapshot lists. If the side
     * just closed has no cards and the other side has some, it switches to that page. If both
     * sides are empty, it exits.
     */
    void closeTabAt(int i, boolean isRegular) {
        if (isRegular) {
            TabModelUtils.closeTabByIndex(regularModel, i);
        } else {
            TabModelUtils.closeTabByIndex(incognitoModel, i);
        }

        if (!isRegular) {
            if (incognitoDecks.size() <= 0) {
                if (regularDecks.size() <= 0) {
                    showEmptyDecks();
                } else {
                    this.deckViewLayout.setCurrentPage(0);
                    this.deckViewLayout.showNormalDeck();
                }
            }
        } else if (this.regularDecks.size() <= 0) {
            if (this.incognitoDecks.size() <= 0) {
                this.showEmptyDecks();
            } else {
                this.deckViewLayout.setCurrentPage(1);
                this.deckViewLayout.showIncognitoDeck();
            }
        }

        // Both views are checked on every call, whichever side was closed, and each is hidden only
        // when its snapshot list is empty.
        if (this.incognitoDecks.size() <= 0 && this.recentsViewSecondary.getVisibility() != View.GONE) {
            this.recentsViewSecondary.setVisibility(View.GONE);
        }

        if (this.regularDecks.size() <= 0 && this.recentsView.getVisibility() != View.GONE) {
            this.recentsView.setVisibility(View.GONE);
        }
    }

    private void showEmptyDecks(){
        // With no cards left on either side, leaving the overview is the only step taken.
        deckViewLayout.exit();
    }

    /**
     * The regular field holds the constructor's isRegular argument, so true selects the normal
     * header, text colour and regular model.
     */
    private class DeckStackAdapter extends OverviewAdapter<ViewHolder<View, TabSnapshot>, TabSnapshot> {
        private boolean regular;
        private LayoutInflater inflater;

        DeckStackAdapter(List<TabSnapshot> items, LayoutInflater inflater, boolean isRegular) {
            super(items);
            this.regular = isRegular;
            this.inflater = inflater;
        }

        @Override
        public ViewHolder<View, TabSnapshot> onCreateViewHolder(Context context, ViewGroup viewGroup) {
            // Inflated with attachToRoot false, so the Overview decides where the card view is
            // added.
            View thumbnailCard = this.inflater.inflate(R.layout.stack_item_layout, viewGroup, false);
            return new ViewHolder<>(thumbnailCard);
        }

        @Override
        public void onBindViewHolder(ViewHolder<View, TabSnapshot> viewHolder, final int i, List<TabSnapshot> list) {
            View deckThumbnail = viewHolder.itemView;

            // The header drawable and the title colour both follow the adapter's side, so regular
            // and incognito cards look different.
            View header = deckThumbnail.findViewById(R.id.multi_deck_header);
            if (this.regular) {
                header.setBackground(ContextCompat.getDrawable(deckThumbnail.getContext(), R.drawable.multi_deck_header_normal));
            } else {
                header.setBackground(ContextCompat.getDrawable(deckThumbnail.getContext(), R.drawable.multi_deck_header_private));
            }

            TextView tabTitle = (TextView) deckThumbnail.findViewById(R.id.multi_deck_title);
            tabTitle.setText(viewHolder.item.title);

            if (this.regular) {
                tabTitle.setTextColor(ContextCompat.getColor(tabTitle.getContext(), R.color.multi_tab_text_normal_color));
            } else {
                tabTitle.setTextColor(ContextCompat.getColor(tabTitle.getContext(), R.color.multi_tab_text_private_color));
            }

            final ImageView previewImage = (ImageView) deckThumbnail.findViewById(R.id.multi_deck_image);
            Bitmap bitmap = viewHolder.item.previewBitmap;
            // Shows the thumbnail captured in loadDecks; it is not refreshed while the overview is
            // open.
            previewImage.setImageBitmap(bitmap);

            this.setupItemListeners(i, deckThumbnail, previewImage, viewHolder);
        }

        /**
         * Both listeners act on the card's position now (viewHolder.getPosition()), as cards before it may
         * have been closed since it was bound.
         */
        private void setupItemListeners(final int i, View deckView, final ImageView previewImage, final ViewHolder<View, TabSnapshot> viewHolder) {
            deckView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tab is selected before the preview's on-screen rect is measured, and
                    // that rect and bitmap become the start of the closing animation.
                    Rect cardRect = new Rect();
                    selectTab(DeckStackAdapter.this.regular, viewHolder.getPosition());
                    previewImage.getGlobalVisibleRect(cardRect);
                    deckViewLayout.animateCloseTab(cardRect, viewHolder.item.previewBitmap);
                }
            });

            View closeTab = deckView.findViewById(R.id.multi_deck_close);
            closeTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removing the card through the adapter closes its tab too (the Overview's
                    // callback, onCardDismissed). A card already removed throws, which is dropped.
                    try {
                        DeckStackAdapter.this.remove(viewHolder.getPosition());
                    } catch (Exception ignored) {

                    }

                }
            });
        }
    }

    /**
     * Sets the selected index on the regular or incognito model; callers pass positions taken from
     * the snapshot lists, which mirror model order.
     */
    private void selectTab(boolean isRegular, int index) {
        if (isRegular) {
            TabModelUtils.setIndex(regularModel, index);
        } else {
            TabModelUtils.setIndex(incognitoModel, index);
        }
    }
}
