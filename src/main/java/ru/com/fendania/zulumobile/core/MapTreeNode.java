/*
 * A node of a tile tree over the map: each node covers one tile rectangle, keeps one decoded
 * bitmap per visible tile layer and publishes their composite as a texture in tileHolder. update
 * splits a node into TileMapLayers.tileCount children when its projected width is large enough and
 * releases them when it shrinks. collectLayers lists the (layer, node) pairs still to decode, and
 * onBitmapReady stores each decoded bitmap and recomposes. The tiles array is guarded by
 * tilesLock, the child array by its own monitor and layer lists by the map's lock; where both are
 * held, the map's lock is taken inside tilesLock.
 */
package ru.com.fendania.zulumobile.core;

import android.util.Pair;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.utils.PointL;
import ru.com.fendania.zulumobile.utils.RectD;
import ru.com.fendania.zulumobile.utils.RectL;
import ru.com.fendania.zulumobile.utils.bitmaps.ByteBufferBitmap;

import unnamed.Canvas2;
import unnamed.AppSettings;
import unnamed.BitmapPool;
import unnamed.DecodingTaskManager;
import unnamed.ErrorReporter;
import unnamed.LayerScheduler;
import unnamed.Logger2;
import unnamed.RenderListener;
import unnamed.StringUtils;
import unnamed.TextureTile;
import unnamed.LayerSource;
import unnamed.TileMapLayers;

public class MapTreeNode implements RenderListener
{
	public static final Logger2 logger = TileMapLayers.LOG;
	/**
	 * One slot per child; null until createChildren fills them, and nulled again by
	 * releaseChildren.
	 */
	public final MapTreeNode[] children = new MapTreeNode[TileMapLayers.tileCount];
	public final TileHolder tileHolder = new TileHolder();
	public final RectD rect = new RectD();
	public final Lock lock = new ReentrantLock();
	/**
	 * Holds the node's last projected rectangle; computeVisibleRect overwrites and returns this
	 * same instance.
	 */
	public final RectL scratchRect = new RectL();
	public RectD clipRect;
	/**
	 * Per-layer bitmaps indexed like the map's visibleTileLayers; null until ensureTileCapacity
	 * first sizes it.
	 */
	public ByteBufferBitmap tiles[] = null;
	public final Object tilesLock = new Object();
	public int depth;
	public long nodeId;
	public boolean childrenCreated = false;

    public static MapTreeNode newChild(MapTreeNode parent, long nodeId)
	{
		return new MapTreeNode(parent, nodeId);
	}

	@Override
	public void onItemReady(LayerSource layer, boolean semiTransparent)
	{
		markLayer(layer, semiTransparent);
	}

	@Override
	public void onBitmapReady(LayerSource layer, ByteBufferBitmap bitmap, boolean semiTransparent)
	{
		if (tiles == null) return;

		synchronized (tilesLock)
		{
			try
			{
				TileMapLayers mapLayers = ZuluMobileApp.MC.requireMap();
				int index;
	            synchronized (mapLayers.lock)
				{
					index = mapLayers.visibleTileLayers.indexOf(layer);
				}
	    		if (index == -1 || index >= StringUtils.length(tiles))
				{
					// no slot for this bitmap - return it to the pool
					BitmapPool.recycle(bitmap);
					return;
				}
				// Nothing to replace or store when both the new and the old bitmap are null.
				if (bitmap == null && tiles[index] == null) return;
				// The old bitmap for this slot goes back to the pool before the new one takes its
				// place.
				BitmapPool.recycle(tiles[index]);
				// Every layer but the first gets its opacity set through setOffset.
				if (index > 0 && bitmap != null)
				{
					bitmap.setOffset(layer.getOpacity());
				}
				tiles[index] = bitmap;
	    		// Recomposes from all slots and publishes; a null composite clears the held
	    		// texture.
	    		ByteBufferBitmap composite = composeTiles();
	    		publishTile(layer, composite, tileHolder, semiTransparent);
			}
			catch (OutOfMemoryError err)
			{
				logger.error("No memory: ", err);
				ErrorReporter.report("MapTreeNode OutOfMemoryError: ");
			}
			catch (MapController.MapNotInstantiatedException ex)
			{
			};
        }
		MapViewState state = MapViewState.obtainAtCurrentZoom();
		// If the node has no children yet and its last projected rectangle still intersects the
		// current view, another decode pass is scheduled.
		if (!childrenCreated && state.intersectsBounds(scratchRect))
		{
			LayerScheduler.obtainDecodeTask().post();
		}
		// The pooled view state is released after use.
		state.release();
	}

	/**
	 * Strict mode needs every slot filled and otherwise returns null; lenient mode returns null
	 * only when all slots are empty. With a zero-length array, strict mode yields a blank tile and
	 * lenient mode null. Non-empty slots are composited onto a fresh pooled tile in index order,
	 * skipping zero-sized bitmaps.
	 */
	public final ByteBufferBitmap composeTiles()
	{
		if (AppSettings.getInstance().strictTiles)
		{
			for (int i = 0; i < StringUtils.length(tiles); i++)
			{
				if (tiles[i] == null) return null;
			}
		}
		else
		{
			int i = 0;
			for (; i < StringUtils.length(tiles); i++)
			{
				if (tiles[i] != null) break;
			}
			if (i >= StringUtils.length(tiles)) return null;
		}
		
		ByteBufferBitmap destBitmap = BitmapPool.obtain(BitmapPool.TILE_SIZE, BitmapPool.TILE_SIZE);
		destBitmap.fill(0xFFFFFFFF);
		for (int i = 0; i < StringUtils.length(tiles); i++)
		{
			if (tiles[i] == null || tiles[i].getWidth() == 0 || tiles[i].getHeight() == 0) continue;
			
			destBitmap.composite(tiles[i]);
		}
		return destBitmap;
	}

	public MapTreeNode(MapTreeNode parent, long nodeId)
	{
		init(parent, nodeId);
	}

	public void createChildren()
	{
		synchronized (children)
		{
			// Checked again under the monitor, so concurrent callers create the children once.
			if (childrenCreated) return;
			// Child ids are consecutive, starting at levelStartId(nodeId), one per slot.
			long childId = TileMapLayers.levelStartId(nodeId);
			for (int i = 0; i < TileMapLayers.tileCount; ++i, ++childId)
			{
				if (children[i] == null)
				{
					children[i] = newChild(this, childId);
				}
			}
			childrenCreated = true;		
		}		
	}

	/**
	 * Stops the layer's decode task, then swaps in a texture built from the composite, and setTile
	 * recycles the one it replaces; a null composite recycles the held texture at once.
	 */
	public final void publishTile(LayerSource layer, ByteBufferBitmap composite, TileHolder tile, boolean semiTransparent)
	{
		markLayer(layer, semiTransparent);
		if (composite != null)
		{
			tile.setTile(TextureTile.obtain(nodeId, composite));
		}
		else
		{
			tile.takeTile(null);
		}
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MapTreeNode node = (MapTreeNode) obj;
		// Identity is the node id alone, matching hashCode.
		if (nodeId != node.nodeId)
			return false;
		return true;
	}

	/**
	 * Appends a (layer, node) pair for each visible layer this node should still decode: matching
	 * layerId when one is given, with an empty slot unless full is set, and with depth between
	 * getRangeStart and getRangeCount inclusive. Nodes outside the view are skipped, as are nodes
	 * with children unless full is set.
	 */
	public void collectLayers(final List<Pair<LayerSource, MapTreeNode>> layers, final List<TileKey> releasedTiles, MapViewState mapViewState, boolean full,
			String layerId)
	{
		if (!mapViewState.intersectsLayer(this)) return;
		if (childrenCreated && !full) return;
	
		try
		{
			TileMapLayers mapLayers = ZuluMobileApp.MC.requireMap();
			LayerSource layer;
			int layersCount;
			synchronized (tilesLock)
			{
	        synchronized (mapLayers.lock)
			{
				layersCount = StringUtils.size(mapLayers.visibleTileLayers);
				// Grows the array so every visible layer index has a slot before it is read.
				if (layersCount > 0) ensureTileCapacity(layersCount);
				for (int i = 0; i < layersCount; i++)
				{
					layer = mapLayers.visibleTileLayers.get(i);
					if (layerId != null && !layerId.equals(layer.getLayerId())) continue;
					if (tiles[i] != null && !full) continue;
					if (layer.getRangeStart() <= depth && depth <= layer.getRangeCount())
					{
						layers.add(new Pair<LayerSource, MapTreeNode>(layer, this));
					}
				}
			}
			}
			// With no visible layers, everything this node holds is dropped, once the lock is left:
			// releaseTiles takes the children's locks, which are never taken under mapLayers.lock.
			if (layersCount == 0) releaseTiles(null, releasedTiles);
		}
		catch (MapController.MapNotInstantiatedException ex)
		{
		};
	}

	@Override
	public void finalize() throws Throwable
	{
		// Returns the texture and all bitmaps to the pools when the node is finalized.
		this.tileHolder.takeTile(null);
		if (tiles != null)
		{
			synchronized (tilesLock)
			{
				for (int i = 0; i < StringUtils.length(tiles); i++)
				{
					if (tiles[i] != null)
					{
						BitmapPool.recycle(tiles[i]);
						tiles[i] = null;
					}
				}
			}
		}
	}

	public void drawTile(final Canvas2 canvas, final PointL canvasPos, final RectL srcRect, final RectL dstRect)
	{
		tileHolder.drawTile(canvas, canvasPos, srcRect, dstRect);
	}

	/**
	 * Growing copies the old slots into a larger array, e.g. from 2 to 4 slots; shrinking recycles
	 * the tail slots but keeps the array length, so a 3-slot array asked for 2 keeps 3 entries
	 * with the last one null.
	 */
	public final void ensureTileCapacity(int requestSize)
	{
		synchronized (tilesLock)
		{
		int tilesSize = StringUtils.length(tiles);
		if (tilesSize < requestSize)
		{
			ByteBufferBitmap[] newAry = new ByteBufferBitmap[requestSize];
			if (tilesSize > 0) System.arraycopy(tiles, 0, newAry, 0, tilesSize);
			tiles = newAry;
		}
		else if (requestSize < tilesSize)
		{
			for (int i = requestSize; i < tilesSize; i++)
			{
				BitmapPool.recycle(tiles[i]);
				tiles[i] = null;
			}
		}
		}
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		return (int) (prime + nodeId);
	}

	/**
	 * Deepest depth in this subtree, found by recursion under each node's child monitor.
	 */
	public int maxDepth()
	{
		int result = depth;
		synchronized (children)
		{
			for (MapTreeNode child : children)
			{
				if (child == null) continue;
				final int childDepth = child.maxDepth();
				if (result < childDepth) result = childDepth;
			}
		}
		return result;
	}

	public RectL computeVisibleRect(RectL clip)
	{
		TileMapLayers.projectRect(clip, rect, scratchRect);
		return scratchRect;
	}

	/**
	 * Resets the node for a given id: the root clips to its own rect, other nodes to their local
	 * rect, and depth counts from 0 at the root.
	 */
	public void init(MapTreeNode parent, long nodeId)
	{
		this.nodeId = nodeId;
		TileMapLayers.computeTileRect(nodeId, rect);
		scratchRect.set(0, 0, 0, 0);
		clipRect = parent == null ? rect : TileMapLayers.getLocalRect(nodeId);
		depth = parent != null ? parent.depth + 1 : 0;
		synchronized (children)
		{
			childrenCreated = false;
			Arrays.fill(children, null);
		}
		// Any held texture is recycled at once.
		this.tileHolder.takeTile(null);
	}

	/**
	 * With a releasedTiles list, queues one TileKey per tile layer, keyed by node id and layer-id
	 * hash; without it, stops this node's decode tasks for every layer under both flag values.
	 * Then releases the whole subtree, moves the texture into trash, or recycles it when trash is
	 * null, and returns every bitmap to the pool. Always returns false.
	 */
	public boolean releaseTiles(List<TextureTile> trash, final List<TileKey> releasedTiles)
	{
		if (releasedTiles != null)
		{
			try
			{
				TileMapLayers mapLayers = ZuluMobileApp.MC.requireMap();
				LayerSource layer;
				synchronized (mapLayers.lock)
				{
					int layersCount = mapLayers.tileLayers.size();
					for (int i = 0; i < layersCount; i++)
					{
						layer = mapLayers.tileLayers.get(i);
						releasedTiles.add(TileKey.obtain(nodeId, layer.getLayerId().hashCode()));
					}
				}
			}
			catch (MapController.MapNotInstantiatedException ex)
			{
			};
		}
		else
		{
			markAllLayers(true);
			markAllLayers(false);
		}

		releaseChildren(trash, releasedTiles, false);
		this.tileHolder.takeTile(trash);
		if (tiles != null)
		{
			synchronized (tilesLock)
			{
				for (int i = 0; i < StringUtils.length(tiles); i++)
				{
					if (tiles[i] != null)
					{
						BitmapPool.recycle(tiles[i]);
						tiles[i] = null;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Releases every child subtree, clears the slots and childrenCreated; the result ORs the given
	 * value with the children's returns.
	 */
	public boolean releaseChildren(List<TextureTile> trash, final List<TileKey> releasedTiles, boolean result)
	{
		synchronized (children)
		{
			for (int i = 0, childrenLength = children.length; i < childrenLength; i++)
			{
				MapTreeNode child = children[i];
				if (child == null)
				{
					continue;
				}
				result |= child.releaseTiles(trash, releasedTiles);
				children[i] = null;
			}
			childrenCreated = false;
		}
		return result;
	}

	public void markLayer(LayerSource layer, boolean semiTransparent)
	{
		if (layer == null) return;
		// Stops the decode task identified by this node, the layer-id hash and the flag.
		DecodingTaskManager.stopTask(nodeId, layer.getLayerId().hashCode(), semiTransparent);
	}

	/**
	 * Passes useClipping as markLayer's semiTransparent flag for each tile layer.
	 */
	public final void markAllLayers(boolean useClipping)
	{
		try
		{
			TileMapLayers mapLayers = ZuluMobileApp.MC.requireMap();
			synchronized (mapLayers.lock)
			{
				int layersCount = mapLayers.tileLayers.size();
				for (int i = 0; i < layersCount; i++)
				{
					markLayer(mapLayers.tileLayers.get(i), useClipping);
				}
			}
		}
		catch (MapController.MapNotInstantiatedException ex)
		{
		};
	}

	public void update(RectL clipRect, List<TextureTile> trash, List<TileKey> releasedTiles)
	{
		// At density 2, a projected width of 1000 px gives 500.5 and any children are released;
		// 1024 px gives 512.5 and the node splits.
		computeVisibleRect(clipRect);
		// split the node once it covers at least 512 density-independent pixels
		if (scratchRect.width() / MainActivity.instance.getDisplayDensity() + 0.5f >= 512f)
		{
			if (!childrenCreated)
			{
				createChildren();
			}
		}
		else
		{
			if (childrenCreated)
			{
               	releaseChildren(trash, releasedTiles, true);
			}
		}
	}

	@Override
	public String toString()
	{
		return "MapTreeNode[id=:" + nodeId + ", rect=" + rect + "]";
	}
}
