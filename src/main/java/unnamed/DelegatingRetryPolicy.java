/*
 * Implements the camera RetryPolicy by forwarding the timeout and each retry decision to
 * RetryPolicyDelegate.
 */
package unnamed;

import androidx.camera.core.RetryPolicy;

public final class DelegatingRetryPolicy implements RetryPolicy {
    @Override public long getTimeoutInMillis() { return RetryPolicyDelegate.timeoutOf(this); }

    @Override public final RetryConfig onRetryDecisionRequested(ExecutionState s) {
        return RetryPolicyDelegate.decide(s);
    }
}
