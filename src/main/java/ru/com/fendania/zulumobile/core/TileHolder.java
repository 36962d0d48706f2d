package ru.com.fendania.zulumobile.core;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import ru.com.fendania.zulumobile.utils.PointL;
import ru.com.fendania.zulumobile.utils.RectL;

import unnamed.BitmapPool;
import unnamed.Canvas2;
import unnamed.TextureTile;

/**
 * Holds at most one texture tile. The tile is swapped atomically, and drawing and recycling are
 * serialized on this holder, so a tile is never recycled while it is being drawn.
 */
public class TileHolder
{
	public final AtomicReference<TextureTile> tileRef = new AtomicReference<>();

	public synchronized void drawTile(final Canvas2 canvas, final PointL canvasPos, final RectL srcRect, final RectL dstRect)
	{
		TextureTile tile = tileRef.get();
		if (tile != null)
		{
			tile.drawGL2(canvas, canvasPos, srcRect, dstRect);
		}
	}

	public boolean hasTile()
	{
		TextureTile tile = tileRef.get();
		return tile != null && tile.isReady();
	}

	public synchronized boolean takeTile(List<TextureTile> trash)
	{
		// getAndSet gives the tile to exactly one caller, so it is never recycled twice.
		TextureTile tile = tileRef.getAndSet(null);
		if (tile != null)
		{
			// With a trash list, the tile is handed over for later disposal instead of being
			// recycled now.
			if (trash != null)
			{
				trash.add(tile);
			}
			else
			{
				BitmapPool.recycleTile(tile);
			}
		}
		return tile != null;
	}

	public synchronized void setTile(TextureTile tile)
	{
		// Null is ignored here. Use takeTile to clear the holder.
		if (tile == null) return;
		TextureTile previous = tileRef.getAndSet(tile);
		// Storing the same tile again must not recycle the tile that was just stored.
		if (previous != null && previous != tile)
		{
			BitmapPool.recycleTile(previous);
		}
	}
}
