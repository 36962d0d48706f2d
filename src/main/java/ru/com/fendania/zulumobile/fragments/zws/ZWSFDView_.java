/*
 * Builds one search-field row in code. The row has a label, a value input and a delete button.
 * build() calls onFinishInflate by hand, which inflates the layout into the view once and notifies
 * its component scope. bindViews wires delete clicks to deleteField and text changes to
 * saveFieldValue.
 */
package ru.com.fendania.zulumobile.fragments.zws;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import ru.com.fendania.zulumobile.R;

import unnamed.ComponentScope;
import unnamed.FieldSearchView;
import unnamed.HostLifecycle;
import unnamed.ViewFinder;

public final class ZWSFDView_ extends FieldSearchView implements ViewFinder, HostLifecycle {

    /**
     * Makes sure that repeated onFinishInflate calls inflate the layout only once.
     */
    public boolean inflated = false;
    public final ComponentScope injector = new ComponentScope();

    public ZWSFDView_(Context context) {
        super(context);
        init();
    }

    public static FieldSearchView build(Context context) {
        ZWSFDView_ instance = new ZWSFDView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init() {
        // Registers the view while its own scope is swapped in, then restores the earlier scope.
        ComponentScope c = ComponentScope.swap(injector);
        ComponentScope.register(this);
        ComponentScope.swap(c);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void bindViews(ViewFinder finder) {
        deleteButton = finder.internalFindViewById(R.id.fieldDelete);
        label = finder.internalFindViewById(R.id.fieldKey);
        input = finder.internalFindViewById(R.id.fieldValue);

        // Each listener is attached only when its view is present in the layout.
        if (deleteButton != null) {
            deleteButton.setOnClickListener(new ZWSFDDeleteClickListener(this));
        }

        // This looks up the same id as input, so the watcher goes on the input view itself.
        TextView valueView = finder.internalFindViewById(R.id.fieldValue);
        if (valueView != null) {
            valueView.addTextChangedListener(new ZWSFDTextWatcher(this));
        }
    }

    /**
     * Inflation and the scope notice come before the superclass call, so the children already
     * exist when it runs.
     */
    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.zws_field_search, this);
            injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
