/*
 * Maps an optional route and a response to an HttpRequest2 or null. NO_OP and SYSTEM are shared
 * instances.
 */
package unnamed;

import java.io.IOException;

public interface ResponseInterceptor {
	ResponseInterceptorCompanion Companion = new ResponseInterceptorCompanion(null);
	@NotNull
	@JvmField
	ResponseInterceptor NO_OP = new NoOpResponseInterceptor();
	@NotNull
	@JvmField
	ResponseInterceptor SYSTEM = new SystemResponseInterceptor(null, 1, null);

	@Nullable
	HttpRequest2 intercept(@Nullable ConnectionRoute route, final @NotNull HttpResponse response) throws IOException;
}
