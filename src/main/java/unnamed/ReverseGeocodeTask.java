/*
 * Background task that reverse-geocodes one location through a JSON endpoint. run builds the URL
 * from latitude, longitude and zoom, fetches it, stores display_name and boundingbox from a 200
 * response, and reports to owner.onTaskFinished. Success means the display name is not empty.
 * doCallback then hands the callback the location and the name, plus a RectD built from the
 * bounding box when the box has four entries.
 */
package unnamed;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.utils.RectD;
import ru.com.fendania.zulumobile.utils.json.JSONException;

public class ReverseGeocodeTask extends BackgroundTask {

    public final Location location;
    public final int zoom;
    /**
     * Starts empty, so isSuccess stays false unless a 200 response supplies display_name.
     */
    public String displayName = "";
    public final LocationCallback callback;
    /**
     * doCallback reads indices 0 and 1 as latitudes and indices 2 and 3 as longitudes.
     */
    public JsonArray boundingBox;

    public ReverseGeocodeTask(ApiContext context, LocationCallback callback, Location location, int zoom) {
        super(context, 0);
        this.location = location;
        this.zoom = zoom;
        this.callback = callback;
    }

    @Override
    public void doCallback(boolean success) {
        if (callback != null && success) {
            RectD bounds = null;
            // Only an array of exactly four values produces bounds; otherwise the callback
            // receives null bounds.
            if (StringUtils.count(boundingBox) == 4) {
                bounds = new RectD();
            }
            if (bounds != null) {
                List<Location> locations = new ArrayList<>();
                // Entries 0 and 2 fill topLeft, and entries 1 and 3 fill bottomRight; a missing or
                // non-numeric entry becomes 0.0.
                final Location topLeft = new Location("");
                final Location bottomRight = new Location("");
                topLeft.setLatitude(boundingBox.optDouble(0, 0.0));
                topLeft.setLongitude(boundingBox.optDouble(2, 0.0));
                bottomRight.setLatitude(boundingBox.optDouble(1, 0.0));
                bottomRight.setLongitude(boundingBox.optDouble(3, 0.0));
                locations.add(topLeft);
                locations.add(bottomRight);
                GeoMath.projectAll(locations, null, bounds);
            }
            // Runs only on success, whether or not bounds could be built.
            callback.onLocationFound(location, displayName, bounds);
        }
    }

    @Override
    public boolean isSuccess() {
        return StringUtils.isNotEmpty(displayName);
    }

    @Override
    public void run() {
        try {
            // The base URL comes from ServiceEndpoints, with the public OpenStreetMap Nominatim
            // server as the fallback; coordinates are appended as plain double strings.
            final String url = ServiceEndpoints.get(ServiceEndpoints.KEY_GEOCODER_URL, "http://nominatim.openstreetmap.org") + "/reverse?lat="
                    + location.getLatitude()
                    + "&lon=" + location.getLongitude()
                    + "&zoom=" + zoom
                    + "&format=json";
            if (LCTX.isEnabled()) LCTX.log("Fetching geodata: " + url);

            // try-with-resources closes the response even if reading or parsing the body fails.
            try (Response response = NetUtils.executeRequest(NetUtils.get(url).build())) {
                final int code = response.code();
                final String message = code + ": " + response.message();
                if (LCTX.isEnabled()) LCTX.log("Response code: " + message);

                // The body is read for every status so it can be logged, but it is parsed only on
                // 200.
                String json = response.body().string();
                if (LCTX.isEnabled()) LCTX.log("Fetched geodata: " + json);
                if (code == 200) {
                    try {
                        JsonObject res = new JsonObject(json);
                        displayName = res.getString("display_name");
                        boundingBox = res.getArray("boundingbox");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-200 response is shown to the user as "code: message", and displayName
                    // stays empty.
                    MainActivity.instance.showInfoSnackbar(message);
                }
            }
            owner.onTaskFinished(this, StringUtils.isNotEmpty(displayName));
        } catch (Exception ex) {
            ex.printStackTrace();
            owner.onTaskFinished(this, false);
        }
    }

}
