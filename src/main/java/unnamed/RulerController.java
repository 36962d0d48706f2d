/*
 * Map tool for measuring distances with a ruler. setupControls shows a toolbar with the ruler menu
 * and an info text, adds the POI and ruler overlays to the current map, then clears the ruler. A
 * single tap adds a point at the tap and pans there; a double tap or the add menu item adds a
 * point at the view centre. Every change ends in updateInfoText, which formats distances and
 * bearings from the model. Points are saved and restored as a flat latitude/longitude array under
 * "ruler" → "points".
 */
package unnamed;

import android.graphics.Color;
import android.location.Location;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.MapController;
import ru.com.fendania.zulumobile.utils.PointD;
import ru.com.fendania.zulumobile.utils.json.JSONException;

public class RulerController extends MapTool implements ActionMenuView.OnMenuItemClickListener {
    /*Ссылка на модель линейки*/
    public RulerTool rulerModel;
    /*Слой POI текущей карты*/
    public PoiLayer poiLayer;
    /*Текстовое поле со сведениями об измерении*/
    public TextView infoText;

    @Override
    public void applyAction(PooledDrawer action) {
        // The info text is not refreshed inline; refreshUi is posted through TokenizedMainHandler
        // instead.
        TokenizedMainHandler.post(this::refreshUi);
    }

    @Override
    public void setupControls(View rootView, Toolbar toolbar, FloatingActionButton fabMenu, List<View> togglingViews) {
        toolbar.setVisibility(View.VISIBLE);
        fabMenu.setVisibility(View.GONE);
        ActionMenuView menu = toolbar.findViewById(R.id.amvMenu);
        toolbar.setBackgroundColor(Color.WHITE);
        MainActivity.instance.getMenuInflater().inflate(R.menu.ruler_toolbar, menu.getMenu());
        menu.setOnMenuItemClickListener(this);

        // infoText is created only here, and updateInfoText dereferences it. Gesture, menu and
        // restore paths that reach updateInfoText therefore depend on setupControls having run
        // first.
        infoText = new TextView(menu.getContext());
        infoText.setMaxLines(2);
        toolbar.addView(infoText);

        // If no map is instantiated, the overlays are skipped, but the ruler is still created and
        // reset below.
        try {
            TileMapLayers map = ZuluMobileApp.MC.requireMap();
            map.addOverlayLayer(ensurePoiRecord());
            map.addOverlayLayer(ensureRulerModel());
        } catch (MapController.MapNotInstantiatedException ignored) {
        }

        // Guarantees a model even when the map lookup threw, so resetRuler never sees a null
        // rulerModel.
        ensureRulerModel();
        resetRuler();
    }

    @Override
    public boolean handlesGesture(GestureType type) {
        // Only single and double taps are claimed; every other gesture type returns false.
        return type == GestureType.SingleTap || type == GestureType.DoubleTap;
    }

    @Override
    public boolean onBackPressed() {
        // Back works in two steps: with points present it clears them and stays in this tool; with
        // no points, or no model, it switches the active tool to Info.
        if (rulerModel != null && rulerModel.getPointCount() > 0) {
            return resetRuler();
        }
        ZuluMobileApp.MC.setActiveTool(MapTool2.Info);
        return true;
    }

    @Override
    public boolean onGesture(GestureType type, MotionEvent event) {
        if (type == GestureType.SingleTap) {
            // addPointAt takes screen pixels and returns the added map point. animateTo then
            // receives that point together with the view centre, e.g. (540, 960) on a 1080×1920
            // view.
            PointD pt = rulerModel.addPointAt((int) event.getX(), (int) event.getY());
            MapViewHost map = ZuluMobileApp.MC.getMapView();
            map.animateTo(pt.x, pt.y, map.getWidth() / 2, map.getHeight() / 2);
            map.invalidateView();
            updateInfoText();
            return true;
        } else if (type == GestureType.DoubleTap) {
            // A double tap ignores the tap position and adds the point at the view centre.
            return addPointAtCenter();
        }
        return false;
    }

    @Override
    public void restoreState(JsonObject state) {
        // A null state leaves the current ruler untouched.
        if (state == null) {
            return;
        }

        try {
            JsonObject ruler = state.optObject("ruler");
            if (ruler != null) {
                JsonArray points = ruler.optArray("points");
                // Only a non-empty array replaces the points. The model is cleared first, so
                // restored points are not appended to existing ones.
                if (StringUtils.length(points) > 0) {
                    ensureRulerModel();
                    rulerModel.clear();

                    // Values are consumed in pairs: index i is latitude and i+1 is longitude. For
                    // example, [55.7, 37.6, 59.9, 30.3] gives two points. A JSONException mid-loop
                    // keeps the points added so far and skips updateInfoText.
                    for (int i = 0; i < StringUtils.length(points); i += 2) {
                        Location loc = new Location("saved");
                        loc.setLatitude(points.getDouble(i));
                        loc.setLongitude(points.getDouble(i + 1));
                        rulerModel.addPoint(loc);
                    }

                    updateInfoText();
                }
            }
        } catch (JSONException ignored) {
        }
    }

    @Override
    public void saveState(JsonObject state) {
        // Nothing is written without points, so the "ruler" key stays absent and restoreState
        // leaves the ruler as it is.
        if (rulerModel == null || rulerModel.getPointCount() <= 0) {
            return;
        }

        try {
            JsonObject ruler = new JsonObject();
            state.put("ruler", ruler);
            ArrayList<Location> points = rulerModel.getPoints();
            // The flat layout mirrors restoreState: two points become four doubles, ordered lat0,
            // lon0, lat1, lon1.
            double[] coords = new double[points.size() * 2];
            for (int i = 0; i < points.size(); i++) {
                coords[i * 2] = points.get(i).getLatitude();
                coords[i * 2 + 1] = points.get(i).getLongitude();
            }
            ruler.put("points", new JsonArray(coords));
        } catch (JSONException ignored) {
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Without a model, no menu item is handled.
        if (rulerModel == null) {
            return false;
        }
        switch (item.getItemId()) {
            case R.id.addPoint:
                return addPointAtCenter();
            case R.id.removeLastPoint:
                return removeLastPoint();
        }
        // Unrecognised item ids are reported as not handled.
        return false;
    }

    public final boolean addPointAtCenter() {
        MapViewHost map = ZuluMobileApp.MC.getMapView();
        // Unlike a single tap, this neither animates nor invalidates the map.
        rulerModel.addPointAt(map.getWidth() / 2, map.getHeight() / 2);
        updateInfoText();
        return true;
    }

    private MeasureOverlay ensurePoiRecord() {
        // The cached layer is reused only while its id matches the current map's POI id; otherwise
        // the layer for the new map is found or created.
        if (poiLayer == null || !poiLayer.getLayerId().equals(ZuluMobileApp.MC.currentMap.getPOIId())) {
            poiLayer = PoiLayer.findOrCreate(ZuluMobileApp.MC.currentMap.getPOIId());
        }
        return poiLayer;
    }

    public final MeasureOverlay ensureRulerModel() {
        if (rulerModel == null) {
            // The model is created once and reused, so its points survive repeated setupControls
            // calls.
            rulerModel = new RulerTool();
        }
        return rulerModel;
    }

    public final void refreshUi() {
        updateInfoText();
    }

    public final boolean resetRuler() {
        this.rulerModel.clear();
        updateInfoText();
        return true;
    }

    public final boolean removeLastPoint() {
        this.rulerModel.removeLastPoint();
        updateInfoText();
        return true;
    }

    public final void updateInfoText() {
        // Five values fill the ruler_info format in this order: total distance, last segment
        // distance, distance to cursor, last bearing, bearing to cursor.
        infoText.setText(infoText.getContext().getString(R.string.ruler_info, rulerModel.getTotalDistance(), rulerModel.getLastDistance(), rulerModel.getDistanceToCursor(), rulerModel.getLastBearing(), rulerModel.getBearingToCursor()));
    }
}
