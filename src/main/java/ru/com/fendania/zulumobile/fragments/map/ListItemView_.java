/*
 * Extends ListItemView so that it inflates R.layout.zws_server_item into itself and binds nameView
 * from R.id.il_name. The constructor registers the instance in its own ComponentScope.
 * onFinishInflate inflates the layout only once, guarded by injected, and then notifies that
 * scope. create calls onFinishInflate immediately, so a row built in code is ready for setName.
 */
package ru.com.fendania.zulumobile.fragments.map;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import ru.com.fendania.zulumobile.R;

import unnamed.ComponentScope;
import unnamed.HostLifecycle;
import unnamed.ViewFinder;

public final class ListItemView_ extends ListItemView
        implements ViewFinder, HostLifecycle {
    public boolean injected = false;
    public final ComponentScope holder = new ComponentScope();

    public static ListItemView create(Context context) {
        ListItemView_ instance = new ListItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public ListItemView_(Context context) {
        super(context);
        bindViews();
    }

    private void bindViews() {
        // holder is current only during registration, and the previous scope comes back
        // afterwards.
        ComponentScope previous = ComponentScope.swap(holder);
        ComponentScope.register(this);
        ComponentScope.swap(previous);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void bindViews(ViewFinder finder) {
        View view;

        view = finder.internalFindViewById(R.id.il_name);
        // The cast is unchecked, so a missing il_name view leaves nameView null.
        nameView = (TextView) view;
    }

    @Override
    public void onFinishInflate() {
        // The guard keeps repeated onFinishInflate calls from inflating a second copy of the row
        // layout.
        if (!injected) {
            injected = true;
            inflate(getContext(), R.layout.zws_server_item, this);
            holder.notifyViewChanged(this);
        }

        super.onFinishInflate();
    }


}
