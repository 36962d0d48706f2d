/*
 * Computes a transition epicenter rectangle. computeBounds seeds it with the slide edge view's
 * size at origin 0,0, then propagateBounds passes it to the shared IMPL callback along with both
 * views.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public class TransitionUtils {
    public static final TransitionEpicenterCallback IMPL = new ViewGroupUtilsBase(null);

    public TransitionUtils() {
    }

    public static void computeBounds(ViewGroup view, View slideEdge, Rect epicenterReturn) {
        // Any previous contents of epicenterReturn are overwritten, so callers can reuse one Rect.
        epicenterReturn.set(0, 0, slideEdge.getWidth(), slideEdge.getHeight());
        propagateBounds(view, slideEdge, epicenterReturn);
    }

    public static void propagateBounds(ViewGroup view, View slideEdge, Rect epicenter) {
        IMPL.onGetEpicenter(view, slideEdge, epicenter);
    }
}
