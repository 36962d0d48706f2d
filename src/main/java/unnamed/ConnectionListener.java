/*
 * Declares the callbacks a connection user implements: a result delivery with a flag, sign-in
 * callbacks, connected and suspended.
 */
package unnamed;

public interface ConnectionListener extends com.google.android.gms.common.api.l {
    void deliverResult(com.google.android.gms.common.internal.d data, boolean oncreate);

    void onCallback(SignInCallbacks context);

    void onConnected();

    void onConnectionSuspended();
}
