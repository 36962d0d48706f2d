/*
 * One-shot layout callback for the map fragment: on the first global layout it unregisters itself,
 * then refreshes the tracking button, the activity's navigation and the GPS helper.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.ZuluMobileApp;

public class GlobalLayoutOnceListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final MapFragment fragment;

    public GlobalLayoutOnceListener(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        View view = fragment.getView();
        // getView can be null, and in that case the refreshes still run; removing the listener
        // first keeps later layout passes from repeating them.
        if (view != null) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        fragment.updateTrackingButton();
        MainActivity.instance.refreshNavigation();
        MainActivity.instance.gpsHelper.refresh();
    }
}
