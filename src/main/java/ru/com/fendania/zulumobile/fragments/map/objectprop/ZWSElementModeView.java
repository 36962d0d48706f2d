/*
 * A row that shows a QueryMode's image in imageView and falls back to the app icon when the mode
 * has no bitmap. imageView is assigned in ZWSElementModeView_.bindViews, so the bind methods need
 * that to have run.
 */
package ru.com.fendania.zulumobile.fragments.map.objectprop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ru.com.fendania.zulumobile.R;

import unnamed.BindView;
import unnamed.Feature;
import unnamed.QueryMode;
import unnamed.ResourceBinding2;

@ResourceBinding2(resName = "mode_item")
public class ZWSElementModeView extends RelativeLayout {

    @BindView
    public ImageView imageView;

    public ZWSElementModeView(final Context context) {
        super(context);
    }

    public void setImageResourceId(int resId) {
        imageView.setImageResource(resId);
    }


    public void bindItem(final QueryMode mode) {
        bindItemImage(mode, true);
    }

    /**
     * This first makes imageView visible again, which undoes hideImageInternal. It then shows the
     * mode's bitmap wrapped in a BitmapDrawable with the context's resources, or the appicon
     * drawable when getImage returns null.
     */
    public void bindItemImage(final QueryMode mode, boolean allowHideImage) {

        Bitmap img = mode.getImage();
        imageView.setVisibility(VISIBLE);
        if (img != null)
            imageView.setImageDrawable(new BitmapDrawable(getContext().getResources(), img));
        else
            imageView.setImageResource(R.drawable.appicon);
    }

    /**
     * GONE, unlike INVISIBLE, also frees the space the image took in the layout; a later bind
     * makes it visible again.
     */
    public void hideImageInternal(final Feature mode) {
        imageView.setVisibility(GONE);
    }

}
