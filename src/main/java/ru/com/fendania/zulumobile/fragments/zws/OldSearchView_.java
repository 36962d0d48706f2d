/*
 * Builds a search-history row in code. The constructor registers the view in its own component
 * scope. build() then calls onFinishInflate, which inflates the row layout into the view once and
 * notifies that scope. bindViews looks up the name and delete views through a ViewFinder and wires
 * the delete click.
 */
package ru.com.fendania.zulumobile.fragments.zws;

import android.content.Context;
import android.view.View;

import ru.com.fendania.zulumobile.R;

import unnamed.ComponentScope;
import unnamed.HostLifecycle;
import unnamed.SearchHistoryItemView;
import unnamed.ViewFinder;

public final class OldSearchView_ extends SearchHistoryItemView implements ViewFinder, HostLifecycle {

    /**
     * Guards onFinishInflate so the layout is added only once, even when it is called more than
     * once.
     */
    public boolean inflated = false;
    public final ComponentScope injector = new ComponentScope();

    public OldSearchView_(Context context) {
        super(context);
        init();
    }

    public static SearchHistoryItemView build(Context context) {
        OldSearchView_ instance = new OldSearchView_(context);
        // A view created with new is not produced by a layout inflater, so onFinishInflate has to
        // be called by hand to inflate its layout.
        instance.onFinishInflate();
        return instance;
    }

    private void init() {
        // Registration is done while this view's scope is swapped in, and the earlier scope is
        // restored afterwards, so the enclosing scope is left unchanged.
        ComponentScope c = ComponentScope.swap(injector);
        ComponentScope.register(this);
        ComponentScope.swap(c);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a caller that expects the wrong view type gets a ClassCastException at
        // the assignment.
        return (T) findViewById(id);
    }

    @Override
    public void bindViews(ViewFinder finder) {
        nameView = finder.internalFindViewById(R.id.search_name);
        deleteButton = finder.internalFindViewById(R.id.delete_item);

        // The delete listener is attached only if the layout contains the button.
        if (deleteButton != null) {
            deleteButton.setOnClickListener(new OldSearchDeleteClickListener(this));
        }
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.old_search, this);
            injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
