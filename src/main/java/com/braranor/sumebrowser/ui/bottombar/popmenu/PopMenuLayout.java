/*
 * Inflates the pop-up menu layout and fills its RecyclerView with a four-column grid of entries
 * built from a string array and a parallel icon table. Each entry's action code is its index,
 * which the click listener passes to the registered OnMenuItemClickListener, so the order of the
 * names array, menuIcons and the controller's switch must agree. setNativePage stores the current
 * tab type and rebinds the items, so the add-bookmark icon is enabled only on non-native pages.
 */
package com.braranor.sumebrowser.ui.bottombar.popmenu;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braranor.sumebrowser.global.R;

/**
 * The pop-up menu layout, showing the menu items in a grid of four columns.
 */
public class PopMenuLayout extends RelativeLayout {
    private Context context;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private MenuAdapter adapter;
    private OnMenuItemClickListener menuItemClickListener;
    /**
     * Starts true, so until the first setNativePage call the add-bookmark icon is bound disabled.
     */
    private boolean nativePage = true;

    /**
     * Indexed by entry position, in the same order as the menu_item_name array; a names array
     * longer than these ten entries makes the adapter constructor throw
     * ArrayIndexOutOfBoundsException.
     */
    private int[] menuIcons = {
            R.drawable.icon_menu_history,
            R.drawable.icon_menu_bookmarks,
            R.drawable.icon_menu_download,
            R.drawable.icon_menu_adblocker,
            R.drawable.selector_menu_icon_add,
            R.drawable.icon_menu_incognito,
            R.drawable.icon_menu_refresh,
            R.drawable.icon_menu_share,
            R.drawable.icon_menu_setting,
            R.drawable.icon_menu_exit,
    };

    public PopMenuLayout(Context context) {
        this(context, null);
    }

    public PopMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflation must come before findViews, and findViews before initRecyclerView, because the
        // RecyclerView is looked up inside the inflated pop_menu layout.
        LayoutInflater.from(context).inflate(R.layout.pop_menu, this);
        findViews();
        initRecyclerView();
    }

    private void initRecyclerView() {
        this.adapter = new MenuAdapter();
        // Four columns: ten entries fill two full rows and put two items on a third.
        this.layoutManager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    public void setNativePage(boolean nativePage) {
        this.nativePage = nativePage;
        if (adapter != null) {
            // A full rebind reruns fillItem for the shown items, which re-evaluates the
            // add-bookmark icon's enabled state.
            adapter.notifyDataSetChanged();
        }
    }

    private void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.menu_items);
    }

    public void setMenuItemClickListener(OnMenuItemClickListener menuItemClickListener) {
        this.menuItemClickListener = menuItemClickListener;
    }

    /**
     * One grid cell: its label, its icon resource and the action code sent on click.
     */
    private class MenuEntry {
        String title;
        int iconResId;
        int action;

        public MenuEntry(String title, int iconResId, int action) {
            this.title = title;
            this.iconResId = iconResId;
            this.action = action;
        }
    }

    private class MenuAdapter extends ItemListAdapter<MenuEntry, MenuAdapter.ItemViewHolder> {
        public MenuAdapter() {
            // The entries are built once, at construction. Entry i takes names[i], menuIcons[i]
            // and action i; for example, the fifth name gets the add icon and action 4.
            String[] names = PopMenuLayout.this.context.getResources().getStringArray(R.array.menu_item_name);
            int size = names.length;
            for (int i = 0; i < size; i++) {
                MenuEntry menuEntry = new MenuEntry(names[i],
                        menuIcons[i],
                        i);
                items.add(menuEntry);
            }
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            bindItem(holder, position);
        }

        public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater
                    .from(PopMenuLayout.this.context)
                    .inflate(
                            R.layout.pop_menu_item,
                            parent, false));
        }

        public void bindItem(ItemViewHolder holder, int position) {
            fillItem(holder, position);
        }

        private void fillItem(final ItemViewHolder holder, int position) {
            if (holder != null) {
                final MenuEntry menuItem = items.get(position);
                if (menuItem != null) {
                    holder.label.setText(menuItem.title);
                    holder.icon.setImageResource(menuItem.iconResId);
                    // Only the add-bookmark entry (action 4) changes with the page type, and it
                    // disables just the icon, so its click still reaches the listener.
                    switch (menuItem.action) {
                        case 4:
                            // adding a bookmark is not available on native pages
                            holder.icon.setEnabled(!nativePage);
                            break;
                    }

                    // sets on click listener
                    holder.container.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (menuItemClickListener != null) {
                                menuItemClickListener.onMenuItemClick(menuItem.action);
                            }
                        }
                    });
                }
            }
        }

        /**
         * Caches the icon, the label and the clickable root of one pop_menu_item view.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {
            private ImageView icon;
            private TextView label;
            private LinearLayout container;

            public ItemViewHolder(View itemView) {
                super(itemView);
                this.icon = (ImageView) itemView.findViewById(R.id.menu_item_image);
                this.label = (TextView) itemView.findViewById(R.id.menu_item_name);
                this.container = (LinearLayout) itemView.findViewById(R.id.menu_item);
            }
        }
    }

    /**
     * Listener for menu item click.
     */
    interface OnMenuItemClickListener {
        /**
         * Notifies when a menu item clicked.
         *
         * @param action Action code.
         */
        void onMenuItemClick(int action);
    }
}
