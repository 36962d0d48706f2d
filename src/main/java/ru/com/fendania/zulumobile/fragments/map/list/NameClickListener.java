/*
 * Click handler for the map name check box that forwards the click to the row's onMapNameClick.
 */
package ru.com.fendania.zulumobile.fragments.map.list;

import android.view.View;

public class NameClickListener
    implements View.OnClickListener {
    public final MapListItemView_ listItem;

    public NameClickListener(MapListItemView_ item) {
        listItem = item;
    }

    @Override
    public void onClick(View view) {
        listItem.onMapNameClick();
    }
}
