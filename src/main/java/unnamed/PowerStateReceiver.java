/*
 * Broadcast receiver that, for battery-changed intents, reads the plugged extra and posts a call
 * to the BatteryMonitor's handler that sets its charging flag; other actions are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class PowerStateReceiver extends BroadcastReceiver {
    public final BatteryMonitor owner;

    public PowerStateReceiver(BatteryMonitor owner) {
        super();
        this.owner = owner;
    }

    public final void notifyPlugged(boolean state) {
        BatteryMonitor.setCharging(owner, state);
    }

    @Override
    public void onReceive(Context context, final Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            // A missing extra defaults to -1, which the check below treats the same as 0.
            int plugged = intent.getIntExtra("plugged", -1);
            // true when no power source is connected
            BatteryMonitor.getHandler(owner).post(() -> notifyPlugged(plugged <= 0));
        }
    }
}
