/*
 * Builds an Android NotificationChannelGroup from an id and a display name, without registering it
 * anywhere.
 */
package unnamed;

import android.app.NotificationChannelGroup;

public final class NotificationChannelGroupFactory {

  public static NotificationChannelGroup newNotificationChannelGroup(String id, CharSequence name) {
    return new NotificationChannelGroup(id, name);
  }
}
