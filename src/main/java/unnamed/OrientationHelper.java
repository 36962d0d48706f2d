package unnamed;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.Surface;

/**
 * The orientation the activity's screen has right now, as a fixed ScreenOrientation (portrait or
 * landscape, normal or reversed), so it can be kept while the screen is locked.
 */
public final class OrientationHelper {
    public final ScreenOrientation screenOrientation;

    public OrientationHelper(int configurationOrientation, int rotation) {
        boolean landscape = configurationOrientation == Configuration.ORIENTATION_LANDSCAPE;
        // On a device whose natural orientation is portrait, 90 degrees is landscape and 270 its
        // reverse; on a landscape device, 90 is reverse portrait and 270 portrait.
        if (landscape) {
            screenOrientation = (rotation == Surface.ROTATION_180 || rotation == Surface.ROTATION_270)
                    ? ScreenOrientation.REVERSE_LANDSCAPE : ScreenOrientation.LANDSCAPE;
        } else {
            screenOrientation = (rotation == Surface.ROTATION_180 || rotation == Surface.ROTATION_90)
                    ? ScreenOrientation.REVERSE_PORTRAIT : ScreenOrientation.PORTRAIT;
        }
    }

    @SuppressWarnings("deprecation")
    public static OrientationHelper get(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        return new OrientationHelper(activity.getResources().getConfiguration().orientation, rotation);
    }
}
