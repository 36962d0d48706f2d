/*
 * Gathers per-call Status results for an ApiClient. Each result updates the client's retry or
 * failed flag under the client's lock. When the pending count reaches zero, the callback either
 * retries or delivers one combined ApiClientResult.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public final class StatusResultCallback implements StatusListener {
    public final ApiClient apiClient;

    public StatusResultCallback(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public final void onResult(Status status) {
        // The flag updates and the final decision share the client's lock, so results from
        // different threads see consistent flags and counts.
        synchronized (ApiClient.getLock(apiClient)) {
            // Results that arrive after the client has finished are ignored.
            if (apiClient.isFinished()) {
                return;
            }

            // A status for which u() is true sets retry. Otherwise a status for which w() is false
            // sets failed.
            if (status.u()) {
                ApiClient.setRetry(apiClient, true);
            } else if (!status.w()) {
                ApiClient.setFailed(apiClient, true);
            }

            ApiClient.notifyIfDone(apiClient);

            // A non-zero count means more results are due, so only the last result decides what
            // happens next.
            if (ApiClient.getPendingCount(apiClient) != 0) {
                return;
            }

            // Retry wins over failure: if any result asked for retry, the client retries instead
            // of delivering.
            if (ApiClient.hasRetry(apiClient)) {
                ApiClient.retry(apiClient);
                return;
            }

            // Status(13) is used if any result failed, otherwise Status.V; the client's result
            // goes with it either way.
            Status finalStatus = ApiClient.isFailed(apiClient) ? new Status(13) : Status.V;
            apiClient.deliver(new ApiClientResult(finalStatus, ApiClient.getResult(apiClient)));
        }
    }
}
