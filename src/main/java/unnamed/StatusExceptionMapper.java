/*
 * Turns a Play services Status into an exception through StatusConverter.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

@PublicApi
public class StatusExceptionMapper implements ExceptionConverter {
	@Override
	public Exception toException(Status status) {
		return StatusConverter.fromStatus(status);
	}
}
