package unnamed;

import android.app.Activity;
import android.content.IntentSender;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Status;

/**
 * A {@link ResultCallback4} which will attempt to resolve a failure before reporting it.
 * <p>
 * If the failure has no resolution, or the resolution cannot be started,
 * {@link #onFailure2(Status)} will be called.
 */
public abstract class ResolvingResultCallback<R extends Result> extends ResultCallback4<R> {

    public final Activity activity;
    public final int requestCode;

    /**
     * The activity is required. requestCode is the code the resolution result comes back with.
     */
    public ResolvingResultCallback(@NonNull Activity activity, int requestCode) {
        this.activity = Preconditions2.checkNotNull(activity, "Activity must not be null");
        this.requestCode = requestCode;
    }

    @Override
    public abstract void onSuccess(@NonNull R result);

    @Override
    @KeepMethod
    public final void onFailure(@NonNull Status status) {
        // When a resolution is started, nothing is reported here; the outcome arrives through the
        // activity's result.
        if (status.hasResolution()) {
            try {
                status.startResolutionForResult(activity, requestCode);
                return;
            } catch (IntentSender.SendIntentException e) {
                Log.e("ResolvingResultCallback", "Failed to start resolution", e);
                // If the resolution cannot be started, it is logged and reported as a new
                // Status(8) instead of the original status.
                onFailure2(new Status(8));
                return;
            }
        }
        onFailure2(status);
    }

    /**
     * Receives only failures that were not handed to a resolution.
     */
    public abstract void onFailure2(@NonNull Status failedStatus);

}
