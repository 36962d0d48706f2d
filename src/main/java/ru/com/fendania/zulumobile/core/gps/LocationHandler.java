/*
 * Serves the GPS service's Messenger. For MSG_GET_LOCATION it reads the service's last location,
 * which may be null, and sends it to msg.replyTo. The caller's arg1 is echoed, so the client can
 * match the reply to its request. Other message codes are ignored.
 */
package ru.com.fendania.zulumobile.core.gps;

import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class LocationHandler extends Handler {

    public final GPSService service;

    public LocationHandler(GPSService service) {
        super();
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case GPSService.MSG_GET_LOCATION: {
                Messenger messenger = msg.replyTo;
                Location location = GPSService.currentLocationOf(service);
                try {
                    // A RemoteException means the client is gone, so the reply is dropped.
                    messenger.send(Message.obtain(null, GPSService.MSG_GET_LOCATION, msg.arg1, 0, location));
                } catch (RemoteException e) {
                    // Error - nowhere to send 
                }
            }
        }
    }

}
