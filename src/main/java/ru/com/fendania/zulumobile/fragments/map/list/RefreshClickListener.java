/*
 * Click handler for the refresh button that asks the row to reload its data through
 * refreshFromServer.
 */
package ru.com.fendania.zulumobile.fragments.map.list;

import android.view.View;

public class RefreshClickListener
    implements View.OnClickListener {
    public final MapListItemView_ listItem;

    public RefreshClickListener(MapListItemView_ item) {
        listItem = item;
    }

    @Override
    public void onClick(View view) {
        listItem.refreshFromServer();
    }
}
