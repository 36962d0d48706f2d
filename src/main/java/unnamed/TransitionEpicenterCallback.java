package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * A callback interface that can be used to determine the epicenter of a transition.
 * The epicenter is the anchor point of the transition.
 */
public interface TransitionEpicenterCallback {
    /**
     * Fills the given rect with the epicenter of the transition.
     *
     * @param transitionRoot the root of the transition.
     * @param transition the View for which to get the epicenter.
     * @param epicenter receives the epicenter.
     */
    void onGetEpicenter(ViewGroup transitionRoot, View transition, Rect epicenter);

}
