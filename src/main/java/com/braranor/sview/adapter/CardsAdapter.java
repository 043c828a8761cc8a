/*
 * Binds a list of Cards into RecyclerView rows, each showing a localized title and an on/off
 * toggle image chosen from the card's toggle flag. The adapter keeps the list it was given rather
 * than a copy, so callers change that list and then notify the adapter. Rows are inflated from the
 * card_item layout. A tap on a row's container is passed to the registered ItemOnClickListener
 * along with the row's adapter position.
 */
package com.braranor.sview.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braranor.commontools.logger.UmeLogger;
import com.braranor.commontools.utils.ResourceIDUtils;
import com.braranor.sdata.db.Cards;
import com.braranor.sview.R;

import java.util.ArrayList;
import java.util.List;

public class CardsAdapter extends RecyclerView.Adapter<CardsAdapter.CardViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Cards> cards;
    /**
     * Optional; while it is null, taps on rows are ignored.
     */
    private ItemOnClickListener itemClickListener;

    public CardsAdapter(Context context, ArrayList<Cards> cards) {
        this.context = context;
        this.cards = cards;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Passes the lower-cased name as the key to ResourceIDUtils.getStringId and returns the
     * matching string resource. An empty or null name is returned as is. Any exception during the
     * lookup is logged and the raw name is returned, so a card with an unknown key still shows a
     * title.
     */
    private String localizeName(String name) {
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        try {
            name = context.getString(ResourceIDUtils.getStringId(context, name.toLowerCase()));
        } catch (Exception e) {
            UmeLogger.i("getStringId = %s", e.getMessage());
        }

        return name;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty instead of failing.
        return cards != null ? cards.size() : 0;
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        Cards card = cards.get(position);
        // A null entry binds nothing, so the recycled row keeps whatever title and toggle image it
        // last showed.
        if (card != null) {
            holder.title.setText(localizeName(card.getName()));
            if (card.getToggle()) {
                holder.toggle.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_settings_toggle_on));
            } else {
                holder.toggle.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_settings_toggle_off));
            }
        }
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position, List<Object> payloads) {
        // A non-empty payload rebinds the same two views as a full bind; the payload only selects
        // this branch and its contents are never read.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            Cards card = cards.get(position);
            if (card != null) {
                holder.title.setText(localizeName(card.getName()));
                if (card.getToggle()) {
                    holder.toggle.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_settings_toggle_on));
                } else {
                    holder.toggle.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_settings_toggle_off));
                }
            }
        }
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardViewHolder(inflater.inflate(R.layout.card_item, parent, false));
    }

    public void setOnItemClickListener(ItemOnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class CardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView title;
        private ImageView toggle;
        private RelativeLayout container;

        public CardViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.card_title);
            toggle = itemView.findViewById(R.id.card_toggle);
            container = itemView.findViewById(R.id.item_container);
            // Only the container listens for taps, and onClick checks that the tapped view is this
            // container before forwarding.
            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (container == v && itemClickListener != null) {
                itemClickListener.onItemClickListener(getPosition());
            }
        }
    }

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface ItemOnClickListener {
        void onItemClickListener(int position);
    }


}
