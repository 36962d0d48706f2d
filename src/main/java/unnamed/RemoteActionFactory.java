/*
 * Creates an Android RemoteAction from an icon, a title, a content description and the
 * PendingIntent it fires.
 */
package unnamed;

import android.app.PendingIntent;
import android.app.RemoteAction;
import android.graphics.drawable.Icon;

public final class RemoteActionFactory {
    public static RemoteAction create(Icon icon, CharSequence title, CharSequence contentDescription, PendingIntent intent) {
        RemoteAction action = new RemoteAction(icon, title, contentDescription, intent);
        return action;
    }
}
