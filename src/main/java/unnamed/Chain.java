/*
 * request() gives the current Request, and proceed(request) returns a Response for it, with access
 * to the Call and a Connection that may be null. Each of the three timeouts has an int getter and
 * a with-method that takes a value and a TimeUnit and returns a Chain.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.Request;
import okhttp3.Response;

public interface Chain {
	@NotNull
	Request request();

	@NotNull
	Response proceed(@NotNull Request request) throws IOException;

	@Nullable
	Connection connection();

	@NotNull
	Call call();

	int connectTimeout();

	@NotNull
	Chain withConnectTimeout(int timeout, @NotNull TimeUnit unit);

	int readTimeout();

	@NotNull
	Chain withReadTimeout(int timeout, @NotNull TimeUnit unit);

	int writeTimeout();

	@NotNull
	Chain withWriteTimeout(int timeout, @NotNull TimeUnit unit);
}
