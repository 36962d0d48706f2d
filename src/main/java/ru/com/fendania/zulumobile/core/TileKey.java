/*
 * A pooled pair of a long key and an int, reused through obtain and recycle to cut allocation.
 */
package ru.com.fendania.zulumobile.core;

import unnamed.ObjectPool;

public class TileKey
{
	public static final ObjectPool<TileKey> pool = new ObjectPool<>(5000);
	public int zoom;
	public long key;

	public TileKey(final long key, final int zoom)
	{
		setValues(key, zoom);
	}

	public static TileKey obtain(final long key, final int zoom)
	{
		// Reuses a pooled key when one is available, overwriting both fields; otherwise allocates
		// a new one.
		TileKey result = pool.poll();
		if (result == null)
		{
			return new TileKey(key, zoom);
		}
		else
		{
			result.setValues(key, zoom);
			return result;
		}
	}

	public final void setValues(final long key, final int zoom)
	{
		this.key = key;
		this.zoom = zoom;
	}

	public void recycle()
	{
		pool.offer(this);
	}
}
