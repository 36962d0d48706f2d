/*
 * Calls the callback's hooks in a fixed order, each only when the value from zzb.a(host) reaches
 * its threshold: above 0 runs g, 2 or more adds k, 3 adds i, 4 adds l and 5 adds h. For example, a
 * value of 3 runs g, k and i only. g receives the Bundle stored under bundleKey, or null when
 * zzb.e(host) is null.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.api.internal.zzb;

public final class LifecycleRunnable implements Runnable {
  public final LifecycleCallback callback;
  public final String bundleKey;
  public final zzb host;

  public LifecycleRunnable(zzb host, LifecycleCallback callback, String str) {
    this.host = host;
    this.callback = callback;
    this.bundleKey = str;
  }

  @Override
  public final void run() {
    if (zzb.a(this.host) > 0) {
      Bundle bundle;
      LifecycleCallback lifecycleCallback = this.callback;
      if (zzb.e(this.host) != null) {
        bundle = zzb.e(this.host).getBundle(this.bundleKey);
      } else {
        bundle = null;
      }
      lifecycleCallback.g(bundle);
    }
    if (zzb.a(this.host) >= 2) {
      this.callback.k();
    }
    if (zzb.a(this.host) >= 3) {
      this.callback.i();
    }
    if (zzb.a(this.host) >= 4) {
      this.callback.l();
    }
    if (zzb.a(this.host) >= 5) {
      this.callback.h();
    }
  }
}
