/*
 * Runs a place search as a background task. run builds the request URL from the configured
 * geocoder base, fetches it, parses each JSON hit into the shared results list, and reports to
 * owner.onTaskFinished. Success means at least one place was parsed, and any exception reports
 * false. doCallback then hands results and the query to the callback only when success is true.
 */
package unnamed;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.utils.RectD;
import ru.com.fendania.zulumobile.utils.json.JSONException;

/**
 * Looks up a free-text query with the Nominatim search API and turns each hit into a PlaceInfo.
 */
public class GeodataSearchTask extends BackgroundTask {
    public final String query;
    public final List<PlaceInfo> results = new ArrayList<>();
    public final ResultCallback callback;

    public GeodataSearchTask(ApiContext owner, ResultCallback callback, String query) {
        super(owner, 0);
        this.query = query;
        this.callback = callback;
    }

    @Override
    public void doCallback(boolean success) {
        if (callback != null && success) {
            callback.onResult(results, query);
        }
    }

    @Override
    public boolean isSuccess() {
        return StringUtils.isNotEmpty(results);
    }

    @Override
    public void run() {
        String url;
        try {
            // URL-encoding the query keeps spaces and & from breaking the parameter; for example
            // "red square" becomes "red+square". The checked encoding exception is handled by the
            // outer catch.
            url = ServiceEndpoints.get(ServiceEndpoints.KEY_GEOCODER_URL, "http://nominatim.openstreetmap.org") + "/search?q=" + URLEncoder.encode(this.query, "UTF-8") + "&format=json";
            if (LCTX.isEnabled()) {
                LCTX.log("Fetching geodata: " + url);
            }
            Response response = NetUtils.executeRequest(NetUtils.get(url).build());
            // The finally block closes the response even when reading the body or parsing throws,
            // which releases the connection.
            try {
                int code = response.code();
                String responseLog = code + ": " + response.message();
                if (LCTX.isEnabled()) {
                    LCTX.log("Response code: " + responseLog);
                }
                //noinspection ConstantConditions
                ResponseBody body = response.body();
                String configData = body.string();
                if (LCTX.isEnabled()) {
                    LCTX.log("Fetched geodata: " + configData);
                }
                // results is cleared only on status 200. Other codes leave it as it was and show
                // the status line in a snackbar instead.
                if (code == 200) {
                    results.clear();
                    // A JSONException part way through keeps the places already added, so a partly
                    // parsed array can still count as success.
                    try {
                        JsonArray array = new JsonArray(configData);
                        for (int i = 0; i < array.length(); i++) {
                            JsonObject item = array.getObject(i);
                            PlaceInfo locality = new PlaceInfo();
                            locality.id = item.getString("place_id");
                            locality.name = item.getString("display_name");
                            locality.location.setLatitude(item.getDouble("lat"));
                            locality.location.setLongitude(item.getDouble("lon"));
                            JsonArray boundingBox = item.getArray("boundingbox");
                            // A box of any length other than four leaves bounds unset.
                            if (boundingBox != null && boundingBox.length() == 4) {
                                // The box is read as minLat, maxLat, minLon, maxLon and passed to
                                // RectD as minLon, maxLat, maxLon, minLat; for example [55.7,
                                // 55.8, 37.5, 37.7] gives RectD(37.5, 55.8, 37.7, 55.7).
                                double minLat = boundingBox.getDouble(0),
                                        maxLat = boundingBox.getDouble(1),
                                        minLon = boundingBox.getDouble(2),
                                        maxLon = boundingBox.getDouble(3);
                                locality.bounds = new RectD(minLon, maxLat, maxLon, minLat);
                            }
                            results.add(locality);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    MainActivity.instance.showInfoSnackbar(responseLog);
                }
            } finally {
                if (response != null) {
                    response.close();
                }
            }
            owner.onTaskFinished(this, StringUtils.isNotEmpty(results));
        } catch (Exception e) {
            owner.onTaskFinished(this, false);
        }
    }
}
