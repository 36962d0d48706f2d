/*
 * Handler that, for a message whose what is 1, gets an availability code from the client options
 * and shows an error notification when that code is user-resolvable; any other what is only
 * logged.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

@SuppressLint({"HandlerLeak"})
public final class ApiAvailabilityHandler extends CallbackHandler {
    public final ClientOptions clientOptions;
    public final Context appContext;

    public ApiAvailabilityHandler(ClientOptions clientOptions, Context context) {
        // Threads without a looper fall back to the main looper.
        super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());
        this.clientOptions = clientOptions;
        this.appContext = context.getApplicationContext();
    }

    @Override
    public final void handleMessage(Message message) {
        int i = message.what;
        if (i != 1) {
            Log.w("GoogleApiAvailability", new StringBuilder(50).append("Don't know how to handle this message: ").append(i).toString());
            return;
        }
        int j = this.clientOptions.checkAvailability(this.appContext);
        if (this.clientOptions.isUserResolvableError(j)) {
            this.clientOptions.showErrorNotification(this.appContext, j);
        }
    }
}
