/*
 * Builds a map-contents layer row in code. The constructor registers the view with its own
 * ComponentScope and obtains a LayoutInflater, and create then inflates the row layout into the
 * view. bindViews finds the name, icon, active checkbox and context button among the children. It
 * attaches listeners that send context-button clicks to showLayerMenu, checkbox clicks to
 * onActiveToggled and icon taps to toggleLayerVisibility.
 */
package ru.com.fendania.zulumobile.fragments.map.contents;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import ru.com.fendania.zulumobile.R;

import unnamed.ComponentScope;
import unnamed.HostLifecycle;
import unnamed.ViewFinder;

public final class MapContentLayerView_
        extends MapContentLayerView
        implements ViewFinder, HostLifecycle
{
    public boolean inflated = false;
    public final ComponentScope viewChangedNotifier = new ComponentScope();


    private void initDependencies() {
        // This view's scope is active only around register and the inflater lookup; the previous
        // scope is restored afterwards.
        ComponentScope previousNotifier = ComponentScope.swap(viewChangedNotifier);
        ComponentScope.register(this);
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE; the result goes into
        // the inherited inflater field.
        this.inflater = ((LayoutInflater) getContext().getSystemService("layout_inflater"));
        ComponentScope.swap(previousNotifier);
    }

    public MapContentLayerView_(Context context) {
        super(context);
        initDependencies();
	}

    public static MapContentLayerView create(Context context) {
        MapContentLayerView_ instance = new MapContentLayerView_(context);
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
        this.nameView = (TextView) finder.internalFindViewById(R.id.map_contents_layer_name);
        this.icon = (ImageView) finder.internalFindViewById(R.id.map_contents_layer_icon);
        this.visibleCheck = (CheckBox) finder.internalFindViewById(R.id.map_contents_active);
        this.contextButton = ((Button) finder.internalFindViewById(R.id.map_context));
        // Each control is null-checked before wiring, so a layout missing one of these ids leaves
        // that control without a handler instead of throwing.
        if (this.contextButton != null) {
            this.contextButton.setOnClickListener(new ContextButtonClickListener(this));
        }
        if (this.visibleCheck != null) {
            this.visibleCheck.setOnClickListener(new ActiveToggleClickListener(this));
        }
        if (this.icon != null) {
            this.icon.setOnClickListener(new IconClickListener(this));
        }
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps a repeated onFinishInflate call from inflating the children a second
        // time.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.map_contents_layer_item, this);
            viewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

}
