package unnamed;

import java.io.IOException;

public interface Callback3 {
	/**
	 * May throw IOException while the response is being read.
	 */
	void onResponse(@NotNull HttpCall call, @NotNull HttpResponse response) throws IOException;

	/**
	 * Called when the call ends without a usable response.
	 */
	void onFailure(@NotNull HttpCall call, @NotNull IOException e);
}
