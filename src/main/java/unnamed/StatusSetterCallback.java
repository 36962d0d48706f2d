/*
 * Completes a Void task source from the status in a location-availability callback. onFinished
 * does nothing.
 */
package unnamed;

import com.google.android.gms.internal.location.zzac;

public class StatusSetterCallback extends StatusCallbackBase {
    public final TaskSource<Void> resultSource;

    public StatusSetterCallback(TaskSource<Void> source) {
        this.resultSource = source;
    }

    @Override
    public void onFinished() {
    }

    @Override
    public final void onLocationAvailability(zzac zzac) {
        // TaskCompletionUtil turns the status into completion of resultSource.
        TaskCompletionUtil.completeVoidTask(zzac.getStatus(), this.resultSource);
    }
}
