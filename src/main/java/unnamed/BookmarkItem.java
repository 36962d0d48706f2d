package unnamed;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.com.fendania.zulumobile.core.bookmarks.MapBookmark;
import ru.com.fendania.zulumobile.listeners.ListenerRegistry;

/**
 * One row of the bookmark list: the bookmark's name with delete and edit buttons. BookmarkItem_
 * inflates map_bookmark_item into it and binds the views.
 */
public class BookmarkItem extends LinearLayout {

    @BindView(resName = "bookmark_name")
    public TextView nameView;

    public MapBookmark bookmark;
    public BookmarkListAdapter adapter;

    public BookmarkItem(Context context) {
        super(context);
    }

    public void bind(MapBookmark bookmark, BookmarkListAdapter adapter) {
        this.bookmark = bookmark;
        this.adapter = adapter;
        nameView.setText(StringUtils.emptyIfNull(bookmark.bookmarkName));
    }

    /**
     * Deletes the bookmark and tells the bookmark listeners, as MapBookmark.saveAndNotify does.
     */
    @OnClick(resName = "bookmark_delete")
    public void deleteBookmark() {
        bookmark.delete();
        ((ListenerRegistry.BookmarksListener) ListenerRegistry.INSTANCE.listenerTypes.getListener())
                .onBookmarksChanged();
    }

    @OnClick(resName = "bookmark_edit")
    public void editBookmark() {
        adapter.showEditDialog(bookmark);
    }
}
