/*
 * Click handler that forwards every click to the row's openContextMenu, whichever view was
 * clicked.
 */
package ru.com.fendania.zulumobile.fragments.map.list;

import android.view.View;

public class ContextClickListener implements View.OnClickListener {
    public final MapListItemView_ listItem;

    public ContextClickListener(MapListItemView_ item) {
        listItem = item;
    }

    @Override
    public void onClick(View view) {
        listItem.openContextMenu();
    }
}
