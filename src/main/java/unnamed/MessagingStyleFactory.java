/*
 * Creates a Notification.MessagingStyle.Message from text, timestamp and sender through the
 * platform constructor.
 */
package unnamed;

import android.app.Notification;

public final class MessagingStyleFactory {
    public static Notification.MessagingStyle.Message createMessage(CharSequence text, long timestamp, CharSequence sender) {
        return new Notification.MessagingStyle.Message(text, timestamp, sender);
    }
}
