/*
 * Registers the location API under a client key and builder, and keeps the deprecated
 * fused-location, geofencing and settings entry points as static singletons. It also creates the
 * newer per-caller clients. All static fields are set once during class initialization.
 * getLocationClient looks up a connected LocationClient by CLIENT_KEY, so it needs a client that
 * was set up with API.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

public class LocationServices {
	public static final com.google.android.gms.common.api.m<LocationClient> CLIENT_KEY = new com.google.android.gms.common.api.m<>();
	public static final com.google.android.gms.common.api.a<LocationClient, com.google.android.gms.common.api.g> CLIENT_BUILDER = new LocationClientBuilder();
	public static final com.google.android.gms.common.api.q<com.google.android.gms.common.api.g> API;

	@Deprecated
	public static final FusedLocationApi FUSED_LOCATION_API;
	@Deprecated
	public static final GeofencingApi GEOFENCING_API;
	@Deprecated
	public static final SettingsApi SETTINGS_API;

	/**
	 * Each of these factory methods builds a new client per call and caches nothing.
	 */
	public static FusedLocationClient getFusedLocationClient(@NonNull Activity activity) {
		return new FusedLocationClient(activity);
	}

	public static FusedLocationClient getFusedLocationClient(@NonNull Context context) {
		return new FusedLocationClient(context);
	}

	public static GeofenceClient getGeofencingClient(@NonNull Activity activity) {
		return new GeofenceClient(activity);
	}

	public static GeofenceClient getGeofencingClient(@NonNull Context context) {
		return new GeofenceClient(context);
	}

	public static LocationSettingsClient getSettingsClient(@NonNull Activity activity) {
		return new LocationSettingsClient(activity);
	}

	public static LocationSettingsClient getSettingsClient(@NonNull Context context) {
		return new LocationSettingsClient(context);
	}

	static {
		// Static initializers run in textual order, so CLIENT_BUILDER and CLIENT_KEY are already
		// set when API is built from them.
		API = new com.google.android.gms.common.api.q<>("LocationServices.API", CLIENT_BUILDER, CLIENT_KEY);
		FUSED_LOCATION_API = new FusedLocationApiImpl();
		GEOFENCING_API = new GeofencingApiImpl();
		SETTINGS_API = new LocationSettingsChecker();
	}

	public static LocationClient getLocationClient(com.google.android.gms.common.api.x googleApiClient) {
		// The null argument is checked before the lookup. The second check covers a client without
		// the location API, and its message says how to add it.
		ApiHelper.checkArgument(googleApiClient != null, "GoogleApiClient parameter is required.");
		LocationClient client = googleApiClient.o(CLIENT_KEY);
		ApiHelper.checkState(client != null, "GoogleApiClient is not configured to use the LocationServices.API Api. Pass thisinto GoogleApiClient.Builder#addApi() to use this feature.");
		return client;
	}
}
