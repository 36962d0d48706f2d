/*
 * A two-argument callback: it sets the captured location on the LocationClient passed first, then
 * completes the TaskSource passed second with null. If setLocation throws, the result is never
 * set.
 */
package unnamed;

import android.location.Location;
import android.os.RemoteException;

public final class SetLocationOperation implements Consumer2 {
    public final Location location;

    public SetLocationOperation(Location location) {
        this.location = location;
    }

    @Override
    public final void accept(final Object obj, final Object obj2) throws RemoteException {
        ((LocationClient) obj).setLocation(this.location);
        ((TaskSource) obj2).setResult(null);
    }
}
