/*
 * Holds two sets of map geometry for the network tools: user marks keyed by element id together
 * with their kind, and coloured result highlights. Tools and SelectionListener change them, and
 * every changing method except clearSelected requests a map redraw. drawContent renders marks as
 * kind icons on points or kind-coloured lines, then draws every highlight. namesOf turns the marks
 * of one kind into the space-separated id list sent to the analyses.
 */
package ru.com.fendania.zulumobile.core.tools.nt;

import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.MapViewState;
import ru.com.fendania.zulumobile.utils.RectD;

import unnamed.BitmapTile;
import unnamed.Canvas2;
import unnamed.Collections2;
import unnamed.GeometryRenderer;
import unnamed.GeometryType;
import unnamed.LayerQuery;
import unnamed.MapOverlayBase;

/**
 * A map layer used by the network search tools.
 * It draws the selected elements and the highlighted search results.
 */
public class NetworkToolLayer extends MapOverlayBase {

    /**
     * Selected elements by id
     * <LayerID:Geometry>
     */
    public final HashMap<String, Pair<ElementKind, LayerQuery>> selected = new HashMap<>();

    /**
     * Geometries to highlight with their colours,
     * filled from the network search results
     */
    public final ArrayList<Pair<LayerQuery, Integer>> highlights = new ArrayList<>();

    /**
     * Grown by every selected geometry during drawContent.
     */
    public final RectD bounds = new RectD();

    @Override
    public void drawContent(Canvas2 canvas, MapViewState map_view) {
        //Draw selected ones and all highlights
        for (Map.Entry<String, Pair<ElementKind, LayerQuery>> e : selected.entrySet()) {
            Pair<ElementKind, LayerQuery> v = e.getValue();
            // Marks without geometry are skipped entirely; each drawn mark grows bounds.
            if (v.second.hasGeometry()) {
              v.second.addBounds(bounds);
            } else continue;
            if (v.second.geometry.getType() == GeometryType.POINT) {
                BitmapTile tile = canvas.getRenderer().getResourceImage(v.first.iconRes);
                // A missing icon image ends the whole draw, so later marks and all highlights are
                // not drawn in that pass.
                if (tile == null) return;

                // Points are drawn with colour 0 and the kind's icon.
                GeometryRenderer.drawGeometryStyled(e.getValue().second.geometry, canvas, map_view,
                        0, tile);
            }

            // Lines are coloured by element kind
            if ("Line".equals(e.getValue().second.getGraphType())) {
                ElementKind k = e.getValue().first;
                // 0xFFFFCC33 is the default line colour, kept for Flag; Cross lines become opaque
                // red and Ring lines opaque green.
                int h = 0xFFFFCC33;
                if (k == ElementKind.Cross) h = 0xFFFF0000;
                if (k == ElementKind.Ring) h = 0xFF00FF00;

                ElementKind kind = e.getValue().first;
                BitmapTile is = canvas.getRenderer().getResourceImage(kind.iconRes);
                GeometryRenderer.drawGeometryStyled(e.getValue().second.geometry, canvas, map_view,
                    h, is);
            }
        }

        for (Pair<LayerQuery, Integer> e : highlights) {
            // Null entries from a result array are skipped.
            if (e.first != null) {
                GeometryRenderer.drawGeometryStyled(e.first.geometry, canvas, map_view, e.second,
                    null);
            }
        }
    }

    /**
     * A null array adds nothing but still triggers a redraw; null elements inside the array are
     * stored and later skipped by drawContent.
     */
    public void addHighlights(LayerQuery[] queries, int color) {
        if (queries != null) {
            for (LayerQuery q : queries) {
                highlights.add(Pair.create(q, color));
            }
        }

        //Kick map to redraw everything
        ZuluMobileApp.MC.requestRedraw();
    }

    public String namesOf(ElementKind kind) {
        // Ids follow HashMap order, each followed by a space: two Flag marks a and b give "a b "
        // or "b a ". A kind with no marks gives no text, and the search tools then start nothing.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Pair<ElementKind, LayerQuery>> e : selected.entrySet()) {
            if (e.getValue().first == kind) {
                sb.append(e.getKey()).append(" ");
            }
        }

        return sb.toString();
    }

    public void clearHighlights() {
        highlights.clear();
        ZuluMobileApp.MC.requestRedraw();
    }

    /**
     * Check if we've got some content
     *
     * @return yes if we've got any content
     */
    public boolean hasContent() {
        return Collections2.hasEntries(selected) || Collections2.hasItems(highlights);
    }

    /** Clean assigned selection */
    public void clearSelected() {
        // Unlike clear, this leaves highlights alone and requests no redraw.
        selected.clear();
    }

    /** Clean up tool layer. */
    public void clear() {
        selected.clear();
        highlights.clear();
        ZuluMobileApp.MC.requestRedraw();
    }

    /** Toggles selection of the given element. */
    public void toggleSelection(ElementKind kind, LayerQuery q) {
        if (q == null || kind == null) return;

        // An already marked id is removed whatever kind is passed, so marking it again as another
        // kind unmarks it instead of changing its kind.
        String z = q.getId();
        if (selected.containsKey(q.getId())) {
            selected.remove(z);
        } else {
            selected.put(z, Pair.create(kind, q));
        }

        // Every toggle drops all result highlights.
        highlights.clear();
        ZuluMobileApp.MC.requestRedraw();
    }

    @Override
    public String getLayerId() {
        // The id and the name use the same constant.
        return "net_tools_layer";
    }

    @Override
    public String getName() {
      return "net_tools_layer";
    }

    @Override
    public int getIcon() {
        return R.drawable.menu_net_tools_48;
    }

}
