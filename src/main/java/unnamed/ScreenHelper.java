package unnamed;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Window settings of the activity that follow the app's settings.
 */
public final class ScreenHelper {

    private ScreenHelper() {
    }

    /** Keeps the screen on while the activity is shown, or lets it turn off again. */
    public static void setKeepScreenOn(Activity activity, boolean keepOn) {
        if (activity == null) {
            return;
        }
        if (keepOn) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
