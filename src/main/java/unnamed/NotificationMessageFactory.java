/*
 * Exposes the platform MessagingStyle.Message constructor, which takes a Person as the sender, as
 * a static factory.
 */
package unnamed;

import android.app.Notification;
import android.app.Person;

public final class NotificationMessageFactory {
	public static Notification.MessagingStyle.Message newMessage(CharSequence text, long timestamp, Person person) {
		return new Notification.MessagingStyle.Message(text, timestamp, person);
	}
}
