/*
 * Drives the map screen: holds the current MapDescription, the TileMapLayers core, the lazily
 * built ZoomState and the view rotation, and turns user input, intents and app events into zoom,
 * pan, rotation and layer changes. Positions move between three forms: screen pixels, map pixels
 * from the view's screenToGeo, and fractions of the viewport rectangle, which is what viewports
 * and bookmarks store and what GeoMath turns into latitude and longitude. attachMapView calls
 * initMap, which builds the core and registers this object as a listener; most methods dereference
 * mapCore and need it to have run first. Zoom events are ignored until markViewShown sets shown.
 * Redraws go through requestRedraw, which hands the view a fresh MapViewState, and heavier layer
 * work is posted as LayerScheduler jobs.
 */
package ru.com.fendania.zulumobile.core;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.bookmarks.MapBookmark;
import ru.com.fendania.zulumobile.core.viewer.MapView;
import ru.com.fendania.zulumobile.listeners.ListenerRegistry;
import ru.com.fendania.zulumobile.utils.PointD;
import ru.com.fendania.zulumobile.utils.RectD;
import ru.com.fendania.zulumobile.utils.RectL;

import unnamed.AppPreferences2;
import unnamed.AppSettings;
import unnamed.EditDialogBase;
import unnamed.GeoMath;
import unnamed.GeometryTool;
import unnamed.GeometryUtils;
import unnamed.GestureDetectorImpl;
import unnamed.GestureType;
import unnamed.GpsHelper;
import unnamed.IntentUtils;
import unnamed.LayerListener;
import unnamed.LayerSource;
import unnamed.LayerQuery;
import unnamed.ListenerHub;
import unnamed.Logger2;
import unnamed.LoggerFactory;
import unnamed.MapFragment;
import unnamed.MapLayer2;
import unnamed.MapSettings;
import unnamed.MapTool;
import unnamed.MapTool2;
import unnamed.MapViewHost;
import unnamed.LayerScheduler;
import unnamed.PinchHandler;
import unnamed.PlaceInfo;
import unnamed.PooledDrawer;
import unnamed.ProgressState;
import unnamed.ResourceScheme;
import unnamed.SearchStateHolder;
import unnamed.SettingsListener;
import unnamed.SqliteMapLayer;
import unnamed.StorageListener;
import unnamed.StringUtils;
import unnamed.SyncTask;
import unnamed.TapPointOverlay;
import unnamed.TaskScheduler2;
import unnamed.TileMapLayers;
import unnamed.TileServerLayerDialog;
import unnamed.TokenizedMainHandler;
import unnamed.TouchHandler;
import unnamed.TrackOverlay;
import unnamed.TrackingListener;
import unnamed.TrackingMode;
import unnamed.WmsLayerDialog;
import unnamed.ZoomListener;
import unnamed.ZoomState;

/**
 * Implements five listener interfaces so one object reacts to zoom, layer list, settings, tracking
 * and storage events; initMap registers it with ZoomState, ListenerRegistry and ListenerHub.
 */
public class MapController implements ZoomListener, ListenerRegistry.LayersListener, SettingsListener, TrackingListener, StorageListener {

	public static final Logger2 LOG = LoggerFactory.getInstance().getLogger("View", true);

	/**
	 * True only while a zoom is in the STARTED state; onStopView returns early while it is set.
	 */
	public final AtomicBoolean moving = new AtomicBoolean();
	/**
	 * Layer IDs already handled by checkAuthLayer; an ID is added before its lookup, so each ID
	 * produces at most one message per controller.
	 */
	public final Set<String> authRequestedLayers = new HashSet<>();
	/**
	 * Built on first use by getZoomState; read it through that getter, because the field stays
	 * null until then.
	 */
	public ZoomState zoomState;
	/**
	 * Null until initMap runs; requireMap turns that case into MapNotInstantiatedException, but
	 * most methods here use the field directly.
	 */
	public TileMapLayers mapCore;
	/**
	 * Loaded from storage in initMap and replaced by importMap; saved viewports, bookmarks and
	 * layer data are all keyed on it.
	 */
	public MapDescription currentMap;
	/** Size in pixels of marker icons drawn on the map (32 dp). */
	public float iconSize = 32f * android.content.res.Resources.getSystem().getDisplayMetrics().density;
	/**
	 * Set once by markViewShown and not cleared anywhere in this class; onZoomChanged does nothing
	 * while it is false.
	 */
	public boolean shown;
	public MapFragment mapHolder;
	/**
	 * Set from a geo: URI in processIntent and consumed, then cleared, by the next
	 * restoreViewport.
	 */
	public GeoUriParser.GeoTarget pendingGeoTarget;
	/**
	 * View rotation in degrees; normalizeRotation keeps it within 0 to 360 inclusive.
	 */
	public double rotation = 0;
	/**
	 * Order matters: dispatchTouch offers each event to these handlers in array order.
	 */
	public TouchHandler[] touchHandlers;
	
	/**
	 * Held by setRotationAt across reading the anchor point, changing rotation and re-centering
	 * the view.
	 */
	public final ReentrantLock stateLock = new ReentrantLock();
	/**
	 * Scratch rectangle that saveViewport fills with the map size at the current zoom.
	 */
	public final RectL viewRect = new RectL();
	/**
	 * Filled by computeScrollBounds with the map size at the current zoom.
	 */
	public RectL mapBounds = new RectL();
	/**
	 * Daemon timer (the true argument) that restoreViewport uses to run a RefreshTask 500 ms after
	 * restoring.
	 */
	private final Timer refreshTimer = new Timer(true);

	/**
	 * Stores the description as the current map, then resetMap reloads its layers and fits the
	 * zoom to the view.
	 */
	public void importMap(MapDescription description) {

		currentMap = ZuluMobileApp.storage.saveCurrentMap(description);
		resetMap();

	}

	/**
	 * Thrown by requireMap while the core is not built; fillCornerLocations catches it and leaves
	 * its locations untouched.
	 */
	public static class MapNotInstantiatedException extends Exception {

		public static final long serialVersionUID = -70659114235814304L;

	}

	/**
	 * Reapplies every display-related setting: keep-screen-on is posted to the main handler,
	 * orientation and buttons are updated directly, layers are reloaded through onLayersChanged,
	 * and the battery check runs again.
	 */
	@Override
	public void onSettingsChanged() {
		AppSettings s = AppSettings.getInstance();
		TokenizedMainHandler.post(() -> updateKeepScreenOn(s));
		MainActivity.instance.setRequestedOrientation(s.display.orientation.getActivityInfoCode());
		if(mapHolder != null) {
			mapHolder.refreshButtons();
		}
		onLayersChanged();
		MainActivity.instance.checkBatteryState();
		// A new GpsHelper replaces the activity's existing one on every settings change.
		MainActivity.instance.gpsHelper = new GpsHelper(MainActivity.instance);
	}

	/**
	 * Refreshes GPS use for the new tracking mode and updates the tracking button when a fragment
	 * is attached.
	 */
	@Override
	public void onTrackingChanged() {
		MainActivity.instance.gpsHelper.refresh();
		if(mapHolder != null) {
			mapHolder.updateTrackingButton();
		}
	}

	/**
	 * Storage changes reload the layers and, when sync is enabled, queue a SyncTask with the data
	 * directory and the stored sync user and key.
	 */
	@Override
	public void onStorageChanged() {
		onLayersChanged();
		AppPreferences2 p = AppPreferences2.getInstance();
		if(p.isSyncEnabled()) {
			TaskScheduler2.INSTANCE.addTaskToGlobalMap(new SyncTask(
					TaskScheduler2.INSTANCE, ZuluMobileApp.storage.getDataDir(), p.syncUser, p.syncKey));
		}
	}

	/**
	 * Synchronized so zoom events from different threads are handled one at a time. A STARTED
	 * state posts a non-final layer job, a FINISHED state posts a final one and may snap the zoom;
	 * the ruler is then refreshed and, once finished, the zoom level display and the active tool
	 * are updated.
	 */
	@Override
	public final synchronized void onZoomChanged(double oldZoom, double z, ProgressState state,
			int pivotX, int pivotY, double firstGuiX, double firstGuiY) {

		if(!shown) {

			// Zoom events are ignored until the view is shown
			return;

		}

		// STARTED_FINISHED clears the flag, so one-step zooms never count as moving.
		moving.set(state == ProgressState.STARTED);

		if(state.includesStarted()) {

			LayerScheduler.obtainLayer(oldZoom, z, false, pivotX, pivotY, firstGuiX, firstGuiY).post();

		}

		if(state.includesFinished()) {

			LayerScheduler.obtainLayer(oldZoom, z, true, pivotX, pivotY, firstGuiX, firstGuiY).post();
			if(MapSettings.getInstance().snapZoom && oldZoom != z) {

				// Request zoom snap to the pow2 value
				double snappedZoom = GeometryUtils.roundToPowerOfTwo((int) z);
				// When snapping changes the zoom, the method returns before refreshing the ruler,
				// updating the zoom label or notifying the tool.
				if(snappedZoom != z) {
					getZoomState().setZoomAt(snappedZoom, ProgressState.STARTED_FINISHED, pivotX, pivotY, firstGuiX, firstGuiY);
					LayerScheduler.obtainDepth().post();
					return;
				}

			}

		}

		// Runs for every shown zoom event, started or finished, unless the snap branch returned
		// early.
		refreshMap();

		if(state.includesFinished()) {

			if(mapHolder != null) {
				mapHolder.updateZLevel(mapCore.getZoomLevel());
			}
			MapTool m = getActiveMenu();
			if(m != null) {
				m.onZoomFinished();
			}

		}

	}

	/**
	 * Any drag turns GPS tracking off so the user's pan is not followed by tracking. The first
	 * handler that returns true consumes the event; every later handler gets a copy with
	 * ACTION_CANCEL instead. For example, when the pinch handler consumes a move, the gesture
	 * detector sees a cancel. A lifted finger posts a depth job.
	 */
	public boolean dispatchTouch(MotionEvent ev) {
		if(ev.getAction() == MotionEvent.ACTION_MOVE) {
			if(MapSettings.getInstance().trackingMode != TrackingMode.NoTracking) {
				MapSettings.setTrackingMode(TrackingMode.NoTracking);
			}
		}
		boolean dispatch = false;
		for(TouchHandler h : getTouchHandlers()) {
			if(dispatch) {
				// A copy is changed rather than the original, which the remaining handlers and the
				// caller still use; recycle returns the copy to the MotionEvent pool.
				MotionEvent cancelEvent = MotionEvent.obtain(ev);
				cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
				h.onTouchEvent(cancelEvent);
				cancelEvent.recycle();
			} else {
				dispatch = h.onTouchEvent(ev);
			}
		}
		if(ev.getAction() == MotionEvent.ACTION_UP) {
			LayerScheduler.obtainDepth().post();
		}
		return dispatch;
	}

	/**
	 * Removes every layer of each given class from the core, so callers can add a fresh instance
	 * without leaving the old ones behind.
	 */
	public void ensureLayerTypes(Class<?>... vectorLayerClasses) {
		for(Class<?> layerClass : vectorLayerClasses) {
			mapCore.removeLayersOf(layerClass);
		}
	}

	/**
	 * Only cacheable layers ask for confirmation; on confirm, reloadLayer clears the renderer and
	 * reloads the tiles.
	 */
	public void confirmDropCache(LayerDescription ld) {
		if(ld == null || !ld.isCacheable()) {
			return;
		}
		MainActivity.instance.showConfirmRes(R.string.drop_cache_title, R.string.drop_cache_message,
				() -> reloadLayer(ld));
	}

	/**
	 * The minimum zoom is the view's shorter side divided by 256 density-scaled pixels. For
	 * example, a 1080-pixel side at density 3 gives 1080 / 768 = 1.40625.
	 */
	public void resetZoomToFit() {

		int shorter = GeometryUtils.minInts(getMapView().getWidth(), getMapView().getHeight());
		restoreViewport((double) shorter / (256 * MainActivity.instance.getDisplayDensity()));

	}

	/**
	 * Without a pending geo target, the saved viewport of the current map is restored, with its
	 * zoom raised to at least minZoom. With a target, the view moves to that place at zoom
	 * 2^level. A level of -1 gives 2^10 = 1024. Tracking is turned off first so the GPS does not
	 * pull the view away. The target is then cleared, so the next call restores normally.
	 */
	public void restoreViewport(double minZoom) {

		if(LOG.isDebugEnabled()) {
			LOG.debug("Restoring viewport...");
		}

		if(currentMap == null) {
			if(LOG.isDebugEnabled()) {
				LOG.debug("map=" + currentMap + ", view=" + getMapView());
			}
			return;
		}

		if(pendingGeoTarget == null) {

			// Regular behaviour: restore location
			double zoom = Math.max(minZoom, currentMap.viewportZoom);
			double x = currentMap.viewportScrollX;
			double y = currentMap.viewportScrollY;
			double r = currentMap.viewportRotation;
			if(LOG.isDebugEnabled()) {
				LOG.debug("x=" + x + ", y=" + y + ", z=" + zoom + ", r=" + r);
			}
			// Unlike initMap, which sets both limits to minZoom, this sets the second limit to 1.
			getZoomState().setLimits(minZoom, 1);
			getZoomState().setZoom(zoom, ProgressState.STARTED_FINISHED);
			RectL viewRect = mapCore.getViewRect(zoom);
			// Rotation is applied before centering, because setRotationAt re-centers around its
			// anchor and centerOn must set the final position.
			setRotationAt(0, 0, r);
			// Saved positions are fractions of the view rectangle: x = 0.5 with a 4096-pixel-wide
			// rectangle centers on pixel 2048.
			getMapView().centerOn(
					x * viewRect.width(),
					y * viewRect.height(),
					getMapView().getWidth() / 2,
					getMapView().getHeight() / 2);
			LayerScheduler.obtainDepth().post();

			// Give it some time
			refreshTimer.schedule(new RefreshTask(this), 500L);

		} else {
			// Special case: show place
			int level = pendingGeoTarget.getZoomLevel();
			MapSettings.setTrackingMode(TrackingMode.NoTracking);
			moveToLocationZoom(pendingGeoTarget.getLocation(), Math.pow(2.0, level == -1 ? 10.0 : level));
			pendingGeoTarget = null;
		}

	}

	public TileMapLayers requireMap() throws MapNotInstantiatedException {
		if(mapCore == null) {
			throw new MapNotInstantiatedException();
		}
		return mapCore;
	}

	/**
	 * Lazy and unsynchronized; the first caller creates the instance.
	 */
	public ZoomState getZoomState() {
		if(zoomState == null) {
			zoomState = new ZoomState();
		}
		return zoomState;
	}

	/**
	 * Does nothing before initMap. Otherwise it reloads the layers, posts a tile job with a null
	 * layer ID (reloadLayer passes one ID), refits the zoom and refreshes the navigation.
	 */
	public void resetMap() {

		if(mapCore == null) {
			return;
		}

		mapCore.reloadLayers();
		LayerScheduler.obtainTile(null).post();
		resetZoomToFit();
		MainActivity.instance.refreshNavigation();

	}

	/**
	 * Both handlers share one MapGestureListener. The pinch handler comes first, so it can consume
	 * events before the gesture detector sees them.
	 */
	public TouchHandler[] createTouchHandlers() {
		MapGestureListener g = new MapGestureListener(this);
		return new TouchHandler[] {
				new PinchHandler(g),
				new GestureDetectorImpl(MainActivity.instance, g)
		};
	}

	public void addResults(PlaceInfo... results) {
		addResultList(Arrays.asList(results));
	}

	/**
	 * Loads the current map and, when a core already exists, calls queryCore on it before
	 * replacing it. The new core's minimum zoom is the smaller reciprocal of its tile rectangle
	 * sides. For example, a 4 x 2 tile rectangle gives min(0.25, 0.5) = 0.25. Both zoom limits
	 * start at that value until restoreViewport sets them. The controller is then registered with
	 * each listener source and GPS is refreshed.
	 */
	public final void initMap() {

		currentMap = ZuluMobileApp.storage.getCurrentMap();
		if(mapCore != null) {
			mapCore.queryCore(null, true);
		}
		mapCore = new TileMapLayers(this);
		mapCore.initCore();
		double minZoom = Math.min(
				1.0D / mapCore.tileRect.width(),
				1.0D / mapCore.tileRect.height());
		getZoomState().setLimits(minZoom, minZoom);
		getZoomState().addListener(this);
		ListenerRegistry.INSTANCE.listenerTypes.addListener(this);
		ListenerHub.register(this);
		MainActivity.instance.gpsHelper.refresh();

	}

	public final boolean isShown() {
		return shown;
	}

	/**
	 * Bookmarks store their center as fractions of the view rectangle at the stored zoom. For
	 * example, x = 0.75 with a 1000-pixel width gives 750. Bookmarks with version below 2 are
	 * shifted back by half the rectangle, so that example gives 250. Tracking is turned off first
	 * so the GPS does not move the view away.
	 */
	public void goToBookmark(MapBookmark bm) {

		if(bm == null) {
			return;
		}

		MapSettings.setTrackingMode(TrackingMode.NoTracking);
		getZoomState().setZoom(bm.zoom, ProgressState.STARTED_FINISHED);
		RectL viewRect = mapCore.getViewRect(bm.zoom);
		float tx = bm.x * viewRect.width();
		float ty = bm.y * viewRect.height();
		if(bm.version < 2) {
			tx -= viewRect.width() / 2f;
			ty -= viewRect.height() / 2f;
		}
		setRotationAt(0, 0, bm.rotation);
		getMapView().centerOn(tx, ty,
				getMapView().getWidth() / 2,
				getMapView().getHeight() / 2);
		LayerScheduler.obtainDepth().post();
		MainActivity.instance.showInfoSnackbar(bm.bookmarkName);

	}

	/**
	 * Picks a zoom so the place's bounds fit: 1 / max(|width| / 360, |height| / 180), clamped to
	 * 1..131072. For example, bounds of 3.6 by 0.9 degrees give max(0.01, 0.005) and a zoom of
	 * 100. With snapping on, floor(log2 100) = 6 gives 64. Missing bounds, or bounds with a zero
	 * side, leave z at 0, which moveToLocationZoom treats as keeping the current zoom.
	 */
	public void zoomToArea(PlaceInfo place) {

		if(place == null) {
			return;
		}

		// Calculate preferred zoom...
		MapSettings.setTrackingMode(TrackingMode.NoTracking);

		// Just position of a single point...
		double z = 0;

		// Calculate from bounding box if possible
		RectD bounds = place.bounds;
		if(bounds != null) {
			if(bounds.width() != 0 && place.bounds.height() != 0) {
				z = GeometryUtils.clampDouble(1 / Math.max(
						Math.abs(place.bounds.width()) / 360,
						Math.abs(place.bounds.height()) / 180),
						1, 131072);
				// log2(X) = log(X) / log(2)
				if(MapSettings.getInstance().snapZoom) {
					// Round down to pow2 zoom
					z = Math.round(Math.pow(2, Math.floor(Math.log(z) / Math.log(2))));
				}
			}
		}
		moveToLocationZoom(place.location, z);

	}

	/**
	 * Does nothing without a current map and rejects an empty name with an error snackbar. The
	 * view center is stored as fractions of the view rectangle at the current zoom, together with
	 * the zoom, rotation, both map IDs and a random UUID. The version is set to 2, so goToBookmark
	 * does not apply its half-rectangle shift.
	 */
	public void createBookmark(String name) {

		if(currentMap == null) {
			return;
		}

		if(!StringUtils.isNotEmpty(name)) {
			MainActivity.instance.showErrorSnackbarRes(R.string.empty_bookmark);
			return;
		}
		MapBookmark mb = new MapBookmark();
		mb.version = 2;
		mb.zoom = (float) getZoomState().getZoom();
		RectL viewRect = new RectL();
		mapCore.fillViewRect(mb.zoom, viewRect);
		PointD center = getMapView().screenToGeo(getMapView().getWidth() / 2, getMapView().getHeight() / 2);
		mb.x = (float) (center.x / viewRect.width());
		mb.y = (float) (center.y / viewRect.height());
		Long mapId = currentMap.getId();
		// An unsaved map has a null database ID; the bookmark then gets 0.
		mb.mapId = mapId == null ? 0 : mapId.intValue();
		mb.bookmarkName = name;
		mb.rotation = (float) rotation;
		mb.fullMapId = currentMap.mapId;
		mb.bookmarkId = UUID.randomUUID().toString();

		mb.saveAndNotify();

	}

	/**
	 * Adds resultList of the search request.
	 * @param resultList Search result list.
	 */
	public void addResultList(List<PlaceInfo> resultList) {

		// Each call adds another SearchStateHolder; layers from earlier results are not removed
		// here.
		synchronized(mapCore.lock) {
			mapCore.vectorLayers.add(new SearchStateHolder(resultList));
		}
		requestRedraw();

	}

	/**
	 * Adds track point to the map (also ensures that layer is loaded).
	 */
	public void addTrackPoint(double lat, double lon) {
		ensureLayerTypes(TapPointOverlay.class);
		synchronized(mapCore.lock) {
			mapCore.vectorLayers.add(new TapPointOverlay(lat, lon));
		}
		requestRedraw();
	}

	/**
	 * Synchronized so two calls for the same ID cannot both pass the contains check. If no
	 * LayerDescription matches, the ID still stays marked and no message is shown.
	 */
	public synchronized void checkAuthLayer(String layerId) {
		if(!authRequestedLayers.contains(layerId)) {

			// User only needs to be alerted about auth once
			authRequestedLayers.add(layerId);

			// Find layer by layer ID
			LayerDescription ld = new Select()
					.from(LayerDescription.class)
					.where("LayerId = ?", layerId)
					.executeSingle();

			if(ld != null) {
				MainActivity.instance.showErrorMessage(
						MainActivity.instance.getString(
								R.string.auth_layer_required, ld.layerName));
			}

		}
	}

	/**
	 * Issue touch event for interactive layer
	 */
	public final boolean handleGesture(GestureType t, MotionEvent e) {

		MapTool m = getActiveMenu();
		if(m != null && m.handlesGesture(t)) {
			return m.onGesture(t, e);
		}

		if(t == GestureType.DoubleTap) {
			PointD tapFraction = getMapView().screenToGeo((int) e.getX(), (int) e.getY());
			RectL vr = getViewportRect();
			tapFraction.x -= vr.left;
			tapFraction.y -= vr.top;
			tapFraction.x /= vr.width(); // from doc to view
			tapFraction.y /= vr.height(); // from doc to view
			getZoomState().zoomByAt(2, ProgressState.STARTED_FINISHED,
					(int) e.getX(), (int) e.getY(), tapFraction.x, tapFraction.y);
			return true;
		}

		return false;

	}

	/**
	 * For example, 370 becomes 10 and -30 becomes 330. Exactly 360 is left unchanged, because the
	 * loop only runs above 360.
	 */
	public final void normalizeRotation() {
		while(rotation > 360L) {
			rotation -= 360L;
		}
		while(rotation < 0) {
			rotation += 360L;
		}
	}

	/**
	 * Must be called before any method that uses mapCore, since initMap is what builds it.
	 */
	public void attachMapView(MapFragment mapFragment) {
		this.mapHolder = mapFragment;
		initMap();
	}

	/**
	 * Reloads all layers, posts a tile job, redraws and clears the position text by passing a null
	 * location.
	 */
	@Override
	public void onLayersChanged() {
		mapCore.reloadLayers();
		LayerScheduler.obtainTile(null).post();
		requestRedraw();
		updateLocation(null);
	}

	/**
	 * Provides RectL value for viewport scrolling.
	 * @param toRect Rectangle to fill.
	 */
	public void computeScrollBounds(RectL toRect) {
		// The scroll range is half of how much the rotated map's bounding size exceeds the view,
		// with negatives clamped to 0. For example, a 2000 x 1000 map at rotation 0 in a 1000 x
		// 800 view gives w2 = 500 and h2 = 100, so the range is (-500, -100, 500, 100). At 90
		// degrees both sizes become 3000, giving (-1000, -1100, 1000, 1100). Without a core,
		// scrolling is limited to a zero rectangle.
		int ww = getMapView().getWidth();
		int wh = getMapView().getHeight();
		double zoom = getZoomState().getZoom();
		if(mapCore != null) {
			mapCore.fillViewRect(zoom, mapBounds);
			long sbw = (long) (mapBounds.width() + Math.abs(
					mapBounds.height() *
							Math.sin(rotation * Math.PI / 180.0)));
			long sbh = (long) (mapBounds.height() + Math.abs(
					mapBounds.width() *
							Math.sin(rotation * Math.PI / 180.0)));
			long w2 = (sbw - ww) / 2L;
			long h2 = (sbh - wh) / 2L;
			toRect.set(-Math.max(w2, 0L), -Math.max(h2, 0L), Math.max(w2, 0L), Math.max(h2, 0L));
		} else {
			toRect.set(0L, 0L, 0L, 0L);
		}
	}

	/**
	 * Returns MapView.NO_OP_MAP_VIEW while no fragment is attached, so callers here use the result
	 * without null checks.
	 */
	public MapViewHost getMapView() {
		if(mapHolder != null) {
			return mapHolder.getMapView();
		}
		return MapView.NO_OP_MAP_VIEW;
	}

	/**
	 * Passes location to the map fragment.
	 * @param l Location to display.
	 */
	public void updateLocation(Location l) {
		if(mapHolder != null) {
			mapHolder.updatePositionText(l, true);
		}
	}

	public boolean hasOpenMenu() {
		MapTool m = getActiveMenu();
		return m != null && m.hasOpenMenu();
	}

	public boolean onMenuKey(int keyCode, KeyEvent event) {
		MapTool m = getActiveMenu();
		return m != null && m.onKey(keyCode, event);
	}

	/**
	 * Switches GPS tracking to the next mode.
	 */
	public void toggleTracking() {
		TrackingMode mode = MapSettings.getInstance().trackingMode.next();
		if(mode == TrackingMode.NoTracking) {
			rotation = 0;
			setRotationAt(getMapView().getWidth() / 2, getMapView().getHeight() / 2, rotation);
		}
		MapSettings.setTrackingMode(mode);
		if(mapHolder != null) {
			mapHolder.updateTrackingButton();
		}
		MainActivity.instance.gpsHelper.refresh();
	}

	/**
	 * Returns null when no fragment is attached or the fragment has no mode; otherwise it returns
	 * the mode's filter tool.
	 */
	public MapTool getActiveMenu() {
		MapTool2 r = null;
		if(mapHolder != null) {
			r = mapHolder.getMode();
		}
		return r != null ? r.filter : null;
	}

	/**
	 * Returns the stored row for this map and layer, or creates and saves a new one keyed by the
	 * current map's mapId.
	 */
	public MapLayerData getOrCreateLayerData(String layerId) {
		MapLayerData ld = findLayerData(layerId);
		if(ld == null) {
			ld = new MapLayerData();
			ld.mapId = currentMap.mapId;
			ld.layerId = layerId;
			ld.save();
		}
		return ld;
	}

	public void checkConfigChange() {
		MainActivity.instance.isChangingConfigurations();
	}

	public final void updateKeepScreenOn(AppSettings s) {
		getMapView().setKeepScreenOn(s.keepScreenOn);
	}

	/**
	 * Builds a layer object from the description and clears its active renderer. A tile job for
	 * just that layer ID is then posted and the view redrawn.
	 */
	public final void reloadLayer(LayerDescription ld) {
		((LayerSource) ld.createMapLayer()).getActiveRenderer().clear();
		LayerScheduler.obtainTile(ld.layerId).post();
		requestRedraw();
	}

	/**
	 * Handles VIEW intents and package-installer results. File and content URIs ending in
	 * .mbtiles, .sqlite or .sqlitedb become file layers, and .zmmap files are imported as the
	 * current map. geo: URIs are parsed into pendingGeoTarget for restoreViewport. Clearing the
	 * data afterwards matters because onResumeView passes the activity's intent here on every
	 * resume.
	 */
	public void processIntent(Intent intent) {

		LOG.info("Processing intent: " + IntentUtils.describe(intent));
		String action = intent != null ? intent.getAction() : null;
		if(Intent.ACTION_VIEW.equals(action)) {
			LOG.info("Action: " + action);
			Uri uri = intent.getData();
			if(uri != null) {
				ResourceScheme res = ResourceScheme.fromUri(uri);
				switch(res) {
					case FILE:
					case CONTENT: {
						String file = res.getFileName(
								MainActivity.instance.getContentResolver(), uri);
						LOG.info("Resource: " + file);
						if(file.endsWith(".mbtiles") || file.endsWith(".sqlite") || file.endsWith(".sqlitedb")) {
							String path = res.getFilePath(MainActivity.instance.getContentResolver(), uri);
							if(path != null) {
								addFileLayer(path);
								LayerScheduler.obtainDepth().post();
								requestRedraw();
							}
						}
						if(file.endsWith(".zmmap")) {
							MapDescription mapDesc = MapDescription.importFromFile(
									uri, MainActivity.instance.getContentResolver());
							if(mapDesc != null) {
								importMap(mapDesc);
							}
						}
						// Without clearing the data, the same file would be added or imported
						// again on the next resume.
						intent.setData(null);
						break;
					}
					case GEO: {
						GeoUriParser parser = new GeoUriParser(0);
						String str = uri.toString();
						LOG.info("Geo URI: " + str);
						pendingGeoTarget = parser.parse(str);
						intent.setData(null);
						break;
					}
					default:
						break;
				}
			}
		}
		//Handle indirectly launched package installer
		if(MainActivity.ACTION_SESSION_API_PACKAGE_INSTALLED.equals(action)) {
			LOG.info("PACKAGE_INSTALLED_ACTION" + intent);
			Bundle extras = intent.getExtras();
			if(extras != null) {
				int status = extras.getInt(PackageInstaller.EXTRA_STATUS);
				String message = extras.getString(PackageInstaller.EXTRA_STATUS_MESSAGE);
				// Success and failure are shown as short toasts; a pending status launches the
				// installer's confirmation activity.
				switch (status) {
					case PackageInstaller.STATUS_PENDING_USER_ACTION: {
						// The user has to confirm the install.
						Object extraIntent = extras.get(Intent.EXTRA_INTENT);
						if(extraIntent instanceof Intent) {
							Intent confirmIntent = (Intent) extraIntent;
							// The confirmation intent is only started when it resolves to an
							// activity of another package.
							if(resolvesOutsideApp(confirmIntent)) {
								MainActivity.instance.startActivity(confirmIntent);
							}
						}
						break;
					}
					case PackageInstaller.STATUS_SUCCESS:
						Toast.makeText(MainActivity.instance,
								"Install succeeded!",
								Toast.LENGTH_SHORT).show();
						break;
					case PackageInstaller.STATUS_FAILURE:
					case PackageInstaller.STATUS_FAILURE_ABORTED:
					case PackageInstaller.STATUS_FAILURE_BLOCKED:
					case PackageInstaller.STATUS_FAILURE_CONFLICT:
					case PackageInstaller.STATUS_FAILURE_INCOMPATIBLE:
					case PackageInstaller.STATUS_FAILURE_INVALID:
					case PackageInstaller.STATUS_FAILURE_STORAGE:
						Toast.makeText(MainActivity.instance,
								"Install failed! " + status + ", " + message,
								Toast.LENGTH_SHORT).show();
						break;
					default:
						Toast.makeText(MainActivity.instance,
								"Unrecognized status received from installer: " + status,
								Toast.LENGTH_SHORT).show();
				}
			}
			// Clears the activity intent so the next resume does not report the same install
			// status again.
			MainActivity.instance.setIntent(null);
		}

	}

	/**
	 * Strips all four URI permission grant flags from the intent, then resolves it. Returns true
	 * only when some activity resolves and its package differs from this app's.
	 */
	private static boolean resolvesOutsideApp(Intent intent) {
		intent.removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
				| Intent.FLAG_GRANT_WRITE_URI_PERMISSION
				| Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
				| Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
		ComponentName target = intent.resolveActivity(MainActivity.instance.getPackageManager());
		return target != null && !MainActivity.instance.getPackageName().equals(target.getPackageName());
	}

	public void resumeMapView() {
		if(mapHolder != null) {
			mapHolder.getMapView().onResume();
		}
	}

	/**
	 * Idempotent: later calls only log.
	 */
	public final void markViewShown() {
		if(shown) {
			if(LOG.isDebugEnabled()) {
				LOG.debug("View has been shown before");
			}
		} else {
			shown = true;
			if(LOG.isDebugEnabled()) {
				LOG.debug("Showing view content...");
			}
		}
	}

	/**
	 * Saves the viewport before pausing the layers.
	 */
	public void onPauseView() {
		saveViewport();
		mapCore.pauseLayers();
	}

	/**
	 * GPS and layers resume before the intent is processed, then the interactive layer spinner is
	 * rebuilt if the toolbar has one.
	 */
	public void onResumeView() {
		MainActivity.instance.gpsHelper.refresh();
		mapCore.resumeLayers();
		processIntent(MainActivity.instance.getIntent());
		// Update interactive layers spinner
		Spinner spinner = MainActivity.instance.toolbarSpinner;
		if(spinner != null) {
			setupLayerSpinner(spinner);
		}
	}

	/**
	 * Skipped entirely while a zoom gesture is in progress. Otherwise it posts a task job, tells
	 * the active tool the map stopped and refreshes the ruler.
	 */
	public void onStopView() {
		if(moving.get()) {
			return;
		}
		LayerScheduler.obtainTask().post();
		MapTool m = getActiveMenu();
		if(m != null) {
			m.onMapStopped();
		}
		refreshMap();
	}

	/**
	 * Remeasures the ruler when a fragment is attached, then updates the center location text.
	 */
	public void refreshMap() {
		if(mapHolder != null) {
			mapHolder.measureRuler();
		}
		updateRulerPoint();
	}

	/**
	 * A null layer is forwarded to the active tool as a null layer ID.
	 */
	public final void notifyInteractiveLayer(MapLayer2 layer) {
		MapTool m = getActiveMenu();
		if(m != null) {
			m.onInteractiveLayerChanged(layer == null ? null : layer.getLayerId());
		}
	}

	/**
	 * Static forwarder to notifyInteractiveLayer on the given controller.
	 */
	public static void forwardLayerChange(MapController controller, MapLayer2 layer) {
		controller.notifyInteractiveLayer(layer);
	}

	/**
	 * Static forwarder to handleGesture on the given controller.
	 */
	public static boolean dispatchGesture(MapController controller, GestureType type, MotionEvent event) {
		return controller.handleGesture(type, event);
	}

	/**
	 * x and y are fractions of the map rectangle; animateTo is called with animate set to false.
	 */
	public void panTo(double x, double y, double zoom, float bearing) {
		animateTo(x, y, zoom, bearing, false);
	}

	/**
	 * Zooms in two times around the view center.
	 */
	public void zoomInCenter() {
		PointD fv = getMapView().screenToGeo(getMapView().getWidth() / 2, getMapView().getHeight() / 2);
		RectL viewport = getViewportRect();
		fv.x -= viewport.left;
		fv.y -= viewport.top;
		fv.x /= viewport.width(); // from doc to view
		fv.y /= viewport.height(); // from doc to view
		getZoomState().zoomByAt(2, ProgressState.STARTED_FINISHED,
				getMapView().getWidth() / 2, getMapView().getHeight() / 2, fv.x, fv.y);
		MainActivity.instance.gpsHelper.refresh();
	}

	/**
	 * Zooms out two times around the view center.
	 */
	public void zoomOutCenter() {
		PointD fv = getMapView().screenToGeo(getMapView().getWidth() / 2, getMapView().getHeight() / 2);
		RectL viewport = getViewportRect();
		fv.x -= viewport.left;
		fv.y -= viewport.top;
		fv.x /= viewport.width(); // from doc to view
		fv.y /= viewport.height(); // from doc to view
		getZoomState().zoomByAt(0.5, ProgressState.STARTED_FINISHED,
				getMapView().getWidth() / 2, getMapView().getHeight() / 2, fv.x, fv.y);
		MainActivity.instance.gpsHelper.refresh();
	}

	/**
	 * x and y are fractions of the map rectangle at the current zoom. For example, left 0, width
	 * 4096 and x = 0.25 give pixel 1024. A non-zero zoom is applied first and leads to centerOn.
	 * With zoom 0 the zoom is kept, and the animate flag chooses centerOn when true or the view's
	 * animateTo when false. Bearings outside 0..360, such as the 999 that moveToLocationZoom
	 * passes, leave the rotation alone.
	 */
	public void animateTo(double x, double y, double zoom, float bearing, boolean animate) {
		boolean useScroll = true;
		boolean hasBearing = bearing >= 0 && bearing <= 360;
		if(zoom != 0) {
			getZoomState().setZoom(zoom, ProgressState.STARTED_FINISHED);
		} else {
			useScroll = animate;
		}
		MapViewState snapshotState = MapViewState.obtainAtCurrentZoom();
		int dx = (int) ((snapshotState.mapRect.width() * x) + snapshotState.mapRect.left);
		int dy = (int) ((snapshotState.mapRect.height() * y) + snapshotState.mapRect.top);
		// Check GPS follow mode
		int ax = getMapView().getWidth() / 2;
		// With bearing tracking the target point sits three quarters down the view; otherwise it
		// sits at the middle.
		int ay = MapSettings.getInstance().trackingMode ==
				TrackingMode.TrackingWithBearing ?
				((getMapView().getHeight() * 3) / 4) :
				getMapView().getHeight() / 2;
		// Check for floating dialog mode
		int viewWidth = MainActivity.instance.getFloatingDialogWidth();
		// Shift desired screen point according to panel position
		if(viewWidth < ((getMapView().getWidth() * 3) / 4)) {
			ax += viewWidth / 2;
		}
		// Rotate to the bearing when it is known
		if(hasBearing) {
			setRotationAt(ax, ay, bearing);
		}
		if(useScroll) {
			getMapView().centerOn(dx, dy, ax, ay);
		} else {
			getMapView().animateTo(dx, dy, ax, ay);
		}
		// The snapshot is released once dx and dy have been computed from it.
		snapshotState.release();
		LayerScheduler.obtainDepth().post();
		requestRedraw();
		saveViewport();
	}

	/**
	 * Fills location with geographic position of the given screen point.
	 * @return Map point of the given screen point.
	 */
	public PointD screenToGeo(int sx, int sy, Location location) {
		RectL vr = getViewportRect();
		PointD point = getMapView().screenToGeo(sx, sy);
		double fx = (point.x - vr.left) / vr.width();
		GeoMath.unprojectToLocation((point.y - vr.top) / vr.height(), fx, location);
		return point;
	}

	/**
	 * Fills target with the position of the given screen point relative to the viewport size.
	 * @return Map point of the given screen point.
	 */
	public PointD screenToRelative(int sx, int sy, PointD target) {
		RectL vr = getViewportRect();
		PointD point = getMapView().screenToGeo(sx, sy);
		target.set((point.x - vr.left) / vr.width(), (point.y - vr.top) / vr.height());
		return point;
	}

	public PointD getCenterGeo(Location l) {
		MapViewHost v = getMapView();
		return screenToGeo(v.getWidth() / 2, v.getHeight() / 2, l);
	}

	public PointD getCenterRelative(PointD target) {
		MapViewHost v = getMapView();
		return screenToRelative(v.getWidth() / 2, v.getHeight() / 2, target);
	}

	public Collection<? extends MapBookmark> getBookmarks() {
		return loadBookmarks(currentMap);
	}

	/**
	 * A zoom of 0 keeps the current zoom; see animateTo.
	 */
	public void moveToLocation(Location location) {
		moveToLocationZoom(location, 0.0);
	}

	/**
	 * Projects the location to Mercator fractions and pans there. The bearing is passed only when
	 * the device is moving and bearing tracking is on; otherwise 999 tells animateTo to ignore it.
	 * Does nothing for a null location.
	 */
	public void moveToLocationZoom(Location location, double zoom) {
		if(location == null) {
			return;
		}
		PointD point = new PointD();
		GeoMath.projectMercator(location, point);
		panTo(point.x, point.y, zoom,
				location.getSpeed() > 0 &&
						MapSettings.getInstance().trackingMode == TrackingMode.TrackingWithBearing ?
						location.getBearing() :
						999f);
		// Speed in km/h
		int speed = (int) (location.getSpeed() * 3600f / 1000f);
		if(mapHolder != null) {
			mapHolder.updateSpeed(speed);
		}
	}

	/**
	 * Only runs with a fragment attached. It fills a fresh Location with the view center through
	 * the app-wide ZuluMobileApp.MC controller and shows it as text.
	 */
	public void updateRulerPoint() {
		if(mapHolder != null) {
			Location location = new Location("RulerPoint");
			MapController controller = ZuluMobileApp.MC;
			MapViewHost v = controller.getMapView();
			controller.screenToGeo(v.getWidth() / 2, v.getHeight() / 2, location);
			mapHolder.updateLocationText(location);
		}
	}

	/**
	 * Stores the view center as fractions of the view rectangle, with the zoom and rotation, in
	 * the form restoreViewport reads back. Nothing is saved without a current map, while the
	 * minimum zoom is not positive, for an empty view rectangle, or at a zoom of exactly 1.
	 */
	public void saveViewport() {

		if(currentMap == null) {
			return;
		}

		if(getZoomState().getMinZoom() > 0) {
			double z = getZoomState().getZoom();
			mapCore.fillViewRect(z, viewRect);
			if(viewRect.width() <= 0L || viewRect.height() <= 0L || z == 1L) {
				return;
			}
			PointD center = getMapView().screenToGeo(getMapView().getWidth() / 2, getMapView().getHeight() / 2);
			currentMap.setViewport(
					center.x / viewRect.width(),
					center.y / viewRect.height(), z, rotation);
		}

	}

	public RectL getViewportRect() {
		return mapCore.getViewRect(getZoomState().getZoom());
	}

	/**
	 * Each screen corner is transformed to map coordinates, where only the first two array slots
	 * are read. The result is turned into viewport fractions and then into latitude and longitude.
	 * If the core is not built, the four locations are left as they were.
	 */
	public void fillCornerLocations(
			Location topLeft, Location topRight,
			Location bottomRight, Location bottomLeft) {
		try {
			RectL viewRect = new RectL();
			double[] matrixValues = new double[4];
			requireMap().fillViewRect(ZuluMobileApp.MC.getZoomState().getZoom(), viewRect);
			// Top left corner location:
			getMapView().transformPoint(0, 0, matrixValues);
			double tlx = (matrixValues[0] - viewRect.left) / viewRect.width();
			double tly = (matrixValues[1] - viewRect.top) / viewRect.height();
			// Top right corner location:
			getMapView().transformPoint(
					getMapView().getWidth(), 0, matrixValues);
			double trx = (matrixValues[0] - viewRect.left) / viewRect.width();
			double try_ = (matrixValues[1] - viewRect.top) / viewRect.height();
			// Bottom right corner location:
			getMapView().transformPoint(
					getMapView().getWidth(), getMapView().getHeight(), matrixValues);
			double brx = (matrixValues[0] - viewRect.left) / viewRect.width();
			double bry = (matrixValues[1] - viewRect.top) / viewRect.height();
			// Bottom left corner location:
			getMapView().transformPoint(
					0, getMapView().getHeight(), matrixValues);
			double blx = (matrixValues[0] - viewRect.left) / viewRect.width();
			double bly = (matrixValues[1] - viewRect.top) / viewRect.height();
			GeoMath.unprojectToLocation(tly, tlx, topLeft);
			GeoMath.unprojectToLocation(try_, trx, topRight);
			GeoMath.unprojectToLocation(bry, brx, bottomRight);
			GeoMath.unprojectToLocation(bly, blx, bottomLeft);
		} catch(MapNotInstantiatedException ignored) {
			// Ignore
		}
	}

	/**
	 * Provides list of all layers that may have been previously added to the map.
	 */
	public Collection<? extends MapLayerData> getLayerDataList() {
		return queryLayerData(currentMap);
	}

	/**
	 * Rotates the map view by the given angle around the anchor point.
	 *
	 * @param delta Rotation angle to subtract.
	 */
	public void rotateViewBy(int ax, int ay, double delta) {
		setRotationAt(ax, ay, rotation - delta);
	}

	/**
	 * Loads every bookmark and keeps those of the given map. Bookmarks with a string fullMapId
	 * match on it. Those without match when their numeric mapId is 0 or equals the map's database
	 * ID; they are then given this map's fullMapId and saved. Any bookmark seen without a
	 * bookmarkId gets a random UUID and is saved. A null description returns an empty list without
	 * touching any bookmark.
	 */
	public List<MapBookmark> loadBookmarks(MapDescription mapDescription) {
		List<MapBookmark> allBookmarks = new Select()
				.from(MapBookmark.class)
				.execute();
		List<MapBookmark> result = new ArrayList<>();
		if(mapDescription != null) {
			Long mapId = mapDescription.getId();
			String fullMapId = mapDescription.mapId;
			if(allBookmarks != null) {
				for(MapBookmark mb : allBookmarks) {
					if(StringUtils.isEmpty(mb.bookmarkId)) {
						mb.bookmarkId = UUID.randomUUID().toString();
						mb.saveAndNotify();
					}
					if(StringUtils.isNotEmpty(mb.fullMapId)) {
						if(mb.fullMapId.equals(fullMapId)) {
							result.add(mb);
						}
					} else if(mb.mapId == 0 || (mapId != null && mb.mapId == mapId.intValue())) {
						mb.fullMapId = fullMapId;
						mb.saveAndNotify();
						result.add(mb);
					}
				}
			}
		}
		return result;
	}

	/**
	 * Sets current map view rotation angle to specified value.
	 *
	 * @param ax    Anchor X.
	 * @param ay    Anchor Y.
	 * @param value Rotation angle.
	 */
	public void setRotationAt(int ax, int ay, double value) {
		stateLock.lock();
		try {
			PointD docPtAtXY = getMapView().screenToGeo(ax, ay);
			rotation = value;
			normalizeRotation();
			if(mapHolder != null) {
				getMapView().setRotation(rotation);
				getMapView().centerOn(docPtAtXY.x, docPtAtXY.y, ax, ay);
				requestRedraw();
				mapHolder.updateTrackingButton();
			}
		} finally {
			stateLock.unlock();
		}
	}

	/**
	 * Adds a geometry layer for the query, or returns null if the query is not valid.
	 */
	public MapLayer2 addTrackLayer(LayerQuery layer) {
		synchronized(mapCore.lock) {
			ensureLayerTypes(
					TapPointOverlay.class,
					TrackOverlay.class,
					GeometryTool.class);
			if(!layer.isValid()) {
				return null;
			}
			GeometryTool o = new GeometryTool(layer.geometry);
			mapCore.vectorLayers.add(o);
			return o;
		}
	}

	/**
	 * The first item wraps null, standing for no interactive layer, followed by one item per layer
	 * that implements LayerListener. Selection goes to the item matching the current map's
	 * interactiveLayer, and to index 0 when nothing matches. The selection listener is attached
	 * after setSelection.
	 */
	public final void setupLayerSpinner(Spinner spinner) {

		List<InteractiveLayerItem> layerItems = new ArrayList<>();
		layerItems.add(new InteractiveLayerItem(null));
		synchronized(mapCore.lock) {
			for(MapLayer2 x : mapCore.layers) {
				if(x instanceof LayerListener) {
					layerItems.add(new InteractiveLayerItem(x));
				}
			}
		}
		ArrayAdapter<InteractiveLayerItem> interactiveLayersArrayAdapter =
				new ArrayAdapter<>(
						MainActivity.instance,
						R.layout.layer_list_spinner_item,
						layerItems);
		spinner.setAdapter(interactiveLayersArrayAdapter);
		int selection = 0;
		for(int i = 0, j = layerItems.size(); i < j; i++) {
			InteractiveLayerItem item = layerItems.get(i);
			if(item.layer == null) {
				if(currentMap.interactiveLayer == null) {
					selection = i;
					break;
				}
			} else if(item.layer.getLayerId().equals(currentMap.interactiveLayer)) {
				selection = i;
				break;
			}
		}
		spinner.setSelection(selection);
		spinner.setOnItemSelectedListener(new LayerSelectListener(this));

	}

	/**
	 * Adds file layer workflow.
	 */
	public final void addFileLayer(String path) {
		addLayerToMap(
				SqliteMapLayer.getOrCreateForPath(path),
				MainActivity.instance.getString(R.string.file_layer_added_to_map, path));
	}

	/**
	 * Finds stored data of the given layer for the current map.
	 */
	public MapLayerData findLayerData(String layerId) {
		if(currentMap == null) {
			return null;
		}
		return new Select()
				.from(MapLayerData.class)
				.where("MapId = ? AND LayerId = ?", currentMap.mapId, layerId)
				.executeSingle();
	}

	/**
	 * Queries list of layers that have been added to the map.
	 */
	public List<MapLayerData> queryLayerData(MapDescription map) {
		return new Select()
				.from(MapLayerData.class)
				.where("MapId = ?", map.mapId)
				.execute();
	}

	/**
	 * Works on a copy of the layer list and appends the layer only when no layer with the same ID
	 * is present. The snackbar shows only in that case. setLayers is called either way. A null
	 * layer changes nothing.
	 */
	public final void addLayerToMap(MapLayer2 layer, String details) {
		synchronized(mapCore.lock) {
			if(layer != null) {
				List<MapLayer2> layers = new ArrayList<>(mapCore.layers);
				boolean found = false;
				for(MapLayer2 x : layers) {
					if(x.getLayerId().equals(layer.getLayerId())) {
						found = true;
						break;
					}
				}
				// Only a layer that is not on the map yet is added
				if(!found) {
					layers.add(layer);
					MainActivity.instance.showInfoSnackbar(details);
				}
				mapCore.setLayers(layers, true);
			}
		}
	}

	/**
	 * The GL surface got its size: the viewport is fitted to it again.
	 */
	public void onViewSizeChanged() {
		// resetZoomToFit reads the view's new width and height.
		resetZoomToFit();
	}

	/**
	 * The view center moved (drag, fling or an animated move): the view is drawn at the new
	 * center.
	 */
	public void onMapScrolled() {
		requestRedraw();
	}

	/**
	 * Puts a saved layer on the current map; a layer the map holds already is drawn again with
	 * its new settings.
	 */
	public final void saveLayer(LayerDescription ld) {
		addLayerToMap(ld.createMapLayer(),
				MainActivity.instance.getString(R.string.layer_added_to_map, ld.layerName));
	}

	/**
	 * Opens the editor of a tile server or WMS layer; other layer types have none.
	 */
	public void editLayer(LayerDescription ld) {
		EditDialogBase dialog;
		switch(ld.layerType) {
			case LayerDescription.URL:
				dialog = TileServerLayerDialog.newInstance(ld);
				break;
			case LayerDescription.WMS:
				dialog = WmsLayerDialog.newInstance(ld);
				break;
			default:
				return;
		}
		MainActivity.instance.showFragmentDialog(dialog.getDialogTag(), dialog, true, false);
	}

	/**
	 * Each call hands the view a new MapViewState snapshot taken at the current zoom.
	 */
	public final void requestRedraw() {
		getMapView().setViewState(MapViewState.obtainAtCurrentZoom());
	}

	public void setActiveTool(MapTool2 tool) {
		if(mapHolder != null) {
			mapHolder.setMode(tool);
		}
	}

	/**
	 * The action is applied to the core first and then passed to the active tool, if any.
	 */
	public void applyMapAction(PooledDrawer action) {
		if(mapCore != null) {
			action.apply(mapCore);
		}
		MapTool m = getActiveMenu();
		if(m != null) {
			m.applyAction(action);
		}
	}

	/**
	 * Built once on first use; dispatchTouch relies on this order being stable.
	 */
	public TouchHandler[] getTouchHandlers() {
		if(touchHandlers == null) {
			touchHandlers = createTouchHandlers();
		}
		return touchHandlers;
	}

}
