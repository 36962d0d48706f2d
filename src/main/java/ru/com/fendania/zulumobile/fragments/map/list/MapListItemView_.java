/*
 * Concrete map list row that inflates the map_list_item layout into itself and wires its controls.
 * The constructor registers the row with its own viewNotifier scope. build then calls
 * onFinishInflate, which inflates the layout once and notifies that scope. bindViews stores the
 * context button, refresh button and name check box found through the finder. It gives each one a
 * small listener that keeps a reference to this row and calls back into it: openContextMenu,
 * refreshFromServer or onMapNameClick. Rows made in code must come from build, or the layout is
 * never inflated.
 */
package ru.com.fendania.zulumobile.fragments.map.list;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;

import ru.com.fendania.zulumobile.R;

import unnamed.ComponentScope;
import unnamed.HostLifecycle;
import unnamed.MapListItemView;
import unnamed.ViewFinder;

/**
 * Подкласс MapListItemView, загружающий разметку и связывающий View-элементы
 */
public final class MapListItemView_
    extends MapListItemView
    implements ViewFinder, HostLifecycle {

    public boolean inflated = false;
    public final ComponentScope viewNotifier = new ComponentScope();

    public MapListItemView_(Context context) {
        super(context);
        injectViews();
    }

    public static MapListItemView build(Context context) {
        MapListItemView_ instance = new MapListItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void injectViews() {
        // The previous scope is restored after registering, so nesting rows inside another
        // component does not leave this row's scope active.
        ComponentScope previousNotifier = ComponentScope.swap(viewNotifier);
        ComponentScope.register(this);
        ComponentScope.swap(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Сохраняет ссылки на View-элементы и назначает обработчики нажатий
     *
     * @param finder - источник View-элементов
     */
    @Override
    public void bindViews(ViewFinder finder) {
        contextButton = ((Button) finder.internalFindViewById(R.id.map_context));
        refreshButton = ((ImageButton) finder.internalFindViewById(R.id.map_refresh));
        nameCheckBox = ((CheckBox) finder.internalFindViewById(R.id.map_name));
        // Each view is null-checked, so a control missing from the layout stays without a listener
        // instead of causing a crash.
        View view = refreshButton;
        if (view != null) {
            view.setOnClickListener(new RefreshClickListener(this));
        }
        view = contextButton;
        if (view != null) {
            view.setOnClickListener(new ContextClickListener(this));
        }
        view = nameCheckBox;
        if (view != null) {
            view.setOnClickListener(new NameClickListener(this));
        }
    }

    /**
     * Для создания представления используется map_list_item
     */
    @Override
    public void onFinishInflate() {
        // The inflated flag keeps repeated onFinishInflate calls from inflating map_list_item
        // twice.
        if (!inflated) {
            inflated = true;
            View.inflate(getContext(), R.layout.map_list_item, this);
            viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
