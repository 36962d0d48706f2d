/*
 * Background thread that filters incoming location fixes, stores the accepted ones and uploads
 * them in batches to a layer server. addLocation keeps a short window of fixes, drops repeats and
 * outliers, and passes the rest to updateLocation, which stores a fix only if it is newer than and
 * away from the last one. run reloads any saved layer, then each cycle reads the store count and
 * uploads up to 100 stored fixes as an XML TrackingSetPosition command. The lock guards the
 * window, the last fix and the store calls around them, while setLayer and sendBatch share the
 * object's monitor.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import ru.com.fendania.zulumobile.core.LayerDescription;

public class LocationUpdateThread extends Thread {
    /**
     * Pause after a failed upload; with the 1-second pause at the top of the loop, a failed cycle
     * lasts about 60 seconds.
     */
    public static final int INTERVAL_IDLE_MS = 59000;
    /**
     * Pause after a successful or empty cycle, giving about 30 seconds per cycle together with the
     * 1-second pause.
     */
    public static final int INTERVAL_MS = 29000;
    public static final Logger2 LOG = LoggerFactory.getInstance().getLogger("UpdateLocationThread", true);
    public final AtomicBoolean running = new AtomicBoolean(true);
    public final ReentrantLock lock = new ReentrantLock();
    public final int deviceId;
    public final Location lastLocation = new Location("");
    /**
     * addLocation adds one fix and, once three are held, removes one, so two remain between calls.
     */
    public final ArrayList<Location> recentLocations = new ArrayList<>(3);
    public Context context;
    /**
     * Set by setLayer; while it is null, sendBatch sends nothing and reports success.
     */
    public MapPoint server;
    public LocationStore store;

    public LocationUpdateThread(Context context) {
        super("ZWSUpdateLocationThread");
        this.deviceId = new AppPreferences().getDeviceHash();
        this.context = context;
        this.store = new LocationStore(context);
    }

    /**
     * With three fixes, d1 and d3 are the steps between neighbours and d2 spans first to third. A
     * zero step drops the repeated first or third fix. If first and third are closer than half of
     * either step, the middle is an outlier and is dropped; otherwise the first is accepted. For
     * example, 0, 100 and 10 m along a line give d1 100, d3 90, d2 10, and 20 < 90 drops the
     * middle; 0, 10 and 20 m give 40 ≥ 10, so the fix at 0 is accepted.
     */
    public void addLocation(Location location) {
        if (location != null) {
            done:
            {
                try {
                    lock.lock();
                    recentLocations.add(location);
                    if (StringUtils.sizeOf(recentLocations) < 3) {
                        return;
                    }

                    Location l1 = recentLocations.get(0);
                    Location l2 = recentLocations.get(1);
                    Location l3 = recentLocations.get(2);
                    float d1 = l1.distanceTo(l2);
                    float d2 = l1.distanceTo(l3);
                    float d3 = l2.distanceTo(l3);
                    if ((double) d1 == 0.0D) {
                        recentLocations.remove(0);
                        break done;
                    }

                    if ((double) d3 == 0.0D) {
                        recentLocations.remove(2);
                        break done;
                    }

                    if (!(2.0F * d2 < Math.min(d1, d3))) {
                        updateLocation(l1);
                        recentLocations.remove(0);
                        break done;
                    }

                    recentLocations.remove(1);
                } finally {
                    lock.unlock();
                }
            }

        }
    }

    /**
     * Accepts only a strictly newer fix at a nonzero distance, so a fix with a repeated time or
     * position is dropped; lastLocation.set then copies the fix for later comparisons.
     */
    public final void updateLocation(Location location) {
        try {
            lock.lock();
            float distance = this.lastLocation.distanceTo(location);
            if (LOG.isDebugEnabled() && StringUtils.isNotEmpty(lastLocation.getProvider())) {
                LOG.debug("Movement from last location: " + distance + "m.");
            }

            if (location.getTime() > this.lastLocation.getTime() && distance > 0.0F) {
                this.store.insertAsync(location);
                this.lastLocation.set(location);
                if (LOG.isDebugEnabled()) {
                    LOG.debug("New location added to list. List size: " + store.count());
                }
            }
        } finally {
            lock.unlock();
        }

    }

    /**
     * Emits one Location element per fix in list order, with Alt, Speed and Bearing only when the
     * fix has them. server must be set, because its selected layer is read first.
     */
    public final String buildXml(List<Location> locations) {
        StringBuilder sb = new StringBuilder();
        String layerName = this.server.getSelectedLayer();
        // A null layer name is appended as the text null, which is what StringBuilder does for a
        // null String.
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n").append("<zulu-server service=\"zws\" version=\"1.0.0\">\n").append("  <Command>\n").append("    <TrackingSetPosition>\n").append("      <Layer>").append(layerName != null ? TextUtils.htmlEncode(layerName) : null).append("</Layer>\n").append("      <DeviceID>").append(this.deviceId).append("</DeviceID>\n").append("      <Locations>\n");

        for (int i = 0; i < locations.size(); ++i) {
            Location location = locations.get(i);
            sb.append("        <Location>\n").append("          <Lat>").append(location.getLatitude()).append("</Lat>\n").append("          <Lon>").append(location.getLongitude()).append("</Lon>\n");
            if (location.hasAltitude()) {
                sb.append("          <Alt>").append(location.getAltitude()).append("</Alt>\n");
            }

            if (location.hasSpeed()) {
                sb.append("          <Speed>").append(location.getSpeed()).append("</Speed>\n");
            }

            if (location.hasBearing()) {
                sb.append("          <Bearing>").append(location.getBearing()).append("</Bearing>\n");
            }

            sb.append("          <Time>").append(NumberParser.DATE_FORMAT.format(new Date(location.getTime()))).append("</Time>\n").append("        </Location>\n");
        }

        sb.append("      </Locations>\n").append("    </TrackingSetPosition>\n").append("  </Command>\n").append("</zulu-server>");
        return sb.toString();
    }

    /**
     * A returned response counts as success and is closed unread; an IOException goes to
     * callback.onFailure and clears the flag. Other exceptions bypass the callback and reach the
     * catch in sendBatch.
     */
    public final void uploadChunk(BooleanHolder success, List locations, BatchCommitCallback callback) {
        String xml = this.buildXml(locations);
        Request.Builder builder = NetUtils.buildRequest(this.server.getServerUrl(), AuthHelper.getAuth(this.server), true);
        builder.post(RequestBody.create(MediaType.parse("application/xml; charset=UTF-8"), xml));
        try (Response response = NetUtils.executeRequest(builder.build())) {
            callback.onSuccess();
            success.value = true;
        } catch (IOException e) {
            callback.onFailure(e);
            success.value = false;
        }
    }

    /**
     * Shares the monitor with sendBatch, so the server cannot change during a send. Any throwable
     * while creating the layer, including a failed cast to MapPoint, leaves server null.
     */
    public synchronized void setLayer(LayerDescription description) {
        try {
            this.server = (MapPoint) description.createMapLayer();
        } catch (Throwable ignored) {
            this.server = null;
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug("New server: " + this.server);
        }
    }

    /**
     * The flag is cleared before the interrupt, so the woken loop sees false at its next check and
     * then closes the store.
     */
    public void stopThread() {
        this.running.set(false);
        this.interrupt();
    }

    /**
     * With no server, returns true and sends nothing. Otherwise the batch is read and sent on this
     * thread and the flag set by uploadChunk is returned. Any throwable gives false.
     */
    public final synchronized boolean sendBatch(int batchSize) {
        try {
            if (this.server == null) {
                return true;
            } else {
                // Stays false unless uploadChunk has set it by the time queryLimited returns.
                final BooleanHolder isSuccess = new BooleanHolder(false);
                this.store.queryLimited(batchSize, (locations, callback) -> uploadChunk(isSuccess, locations, callback));
                return isSuccess.value;
            }
        } catch (Throwable thr) {
            LOG.error("Uploading locations failed", thr);
            return false;
        }
    }

    @Override
    public void run() {
        try {
            Thread.sleep(2000L);
        } catch (InterruptedException e) {
            Thread.interrupted();
        }

        LOG.info("UpdateLocation thread started: " + this.getName());
        AppPreferences2 prefs = AppPreferences2.getInstance();
        // Reloads the saved layer on start, if one is stored; the loaded layer becomes the upload
        // target.
        if (prefs.hasLayerDescription()) {
            TaskScheduler2.INSTANCE.startLayerLoad(new LayerLoadCallback(this), this.deviceId, prefs.layerUrl, prefs.layerName);
        }

        while (running.get()) {
            try {
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    Thread.interrupted();
                }

                if (!this.running.get()) {
                    break;
                }

                int storeCount;
                try {
                    this.lock.lock();
                    storeCount = this.store.count();
                } finally {
                    this.lock.unlock();
                }

                // Caps a batch at 100; with 250 stored fixes, 100 are requested.
                storeCount = Math.min(storeCount, 100);
                if (storeCount > 0) {
                    boolean uploadedSuccessfully = this.sendBatch(storeCount);
                    if (!uploadedSuccessfully) {
                        LOG.info("Update location failed. Going to next Iteration");

                        // A failed cycle waits the idle interval and skips the normal pause, even
                        // when that wait is interrupted.
                        try {
                            Thread.sleep(INTERVAL_IDLE_MS);
                            continue;
                        } catch (InterruptedException e) {
                            Thread.interrupted();
                            continue;
                        }
                    }

                    LOG.info("Successfully sent: " + storeCount + " locations.");
                }

                try {
                    Thread.sleep(INTERVAL_MS);
                } catch (InterruptedException e) {
                    Thread.interrupted();
                }
            } catch (Throwable thr) {
                LOG.error("UpdateLocation failed", thr);
                LoggerFactory.report(thr);
            }
        }

        // Closed under the lock so it cannot overlap the store use in updateLocation.
        if (store != null) {
            try {
                this.lock.lock();
                store.close();
            } finally {
                this.lock.unlock();
            }
        }

        LOG.info("UpdateLocation thread finished: " + this.getName());
    }
}
