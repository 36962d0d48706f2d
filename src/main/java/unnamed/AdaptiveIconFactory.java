/*
 * Exposes the platform AdaptiveIconDrawable constructor as a static factory that builds an icon
 * from a background drawable and a foreground drawable.
 */
package unnamed;

import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.Drawable;

public final class AdaptiveIconFactory {
	public static AdaptiveIconDrawable create(Drawable background, Drawable foreground) {
		return new AdaptiveIconDrawable(background, foreground);
	}
}
