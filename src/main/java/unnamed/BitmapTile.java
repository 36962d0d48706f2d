/*
 * Wraps one bitmap for the renderer, keeping it only if it is non-null and not recycled;
 * obtainBitmap returns it and recycleBitmap does nothing.
 */
package unnamed;

import android.graphics.Bitmap;

public class BitmapTile extends BitmapRendererBase {
	public Bitmap bitmap;

	public BitmapTile(final Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			this.bitmap = bitmap;
		}
	}

	@Override
	public void recycleBitmap(Bitmap buffer) {
	}

	@Override
	public Bitmap obtainBitmap() {
		return bitmap;
	}

	public Bitmap getBitmap() {
		return this.bitmap;
	}
}
