/*
 * Routes a result by its status to onSuccess or onFailure, and after a failure releases the result
 * when it supports release.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Status;

public abstract class ResultCallback4<R extends Releasable> implements ResultCallback3<R> {
    public abstract void onSuccess(@NonNull R result);

    public abstract void onFailure(@NonNull Status status);

    @Override
    @PublicApi
    public final void onResult(@NonNull R result) {
        Status status = result.getStatus();
        if (status.w()) {
            this.onSuccess(result);
        } else {
            this.onFailure(status);
            // Only the failure branch releases the result.
            if (result instanceof Releasable3) {
                try {
                    ((Releasable3) result).release();
                } catch (RuntimeException e) {
                    // A failing release is logged with the result's text rather than thrown; 18 is
                    // the length of the fixed "Unable to release " prefix.
                    String description = String.valueOf(result);
                    Log.w("ResultCallbacks", (new StringBuilder(18 + description.length())).append("Unable to release ").append(description).toString(), e);
                }
            }

        }
    }
}
