/*
 * Receives the outcome of an add-object request. On success it reloads map data around the new
 * geometry and asks for a redraw; on failure it shows an error snackbar.
 */
package ru.com.fendania.zulumobile.core.tools.zwsedit;

import android.location.Location;

import java.util.List;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.utils.RectD;

import unnamed.AppPreferences2;
import unnamed.GeoMath;
import unnamed.AddSymbolCallback;
import unnamed.LayerScheduler;
import unnamed.StringUtils;

public final class ObjectCreationCallback implements AddSymbolCallback {
    public final AbstractEditToolPanel panel;

    public ObjectCreationCallback(AbstractEditToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onResult(boolean success, List<List<Location>> points, List<String> connectionIds) {
        if (success) {
            // Each point set is projected into its own bounding rectangle and the tiles covering
            // it are reloaded, so an object made of two parts triggers two loads.
            for (List<Location> pointsSet : points) {
                RectD targetRect = new RectD();
                GeoMath.projectAll(pointsSet, null, targetRect);
                this.panel.tool.zwsLayer.loadTiles(targetRect);
            }

            if (MainActivity.instance != null) {
                LayerScheduler.obtainTile(this.panel.tool.zwsLayer.getLayerId()).post();
                ZuluMobileApp.MC.requestRedraw();
            }

            // The element is reloaded only when the result has exactly one connection id and the
            // custom format preference is on; two ids such as a and b skip it.
            if (StringUtils.sizeOf(connectionIds) == 1 && AppPreferences2.getInstance().useCustomFormat) {
                this.panel.tool.zwsLayer.reloadElement(connectionIds.get(0), true);
            }
        } else {
            MainActivity.instance.showErrorSnackbarRes(R.string.zws_object_creation_failed);
        }
    }
}
