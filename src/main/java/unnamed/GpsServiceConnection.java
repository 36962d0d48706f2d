package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

/**
 * Connection of a GpsHelper to the GPS service: keeps the service's messenger while bound.
 */
public class GpsServiceConnection implements ServiceConnection {
    public final GpsHelper helper;

    public GpsServiceConnection(GpsHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        helper.serviceMessenger = new Messenger(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        helper.serviceMessenger = null;
    }
}
