/*
 * Wraps one inflated web-site item view. The constructor inflates the given layout and looks up
 * its icon, optional delete button and name label, and the setters then bind icon, text and state
 * onto those views. Icons can come from a resource, a URL, an asset path, raw image bytes or the
 * custom icon view's own data. Only the delete button forwards clicks, to the listener set through
 * setOnClickListener.
 */
package com.braranor.sview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braranor.commontools.imageloader.BitmapLoaderImpl;
import com.braranor.commontools.utils.DensityUtils;
import com.braranor.sview.ui.CustomImageView;
import com.braranor.sview.util.GlobalResources;

/**
 * 可复用的ViewHolder，内部封装了 View初始化和数据绑定
 */
public class WebSiteViewHolder implements View.OnClickListener {

    private LayoutInflater inflater;
    private CustomImageView iconView;
    private ImageView deleteButton;
    private TextView nameView;
    private int layoutRes;
    private View itemView;
    private OnClickListener clickListener;


    public WebSiteViewHolder(LayoutInflater inflater, int layoutRes) {
        this.inflater = inflater;
        this.layoutRes = layoutRes;
        bindViews();
    }

    private void bindViews() {
        // Inflated without a parent, so the caller attaches getView() itself.
        itemView = inflater.inflate(layoutRes, null);
        iconView = itemView.findViewById(R.id.iv_custom_icon);
        deleteButton = itemView.findViewById(R.id.iv_delete);
        nameView = itemView.findViewById(R.id.tv_name);
        nameView.setTypeface(GlobalResources.extraLight);
        // 12 dp is converted to pixels and applied in raw px units, so the label size follows
        // screen density but not the user's font scale.
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(nameView.getContext(),12));
        // The delete button is optional in the layout. When it is absent, setDeleteVisible does
        // nothing and no click is ever forwarded.
        if(deleteButton != null) {
            deleteButton.setOnClickListener(this);
        }
    }

    public View getView() {
        return itemView;
    }

    public void loadLocal(int resId) {
        iconView.setVisibility(View.VISIBLE);
        iconView.setBackgroundResource(resId);
    }

    public void loadUrl(String url) {
        iconView.setVisibility(View.VISIBLE);
        // Uses the application context, with a gray placeholder color while the image loads.
        BitmapLoaderImpl.loadUrl(itemView.getContext().getApplicationContext(), url, R.color.gray_c0c2c3, iconView);
    }

    @Override
    public void onClick(View view) {
        // Clicks that arrive before a listener is set are dropped.
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    public void setCustomIconViewData(String path,String name) {
        iconView.setVisibility(View.VISIBLE);
        iconView.setData(path,name);
    }

    public void setCustomIconViewIconSize(int value) {
        iconView.setIconSize(value);
    }

    public void setCustomIconViewTextSize(int value) {
        iconView.setTextSize(value);
    }

    public void setDeleteVisible(boolean isVisible){
        if (deleteButton != null){
            if(isVisible) {
                deleteButton.setVisibility(View.VISIBLE);
            }else {
                deleteButton.setVisibility(View.GONE);
            }
        }
    }

    public void setIcon(boolean isIcon) {
        iconView.setIcon(isIcon);
    }

    public void setImageBitmap(Context mContext, String path) {
        BitmapLoaderImpl.loadAssets(mContext, path, iconView);
    }

    public void setImageBitmap(Context context, byte[] image) {
        // Decodes the whole array. BitmapFactory returns null for bytes it cannot decode, which
        // leaves a drawable without a bitmap as the background.
        Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
        iconView.setBackground(bitmapDrawable);
    }

    public void setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setText(CharSequence text) {
        nameView.setText(text);
    }

    public void setTextColor(int color) {
        nameView.setTextColor(color);
    }

    public interface OnClickListener {
        void onClick(View view);
    }
}
