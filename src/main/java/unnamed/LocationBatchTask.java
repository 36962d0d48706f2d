/*
 * Fills one LayerQuery slot per location on the task's map layer, within the given distance. For
 * each location, run queries offline through storeResult when OfflineModeHelper reports the layer
 * available; otherwise it runs a SelectByXYRequest in place and keeps its first result. A failed
 * lookup leaves its slot null. Afterwards the owner is notified, and doCallback passes the whole
 * array and the flags to the callback.
 */
package unnamed;

import android.location.Location;

import java.util.Arrays;

public class LocationBatchTask extends NetworkTask {
    public final Location[] locations;
    public final double distance;
    public final HeaderBlockSink callback;
    public final LayerQuery[] results;
    public final int flags;

    public LocationBatchTask(ApiContext api, HeaderBlockSink callback, MapPoint layer, Location[] locations,
                             double distance, int flags) {
        super(api, layer);
        this.distance = distance;
        this.callback = callback;
        // Copying the array keeps the batch apart from later changes to the caller's array;
        // results gets the same length, so slot i always belongs to location i.
        this.locations = Arrays.copyOf(locations, StringUtils.lengthOf(locations));
        this.results = new LayerQuery[StringUtils.lengthOf(locations)];
        this.flags = flags;
    }

    public final void storeResult(final int index, boolean ok, LayerQuery[] found, int count) {
        if (ok) {
            this.results[index] = found[0];
        }
    }

    @Override
    public void doCallback(boolean success) {
        if (this.callback != null) {
            this.callback.onHeaders(this.results, this.flags);
        }
    }

    @Override
    public boolean isSuccess() {
        // Always true; a failed location shows only as a null slot in results.
        return true;
    }

    @Override
    public void run() {
        for (int i = 0; i < StringUtils.lengthOf(this.locations); ++i) {
            // ix is an effectively final copy of i, so the lambda can capture it.
            final int ix = i;
            boolean isOffline = OfflineModeHelper.isLayerAvailable(this.mapPoint.getLayerId());
            if (isOffline) {
                OfflineModeHelper.findElementsAt(this.mapPoint, this.locations[i], this.distance, this.flags, (ok, fs, c) -> {
                    this.storeResult(ix, ok, fs, c);
                });
                continue;
            }
            SelectByXYRequest request = new SelectByXYRequest(this.owner, null, this.mapPoint, this.locations[i], this.distance,
                    this.flags);
            request.run();
            if (!request.isSuccess()) continue;
            this.results[i] = request.results[0];
        }
        this.owner.onTaskFinished(this, true);
    }
}
