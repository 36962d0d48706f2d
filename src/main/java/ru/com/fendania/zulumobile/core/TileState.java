/*
 * Lifecycle states of a tile; all returns a fresh array each call.
 */
package ru.com.fendania.zulumobile.core;

public enum TileState
{
	USED,
	QUEUED,
	RELEASED,
	RELEASED_AFTER_DRAW;
	
	public static TileState[] all()
	{
		return new TileState[] {USED, QUEUED, RELEASED, RELEASED_AFTER_DRAW};
	}
}
