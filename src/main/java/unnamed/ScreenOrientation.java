/*
 * Maps Android ActivityInfo screen orientation codes to enum constants, each tagged with whether
 * it fixes the orientation and the minimum API level it needs. fromActivityInfo turns a code back
 * into a constant. applyLockedOrientation uses that to pin an activity's current orientation:
 * LOCKED when the SDK level allows it, otherwise OrientationHelper's orientation.
 * getActivityInfoCode returns -1 for constants whose level the running SDK doesn't reach.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;

public enum ScreenOrientation {
    UNSPECIFIED(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, false, 3),
    LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, true, 3),
    PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, true, 3),
    USER(ActivityInfo.SCREEN_ORIENTATION_USER, false, 3),
    BEHIND(ActivityInfo.SCREEN_ORIENTATION_BEHIND, false, 3),
    AUTOMATIC(ActivityInfo.SCREEN_ORIENTATION_SENSOR, false, 3),
    NOSENSOR(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR, true, 3),
    SENSOR_LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, false, 10),
    SENSOR_PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, false, 10),
    REVERSE_LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, true, 10),
    REVERSE_PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, true, 10),
    FULL_SENSOR(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, false, 10),
    @SuppressLint("InlinedApi") USER_LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE, false, 18),
    @SuppressLint("InlinedApi") USER_PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT, false, 18),
    @SuppressLint("InlinedApi") FULL_USER(ActivityInfo.SCREEN_ORIENTATION_FULL_USER, false, 18),
    @SuppressLint("InlinedApi") LOCKED(ActivityInfo.SCREEN_ORIENTATION_LOCKED, true,18);


    public final int activityInfoCode;
    public final boolean locked;

    /**
     * Holds the level argument, the minimum API level, which is compared against
     * AndroidVersion.SDK_INT.
     */
    public final int priority; //api level

    ScreenOrientation(final int activityInfoCode, boolean locked, int level) {
        this.activityInfoCode = activityInfoCode;
        this.locked = locked;
        this.priority = level;
    }

    /**
     * Returns a new array on each call, listing the constants in declaration order.
     */
    public static ScreenOrientation[] allOrientations() {
        return new ScreenOrientation[]{
            UNSPECIFIED,
            LANDSCAPE,
            PORTRAIT,
            USER,
            BEHIND,
            AUTOMATIC,
            NOSENSOR,
            SENSOR_LANDSCAPE,
            SENSOR_PORTRAIT,
            REVERSE_LANDSCAPE,
            REVERSE_PORTRAIT,
            FULL_SENSOR,

            USER_LANDSCAPE,
            USER_PORTRAIT,
            FULL_USER,
            LOCKED
        };
    }

    public static ScreenOrientation applyLockedOrientation(final Activity activity) {
        int orientation = activity.getRequestedOrientation();
        ScreenOrientation o = ScreenOrientation.fromActivityInfo(orientation);

        // An orientation already marked locked is left unchanged and null is returned. A non-null
        // result means the activity was changed, and gives the orientation it had before.
        if (o.locked) return null;

        // LOCKED needs level 18. Below that, the activity gets the code of the orientation
        // OrientationHelper reports for it.
        if (ScreenOrientation.LOCKED.priority <= AndroidVersion.SDK_INT)
            activity.setRequestedOrientation(LOCKED.activityInfoCode);
        else
            activity.setRequestedOrientation(
                OrientationHelper.get(activity).screenOrientation.activityInfoCode);

        return o;
    }

    public static ScreenOrientation fromActivityInfo(final int activityInfoCode) {
        // Linear search over values(). An unknown code maps to UNSPECIFIED, which is not locked,
        // so applyLockedOrientation then pins the activity.
        for (ScreenOrientation o : ScreenOrientation.values()) {
            if (o.activityInfoCode == activityInfoCode) return o;
        }
        return UNSPECIFIED;
    }

    public int getActivityInfoCode() {
        // Example: on SDK 16, FULL_USER (level 18) returns -1, while PORTRAIT (level 3) returns
        // its ActivityInfo code.
        return priority <= AndroidVersion.SDK_INT ? activityInfoCode : -1;
    }

    public int getPriority() {
        return priority;
    }

}
