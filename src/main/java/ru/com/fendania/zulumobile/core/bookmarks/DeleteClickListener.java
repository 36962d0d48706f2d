/*
 * Forwards a click on the row's delete view to the owning item's deleteBookmark.
 */
package ru.com.fendania.zulumobile.core.bookmarks;

import android.view.View;

public class DeleteClickListener implements View.OnClickListener {

    public final BookmarkItem_ item;

    public DeleteClickListener(BookmarkItem_ item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        item.deleteBookmark();
    }
}
