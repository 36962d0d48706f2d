/*
 * Holds the map's layer lists together with the quadtree arithmetic that places tiles. Under lock,
 * reloadLayers rebuilds tileLayers, visibleTileLayers, vectorLayers and the combined layers list
 * from the app-wide controller's current map, pausing the old layers first and resuming the new
 * ones last. overlayLayers are kept apart and are only paused and resumed alongside the others.
 * setLayers stores a new selection in the current map and then reloads. The static methods turn a
 * tile id into its parent, column, row, depth and unit-square rectangle, and projectRect maps such
 * a rectangle into view coordinates.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.MapController;
import ru.com.fendania.zulumobile.core.MapLayerData;
import ru.com.fendania.zulumobile.core.MapTreeNode;
import ru.com.fendania.zulumobile.utils.RectD;
import ru.com.fendania.zulumobile.utils.RectL;

public class TileMapLayers {

	public static final Logger2 LOG = LoggerFactory.getInstance().getLogger("WholeMap", false);

	public MapTreeNode core;
	/**
	 * Guards every layer list; the add, remove and clear methods request a redraw only after
	 * leaving it.
	 */
	public final Object lock = new Object();
	public final List<MapLayer2> layers = new ArrayList<MapLayer2>();
	public final List<LayerSource> tileLayers = new ArrayList<>();
	public final List<LayerSource> visibleTileLayers = new ArrayList<>();
	public final List<MeasureOverlay> vectorLayers = new ArrayList<>();
	public final List<MeasureOverlay> overlayLayers = new ArrayList<>();

	/**
	 * Per-thread scratch rectangle that computeTileRect fills with a parent tile's bounds.
	 */
	public static ThreadLocal<RectD> scratchRect = new RectThreadLocal();
	/**
	 * Child quadrants of the unit square, filled by the static initializer; tileCount (4) is the
	 * quadtree fan-out.
	 */
	public static RectD[] tileRects = new RectD[4];
	public static final int tileCount = tileRects.length;
	public final RectD tileRect = new RectD();
	public final RectL viewRect = new RectL();
	public double lastZoom = 0.0;

	/**
	 * A 256-unit square centered on the origin, which fillViewRect scales by display density times
	 * zoom.
	 */
	public final RectL worldBounds = new RectL(-128, -128, 128, 128);

	public boolean active;

	/**
	 * Loads the layer lists at once, so the app-wide controller must already hold a current map.
	 */
	public TileMapLayers(MapController mc) {
		LOG.e("Density zoom value: " + MainActivity.instance.getDisplayDensity());
		this.reloadLayers();
	}

	// Tiles form a quadtree: the children of tile p are numbered p * 4 + 1 .. p * 4 + 4, the root is 0.
	public static long levelStartId(long pid) {
		return tileCount * pid + 1L;
	}

	/**
	 * Inverse of levelStartId: tiles 5 to 8 all give 1, and the root or any negative id gives 0.
	 */
	public static long parentTileId(long tileId) {
		if (tileId <= 0) {
			return 0L;
		}
		return (tileId - 1) / tileCount;
	}

	/**
	 * Picks the quadrant by the tile's offset among its siblings; tile 6 has parent 1 and first
	 * sibling 5, so it uses tileRects[1].
	 */
	public static RectD getLocalRect(long tileId) {
		return tileRects[(int) (tileId - levelStartId(parentTileId(tileId)))];
	}

	/**
	 * Builds the column from the root down, and offsets 1 and 3 add one after doubling. Tile 6
	 * gets column 1, since its parent 1 is column 0.
	 */
	public static int tileColumn(long tileId) {
		if (tileId <= 0) {
			return 0;
		}
		switch ((int) (tileId - levelStartId(parentTileId(tileId)))) {
			case 0:
			case 2:
				return tileColumn(parentTileId(tileId)) * 2;
			case 1:
			case 3:
				return tileColumn(parentTileId(tileId)) * 2 + 1;
			default:
				return 0;
		}
	}

	/**
	 * Offsets 2 and 3 form the lower row, so tile 6 (offset 1) is in row 0.
	 */
	public static int tileRow(long tileId) {
		if (tileId <= 0) {
			return 0;
		}
		switch ((int) (tileId - levelStartId(parentTileId(tileId)))) {
			case 0:
			case 1:
				return tileRow(parentTileId(tileId)) * 2;
			case 2:
			case 3:
				return tileRow(parentTileId(tileId)) * 2 + 1;
			default:
				return 0;
		}
	}

	/**
	 * Counts parent steps up to the root, so tile 6 is at depth 2.
	 */
	public static int tileDepth(long tileId) {
		if (tileId <= 0) {
			return 0;
		}
		return 1 + tileDepth(parentTileId(tileId));
	}

	/**
	 * Scales the local quadrant into the parent's bounds, recursing up to the root's unit square;
	 * tile 2, a child of the root, therefore gets exactly tileRects[1].
	 */
	public static void computeTileRect(long tileId, RectD rect) {
		if (tileId <= 0) {
			rect.set(0.0, 0.0, 1.0, 1.0);
			return;
		}
		RectD lrect = getLocalRect(tileId);
		RectD parentRect = scratchRect.get();
		computeTileRect(parentTileId(tileId), parentRect);
		rect.left = (lrect.left * parentRect.width() + parentRect.left);
		rect.right = (lrect.right * parentRect.width() + parentRect.left);
		rect.top = (lrect.top * parentRect.height() + parentRect.top);
		rect.bottom = (lrect.bottom * parentRect.height() + parentRect.top);
	}

	/**
	 * Applies trect's fractions to vprect's width and height, offsets them by its left and top,
	 * and truncates to long; with vprect -128..128 and trect.left 0.25, projRect.left is -64.
	 */
	public static RectL projectRect(RectL vprect, RectD trect, RectL projRect) {
		projRect.left = (long) (vprect.left + trect.left * vprect.width());
		projRect.right = (long) (vprect.left + trect.right * vprect.width());
		projRect.top = (long) (vprect.top + trect.top * vprect.height());
		projRect.bottom = (long) (vprect.top + trect.bottom * vprect.height());
		return projRect;
	}

	public void addOverlayLayer(MeasureOverlay ol) {
		synchronized (lock) {
			this.overlayLayers.add(ol);
		}
		ZuluMobileApp.MC.requestRedraw();
	}

	/**
	 * Each LayerSource gets its position among the tile layers (0, 1, 2...) via setStatus, and a
	 * layer of both kinds lands in both lists. The lists are stored in the current map and
	 * reloadLayers rebuilds from them; doDraw also posts a tile request and a redraw.
	 */
	public void setLayers(List<? extends MapLayer2> toEnable, boolean doDraw) {
		List<LayerSource> tileLayers = new ArrayList<LayerSource>();
		List<MeasureOverlay> vectorLayers = new ArrayList<MeasureOverlay>();
		int layerOrder = 0;
		if (StringUtils.isNotEmpty(toEnable)) {
			for (MapLayer2 mapLayer : toEnable) {
				if (mapLayer instanceof LayerSource) {
					LayerSource t = (LayerSource) mapLayer;
					t.setStatus(layerOrder);
					tileLayers.add(t);
					layerOrder++;
				}
				if (mapLayer instanceof MeasureOverlay) {
					vectorLayers.add((MeasureOverlay) mapLayer);
				}
			}
		}
		MapController mc = ZuluMobileApp.MC;
		mc.currentMap.storeTileLayers(tileLayers);
		mc.currentMap.storeVectorLayers(vectorLayers);
		reloadLayers();
		if (doDraw) {
			LayerScheduler.obtainTile(null).post();
			mc.requestRedraw();
		}
	}

	public RectL getViewRect(double zoom) {
		RectL rect = new RectL();
		this.fillViewRect(zoom, rect);
		return rect;
	}

	/**
	 * Recomputes viewRect only when zoom differs from lastZoom, then copies it into rect so
	 * callers get their own copy.
	 */
	public RectL fillViewRect(double zoom, RectL rect) {
		if (zoom != lastZoom) {
			GeometryUtils.scaleRectLInto(worldBounds, MainActivity.instance.getDisplayDensity() * zoom, viewRect);
			lastZoom = zoom;
		}
		rect.set(viewRect);
		return rect;
	}

	/**
	 * Returns the first visible LayerListener whose id equals the map's interactive layer id;
	 * otherwise it returns a LayerList of every ZwsLayer in the combined list, so the result is
	 * never null.
	 */
	public LayerListener findInteractiveLayer() {
		synchronized (lock) {
			String interactiveId = ZuluMobileApp.MC.currentMap.interactiveLayer;
			List<ZwsLayer> layers = new ArrayList<>();
			for (MapLayer2 layer : this.layers) {
				if (layer instanceof LayerListener && layer.isVisible() && layer.getLayerId().equals(interactiveId)) {
					return (LayerListener) layer;
				}
				if (layer instanceof ZwsLayer) {
					layers.add((ZwsLayer) layer);
				}
			}
			return new LayerList(layers);
		}
	}

	/**
	 * Returns -1 until initCore has created the root node.
	 */
	public int getZoomLevel() {
		MapTreeNode core = this.core;
		if (core == null) {
			return -1;
		}
		return core.maxDepth();
	}

	/**
	 * Searches only vectorLayers and returns null when no PoiLayer has the map's POI id.
	 */
	public PoiLayer findPoiLayer() {
		synchronized (this.lock) {
			String poiLayerId = ZuluMobileApp.MC.currentMap.getPOIId();
			Iterator<MeasureOverlay> it = this.vectorLayers.iterator();
			while (it.hasNext()) {
				MeasureOverlay layer = it.next();
				if ((layer instanceof PoiLayer) && poiLayerId.equals(layer.getLayerId())) {
					return (PoiLayer) layer;
				}
			}
			return null;
		}
	}

	public void reloadLayers() {
		synchronized (lock) {
			pauseLayers();

			// Tile layers come from the current map; when preferences hold a layer description, an
			// extra layer is appended last with the next order number.
			List<LayerSource> tiles = ZuluMobileApp.MC.currentMap.getTileLayers();
			tileLayers.clear();
			visibleTileLayers.clear();
			tileLayers.addAll(tiles);
			AppPreferences2 prefs = AppPreferences2.getInstance();
			if (prefs.hasLayerDescription()) {
				final ExtraTileLayer extraLayer = new ExtraTileLayer(tileLayers.size());
				extraLayer.setLayerDescription(AppPreferences2.getLayerDescription());
				tileLayers.add(extraLayer);
			}
			for (int i = 0; i < tileLayers.size(); i++) {
				LayerSource mapLayer = tileLayers.get(i);
				if (mapLayer.isVisible()) {
					visibleTileLayers.add(mapLayer);
				}
			}

			// The show range defaults to 0..26 for fields missing from the layer's data, and
			// layers without data keep their existing range.
			for (int i = 0; i < visibleTileLayers.size(); i++) {
				LayerSource layer = visibleTileLayers.get(i);
				final MapLayerData layerData = ZuluMobileApp.MC.findLayerData(layer.getLayerId());
				if (layerData != null) {
					final int minLevel = layerData.optInt("minShowLevel", 0);
					final int maxLevel = layerData.optInt("maxShowLevel", 26);
					layer.setRange(minLevel, maxLevel);
				}
			}

			// The GPS location layer is always appended, followed by one offline vector layer per
			// visible tile layer that OfflineModeHelper reports available, with the same show
			// range.
			List<MeasureOverlay> vectors = ZuluMobileApp.MC.currentMap.getVectorLayers();
			vectorLayers.clear();
			vectorLayers.addAll(vectors);
			vectorLayers.add(new GpsLocationLayer());
			for (int i = 0; i < visibleTileLayers.size(); i++) {
				LayerSource layer = visibleTileLayers.get(i);
				if (OfflineModeHelper.isLayerAvailable(layer.getLayerId())) {
					OfflineVectorLayer offlineVectorLayer = new OfflineVectorLayer(layer.getLayerId());
					final MapLayerData layerData = ZuluMobileApp.MC.findLayerData(layer.getLayerId());
					if (layerData != null) {
						final int minLevel = layerData.optInt("minShowLevel", 0);
						final int maxLevel = layerData.optInt("maxShowLevel", 26);
						offlineVectorLayer.setRange(minLevel, maxLevel);
					}
					vectorLayers.add(offlineVectorLayer);
				}
			}

			// The combined list is rebuilt with tile layers before vector layers, and
			// overlayLayers stay out of it.
			resetTileRect();
			this.layers.clear();
			this.layers.addAll(this.tileLayers);
			this.layers.addAll(this.vectorLayers);
			resumeLayers();
		}
	}

	/**
	 * Root node for tile id 0, which queryCore and getZoomLevel need.
	 */
	public void initCore() {
		core = MapTreeNode.newChild(null, 0L);
	}

	public final void resetTileRect() {
		this.tileRect.set(0.0, 0.0, 1.0, 1.0);
	}

	public boolean getActive() {
		return this.active;
	}

	/**
	 * Taking lock again here is allowed because Java monitors are reentrant, so reloadLayers can
	 * call this while holding it.
	 */
	public void pauseLayers() {
		synchronized (this.lock) {
			if (StringUtils.isNotEmpty(tileLayers)) {
				for (LayerSource mapLayer : this.tileLayers) {
					mapLayer.onPause();
				}
			}
			if (StringUtils.isNotEmpty(vectorLayers)) {
				for (MeasureOverlay measureOverlay : this.vectorLayers) {
					measureOverlay.onPause();
				}
			}
			if (StringUtils.isNotEmpty(overlayLayers)) {
				for (MeasureOverlay vectorOverlay : this.overlayLayers) {
					vectorOverlay.onPause();
				}
			}
		}
	}

	public void resumeLayers() {
		synchronized (this.lock) {
			if (StringUtils.isNotEmpty(this.tileLayers)) {
				for (LayerSource mapLayer : this.tileLayers) {
					mapLayer.onResume();
				}
			}
			if (StringUtils.isNotEmpty(vectorLayers)) {
				for (MeasureOverlay vectorLayer : vectorLayers) {
					vectorLayer.onResume();
				}
			}
			if (StringUtils.isNotEmpty(overlayLayers)) {
				for (MeasureOverlay vectorLayer : overlayLayers) {
					vectorLayer.onResume();
				}
			}
		}
	}

	/**
	 * With discardAll, every tile is released into addedTo and the root is reset to id 0;
	 * otherwise only children are released. Returns the release call's result, and initCore must
	 * have run first.
	 */
	public boolean queryCore(List<TextureTile> addedTo, boolean discardAll) {
		boolean foundExpandable;
		if (discardAll) {
			foundExpandable = core.releaseTiles(addedTo, null);
			core.init(null, 0L);
		} else {
			foundExpandable = core.releaseChildren(addedTo, null, false);
		}
		return foundExpandable;
	}

	/**
	 * Only removable vector layers are dropped: those that are instances of aClass, or all of them
	 * when aClass is null, which also prints a stack trace.
	 */
	public void removeLayersOf(Class<?> aClass) {
		synchronized (this.lock) {
			if (aClass == null) {
				new Exception().printStackTrace();
			}
			if (StringUtils.isNotEmpty(this.vectorLayers)) {
				Iterator<MeasureOverlay> it = this.vectorLayers.iterator();
				while (it.hasNext()) {
					MeasureOverlay layer = it.next();
					if (layer.isRemovable() && (aClass == null || aClass.isInstance(layer))) {
						it.remove();
					}
				}
			}
		}
		ZuluMobileApp.MC.requestRedraw();
	}

	public void clearOverlays() {
		synchronized (this.lock) {
			this.overlayLayers.clear();
		}
		ZuluMobileApp.MC.requestRedraw();
	}

	public void setActive(boolean whether) {
		this.active = whether;
	}

	static {
		// Indexes 0 and 1 form the first row and 2 and 3 the second, matching tileColumn and
		// tileRow.
		tileRects[0] = new RectD(0.0, 0.0, 0.5, 0.5);
		tileRects[1] = new RectD(0.5, 0.0, 1.0, 0.5);
		tileRects[2] = new RectD(0.0, 0.5, 0.5, 1.0);
		tileRects[3] = new RectD(0.5, 0.5, 1.0, 1.0);
	}

}
