/*
 * Android service that owns a LocationProvider and a location upload thread. Location broadcasts
 * reach handleLocation through LocationReceiver and are queued for upload only while sendPosition
 * is set. Bound clients ask for the last fix through the messenger and LocationHandler. onCreate
 * and onStartCommand call initialize first, and applyParams and the action switch rely on the
 * thread it creates. updateNotification keeps an ongoing notification, which is also the
 * foreground notification on Android O and later, and ties the wake lock to sendPosition. shutdown
 * and onDestroy tear down the provider, thread, receiver and wake lock.
 */
package ru.com.fendania.zulumobile.core.gps;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.os.PowerManager;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.activeandroid.query.Select;

import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.core.LayerDescription;

import unnamed.AndroidVersion;
import unnamed.AppSettings;
import unnamed.EService;
import unnamed.LocationProvider;
import unnamed.LocationUpdateThread;
import unnamed.Logger2;
import unnamed.LoggerFactory;
import unnamed.NotificationChannelFactory;
import unnamed.NumberParser;

@SuppressLint("Registered")
@EService
public class GPSService extends Service {

    /**
     * The same id is used to notify, to cancel and to start in the foreground, so each call
     * replaces one notification.
     */
    public static final int NOTIFICATION_ID = 3325421;
    public static final String ACTION_GET_LOCATION = "ru.com.fendania.zulumobile.core.gps.get_location";
    public static final String ACTION_START = "ru.com.fendania.zulumobile.core.gps.start";

    /**
     * The EXTRA_ keys are read from start intents by applyParams and, for the use-google flag, by
     * ACTION_START.
     */
    public static final String EXTRA_SEND_POSITION = "zws.sendposition";
    public static final String EXTRA_SERVER = "zws.server";
    public static final String EXTRA_LOCATION_ACCURACY = "zws.location.accuracy";
    public static final String EXTRA_USE_GOOGLE = "zws.use.google";

    public static final String EXTRA_LOCATION = "location";
    public static final String ACTION_BROADCAST_LOCATION = "ru.com.fendania.zulumobile.core.gps.broadcast_location";

    public static final Logger2 LOG = LoggerFactory.getInstance().getLogger("GPSService", false);
    public static final long DEFAULT_VERSION = 1;
    /**
     * Message code LocationHandler answers; the reply carries the same code.
     */
    public static final int MSG_GET_LOCATION = 3;
    public static final String ACTION_FINISH = "ru.com.fendania.zulumobile.core.gps.finish";
    public static final String ACTION_STOP_ZWS = "ru.com.fendania.zulumobile.core.gps.stop_zws";
    public static final String ACTION_FINISH_IF_NO_LOGGING = "ru.com.fendania.zulumobile.core.gps.finish_if_no_logging";

    public LocationProvider locationProvider;
    public boolean sendPosition;
    public LocationUpdateThread uploadThread;
    /**
     * Makes initialize run once until shutdown or onDestroy clears it.
     */
    public boolean initialized = false;
    /**
     * Null whenever no lock is held; acquireWakeLock and releaseWakeLock keep it that way.
     */
    public PowerManager.WakeLock wakeLock;
    public final Messenger messenger = new Messenger(new LocationHandler(this));
    public final BroadcastReceiver receiver = new LocationReceiver(this);


    public static Location currentLocationOf(GPSService service) {
        return service.getLocation();
    }

    /**
     * Does nothing while a lock is held, so repeated calls take a single lock. The lock is
     * acquired without a timeout and lasts until releaseWakeLock.
     */
    @SuppressLint("WakelockTimeout")
    public void acquireWakeLock() {
        if (wakeLock == null) {
            android.os.PowerManager pm = (android.os.PowerManager) getSystemService(POWER_SERVICE);
            wakeLock = pm.newWakeLock(android.os.PowerManager.PARTIAL_WAKE_LOCK, "zulugismobile:GPX_LOGGING");
            wakeLock.acquire();
        }
    }

    /**
     * Null before initialize and after shutdown or onDestroy.
     */
    public final Location getLocation() {
        return locationProvider == null ? null : locationProvider.getLastLocation();
    }

    public final String getStatusText() {
        String status = getString(R.string.gps_service_started);
        if (sendPosition) {
            status += getString(R.string.gps_service_upload);
        }
        return status;
    }

    /**
     * Starts the low-priority upload thread before the provider and the receiver, so
     * handleLocation has a thread to feed. The flag is set last.
     */
    public final void initialize() {
        if (initialized) {
            return;
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug("Initialize");
        }
        uploadThread = new LocationUpdateThread(this);
        uploadThread.setPriority(Thread.MIN_PRIORITY);
        uploadThread.start();
        locationProvider = new LocationProvider(this, AppSettings.getInstance().useGoogle);
        registerLocationReceiver();
        initialized = true;
    }

    /**
     * Null locations are ignored; others are queued for upload only while sendPosition is on.
     */
    public void handleLocation(Location location) {
        if (location == null) {
            return;
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug("New location received: " + location);
        }
        
        if (sendPosition) {
            uploadThread.addLocation(location);
        }
    }

    /**
     * Unlike onDestroy, this also cancels the notification, leaves the foreground and stops the
     * service. A later start therefore creates a fresh service.
     */
    public final void shutdown() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Performing service shutdown");
        }

        if (locationProvider != null) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Shutting down GPS receiver");
            }
            locationProvider.stop();
            locationProvider = null;
        }
        stopUploadThread();
        unregisterLocationReceiver();
        releaseWakeLock();
        NotificationManagerCompat.from(this).cancel(NOTIFICATION_ID);
        stopForeground(true);
        stopSelf();
        initialized = false;
        if (LOG.isDebugEnabled()) {
            LOG.debug("Service shutdown complete");
        }
    }

    /**
     * On Android 13 and later, registering needs an export flag; RECEIVER_NOT_EXPORTED keeps other
     * apps' broadcasts out.
     */
    public final void registerLocationReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_BROADCAST_LOCATION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
    }

    public void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    public final void stopUploadThread() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Stopping server upload thread");
        }
        if (uploadThread != null) {
            uploadThread.stopThread();
            uploadThread = null;
        }
    }

    /**
     * A second unregister throws IllegalArgumentException. It is swallowed, so shutdown followed
     * by onDestroy does not fail.
     */
    public final void unregisterLocationReceiver() {
        try {
            unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            /* don't care */
        }
    }

    /**
     * Creates the "gps" channel once on Android O and later, without sound or vibration, then
     * posts the ongoing notification. While sendPosition is on, the notification gets a red color
     * and the number 1 and the wake lock is taken. Otherwise the color and number are 0 and the
     * lock is released.
     */
    public final void updateNotification() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Updating notification");
        }
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            if (NotificationManagerCompat.from(this).getNotificationChannel("gps") == null) {
                NotificationChannel channel = NotificationChannelFactory.createChannel("gps", "GPS Service", NotificationManager.IMPORTANCE_DEFAULT);
                channel.enableVibration(false);
                channel.setSound(null, null);
                NotificationManagerCompat.from(this).createNotificationChannel(channel);
            }
        }

        boolean needWakeLock = false;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "gps")
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentTitle(getString(R.string.app_name))
                .setOngoing(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(getStatusText()));
        int color = 0;
        int number = 0;
        if (sendPosition) {
            needWakeLock = true;
            color = Color.RED;
            number = 1;
        }
        builder.setNumber(number);

        Intent intent = new Intent();
        intent.setClassName(this, "ru.com.fendania.zulumobile.MainActivity_");
        intent.setAction(Intent.ACTION_MAIN);
        // Uses the clock's low 32 bits as the request code, so successive calls pass different
        // codes.
        PendingIntent pi = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent,
                PendingIntent.FLAG_IMMUTABLE);

        builder.setContentIntent(pi);
        builder.setSmallIcon(android.R.drawable.ic_menu_compass);
        if (AndroidVersion.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setColor(color);
            builder.setCategory(Notification.CATEGORY_SERVICE);
        }
        Notification notification = builder.build();
        NotificationManagerCompat.from(this).notify(NOTIFICATION_ID, notification);
        // Before Android O the notification is only posted and the service does not enter the
        // foreground.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            startForeground(NOTIFICATION_ID, notification);
        }
        if (needWakeLock) {
            acquireWakeLock();
        } else {
            releaseWakeLock();
        }
    }

    /**
     * Null extras leave every setting as it was. A missing send flag keeps the current value, a
     * missing accuracy becomes 0, and the layer is looked up and set on the upload thread on each
     * call with extras. This method can take the wake lock but never releases it;
     * updateNotification does that.
     */
    public final void applyParams(Bundle extras) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Update params: " + extras);
        }
        if (extras == null) {
            return;
        }
        sendPosition = extras.getBoolean(EXTRA_SEND_POSITION, sendPosition);
        String layerId = extras.getString(EXTRA_SERVER);
        // executeSingle returns the first LayerDescription whose LayerId matches, or null if none
        // does.
        LayerDescription server = new Select().from(LayerDescription.class).where("LayerId=?", String.valueOf(layerId)).executeSingle();
        uploadThread.setLayer(server);

        int locationAccuracy = extras.getInt(EXTRA_LOCATION_ACCURACY, 0);
        if (locationProvider != null) {
            locationProvider.accuracy = locationAccuracy;
        }

        if (sendPosition) {
            acquireWakeLock();
        }
    }

    /**
     * Binding clients get the messenger's binder; LocationHandler serves their requests.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (LOG.isDebugEnabled()) {
            LOG.debug("On create");
        }
        initialize();
        updateNotification();
    }

    /**
     * Same teardown as shutdown, except the notification, foreground state and stopSelf are left
     * to the framework.
     */
    @Override
    public void onDestroy() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("On destroy");
        }
        if (locationProvider != null) {
            locationProvider.stop();
            locationProvider = null;
        }
        stopUploadThread();
        unregisterLocationReceiver();
        initialized = false;
        releaseWakeLock();
        super.onDestroy();
    }

    /**
     * initialize runs first because applyParams uses the upload thread, and the extras are applied
     * before the action. ACTION_START rebuilds the provider, taking the use-google flag from the
     * extras or else from the settings. Both finish actions return before updateNotification. Any
     * other action, or none, ends with a notification refresh. A null intent only initializes.
     * START_STICKY is returned on every path.
     */
    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("StartCommand: " + NumberParser.toDebugString(intent));
            LOG.debug("SendPosition: " + sendPosition);
        }
        initialize();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            applyParams(extras);
            String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    case ACTION_START:
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("ACTION_START");
                        }
                        if (locationProvider != null) {
                            locationProvider.stop();
                            boolean useGoogle = AppSettings.getInstance().useGoogle;
                            useGoogle = extras == null ? useGoogle : extras.getBoolean(EXTRA_USE_GOOGLE, useGoogle);
                            locationProvider = new LocationProvider(this, useGoogle);
                        }
                        break;
                    case ACTION_GET_LOCATION:
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("ACTION_GET_LOCATION");
                        }
                        if (locationProvider != null) {
                            locationProvider.requestLocation();
                        }
                        break;
                    case ACTION_FINISH: {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("ACTION_FINISH");
                        }
                        shutdown();
                        return START_STICKY;
                    }
                    case ACTION_FINISH_IF_NO_LOGGING: {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("ACTION_FINISH_IF_NO_LOGGING");
                        }
                        // While logging is on, the service keeps running and the notification is
                        // not refreshed.
                        if (!sendPosition) {
                            shutdown();
                            return START_STICKY;
                        }
                        return START_STICKY;
                    }
                }
            }
            updateNotification();
        }
        return START_STICKY;
    }
}
