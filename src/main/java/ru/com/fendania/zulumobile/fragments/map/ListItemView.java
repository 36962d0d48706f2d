/*
 * List row holding one name text view that is bound from the zws_server_item layout. setName shows
 * the name after passing it through StringUtils.toDisplayText and makes it bold when isActive is
 * true.
 */
package ru.com.fendania.zulumobile.fragments.map;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.BindView;
import unnamed.ResourceBinding2;
import unnamed.StringUtils;

@ResourceBinding2(resName = "zws_server_item")
public class ListItemView extends RelativeLayout {
    @BindView(resName = "il_name")
    public TextView nameView;

    public ListItemView(Context context) {
        super(context);
    }

    /**
     * Установка текста названия и его начертания.
     *
     * @param isActive Флаг активности (выделение жирным).
     * @param name Текст.
     */
    public void setName(String name, boolean isActive)
    {
        // nameView must already be bound before this is called, or the call fails with a null
        // reference.
        nameView.setText(StringUtils.toDisplayText(name));
        nameView.setTypeface(null, isActive ? Typeface.BOLD : Typeface.NORMAL);
    }
}
