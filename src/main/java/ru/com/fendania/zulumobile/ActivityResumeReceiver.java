/*
 * Reacts to any broadcast it is registered for by making the held MainActivity_ recheck battery
 * state; the intent's content is ignored.
 */
package ru.com.fendania.zulumobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ActivityResumeReceiver extends BroadcastReceiver {
    public final MainActivity_ activity;

    public ActivityResumeReceiver(MainActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.checkBatteryState();
    }
}
