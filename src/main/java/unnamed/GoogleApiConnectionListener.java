/*
 * Relays connection events to the stored client and passes the client itself as the first argument
 * of each call. Both i and k do their work under the lock that client.w returns. The unlock sits
 * in a finally block, so an exception thrown inside still releases the lock.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;

import java.util.concurrent.locks.Lock;

public final class GoogleApiConnectionListener implements com.google.android.gms.common.api.v, com.google.android.gms.common.api.w {
    public final com.google.android.gms.common.api.internal.b0 client;

    public GoogleApiConnectionListener(com.google.android.gms.common.api.internal.b0 b0) {
        this.client = b0;
    }

    /**
     * Empty: calls here have no effect.
     */
    @Override
    public final void g(int cause) {
    }

    @Override
    public final void i(@NonNull ConnectionResult connectionResult) {
        // The finally block calls w again, so w must return the same lock object each time for the
        // unlock to match.
        Lock lock = this.client.w(this.client);
        lock.lock();
        try {
            // The result of u chooses the path: J and then K in that order, or else the connection
            // result goes to j.
            if (this.client.u(this.client, connectionResult)) {
                this.client.J(this.client);
                this.client.K(this.client);
            } else {
                this.client.j(this.client, connectionResult);
            }
        } finally {
            this.client.w(this.client).unlock();
        }
    }

    @Override
    public final void k(@Nullable Bundle bundle) {
        // When p() is true, the listener is read under the lock and a null listener is skipped.
        // Otherwise there is no lock, and checkNotNull demands a listener.
        if (Preconditions2.checkNotNull(this.client.H(this.client)).p()) {
            ConnectionListener listener;
            Lock lock = this.client.w(this.client);
            lock.lock();
            try {
                listener = this.client.B(this.client);
                if (listener == null) {
                    return;
                }
                listener.onCallback(new ConnectionCallback(this.client));
            } finally {
                this.client.w(this.client).unlock();
            }
        } else {
            Preconditions2.checkNotNull(this.client.B(this.client)).onCallback(new ConnectionCallback(this.client));
        }
    }
}
