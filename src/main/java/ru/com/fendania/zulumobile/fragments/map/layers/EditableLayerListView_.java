/*
 * Builds an editable layer row in code. The constructor registers the view with its own
 * ComponentScope, and create inflates the row layout into the view once and notifies the scope.
 * bindViews finds the name, icon and context button and attaches EditableLayerButtonClickListener
 * to the button, so taps open the row's menu.
 */
package ru.com.fendania.zulumobile.fragments.map.layers;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ru.com.fendania.zulumobile.R;

import unnamed.ComponentScope;
import unnamed.HostLifecycle;
import unnamed.ViewFinder;

public final class EditableLayerListView_
        extends EditableLayerListView
        implements ViewFinder, HostLifecycle
{
    public boolean inflated = false;
    public final ComponentScope viewChangedNotifier = new ComponentScope();

    private void initDependencies() {
        // The scope is swapped in only for register and then restored, so the registration lands
        // in this view's notifier without replacing the active scope.
        ComponentScope previousNotifier = ComponentScope.swap(viewChangedNotifier);
        ComponentScope.register(this);
        ComponentScope.swap(previousNotifier);
    }

    public EditableLayerListView_(Context context) {
        super(context);
        initDependencies();
	}

    public static EditableLayerListView create(Context context) {
        EditableLayerListView_ instance = new EditableLayerListView_(context);
        // Views built in code get no inflation callback, so create triggers onFinishInflate
        // itself.
        instance.onFinishInflate();
        return instance;
    }

    @SuppressWarnings("unchecked")
	@Override
    public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}

    @Override
    public void bindViews(ViewFinder finder) {
        this.layerName = (TextView) finder.internalFindViewById(R.id.map_contents_layer_name);
        this.icon = (ImageView) finder.internalFindViewById(R.id.map_contents_layer_icon);
        this.contextButton = ((Button) finder.internalFindViewById(R.id.map_context));
        // A layout without the context button is tolerated; the button simply gets no listener.
        if (this.contextButton != null) {
            this.contextButton.setOnClickListener(new EditableLayerButtonClickListener(this));
        }
    }

    @Override
    public void onFinishInflate() {
        // Prevents a second onFinishInflate call from adding the layout's children twice.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.map_resources_layer_item, this);
            viewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

}
