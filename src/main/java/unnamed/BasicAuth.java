/*
 * Holds a user name and password and converts them to and from an HTTP Basic Authorization value:
 * "Basic " followed by the Base64 of "user:password", encoded without line breaks. This class
 * stores the four mode flags but never reads them.
 */
package unnamed;

import android.util.Base64;

public class BasicAuth {
	public final String username;
	public final String password;

	public boolean preemptive = false;
	public boolean digest = false;
	public boolean ntlm = false;
	public boolean negotiate = false;

	public BasicAuth(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public String toAuthorizationHeader() {
		return "Basic " + Base64.encodeToString((username + ":" + StringUtils.nullToEmpty(password)).getBytes(), Base64.NO_WRAP);
	}

	public static BasicAuth fromAuthorizationHeader(String header) {
		if (header != null) {
			if (header.startsWith("Basic ")) {
				String b64 = header.substring("Basic ".length());
				String credentials = new String(Base64.decode(b64, Base64.DEFAULT));
				// only the first colon separates user name and password
				String[] parts = credentials.split(":", 2);
				// A decoded value without a colon, such as "bob", gives user "bob" and an empty
				// password. A null or non-Basic header returns null.
				if (parts.length == 1) {
					return new BasicAuth(parts[0], "");
				}
				return new BasicAuth(parts[0], parts[1]);
			}
		}
		return null;
	}
}
