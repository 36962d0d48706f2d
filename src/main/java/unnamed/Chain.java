package unnamed;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public interface Chain {
	@NotNull
	HttpRequest2 request();

	@NotNull
	HttpResponse proceed(@NotNull HttpRequest2 request) throws IOException;

	/**
	 * May be null, so callers must check.
	 */
	@Nullable
	Connection connection();

	@NotNull
	HttpCall call();

	int connectTimeout();

	/**
	 * Returns a chain that uses the given timeout for later proceed calls.
	 */
	@NotNull
	Chain withConnectTimeout(int timeout, @NotNull TimeUnit unit);

	int readTimeout();

	@NotNull
	Chain withReadTimeout(int timeout, @NotNull TimeUnit unit);

	int writeTimeout();

	@NotNull
	Chain withWriteTimeout(int timeout, @NotNull TimeUnit unit);
}
