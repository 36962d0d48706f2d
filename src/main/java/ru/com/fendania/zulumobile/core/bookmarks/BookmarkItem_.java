/*
 * Builds a bookmark row view. The constructor registers the view with its own notifier.
 * onFinishInflate inflates the layout once and fires that notifier, and onViewChanged then binds
 * nameView and attaches the delete and edit click listeners. create() runs these steps for code
 * that builds the view directly instead of inflating it from XML.
 */
package ru.com.fendania.zulumobile.core.bookmarks;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import ru.com.fendania.zulumobile.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import unnamed.BookmarkItem;

public final class BookmarkItem_ extends BookmarkItem implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating the layout twice when onFinishInflate is called both by create and
     * by the framework.
     */
    public boolean inflated = false;
    public final OnViewChangedNotifier binder = new OnViewChangedNotifier();

    public BookmarkItem_(Context context) {
        super(context);
        init();
    }

    public static BookmarkItem create(Context context) {
        BookmarkItem_ instance = new BookmarkItem_(context);
        // Calls onFinishInflate by hand because a view built in code gets no inflation callback.
        instance.onFinishInflate();
        return instance;
    }

    private void init() {
        // Swaps the static current notifier for binder only while registering, so this view's
        // listener lands on binder and the previous notifier is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(binder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        nameView = (TextView) hasViews.internalFindViewById(R.id.bookmark_name);
        View view_bookmark_delete = hasViews.internalFindViewById(R.id.bookmark_delete);
        View view_bookmark_edit   = hasViews.internalFindViewById(R.id.bookmark_edit);
        // A layout that lacks either view simply gets no listener for it.
        if (view_bookmark_delete != null) {
            view_bookmark_delete.setOnClickListener(new DeleteClickListener(this));
        }
        if (view_bookmark_edit != null) {
            view_bookmark_edit.setOnClickListener(new EditClickListener(this));
        }
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            View.inflate(getContext(), R.layout.map_bookmark_item, this);
            binder.notifyViewChanged(this);
        }
        // The superclass hook runs on every call, including the second one skipped by the guard.
        super.onFinishInflate();
    }
}
