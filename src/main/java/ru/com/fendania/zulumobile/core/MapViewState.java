/*
 * Holds a pooled snapshot of the map view's geometry: the view rect, a bounds box, an expanded
 * box, the center and the rect in map coordinates at a given zoom. obtain() either reuses a pooled
 * instance whose tryUse succeeds or builds a new one, and withZoom, copyFrom or a reload method
 * then fills the geometry from the app's map controller. Synchronized methods move a shared state
 * flag: tryUse goes from a released state to USED, markQueued from USED to QUEUED, and release or
 * releaseAfterDraw hand the instance back to the pool. The intersection and point methods only
 * read the rects, so the geometry must be filled first.
 */
package ru.com.fendania.zulumobile.core;

import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.utils.PointL;
import ru.com.fendania.zulumobile.utils.RectL;

import unnamed.GeometryUtils;
import unnamed.ObjectPool;

/**
 * Cached state of MapViewHost
 */
public class MapViewState
{
	/**
	 * Shared by every instance: obtain polls from it, and release and releaseAfterDraw offer to
	 * it.
	 */
	public static final ObjectPool<MapViewState> pool = new ObjectPool<>(1000);

	// loaded map id
	public int mapId;

	// loaded zoom level
	public double zoom;

	// loaded view rect
	public final RectL viewRect = new RectL();

	// expanded view rect
	public final RectL expandedRect = new RectL();

	// bounds of the loaded view rect
	public final RectL boundsRect = new RectL();

	public final RectL rect = new RectL();

	// view center
	public PointL center = new PointL();

	// view rect in map coordinates at the loaded zoom
	public final RectL mapRect = new RectL();

	/**
	 * transformPoint writes into these corner arrays; updateBounds reads index 0 as x and index 1
	 * as y.
	 */
	public final double [] topLeftCoords     = new double[4];
	public final double [] topRightCoords    = new double[4];
	public final double [] bottomLeftCoords  = new double[4];
	public final double [] bottomRightCoords = new double[4];

	/**
	 * Starts as RELEASED so that the constructor's tryUse succeeds and the new instance begins as
	 * USED.
	 */
	public TileState state = TileState.RELEASED;

	/**
	 * Marks a new instance USED at once, so it is in the same state as a pooled instance returned
	 * by obtain.
	 */
	public MapViewState() {
		tryUse();
	}

	/**
	 * Pooled instances whose tryUse fails, such as ones still USED or QUEUED, are dropped and
	 * polling goes on. A new instance is built only when the pool is empty. A reused instance
	 * keeps its old geometry until one of the fill methods runs.
	 */
	public static MapViewState obtain() {
		MapViewState tile;
		while ((tile = pool.poll()) != null) {
			if (tile.tryUse()) {
				return tile;
			}
		}
		return new MapViewState();
	}

	public static MapViewState obtainAtCurrentZoom() {
		return obtain().withZoom(ZuluMobileApp.MC.getZoomState().getZoom());
	}

	public static MapViewState obtainAtZoom(double zoom) {
		return obtain().withZoom(zoom);
	}

	public static MapViewState obtainCopy(MapViewState base) {
		return obtain().copyFrom(base);
	}

	/**
	 * Only a USED instance becomes QUEUED; in any other state the call does nothing.
	 */
	public synchronized void markQueued() {
		switch (state) {
			case USED:
				state = TileState.QUEUED;
				break;
		}
	}

	/**
	 * Maps the four corners of a view-sized rect, (0,0) to (w,h), through the map view and keeps
	 * their axis-aligned min/max box, which also covers a rotated view. expandedRect adds half the
	 * width and half the height on each side. For example, bounds 0..100 by 0..50 give -50..150 by
	 * -25..75. Division is integer, so a width of 101 pads by 50.
	 */
	public final void updateBounds()
	{
		final long w = viewRect.width();
		final long h = viewRect.height();

		final MapController mc = ZuluMobileApp.MC;

		mc.getMapView().transformPoint(0      , 0      , topLeftCoords);
		mc.getMapView().transformPoint(w      , 0      , topRightCoords);
		mc.getMapView().transformPoint(0      , h      , bottomLeftCoords);
		mc.getMapView().transformPoint(w      , h      , bottomRightCoords);

		boundsRect.set((long) GeometryUtils.minDouble(topLeftCoords[0], topRightCoords[0], bottomLeftCoords[0], bottomRightCoords[0]),
				(long) GeometryUtils.minDouble(topLeftCoords[1], topRightCoords[1], bottomLeftCoords[1], bottomRightCoords[1]),
				(long) GeometryUtils.maxDouble(topLeftCoords[0], topRightCoords[0], bottomLeftCoords[0], bottomRightCoords[0]),
				(long) GeometryUtils.maxDouble(topLeftCoords[1], topRightCoords[1], bottomLeftCoords[1], bottomRightCoords[1]));
		final RectL padding = boundsRect;
		expandedRect.set(padding.left - padding.width() / 2, padding.top - padding.height() / 2,
				padding.right + padding.width() / 2, padding.bottom + padding.height() / 2);
	}

	/**
	 * setBounds has to fill viewRect before updateBounds reads its size and before the center is
	 * taken from it. If no map is instantiated, mapRect keeps its previous contents.
	 */
	public final MapViewState withZoom(double zoom)
	{
		this.zoom = zoom;

		final MapController mc = ZuluMobileApp.MC;

		mc.getMapView().setBounds(viewRect);
		updateBounds();

		center.set(viewRect.centerX(), viewRect.centerY());

		try {
			mc.requireMap().fillViewRect(this.zoom, mapRect);
		} catch (MapController.MapNotInstantiatedException e) {
			// NOP
		}
		return this;
	}

	/**
	 * Copies mapId, zoom, viewRect and center from base. The bounds and mapRect are recomputed
	 * from the current map view and map, not taken from base.
	 */
	public final MapViewState copyFrom(MapViewState base)
	{
		mapId  = base.mapId;
		zoom   = base.zoom;
		viewRect.copy(base.viewRect);

		updateBounds();

		center.set(base.center.x, base.center.y);

		try {
			ZuluMobileApp.MC.requireMap().fillViewRect(zoom, mapRect);
		} catch (MapController.MapNotInstantiatedException e) {
			// NOP
		}
		return this;
	}

	public final boolean intersectsBounds(final RectL pr) {
		return RectL.intersects(pr, boundsRect);
	}

	/**
	 * Clips the node's visible rect against mapRect, then tests the result against the padded
	 * expandedRect.
	 */
	public final boolean intersectsLayer(final MapTreeNode node) {
		return intersectsView(node.computeVisibleRect(mapRect));
	}

	public final boolean intersectsView(final RectL pr) {
		return RectL.intersects(pr, expandedRect);
	}

	/**
	 * x and y are fractions of mapRect. With left 1000, width 200 and x 0.25 the tested x is 1050.
	 * The point is tested against the unpadded boundsRect.
	 */
	public final boolean containsPoint(final double x, final double y) {
		return boundsRect.contains(
				(long) (mapRect.left + x * mapRect.width()),
				(long) (mapRect.top + y * mapRect.height()));
	}

	/**
	 * Converts the fractions as containsPoint does, then subtracts the view center. Left 1000,
	 * width 200, x 0.5 and center.x 1100 give 0.
	 */
	public void toScreenPoint(final double x, final double y, PointL point) {
		point.x = (long) (mapRect.left + x * mapRect.width() - center.x);
		point.y = (long) (mapRect.top + y * mapRect.height() - center.y);
	}

	/**
	 * Only a USED instance is released; a QUEUED one ignores this call and has to go through
	 * releaseAfterDraw.
	 */
	public synchronized void release()
	{
		switch (state) {
			case USED:
				state = TileState.RELEASED;
				pool.offer(this);
				break;
		}
	}

	public synchronized void releaseAfterDraw()
	{
		switch (state) {
			case QUEUED:
				state = TileState.RELEASED_AFTER_DRAW;
				pool.offer(this);
				break;

		}
	}

	/**
	 * Same refill as withZoom, but it uses the controller's current zoom and returns nothing.
	 */
	public void reloadFromMap()
	{
		MapController mc = ZuluMobileApp.MC;

		this.zoom = mc.getZoomState().getZoom();

		mc.getMapView().setBounds(viewRect);
		updateBounds();

		center.set(viewRect.centerX(), viewRect.centerY());

		try {
			mc.requireMap().fillViewRect(this.zoom, mapRect);
		} catch (MapController.MapNotInstantiatedException e) {
			// NOP
		}
	}

	public void reloadWithZoom(double zoom) {
		this.zoom = zoom;

		MapController mc = ZuluMobileApp.MC;

		mc.getMapView().setBounds(viewRect);
		updateBounds();

		center.set(viewRect.centerX(), viewRect.centerY());

		try {
			mc.requireMap().fillViewRect(this.zoom, mapRect);
		} catch (MapController.MapNotInstantiatedException e) {
			// NOP
		}
	}

	/**
	 * Succeeds only from RELEASED or RELEASED_AFTER_DRAW. Because the method is synchronized, two
	 * threads polling the same instance cannot both claim it.
	 */
	public final synchronized boolean tryUse()
	{
		if (state != TileState.RELEASED && state != TileState.RELEASED_AFTER_DRAW) {
			return false;
		}

		state = TileState.USED;
		return true;
	}
}
