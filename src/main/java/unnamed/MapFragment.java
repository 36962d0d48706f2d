/*
 * Hosts the map screen: onCreate creates the map view and an invisible touch blocker, setupMapUi
 * attaches them with the active tool's controls, and pause and resume go to the view and to
 * ZuluMobileApp.MC. setMode swaps the current MapTool2, clears the previous tool's views and
 * toolbar items, and stores the mode id that setupMapUi reads back. Tool state goes to
 * OBJECT_STORAGE in onSaveInstanceState, returns in onCreate, and is applied once by setMode.
 * Search runs from startSearch through onSearchResult and an optional dialog into runSearch or
 * runSearchTemplate.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.MapController;
import ru.com.fendania.zulumobile.core.MapDescription;
import ru.com.fendania.zulumobile.core.viewer.MapView;
import ru.com.fendania.zulumobile.ui.fabspeeddial.FabSpeedDial;
import ru.com.fendania.zulumobile.ui.fabspeeddial.FabSpeedDialListener;
import ru.com.fendania.zulumobile.ui.twgv.TwoWayGridView;
import ru.com.fendania.zulumobile.utils.BaseDroidApp;
import ru.com.fendania.zulumobile.utils.RectL;
import ru.com.fendania.zulumobile.utils.json.JSONException;

@FragmentLayout(resName = "fragment_map")
public class MapFragment extends Fragment implements Named {
	public static final String TAG = "mainmapfragment";
	/** Container of the map view */
	public @BindView(resName = "map_container") FrameLayout mapContainer;
	public @BindView(resName = "speed") TextView speedText;
	public @BindView(resName = "tool_toolbar") Toolbar toolbar;
	public @BindView(resName = "bottomBar") View bottomBar;
	/** Transparent view placed over the map */
	public View touchBlocker;
	public @BindView(resName = "rulerText") TextView rulerText;
	public @BindView(resName = "currentPosition") TextView positionText;
	public @BindView(resName = "currentLocation") TextView locationText;
	public @BindView(resName = "zLevel") TextView zLevelText;
	public @BindView(resName = "modeFAB") FabSpeedDial modeFab;

	public @BindView(resName = "toolbarFAB") FloatingActionButton toolbarFab;

	public @BindView(resName = "buttons")
	TwoWayGridView buttonGrid;
	public @InjectedField ButtonAdapter buttonAdapter;

	/** Listener for FAB tool speed dial */
	public final FabSpeedDialListener modeListener = new ModeChangeListener(this);
	public final FabSpeedDialListener menuListener = new MenuChangeListener(this);

	/**
	 * Placeholder until onCreate replaces it with a MapView.
	 */
	public MapViewHost mapView = MapView.NO_OP_MAP_VIEW;
	public MapTool2 mode = MapTool2.Info;
	/**
	 * Loaded in onCreate on recreation, then consumed and cleared by setMode when a toolbar
	 * exists.
	 */
	public JsonObject savedToolState;

	/**
	 * Views added by the current tool's setupControls; setMode removes them from mapContainer
	 * before the next tool adds its own.
	 */
	public final List<View> addedViews = new ArrayList<>();

	// last applied tracking icon and bearing, to skip redundant updates
	public int lastTrackingIcon = Integer.MAX_VALUE;
	/**
	 * Integer.MAX_VALUE is the reset value so the next updateTrackingButton redraws.
	 */
	public int lastBearing = Integer.MAX_VALUE;

	/**
	 * Buffers reused by measureRuler on every call; transformPoint writes into matrixValues, and only
	 * indices 0 and 1 are read here.
	 */
	public Location rulerStart = new Location("RulerPoint");
	public Location rulerEnd = new Location("RulerPoint");
	public RectL visibleRect = new RectL();
	public double[] matrixValues = new double[4];

	public MapFragment() {
		super();
	}

	public static FabSpeedDialListener getMenuListener(final MapFragment mapFragment) {
		return mapFragment.menuListener;
	}

	public static FabSpeedDialListener getModeListener(final MapFragment mapFragment) {
		return mapFragment.modeListener;
	}

	public static View getTouchBlocker(final MapFragment mapFragment) {
		return mapFragment.touchBlocker;
	}

	@OnClick(resName = "toolbarFAB")
	public void onToolbarFabClick() {
		// The click is ignored when the layout has no toolbar.
		if (toolbar != null) {
			mode.filter.onFabClick();
		}
	}

	@UiThread
	public void runSearch(final LayerListener ll, final String s) {
		// A null layer makes the search a no-op.
		if (ll == null) {
			return;
		}
		ll.searchById(s);
	}

	@UiThread
	public void runSearchTemplate(final ZwsLayer ll, final String template) {
		ll.searchByTemplate(template);
	}

	public void setMode(final MapTool2 newMode) {
		// Update mode
		touchBlocker.setClickable(false);
		mode = newMode;

		// Deactivating the old map is best effort; without a map the exception is ignored and the
		// mode still changes.
		try {
			ZuluMobileApp.MC.requireMap().setActive(false);
		} catch (MapController.MapNotInstantiatedException ignored) {
		}

		for (final View v : addedViews) {
			mapContainer.removeView(v);
		}
		addedViews.clear();
		// setupMapUi reads this id back under "currentMapMode" to restore the tool on the next
		// creation.
		MainActivity.instance.getSharedPreferences("map", Context.MODE_PRIVATE).edit().putInt("currentMapMode", newMode.id).apply();

		// Set FAB icon
		modeFab.setFabImageResource(newMode.iconRes);
		// Show or hide FAB
		modeFab.setVisibility(newMode.requiresCoords ? View.VISIBLE : View.GONE);
		// Clear toolbar
		if (toolbar != null) {
			// Without a toolbar the tool sets up no controls and savedToolState is kept.
			final ActionMenuView amv = toolbar.findViewById(R.id.amvMenu);
			amv.getMenu().clear();

			// Walks backwards because removeViewAt shifts later children down; only the amvMenu
			// view survives.
			for (int i = toolbar.getChildCount()-1; i>= 0; i--) {
				final View v = toolbar.getChildAt(i);
				if (v.getId() != R.id.amvMenu)
					toolbar.removeViewAt(i);
			}

			// Let mode enumerate it's controls
			mode.filter.setupControls(bottomBar, toolbar, toolbarFab, addedViews);
			// setupControls has filled addedViews; each view is now attached to the map container.
			for (final View v: addedViews) {
				ViewUtils.attachViewAndNotify(mapContainer, v);
			}

			// Restore state
			mode.filter.restoreState(savedToolState);
			// Cleared so one saved state is applied to one tool only.
			savedToolState = null;
		}

		modeFab.setMenuListener(menuListener);

	}

	@UiThread
	public void updateSpeed(final int speed) {
		if (speedText != null)
			speedText.setText(MainActivity.instance.getString(R.string.speed_msg, speed));
		// Speed updates also refresh the tracking icon, which depends on the map rotation.
		updateTrackingButton();
	}

	@UiThread
	public void showSearchDialog(final ZwsLayer layer, final List<String> tmp, final boolean addByCode,
								 final String query) {
		if (addByCode) {
			StringBuilder sb = new StringBuilder();
			// Appends the search-by-id entry as the last item of the caller's list, so
			// onTemplateSelected can tell it apart by position; the label depends on whether query
			// is blank and names the selected layer in brackets.
			tmp.add(sb.append(!StringUtils.isNotBlank(query) ? MainActivity.instance.getString(R.string.search_by_id) : MainActivity.instance.getString(R.string.search_by_id_qr)).append(" [").append(layer.getSelectedLayer()).append("]").toString());
		}

		final String[] templateArray = tmp.toArray(new String[0]);
		final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.instance);
		builder.setTitle(MainActivity.instance.getString(R.string.zws_search_templates_title));
		// The chosen index comes back together with the same array, layer, query and flag.
		builder.setItems(templateArray, (dialog, whichButton) -> onTemplateSelected(addByCode, templateArray, layer, query, dialog, whichButton));
		builder.show();
	}

	@UiThread
	public void updateTrackingButton() {
		final View view = getView();
		if (view == null) {
			return;
		}
		final ImageView trackingButton = view.findViewById(R.id.trackingButton);
		if (trackingButton != null)
			switch (MapSettings.getInstance().trackingMode) {
				case NoTracking:
					if (lastTrackingIcon != R.drawable.tool_gps_not_fixed_48) {
						trackingButton.setImageResource(lastTrackingIcon = R.drawable.tool_gps_not_fixed_48);
					}
					lastBearing = Integer.MAX_VALUE;
					break;
				case TrackingWithoutBearing:
					if (lastTrackingIcon != R.drawable.tool_gps_fixed_48) {
						trackingButton.setImageResource(lastTrackingIcon = R.drawable.tool_gps_fixed_48);
					}
					lastBearing = Integer.MAX_VALUE;
					break;
				case TrackingWithBearing:
					// The icon is turned opposite to the map rotation, truncated to an int before
					// comparing, so small turns reuse the current bitmap.
					final int rot = -(int) ZuluMobileApp.MC.rotation;
					if (lastBearing != rot) {
						lastBearing = rot;
						trackingButton.setImageBitmap(MainActivity.instance.navigator.getRotatedBitmap(R.drawable.tool_navigate_north_48, rot));
					}
					lastTrackingIcon = Integer.MAX_VALUE;
					break;
			}
		// Speed is hidden while tracking is off.
		speedText.setVisibility(MapSettings.getInstance().trackingMode == TrackingMode.NoTracking ? View.INVISIBLE : View.VISIBLE);
	}

	@SuppressLint("DefaultLocale")
	@UiThread
	public void updatePositionText(Location l, boolean alternate) {
		if (positionText == null)
			return;
		positionText.setVisibility(alternate ? View.VISIBLE : View.INVISIBLE);
		if (l != null) {
			StringBuilder sb = new StringBuilder();
			// String.format uses the default locale, so the decimal separator may be a comma.
			sb.append("Lon: ").append(String.format("%.6f", l.getLongitude()));
			sb.append("\nLat: ").append(String.format("%.6f", l.getLatitude()));
			// A missing altitude, speed or accuracy prints an em dash.
			if (l.hasAltitude()) sb.append("\nAlt: ").append(String.format("%.2f", l.getAltitude()));
			else sb.append("\nAlt: ").append('\u2014');
			// getSpeed is metres per second; times 3.6 gives km/h, so 10 m/s shows as 36.00.
			if (l.hasSpeed()) sb.append("\nSpd: ").append(String.format("%.2f", l.getSpeed() * 3.6));
			else sb.append("\nSpd: ").append('\u2014');
			// The accuracy line appears only when APP_VERSION_CODE is 0.
			if (BaseDroidApp.APP_VERSION_CODE == 0) {
				if (l.hasAccuracy()) sb.append("\nAcc: ").append(String.format("%.2f", l.getAccuracy()));
				else sb.append("\nAcc: ").append('\u2014');
			}
			positionText.setText(sb.toString());
		}
	}

	@SuppressLint("DefaultLocale")
	@UiThread
	public void updateLocationText(Location l) {
		if (locationText == null)
			return;
		// Latitude comes first here, unlike the position text; l must not be null.
		locationText.setText(String.format("%.6f", l.getLatitude()) + ", " + String.format("%.6f", l.getLongitude()));
	}

	public void refreshButtons() {
		// Read once into a local so the null check and the call use the same adapter.
		final ButtonAdapter adapter = buttonAdapter;
		if (adapter != null)
			adapter.refresh();
	}

	/**
	 * Measures the ground distance spanned by ruler_base pixels centred horizontally at the view's
	 * mid height, and shows it through showRuler.
	 */
	public void measureRuler() {
		// Do nothing if view is not ready
		if (getView() == null)
			return;

		try {
			// As a basis, use screen of static size  from resources, and add to center of screen
			final MapController controller = ZuluMobileApp.MC;
			// fillViewRect fills visibleRect for the current zoom; the returned rectangle turns
			// map coordinates into 0..1 fractions below.
			final RectL expectedRect = controller.requireMap().fillViewRect(controller.getZoomState().getZoom(), visibleRect);
			final Resources res = MainActivity.instance.getResources();
			final int base = res.getDimensionPixelSize(R.dimen.ruler_base);

			// Get start location
			getMapView().transformPoint((getView().getWidth() - base) / 2f, getView().getHeight() / 2f, matrixValues);
			// matrixValues is shared, so both start coordinates are read before the second
			// transformPoint overwrites it.
			final double startX = (matrixValues[0] - expectedRect.left) / expectedRect.width();
			final double startY = (matrixValues[1] - expectedRect.top) / expectedRect.height();

			// Get end location
			getMapView().transformPoint((getView().getWidth() + base) / 2f, getView().getHeight() / 2f, matrixValues);
			final double endX = (matrixValues[0] - expectedRect.left) / expectedRect.width();
			final double endY = (matrixValues[1] - expectedRect.top) / expectedRect.height();

			// Get locations for ends and post for update
			GeoMath.unprojectToLocation(startY, startX, rulerStart);
			GeoMath.unprojectToLocation(endY, endX, rulerEnd);

			// distanceTo gives metres, truncated to an int.
			this.showRuler((int) rulerStart.distanceTo(rulerEnd), base);
		} catch (MapController.MapNotInstantiatedException ignored) {
		}
	}

	public final void showRuler(final int realDistance, final int baseDistance) {
		updateRulerText(realDistance, baseDistance);
	}

	@UiThread
	public void updateRulerText(final int realDistance, final int baseDistance) {
		if (rulerText == null)
			return;

		// Compute width in proper nice value
		final String suffix = realDistance < 1000 ? " m" : " km";
		// Values under 1000 stay in metres; larger ones become whole kilometres by integer
		// division, so 1999 m becomes 1 before step rounding, and the max keeps the label at least
		// 1.
		final int fakeDistance = Math.max(1, GeometryUtils.nearestZoomStep(
				realDistance < 1000 ? realDistance : realDistance / 1000));
		// Ratio of shown to measured distance; the text width is base times this ratio, so if 730
		// m were rounded to 500 with a 200 px base, the width would be 136 px.
		final float realScale = (realDistance < 1000 ? fakeDistance : fakeDistance * 1000f) / realDistance;

		// Update text and block size
		rulerText.setText(fakeDistance + suffix);
		rulerText.setWidth((int)(baseDistance * realScale));
	}

	@SuppressLint("SetTextI18n")
	@UiThread
	public void updateZLevel(final int level) {
		// Negative levels leave the old text in place.
		if (level < 0)
			return;
		if (zLevelText != null) zLevelText.setText("Z: " + level);
	}

	@Override
	public String getName() {
		MapDescription map = ZuluMobileApp.MC.currentMap;
		// Empty name while no map is loaded.
		return map != null ? map.mapName : "";
	}

	@Override
	public void onCreate(@Nullable final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mapView = new MapView();
		// Fully transparent white view that starts unclickable; setupMapUi attaches it above the
		// map.
		touchBlocker = new View(getContext());
		touchBlocker.setBackgroundColor(Color.WHITE);
		touchBlocker.setAlpha(0f);
		touchBlocker.setClickable(false);
		// Registers the map's own view for this fragment's context menu; attachMapView then links
		// this fragment to the controller.
		registerForContextMenu(mapView.getView());
		ZuluMobileApp.MC.attachMapView(this);
		// Tool state is loaded only when the fragment is being recreated.
		if (savedInstanceState != null) {
			savedToolState = ZuluMobileApp.OBJECT_STORAGE.load("savedToolState");
		}
	}

	@Override
	public void onDestroy() {
		// The map view's scroll thread ends with the fragment that made the view (startScroll sets
		// the thread's stop signal).
		if (mapView instanceof MapView) {
			((MapView) mapView).scroller.startScroll();
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// View and controller pause before the superclass call, whereas onResume resumes them
		// after it.
		mapView.onPause();
		ZuluMobileApp.MC.onPauseView();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
		ZuluMobileApp.MC.onResumeView();
		MainActivity.instance.tintNavigationBar(false);

		final View view = getView();
		if (view != null)
			view.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutOnceListener(this));

		buttonGrid.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSaveInstanceState(@NonNull final Bundle outState) {
		super.onSaveInstanceState(outState);

		// save tool state
		JsonObject obj = new JsonObject();
		// The current tool writes its state into obj, stored under the key onCreate loads; a
		// JSONException leaves nothing saved.
		mode.filter.saveState(obj);
		try {
			ZuluMobileApp.OBJECT_STORAGE.save("savedToolState", obj);
		} catch (JSONException ignored) {
		}
	}

	@Override
	public void onStop() {
		// The controller checks for a configuration change before the superclass stops.
		ZuluMobileApp.MC.checkConfigChange();
		super.onStop();
	}

	public void startSearch() {
		try {
			final LayerListener il = ZuluMobileApp.MC.requireMap().findInteractiveLayer();
			// A ZwsLayer fetches templates asynchronously and continues in onSearchResult; other
			// layers with flag 2 search by an empty id; otherwise an error snackbar is shown.
			if (il instanceof ZwsLayer) {
				final ZwsLayer zl = (ZwsLayer) il;
				TaskScheduler2.INSTANCE.searchTemplates(zl, (hasTemplate, position, templates, addByCode, query) ->
						onSearchResult(zl, hasTemplate, position, templates, addByCode, query));
			} else if (il != null && il.hasFlag(2)) {
				runSearch(il, "");
			} else {
				MainActivity.instance.showErrorSnackbarRes(R.string.search_not_available);
			}
		} catch (MapController.MapNotInstantiatedException ignored) {
		}
	}

	public MapTool2 getMode() {
		return mode;
	}

	public MapViewHost getMapView() {
		return mapView;
	}

	@OnCreated
	public void setupMapUi() {
		// buttonAdapter must be injected by now; it is refreshed before being set on the grid.
		final ButtonAdapter adapter = this.buttonAdapter;
		adapter.refresh();
		buttonGrid.setAdapter(adapter);
		// Resetting both caches makes the first updateTrackingButton draw the icon.
		lastTrackingIcon = Integer.MAX_VALUE;
		lastBearing = Integer.MAX_VALUE;

		// Hide toolbar FAB
		toolbarFab.setVisibility(View.GONE);

		// The tracking button switches to the next tracking mode
		final View view = getView();
		if (view != null) {
			final View trackingButton = view.findViewById(R.id.trackingButton);
			if (trackingButton != null) {
				trackingButton.setOnClickListener(v -> ZuluMobileApp.MC.toggleTracking());
			}
		}

		// The touch blocker is added after the map view, so in the FrameLayout it is drawn on top
		// of it.
		ViewUtils.attachViewAndNotify(mapContainer, mapView.getView());
		ViewUtils.attachViewAndNotify(mapContainer, touchBlocker);

		// initialize map tool according to preferences
		setMode(MapTool2.fromId(getActivity().getSharedPreferences("map", Context.MODE_PRIVATE)
				.getInt("currentMapMode", 0)));

		// update speed text
		updateSpeed(0);

		// notify core that the map view is shown
		ZuluMobileApp.MC.markViewShown();

		// assign FAB menu listener
		modeFab.setMenuListener(menuListener);
	}

	/**
	 * With addByCode, no templates searches by query at once, otherwise the dialog opens with the
	 * by-id entry; without it, two or more templates open the dialog, exactly one runs directly,
	 * none shows an error.
	 */
	public final void onSearchResult(final ZwsLayer zl, final boolean hasTemplate, final MapPoint position,
								final List<String> templates, final boolean addByCode, final String query) {
		if (addByCode) {
			if (StringUtils.isEmpty(templates)) {
				runSearch(zl, query);
			} else showSearchDialog(zl, templates, true, query);
		} else {
			if (StringUtils.size(templates) > 1) {
				showSearchDialog(zl, templates, false, query);
			} else if (StringUtils.size(templates) == 1) {
				runSearchTemplate(zl, templates.get(0));
			} else MainActivity.instance.showErrorByResId(R.string.no_quick_search_templates_msg);
		}
	}

	public final void onTemplateSelected(final boolean addByCode, final String[] templateArray, final ZwsLayer layer,
									final String query, final DialogInterface dialog, final int whichButton) {
		dialog.dismiss();
		// the last item is the search by id entry when it was added
		if (!addByCode || whichButton != templateArray.length - 1) {
			// whichButton indexes templateArray.
			runSearchTemplate(layer, templateArray[whichButton]);
		} else {
			runSearch(layer, query);
		}
	}
}
