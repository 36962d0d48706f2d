/*
 * Map tile layer that draws tiles through OpenStreetMapTileLoader and sends its identify and
 * search requests through DecodeTaskManager. Identifying a point turns it into a Location and asks
 * for place info at a detail level derived from the current zoom; showLocation then opens a map
 * dialog when the description is non-empty. Text searches hand their results to showSearchResults,
 * which posts to TokenizedMainHandler before touching MainActivity.
 */
package unnamed;

import android.location.Location;

import java.util.List;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.LayerDescription;
import ru.com.fendania.zulumobile.core.MapController;
import ru.com.fendania.zulumobile.core.tile.loaders.OpenStreetMapTileLoader;
import ru.com.fendania.zulumobile.utils.RectD;

public class OpenStreetMapLayer extends TileLayer implements LayerListener {

  public static void showLocation(Location location, String description, RectD bounds) {
    if (StringUtils.isNotEmpty(description)) {
      MainActivity.instance.showMapDialog("OpenStreetMap", location, description, bounds);
    }
  }

  public OpenStreetMapLayer(LayerDescription desc, int modes) {
    super(desc, modes);
  }

  /**
   * flag == (flag & 6) holds only when flag sets no bit outside 2 and 4, so 0, 2, 4 and 6 pass,
   * while 1, 3 and 8 fail.
   */
  @Override
  public boolean hasFlag(int flag) {
    // only bits 2 and 4 are supported
    return flag == (flag & 6);
  }

  @Override
  public MapRenderer2 createTileLoader() {
    return new OpenStreetMapTileLoader();
  }

  @Override
  public void searchById(String location) {
    // Earlier search layers are removed first. If the map is not instantiated, the failure is only
    // printed and the dialog still opens.
    try {
      ZuluMobileApp.MC.requireMap().removeLayersOf(SearchStateHolder.class);
    } catch (MapController.MapNotInstantiatedException ex) {
      ex.printStackTrace();
    }
    LatLonDialog searchProviderRequest = new LatLonDialog();
    MainActivity.instance.showFragmentDialog("LatLonDialog", searchProviderRequest, true, true);
  }

  @Override
  public void identifyAt(double longitude, double latitude, int flags, double mpu) {
    Location location = new Location("");
    GeoMath.unprojectToLocation(latitude, longitude, location);
    // The level is ceil(log2(zoom)) + 1, passed through clampDouble with bounds 0 and 18. For zoom
    // 1000, log2 is about 9.97, ceil gives 10, and the level is 11.
    int level = (int)GeometryUtils.clampDouble(Math.ceil(Math.log(ZuluMobileApp.MC.getZoomState().getZoom()) / Math.log(2)) + 1, 0, 18);
    DecodeTaskManager.getInstance().requestLocationInfo(OpenStreetMapLayer::showLocation, location, level);
  }

  @Override
  public boolean isSearchable() {
    return true;
  }

  /**
   * Searches OpenStreetMap places by name; the places found are listed in the search results.
   */
  @Override
  public void sendSearchRequest(String text, boolean fullMatch) {
    // The query text is captured so the results fragment can show it next to the places found.
    DecodeTaskManager.getInstance().requestInfo((result, status) -> showSearchResults(result, status, text), text);
  }

  /**
   * A non-empty result list takes priority over the status text, and when both are empty nothing
   * is shown.
   */
  public static void showSearchResults(List<PlaceInfo> result, String status, String text) {
    TokenizedMainHandler.post(() -> {
      if (StringUtils.isNotEmpty(result)) {
        MainActivity.instance.showFloatingDialog(SearchResultsFragment.newInstance(result, text));
      } else if (StringUtils.isNotEmpty(status)) {
        MainActivity.instance.showInfoSnackbar(status);
      }
    });
  }
}
