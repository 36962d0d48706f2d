/*
 * Each ConnectionListener callback is passed straight through, argument unchanged, to the single
 * delegate fixed at construction, and no other state is kept.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * Forwards {@link ConnectionListener} calls to a {@link ConnectionCallbacks2} delegate.
 */
public final class ConnectionCallbacksForwarder implements ConnectionListener {
    public final ConnectionCallbacks2 delegate;

    public ConnectionCallbacksForwarder(ConnectionCallbacks2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        delegate.onConnectionSuspended(cause);
    }

    @Override
    public final void onConnected(@Nullable Bundle connectionHint) {
        delegate.onConnected(connectionHint);
    }
}
