/*
 * Turns a Status into an ApiException; implementers decide the mapping.
 */
package unnamed;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

public interface StatusExceptionConverter {
    ApiException toApiException(Status status);
}
