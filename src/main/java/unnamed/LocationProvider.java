package unnamed;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import ru.com.fendania.zulumobile.core.gps.GPSService;

/**
 * Position source of the GPS service. Fixes come from Play Services' fused provider when useGoogle
 * is set, otherwise from the platform LocationManager (GPS and network providers). Every fix is
 * kept as the last location and sent to the app as the broadcast_location broadcast.
 */
public class LocationProvider implements LocationListener, TrackerCallback {
    public static final Logger2 LOG = LoggerFactory.getInstance().getLogger("LocationProvider", false);
    /** Minimum time between platform updates. */
    public static final long MIN_TIME_MS = 1000L;

    public final Service service;
    public final boolean useGoogle;
    /**
     * Wanted accuracy from the service start extras (the accuracy setting, metres x 100).
     */
    public int accuracy;
    public Location lastLocation;
    public LocationManager locationManager;
    public LocationTracker tracker;

    public LocationProvider(Service service, boolean useGoogle) {
        this.service = service;
        this.useGoogle = useGoogle;
        if (!hasPermission()) {
            LOG.warn("No location permission, provider not started");
            return;
        }
        if (useGoogle) {
            tracker = new LocationTracker(service, this);
        } else {
            locationManager = (LocationManager) service.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                    try {
                        if (locationManager.getAllProviders().contains(provider)) {
                            locationManager.requestLocationUpdates(provider, MIN_TIME_MS, 0f, this, Looper.getMainLooper());
                        }
                    } catch (SecurityException | IllegalArgumentException e) {
                        LOG.warn("Provider " + provider + " not available: " + e);
                    }
                }
            }
        }
    }

    public final boolean hasPermission() {
        return ContextCompat.checkSelfPermission(service, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(service, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The last fix; before the first one, the newest fix the platform still knows.
     */
    public Location getLastLocation() {
        if (lastLocation == null && locationManager != null) {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                try {
                    Location known = locationManager.getLastKnownLocation(provider);
                    if (known != null && (lastLocation == null || known.getTime() > lastLocation.getTime())) {
                        lastLocation = known;
                    }
                } catch (SecurityException | IllegalArgumentException ignored) {
                }
            }
        }
        return lastLocation;
    }

    /**
     * Sends the last location again, so a new listener gets the position without waiting for the
     * next fix.
     */
    public void requestLocation() {
        Location location = getLastLocation();
        if (location != null) {
            broadcast(location);
        }
    }

    public void stop() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager = null;
        }
        if (tracker != null) {
            tracker.execute();
            tracker = null;
        }
    }

    public final void broadcast(Location location) {
        Intent intent = new Intent(GPSService.ACTION_BROADCAST_LOCATION);
        intent.setPackage(service.getPackageName());
        intent.putExtra(GPSService.EXTRA_LOCATION, location);
        service.sendBroadcast(intent);
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location == null) {
            return;
        }
        lastLocation = location;
        broadcast(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
