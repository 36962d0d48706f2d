/*
 * Connects a status-based callback to a TaskSource<Void>: a fails the source with an ApiException
 * wrapping the status, and b casts its result to Status and passes it with a null value to
 * TaskCompletionUtil.completeTask.
 */
package unnamed;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

public final class VoidCallback implements com.google.android.gms.common.api.internal.d {
	public final TaskSource<Void> completionSource;

	public VoidCallback(TaskSource<Void> completionSource) {
		super();
		this.completionSource = completionSource;
	}

	@Override
	public final void a(Status status) {
		this.completionSource.setException(new ApiException(status));
	}

	@Override
	public final void b(Object result) {
		TaskCompletionUtil.completeTask((Status)result, null, this.completionSource);
	}
}
