/*
 * Two callbacks for an HttpCall: onResponse gets the okhttp3 Response and may throw IOException,
 * and onFailure gets the IOException.
 */
package unnamed;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

import okhttp3.Response;

public interface Callback3 {
	void onResponse(@NotNull HttpCall call, @NotNull Response response) throws IOException;

	void onFailure(@NotNull HttpCall call, @NotNull IOException e);
}
