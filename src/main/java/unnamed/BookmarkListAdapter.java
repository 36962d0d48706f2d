/*
 * Keeps a sorted in-memory copy of the map bookmarks and feeds it to a list view, building each
 * row as a BookmarkItem. The constructor loads the list and registers the adapter as a bookmarks
 * listener, so every change notification reloads from ZuluMobileApp.MC, re-sorts by name and posts
 * notifyDataSetChanged. Editing goes through showEditDialog, whose confirm action saveBookmarkName
 * either creates a new bookmark or renames and saves the given one. The injected context is read
 * only in view and dialog code, never in the constructor.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.bookmarks.BookmarkItem_;
import ru.com.fendania.zulumobile.core.bookmarks.MapBookmark;
import ru.com.fendania.zulumobile.listeners.ListenerRegistry;

/**
 * Adapter listing map bookmarks sorted by name.
 */
@ConfigAnnotation
public class BookmarkListAdapter extends BaseAdapter implements ListenerRegistry.BookmarksListener {
	/**
	 * Cleared and refilled in place by reloadBookmarks, so this list object never changes and
	 * positions always follow the sorted order.
	 */
	public final List<MapBookmark> bookmarks = new ArrayList<>();

	@InjectContext
	public Context context;

	public BookmarkListAdapter() {
		reloadBookmarks();

		ListenerRegistry.INSTANCE.listenerTypes.addListener(this);
	}

	@Override
	public MapBookmark getItem(int position) {
		return bookmarks.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an id can point to a different bookmark after a reload
		// reorders the list.
		return position;
	}

	public void showEditDialog(final MapBookmark bookmark) {
		EditText textField = new EditText(context);
		// A null bookmark means a new one is being created, so the field starts empty and
		// saveBookmarkName later calls createBookmark.
		if (bookmark == null) {
			textField.setText("");
		} else {
			textField.setText(StringUtils.emptyIfNull(bookmark.bookmarkName));
		}

		MainActivity.instance.showConfirmDialog(null,
			context.getString(R.string.bookmark_name_msg),
			textField,
			() -> saveBookmarkName(bookmark, textField));
	}

	@Override
	public void onBookmarksChanged() {
		refresh();
	}

	public void refresh() {
		reloadBookmarks();
		// The list is reloaded on the calling thread, and only the adapter notification is posted
		// through TokenizedMainHandler.
		TokenizedMainHandler.post(this::notifyDataSetChanged);
	}

	@Override
	public int getCount() {
		return bookmarks.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BookmarkItem result;
		// A recycled view is reused only if it is a BookmarkItem. Anything else gets a fresh
		// item view.
		if (convertView instanceof BookmarkItem) {
			result = (BookmarkItem) convertView;
		} else {
			result = BookmarkItem_.create(context);
		}
		result.bind(getItem(position), this);
		return result;
	}

	public static void saveBookmarkName(MapBookmark bookmark, EditText textField) {
		if (bookmark == null) {
			ZuluMobileApp.MC.createBookmark(textField.getText().toString());
		} else {
			bookmark.bookmarkName = textField.getText().toString();
			bookmark.saveAndNotify();
		}
	}

	/**
	 * Null bookmarks sort before all others, and null names compare as empty strings; for example
	 * "alpha" against "Beta" gives a negative result because case is ignored.
	 */
	public static int compareBookmarks(MapBookmark bookmark1, MapBookmark bookmark2) {
		if (bookmark1 == null) {
			return (bookmark2 == null) ? 0 : -1;
		} else if (bookmark2 == null) {
			return 1;
		}
		String b1name = StringUtils.emptyIfNull(bookmark1.bookmarkName);
		String b2name = StringUtils.emptyIfNull(bookmark2.bookmarkName);
		return b1name.compareToIgnoreCase(b2name);
	}

	public final void reloadBookmarks() {
		bookmarks.clear();
		bookmarks.addAll(ZuluMobileApp.MC.getBookmarks());
		Collections.sort(bookmarks, (MapBookmark a, MapBookmark b) -> compareBookmarks(a, b));
	}
}
