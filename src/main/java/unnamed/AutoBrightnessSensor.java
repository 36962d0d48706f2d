/*
 * Watches the ambient light sensor and switches the screen controller on in darkness and off in
 * bright light, but only when invert color is enabled in the settings. start registers this
 * listener, onSensorChanged classifies each lux reading, and postState hands the result to the
 * Handler so ScreenController.apply runs on the handler's thread. stop unregisters the listener
 * and clears lightSensor.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

public final class AutoBrightnessSensor implements SensorEventListener {
    /**
     * Readings between the two thresholds leave the state unchanged: 100 lux changes nothing, 30
     * lux posts true and 500 lux posts false.
     */
    public static final float DARK_LUX   = 45f;
    public static final float BRIGHT_LUX = 450f;

    public Context context;
    public ScreenController screenController;
    public CameraSettings settings;
    public Sensor lightSensor;
    public Handler handler;

    public AutoBrightnessSensor(Context context, ScreenController screenController, CameraSettings settings) {
        this.context = context;
        this.screenController = screenController;
        this.settings = settings;
        // The no-argument Handler binds to the looper of the thread that runs this constructor.
        this.handler = new Handler();
    }

    public final void applyState(boolean state) {
        screenController.apply(state);
    }

    public final void postState(boolean state) {
        handler.post(() -> applyState(state));
    }

    public void start() {
        if (!settings.isInvertColor()) return;

        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        lightSensor = sm.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (lightSensor != null) {
            sm.registerListener(this,
                    lightSensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void stop() {
        // lightSensor doubles as the registered flag, so stop before start, or when no light
        // sensor exists, does nothing.
        if (lightSensor != null) {
            SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            sm.unregisterListener(this);
            lightSensor = null;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) { /* no-op */ }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float lux = event.values[0];
        if (screenController == null) return;

        if (lux <= DARK_LUX) {
            postState(true);
        } else if (lux >= BRIGHT_LUX) {
            postState(false);
        }
    }
}
