/*
 * Starts high-accuracy fused location updates when it is constructed and stops them when it is
 * executed as a task step. Results go to a TrackerLocationCallback built around this tracker, and
 * the static getCallback returns the callback that the caller passed in. If neither fine nor
 * coarse location permission is granted, the constructor returns without subscribing, and execute
 * later only clears the client.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public class LocationTracker extends TaskStep {
    public static int instanceCount = 0;
    public final TrackerCallback callback;

    public LocationCallback locationCallback;
    public LocationRequest locationRequest;

    public FusedLocationProviderClient client;

    public LocationTracker(Context context, TrackerCallback locationCallback) {
        super();

        this.callback = locationCallback;

        client = LocationServices.getFusedLocationProviderClient(context);

        this.locationCallback = new TrackerLocationCallback(this);

        locationRequest = new LocationRequest();
        // Asks for an update every 3 seconds, while accepting updates as often as once a second
        // when they arrive faster.
        locationRequest.setFastestInterval(1000);
        locationRequest.setInterval(3000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);


        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
        ) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
        ) != PackageManager.PERMISSION_GRANTED
        ) {
            return;
        }

        // Results are delivered on the looper of the thread that constructs the tracker.
        client.requestLocationUpdates(locationRequest, this.locationCallback, Looper.myLooper());

    }

    public static TrackerCallback getCallback(LocationTracker tracker) {
        return tracker.callback;
    }

    @Override
    public void execute() {
        // Setting client to null makes any later execute call do nothing.
        if (client != null) {
            client.removeLocationUpdates(locationCallback);
            client = null;
        }
    }

}
