/*
 * Deletes the search-history entry shown by the given view when the delete button is clicked.
 */
package ru.com.fendania.zulumobile.fragments.zws;

import android.view.View;

public class OldSearchDeleteClickListener implements View.OnClickListener {
    public final OldSearchView_ searchView;

    public OldSearchDeleteClickListener(OldSearchView_ oldSearchView) {
        this.searchView = oldSearchView;
    }

    @Override
    public void onClick(View view) {
        this.searchView.deleteItem();
    }
}
