/*
 * Shows the fields of one map element in a pull-to-refresh list, with a floating apply button that
 * appears while there are changes. setupViews runs after view binding: it sets the spinner
 * colours, registers this view as the refresh listener and with ListenerRegistry, and attaches a
 * FABOnChangesBehaviour to the button. A pull saves the query and reloads the element through the
 * controller's layer, and stopAnimation later ends the spinner. propsChanged recomputes editable,
 * which isEnabled reports, and shows or hides the button.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.com.fendania.zulumobile.listeners.ListenerRegistry;
import ru.com.fendania.zulumobile.ui.widget.FABOnChangesBehaviour;
import ru.com.fendania.zulumobile.utils.json.JSONException;

@SuppressLint({"ViewConstructor"})
@ResourceBinding2(resName = "zws_info_dlg_element")
public class ElementInfoView extends LinearLayout implements SwipeRefreshLayout.OnRefreshListener, ListenerRegistry.SwipeRefreshListener, ListenerRegistry.MapObjectListener, Toggleable {
	@BindView(resName = "elementFields")
	public ListView fieldsList;
	@BindView(resName = "elementSwipeRefresh")
	public SwipeRefreshLayout swipeRefresh;
	@BindView(resName = "applyElementChanges")
	public FloatingActionButton applyChangesButton;
	// Supplies the layer and the element id that reload uses.
	public LayerQuery controller;
	// Set only by propsChanged; isEnabled returns it instead of the View's own enabled state.
	public boolean editable;
	public final FieldInfo model;
	// Its props.isModified(), together with the pending flag, decides whether the apply button
	// shows.
	public final MapFieldAdapter props;

	public ElementInfoView(Context context, LayerQuery layerQuery, MapFieldAdapter mapFieldAdapter, FieldInfo fieldInfo) {
		super(context);
		this.controller = layerQuery;
		this.props = mapFieldAdapter;
		this.model = fieldInfo;
	}

	// Routes the click to whatever listener the registry returns from getListener, cast to
	// ApplyChangesRequestListener; any other listener type there makes the cast throw
	// ClassCastException.
	@OnClick(resName = {"applyElementChanges"})
	public void applyChanges() {
		((ListenerRegistry.ApplyChangesRequestListener) ListenerRegistry.INSTANCE.listenerTypes.getListener()).applyChanges();
	}

	// Uses the @BindView fields, so it must run only after they have been bound.
	@OnCreated
	public void setupViews() {
		this.swipeRefresh.setColorSchemeColors(Color.BLUE, Color.GREEN, Color.YELLOW, Color.RED);
		this.swipeRefresh.setOnRefreshListener(this);
		((CoordinatorLayout.LayoutParams) this.applyChangesButton.getLayoutParams()).setBehavior(new FABOnChangesBehaviour(this));
		// Stays hidden until propsChanged reports modified properties or pending changes.
		this.applyChangesButton.setVisibility(View.INVISIBLE);
		// Registers this view with the registry so the listener callbacks it implements can reach
		// it.
		ListenerRegistry.INSTANCE.listenerTypes.addListener(this);
	}

	// Saves the current field model as the layer's query and then asks the layer to reload this
	// element. A JSONException from saving skips the reload and is swallowed, so the spinner
	// started in onRefresh stays on until stopAnimation is called.
	public void reload() {
		try {
			QuickSearchUtils.saveQuery(this.controller.layer.getLayerId(), this.model);
			this.controller.layer.reloadElement(this.controller.getId(), false);
		} catch (JSONException ignored) {
		}
	}

	@Override
	public boolean isEnabled() {
		return this.editable;
	}

	@Override
	public void onRefresh() {
		this.swipeRefresh.setRefreshing(true);
		reload();
	}

	@Override
	@UiThread
	public void propsChanged(boolean pending) {
		// Pending changes, or modified properties, make isEnabled true and show the apply button.
		boolean modified = this.props.props.isModified() || pending;
		this.editable = modified;
		this.applyChangesButton.setVisibility(modified ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void stopAnimation() {
		// Ends the spinner that onRefresh turned on.
		this.swipeRefresh.setRefreshing(false);
	}
}
