package unnamed;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.utils.PointD;

/**
 * Base of the map tools listed in MapTool2. The map fragment builds the tool's controls, hands it
 * gestures, keys, back presses and the FAB click, and tells it when the map stops or zooms.
 * Every hook does nothing by default.
 */
public abstract class MapTool {

    /**
     * Whether the tool can work with the given interactive layer. Any layer by default.
     */
    public boolean accepts(LayerListener layer) {
        return true;
    }

    /**
     * Called when the tool becomes active: it may show the toolbar and the toolbar FAB and add
     * views to the given list, which the fragment attaches to the map container.
     */
    public void setupControls(View bottomBar, Toolbar toolbar, FloatingActionButton toolbarFab, List<View> addedViews) {
    }

    public void restoreState(JsonObject state) {
    }

    public void saveState(JsonObject state) {
    }

    /**
     * Click on the toolbar FAB.
     */
    public void onFabClick() {
    }

    /**
     * True when the tool takes gestures of this type instead of the map.
     */
    public boolean handlesGesture(GestureType type) {
        return false;
    }

    public boolean onGesture(GestureType type, MotionEvent event) {
        return false;
    }

    /**
     * Asked on a back press: true when the tool consumed it (see onBackPressed).
     */
    public boolean hasOpenMenu() {
        return onBackPressed();
    }

    /**
     * Back press. True when the tool consumed it.
     */
    public boolean onBackPressed() {
        return false;
    }

    public boolean onKey(int keyCode, KeyEvent event) {
        return false;
    }

    public void onZoomFinished() {
    }

    public void onMapStopped() {
    }

    public void onInteractiveLayerChanged(String layerId) {
    }

    /**
     * Called after a drawing action was applied to the map.
     */
    public void applyAction(PooledDrawer action) {
    }

    /**
     * Map centre in unit-square coordinates (0..1 across the whole map).
     */
    public static PointD centerMapPoint() {
        PointD p = new PointD();
        ZuluMobileApp.MC.getCenterRelative(p);
        return p;
    }
}
