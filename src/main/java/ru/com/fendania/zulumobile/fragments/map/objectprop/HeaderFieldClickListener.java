package ru.com.fendania.zulumobile.fragments.map.objectprop;

import android.view.View;

/**
 * Sends each click to toggleExpand() on the stored view. this.view is needed because the
 * parameter shadows the field.
 */
public class HeaderFieldClickListener
        implements View.OnClickListener {

    public final HeaderFieldView_ view;

    public HeaderFieldClickListener(HeaderFieldView_ view) {
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        this.view.toggleExpand();
    }

}
