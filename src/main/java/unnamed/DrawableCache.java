/*
 * An LruCache of drawables capped at 10 entries, each counting as one because sizeOf is not
 * overridden.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.collection.LruCache;

public final class DrawableCache extends LruCache<Object, Drawable> {
    public DrawableCache() {
        super(10);
    }
}
