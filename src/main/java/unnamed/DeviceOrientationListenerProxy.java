/*
 * Client-side proxy that sends its calls to a remote binder under the IDeviceOrientationListener
 * interface descriptor.
 */
package unnamed;

import android.os.IBinder;

public final class DeviceOrientationListenerProxy extends RemoteInterfaceProxy
        implements DeviceOrientationListener {

    public DeviceOrientationListenerProxy(IBinder remote) {
        super(remote, "com.google.android.gms.location.IDeviceOrientationListener");
    }
}
