/*
 * Forwards a click on the row's edit view to the owning item's editBookmark.
 */
package ru.com.fendania.zulumobile.core.bookmarks;

import android.view.View;

public class EditClickListener implements View.OnClickListener {

    public final BookmarkItem_ item;

    public EditClickListener(BookmarkItem_ item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        item.editBookmark();
    }
}
