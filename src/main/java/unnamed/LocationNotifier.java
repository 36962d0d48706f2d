/*
 * Holds one location and, when a(listener) is called, casts the listener to LocationListener and
 * passes it that location; b does nothing.
 */
package unnamed;

import android.location.Location;

public final class LocationNotifier implements com.google.android.gms.common.api.internal.q {
  public final Location location;

  public LocationNotifier(LocationSource source, Location location) {
    this.location = location;
  }

  @Override
  public final void a(Object listener) {
    ((LocationListener) listener).onLocationChanged(this.location);
  }

  @Override
  public final void b() {
  }
}
