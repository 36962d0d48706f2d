package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Interactive stand-in for the map when no layer is chosen as the interactive one: taps and
 * searches go to every ZWS layer of the map in turn.
 */
public class LayerList extends BaseMapLayer implements LayerListener {

    public final List<ZwsLayer> layers;

    public LayerList(List<ZwsLayer> layers) {
        this.layers = new ArrayList<>(layers);
    }

    @Override
    public String getLayerId() {
        return "";
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public int getIcon() {
        return ru.com.fendania.zulumobile.R.drawable.icon_layer_zulu_48;
    }

    /**
     * A feature is offered when some visible layer of the list offers it.
     */
    @Override
    public boolean hasFlag(int flag) {
        for (ZwsLayer layer : layers) {
            if (layer.isVisible() && layer.hasFlag(flag)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isSearchable() {
        for (ZwsLayer layer : layers) {
            if (layer.isVisible() && layer.isSearchable()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void sendSearchRequest(String text, boolean fullMatch) {
        for (ZwsLayer layer : layers) {
            if (layer.isVisible()) {
                layer.sendSearchRequest(text, fullMatch);
            }
        }
    }

    @Override
    public void identifyAt(double a, double b, int c, double d) {
        for (ZwsLayer layer : layers) {
            if (layer.isVisible()) {
                layer.identifyAt(a, b, c, d);
            }
        }
    }

    /**
     * Search by id and search templates need one layer; with several, the first visible one
     * answers, and with none the base message is shown.
     */
    @Override
    public void searchById(String id) {
        ZwsLayer layer = firstVisible();
        if (layer != null) {
            layer.searchById(id);
        } else {
            super.searchById(id);
        }
    }

    @Override
    public void searchByTemplate(String text) {
        ZwsLayer layer = firstVisible();
        if (layer != null) {
            layer.searchByTemplate(text);
        } else {
            super.searchByTemplate(text);
        }
    }

    public final ZwsLayer firstVisible() {
        for (ZwsLayer layer : layers) {
            if (layer.isVisible()) {
                return layer;
            }
        }
        return null;
    }
}
