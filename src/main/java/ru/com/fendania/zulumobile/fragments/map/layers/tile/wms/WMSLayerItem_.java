/*
 * Subclass of WMSLayerItem that fills itself with the wms_layer_item layout and looks up the
 * title, collapse, space and two check box views. The constructor registers the instance while its
 * own viewNotifier scope is swapped in. build then calls onFinishInflate, which inflates the
 * layout once and notifies that scope. bindViews reads each child through the given ViewFinder,
 * which this class implements with its own findViewById. Create it through build so that the
 * layout is inflated.
 */
package ru.com.fendania.zulumobile.fragments.map.layers.tile.wms;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import ru.com.fendania.zulumobile.R;

import unnamed.ComponentScope;
import unnamed.HostLifecycle;
import unnamed.ViewFinder;
import unnamed.WMSLayerItem;

public final class WMSLayerItem_
    extends WMSLayerItem
    implements ViewFinder, HostLifecycle {

    /**
     * Guards onFinishInflate so that a second call does not inflate the layout again and add
     * duplicate children.
     */
    public boolean inflated = false;
    public final ComponentScope viewNotifier = new ComponentScope();

    public WMSLayerItem_(Context context) {
        super(context);
        injectViews();
    }

    public static WMSLayerItem build(Context context) {
        WMSLayerItem_ instance = new WMSLayerItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void injectViews() {
        // swap returns the scope that was active before, and it is restored right after
        // registering so the caller's scope is left unchanged.
        ComponentScope previousNotifier = ComponentScope.swap(viewNotifier);
        ComponentScope.register(this);
        ComponentScope.swap(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void bindViews(ViewFinder finder) {
        titleView = ((TextView) finder.internalFindViewById(R.id.wms_layer_title));
        collapseView = finder.internalFindViewById(R.id.wms_layer_collapse);
        spaceView = finder.internalFindViewById(R.id.wms_layer_space);
        showCheckBox = ((CheckBox) finder.internalFindViewById(R.id.wms_show));
        queryCheckBox = ((CheckBox) finder.internalFindViewById(R.id.wms_query));
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            // The layout is inflated with this view as the parent, so its children are attached
            // directly to this item.
            View.inflate(getContext(), R.layout.wms_layer_item, this);
            viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

}
