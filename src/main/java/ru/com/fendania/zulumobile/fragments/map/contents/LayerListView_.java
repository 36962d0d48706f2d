/*
 * Builds the name-and-icon row in code. The constructor registers the view with its own
 * ComponentScope, and create inflates the row layout into the view and notifies that scope.
 * bindViews fills layerName and icon by id through a ViewFinder, and this class acts as a finder
 * over its own children.
 */
package ru.com.fendania.zulumobile.fragments.map.contents;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ru.com.fendania.zulumobile.R;

import unnamed.ComponentScope;
import unnamed.HostLifecycle;
import unnamed.ViewFinder;

public final class LayerListView_
        extends LayerListView
        implements ViewFinder, HostLifecycle
{
    /**
     * Set on the first onFinishInflate, so any later call skips inflating the layout again.
     */
    public boolean inflated = false;
    public final ComponentScope viewChangedNotifier = new ComponentScope();

    private void initDependencies() {
        // The view's own scope is active only around register, so the registration lands in
        // viewChangedNotifier; the previous scope is then restored for other components.
        ComponentScope previousNotifier = ComponentScope.swap(viewChangedNotifier);
        ComponentScope.register(this);
        ComponentScope.swap(previousNotifier);
    }

    public LayerListView_(Context context) {
        super(context);
        initDependencies();
    }

    public static LayerListView create(Context context) {
        LayerListView_ instance = new LayerListView_(context);
        // A view built in code never gets onFinishInflate from layout inflation, so create calls
        // it to inflate the children.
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
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            // With this view as the root, the layout's children are attached directly under this
            // RelativeLayout.
            inflate(getContext(), R.layout.map_contents_add_layers_item, this);
            viewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

}
