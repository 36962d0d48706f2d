/*
 * Base map tool for the network searches: the user taps elements of a ZWS layer to mark them as
 * the kind chosen in the control's spinner, and subclasses start an analysis from those marks.
 * setupControls checks the interactive layer, puts the control into the toolbar and adds the
 * NetworkToolLayer overlay to the map. A tap fetches elements near a point, and SelectionListener
 * toggles the first of them in the overlay. runQuery fetches the result elements and adds them as
 * green highlights. Back first clears the marks and then leaves the tool.
 */
package ru.com.fendania.zulumobile.core.tools.nt;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.MapController;
import ru.com.fendania.zulumobile.utils.PointD;
import ru.com.fendania.zulumobile.utils.RectL;

import unnamed.GeoMath;
import unnamed.GestureType;
import unnamed.LayerListener;
import unnamed.LayerQuery;
import unnamed.MapTool;
import unnamed.MapTool2;
import unnamed.TaskScheduler2;
import unnamed.ZwsLayer;

public class NetworkFindTool extends MapTool {

    /**
     * Created control, if any
     */
    public NetworkFindToolControl toolControl;

    /**
     * Created once per tool and shared with SelectionListener and the subclasses; setupControls
     * adds it to the map as an overlay.
     */
    public final NetworkToolLayer selections = new NetworkToolLayer();
    /**
     * Assigned in setupControls only after the interactive layer has been checked to be a
     * ZwsLayer; until then it is null.
     */
    public ZwsLayer layer;

    @Override
    public boolean accepts(LayerListener l) {
        return l instanceof ZwsLayer;
    }

    @Override
    public void setupControls(View root, Toolbar toolbar, FloatingActionButton okFab, List<View> views) {
        try {
            MapController c = ZuluMobileApp.MC;
            LayerListener l = c.requireMap().findInteractiveLayer();
            // Any other layer type switches back to the Info tool and leaves the toolbar
            // untouched.
            if (!(l instanceof ZwsLayer)) {
                c.setActiveTool(MapTool2.Info);
                return;
            }

            toolbar.setVisibility(View.VISIBLE);
            okFab.setVisibility(View.VISIBLE);
            okFab.setImageResource(android.R.drawable.ic_media_play);

            toolbar.setBackgroundColor(Color.WHITE);
            // Subclasses override createControl to supply their own control; it must run before
            // addView and populateAdapter, which both use toolControl.
            createControl(toolbar.getContext());
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            toolbar.addView(toolControl, new Toolbar.LayoutParams(-1, -2));
            c.requireMap().addOverlayLayer(selections);
            layer = (ZwsLayer) l;
            // Marks from an earlier session are dropped here; highlights are kept.
            selections.clearSelected();
            toolControl.populateAdapter();
        } catch (MapController.MapNotInstantiatedException ex) {
            //Bad case
        }

        // Reached after a successful setup and when no map exists, but not after the switch back
        // to Info.
        MainActivity.instance.applyRequestedOrientation();
    }


    @Override
    public boolean handlesGesture(GestureType type) {
        // Only single and long taps are claimed by this tool.
        return type == GestureType.SingleTap || type == GestureType.LongTap;
    }

    @Override
    public boolean onBackPressed() {
        //Clear up if selected
        if (selections.hasContent()) {
            selections.clear();
        } else {
            // With nothing left to clear, back leaves this tool for Info.
            ZuluMobileApp.MC.setActiveTool(MapTool2.Info);
        }

        // The press is reported as handled in both branches.
        return true;
    }

    @Override
    public boolean onGesture(GestureType type, MotionEvent e) {
        MapController c = ZuluMobileApp.MC;
        RectL rc = c.getViewportRect();
        // m is the ground resolution for the viewport width scaled by display density, and both
        // fetches pass it unchanged.
        double m = GeoMath.groundResolution(rc.getWidth()) * MainActivity.instance.getDisplayDensity();

        if (type == GestureType.LongTap) {
            double tx, ty;
            // A long tap uses the map centre and ignores e. unprojectMeters takes y before x.
            PointD pc = centerMapPoint();
            PointD pdt = new PointD();
            GeoMath.unprojectMeters(pc.y, pc.x, pdt);
            tx = pdt.x;
            ty = pdt.y;

            // The result goes to a new SelectionListener, which looks only at the first element
            // returned.
            TaskScheduler2.INSTANCE.fetchByBounds(tx, ty, m, layer, 50, new SelectionListener(this));
            return true;
        }

        if (type == GestureType.SingleTap) {
            // The tap is converted from pixels and then expressed as a fraction of the viewport;
            // for example, a point at left plus a quarter of the width gives relX 0.25.
            PointD touchedPoint = c.getMapView().screenToGeo((int) e.getX(), (int) e.getY());

            double y = rc.top, lx = rc.left, width = rc.getWidth(), height = rc.getHeight();

            double relX = (touchedPoint.x - lx) / width;
            double relY = (touchedPoint.y - y) / height;
            PointD pt = new PointD();
            // As with the long tap, the y value is passed before x.
            GeoMath.unprojectMeters(relY, relX, pt);

            TaskScheduler2.INSTANCE.fetchByBounds(pt.x, pt.y, m, layer, 50, new SelectionListener(this));
            return true;
        }

        return false;
    }

    public void createControl(Context ctx) {
        // The base tool uses the plain path control, without the connection-type spinner.
        toolControl = NetworkFindToolControl_.create(ctx);
    }

    public void runQuery(String query) {
        // The fetched elements arrive in highlightResults.
        TaskScheduler2.INSTANCE.fetchWithParams(query, layer, 2, null,
            this::highlightResults);
    }

    /**
     * r and max_id are ignored, so results are added even on failure. They append to existing
     * highlights; onFabClick clears them first.
     */
    public final void highlightResults(boolean r, LayerQuery[] ids, int max_id) {
        // 0xFF00DF00 is opaque green.
        selections.addHighlights(ids, 0xFF00DF00);
    }
}
