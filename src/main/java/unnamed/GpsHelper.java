/*
 * Drives a GPS service from a Context over two channels. Started-service intents carry an action
 * string plus the current user settings, and a bound Messenger carries one-off location requests.
 * The constructor sends the start action first and then binds with BIND_AUTO_CREATE.
 * serviceMessenger starts null, and requestLocation silently does nothing while it is. Pending
 * callbacks wait in a SparseArray keyed by request id. Replies are addressed to replyMessenger,
 * whose LocationHandler is given this helper. release only unbinds; it sends no finish action.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.SparseArray;

import ru.com.fendania.zulumobile.core.LayerDescription;
import ru.com.fendania.zulumobile.core.gps.GPSService;
import ru.com.fendania.zulumobile.core.gps.GPSService_;

public class GpsHelper {
	public Messenger serviceMessenger = null;

	public final Context context;
	public SparseArray<LocationReceiver2> pendingCallbacks = new SparseArray<>();
	public static final Logger2 LOG = LoggerFactory.getInstance().getLogger("GPSHelper", true);

	public final Messenger replyMessenger = new Messenger(
			new LocationHandler(
					this
			)
	);
	public ServiceConnection serviceConnection = new GpsServiceConnection(this);

	public GpsHelper(Context context) {
		this.context = context;
		start();
		context.bindService(
				new Intent(context, GPSService_.class),
				serviceConnection,
				Context.BIND_AUTO_CREATE
		);
	}

	/**
	 * Each action gets a fresh intent, so the draw flag, accuracy percent, Google flag and, when a
	 * layer is chosen, its id are read at call time and sent with every action.
	 */
	public final void sendAction(String action) {
		Intent intent = new Intent(context, GPSService_.class);
		intent.setAction(action);
		AppPreferences2 appPreferences = AppPreferences2.getInstance();
		intent.putExtra("zws.sendposition", appPreferences.drawEnabled);
		intent.putExtra("zws.location.accuracy", AppSettings.getInstance().gpsAccuracyPercent);
		intent.putExtra("zws.use.google", AppSettings.getInstance().useGoogle);
		LayerDescription layerDescription = AppPreferences2.getLayerDescription();
		if (layerDescription != null) {
			intent.putExtra("zws.server", layerDescription.layerId);
		}
		// From Android O on, the service must be started as a foreground service here, and Android
		// then expects it to enter the foreground promptly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			context.startForegroundService(intent);
		} else {
			context.startService(intent);
		}
	}

	public void requestLocation(LocationReceiver2 callback) {
		if (serviceMessenger == null) {
			return;
		}
		// The id is uptime milliseconds cast to int. Two requests in the same millisecond share an
		// id, and the later callback replaces the earlier one.
		int requestId = (int) SystemClock.uptimeMillis();
		pendingCallbacks.put(requestId, callback);
		// If send throws RemoteException, the exception is dropped and the callback stays in
		// pendingCallbacks.
		try {
			// arg1 carries the request id, so a reply can be matched to its callback; replyTo
			// names where the service answers.
			Message msg = Message.obtain(
					null,
					GPSService.MSG_GET_LOCATION,
					requestId, 0
			);
			msg.replyTo = replyMessenger;
			serviceMessenger.send(msg);
		} catch (RemoteException re) {
		}
	}

	public void refresh() {
		sendAction("ru.com.fendania.zulumobile.core.gps.get_location");
	}

	public void finish() {
		sendAction("ru.com.fendania.zulumobile.core.gps.finish");
	}

	public void finishIfNoLogging() {
		sendAction("ru.com.fendania.zulumobile.core.gps.finish_if_no_logging");
	}

	public void start() {
		sendAction("ru.com.fendania.zulumobile.core.gps.start");
	}

	public void release() {
		context.unbindService(serviceConnection);
	}
}
