/*
 * Forwards every broadcast it receives, with its context and intent unchanged, to the held
 * activity's onDownloadComplete; any filtering comes from how it is registered.
 */
package ru.com.fendania.zulumobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IntentForwardReceiver extends BroadcastReceiver {
    public final MainActivity_ activity;

    public IntentForwardReceiver(MainActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.onDownloadComplete(context, intent);
    }
}
