/*
 * Shows a clickable card-manager tile with an icon and a title. The constructor inflates the
 * layout into this view and wires the container's click, which launches a separate screen through
 * an implicit intent. updateMode swaps the title color and the icon between normal and incognito
 * variants.
 */
package com.braranor.sview.homepage;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braranor.commontools.logger.UmeLogger;
import com.braranor.sview.R;
import com.braranor.sview.util.GlobalResources;

public class CardsView extends LinearLayout implements View.OnClickListener {

    private CardView container;

    private TextView titleTv;
    private ImageView imageView;

    private Context context;

    public CardsView(Context context) {
        this(context, null);
    }

    public CardsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_cards, this);
        initViews();
    }

    private void initViews() {
        container = findViewById(R.id.card_container);
        imageView = findViewById(R.id.card_image);
        titleTv = findViewById(R.id.card_title);
        titleTv.setTypeface(GlobalResources.extraLight);
        // Only the container is a click target; onClick compares the clicked view with it by
        // identity.
        container.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == container) {
            try {
                // The screen is resolved only by action and default category.
                // FLAG_ACTIVITY_NEW_TASK lets the start succeed when context is not an Activity.
                Intent intent = new Intent("com.sume.browser.cardmanageractivity");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                // When no installed activity handles the action, the failure is only logged and
                // the click does nothing.
                UmeLogger.i("activity not found = %s", anfe.getMessage());
            }
        }
    }

    public void updateMode(boolean incognito) {
        // The text color and the icon change together, so each mode shows its own matching
        // drawable.
        if (incognito) {
            titleTv.setTextColor(ContextCompat.getColor(context, R.color.white_b9b9b9));
            imageView.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.manage_card_private));
        } else {
            titleTv.setTextColor(ContextCompat.getColor(context, R.color.black_212121));
            imageView.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.manage_card_icon));
        }
    }
}
