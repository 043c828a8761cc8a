/*
 * Shows a configurable image card whose title, image, size and link come from a Cards record. The
 * Cards constructor stores the record, applies its title settings and calls displayPhoto. For a
 * toggled-on record, displayPhoto hides the view, sizes the card, starts the image load and
 * enables clicks. The view is made visible again when the image is shown: at once for a gif, or
 * after a worker-thread bitmap fetch posts back to the main thread.
 */
package com.braranor.sview.homepage;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.braranor.commontools.executor.ThreadPoolManager;
import com.braranor.commontools.utils.BrowserUtils;
import com.braranor.commontools.utils.DensityUtils;
import com.braranor.commontools.utils.HandlerUtils;
import com.braranor.commontools.utils.URLUtils;
import com.braranor.sdata.AnalyticsProxy;
import com.braranor.sdata.db.Cards;
import com.braranor.sview.R;

import java.util.concurrent.ExecutionException;

public class CustomExpandView extends BaseHomeChildView implements View.OnClickListener {

    private AppCompatImageView imageView;

    private Cards cards;

    public CustomExpandView(Context context) {
        this(context, null);
    }

    public CustomExpandView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomExpandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * this(context) finishes the base setup first, so cards is still null during it and is
     * assigned only afterwards.
     */
    public CustomExpandView(Cards cards, Context context) {
        this(context);
        this.cards = cards;
        if (cards != null) {
            setTitleVisible(cards.getTitleToggle());
            setTitle(cards.getName());
            displayPhoto(cards);
        }
    }

    private void initView() {
        mCardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.white_ffffff));
    }

    private void registerClick() {
        setOnClickListener(this);
    }

    /**
     * imageView is created once and reused; MATCH_PARENT makes it fill the card.
     */
    private void loadImage() {
        if (imageView == null) {
            imageView = new AppCompatImageView(mContext);
            mCardView.addView(imageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        final int imageType = cards.getImageType();
        final String imageUrl = cards.getImageUrl();

        // image type 1 is fetched as a bitmap on a worker thread, others are shown as a gif
        if (imageType == 1) {
            ThreadPoolManager.getInstance().executor(new Runnable() {
                @Override
                public void run() {
                    // Integer.MIN_VALUE for both sides asks Glide for the original size. The
                    // blocking get must not run on the main thread, which is why this runs on the
                    // executor.
                    FutureTarget<Bitmap> bitmap = Glide.with(mContext).load(imageUrl).asBitmap()
                            .into(Integer.MIN_VALUE, Integer.MIN_VALUE);
                    try {
                        Bitmap b = bitmap.get();
                        if (b != null) {
                            setBackground(b);
                        }
                    } catch (InterruptedException e) {
                        // On interruption or load failure nothing is posted, so the view stays
                        // hidden as displayPhoto left it.
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            setVisibility(VISIBLE);
            Glide.with(mContext).load(imageUrl).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
        }
    }


    /**
     * Sizes the card to the screen width minus 8 dp on each side, with the height taken from the
     * record's height/width ratio. For a 600x300 image on a 1080 px screen at density 3, the width
     * is 1080 - 48 = 1032 and the height 516. It also sets the left and bottom margins, and
     * changes nothing if the card has no layout params.
     */
    private void adjustLayout() {
        float ratio = cards.getImageHeight() * 1.0f / cards.getImageWidth();
        int paddingLeft = DensityUtils.dip2px(mContext, 8);
        int imageWidth = DensityUtils.screenWidth(mContext) - paddingLeft * 2;
        int imageHeight = (int) (imageWidth * ratio);
        MarginLayoutParams layoutParams = (MarginLayoutParams) mCardView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = imageWidth;
            layoutParams.height = imageHeight;
            layoutParams.leftMargin = paddingLeft;
            layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.view_bottom_margin);
            this.postInvalidate();
        }
    }

    /**
     * A private overload of View.setBackground that takes a Bitmap. It posts to the main thread
     * because the fetch finishes on a worker and views may only be touched on the main thread.
     */
    private void setBackground(final Bitmap bitmap) {
        HandlerUtils.postOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (imageView != null) {
                    setVisibility(VISIBLE);
                    imageView.setImageBitmap(bitmap);
                }
            }
        });
    }

    /**
     * With the toggle off, nothing is loaded and visibility is left as it was. adjustLayout and
     * loadImage read the stored record, not the argument.
     */
    public void displayPhoto(Cards cards) {
        if (cards.getToggle()) {
            setVisibility(GONE);
            if (this.cards != null) {
                adjustLayout();
                loadImage();
                registerClick();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (cards != null) {
            String url = cards.getUrl();
            if (!TextUtils.isEmpty(url)) {
                BrowserUtils.openUrl(mContext, URLUtils.addUrlHeader(url), false);
                AnalyticsProxy.logExpandViewClick(mContext, url);
            }
        }
    }

    /**
     * Can also be called directly. It re-runs adjustLayout only once a record is set, since the
     * ratio comes from that record.
     */
    public void onConfigurationChanged() {
        if (cards != null) {
            adjustLayout();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onConfigurationChanged();
    }

    @Override
    public void updateMode(boolean incognito) {
        super.updateMode(incognito);
        if (imageView != null) {
            // Incognito dims the image to 60% opacity, on top of the base class's title and card
            // colors.
            if (incognito) {
                imageView.setAlpha(0.6f);

            } else {
                imageView.setAlpha(1.0f);
            }
        }
    }
}
