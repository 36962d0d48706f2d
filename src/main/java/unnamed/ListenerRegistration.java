/*
 * Holds three values, each set once in the constructor and then read through final fields:
 * registerListener, unregisterListener and the flushCallback Runnable. No method here calls them.
 */
package unnamed;

import androidx.annotation.NonNull;

public final class ListenerRegistration {
  public final com.google.android.gms.common.api.internal.u<com.google.android.gms.common.api.b, ?> registerListener;
  public final com.google.android.gms.common.api.internal.y<com.google.android.gms.common.api.b, ?> unregisterListener;
  public final Runnable flushCallback;

  public ListenerRegistration(@NonNull com.google.android.gms.common.api.internal.u<com.google.android.gms.common.api.b, ?> registerListener, @NonNull com.google.android.gms.common.api.internal.y<com.google.android.gms.common.api.b, ?> unregisterListener, @NonNull Runnable flushCallback) {
    this.registerListener = registerListener;
    this.unregisterListener = unregisterListener;
    this.flushCallback = flushCallback;
  }
}
