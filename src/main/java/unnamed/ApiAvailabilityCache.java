/*
 * Caches error codes from an ErrorResolver, keyed by the value of the client's r(), so repeated
 * checks skip the resolver. resolveErrorCode tries an exact cache hit first, then a zero cached
 * under any larger key, and only then asks the resolver. clearCache empties the table so that the
 * next call asks again.
 */
package unnamed;

import android.content.Context;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;

public final class ApiAvailabilityCache {
  public final SparseIntArray errorCodeCache = new SparseIntArray();
  public ErrorResolver resolver;

  public ApiAvailabilityCache() {
    this(ClientOptions.defaultInstance());
  }

  public ApiAvailabilityCache(@NonNull ErrorResolver resolver) {
    this.resolver = resolver;
    ApiHelper.checkNotNull(this.resolver);
  }

  public final int resolveErrorCode(@NonNull Context context, @NonNull com.google.android.gms.common.api.l apiClient) {
    ApiHelper.checkNotNull(context);
    ApiHelper.checkNotNull(apiClient);

    // Returns 0 without reading or filling the cache whenever q() is false.
    if (!apiClient.q()) {
      return 0;
    }

    int byRequiredFeature = -1;
    int byUnavailable = apiClient.r();
    // -1 marks a missing entry, so a resolver result of -1 is stored but is never taken as a hit
    // and gets resolved again.
    int apiAvailability = errorCodeCache.get(byUnavailable, -1);
    if (apiAvailability != -1) {
      return apiAvailability;
    }

    // A higher key already cached as 0 means no error for this one either.
    for (int i = 0; i < errorCodeCache.size(); i++) {
      int byMissingFeature = errorCodeCache.keyAt(i);
      if (byMissingFeature > byUnavailable && errorCodeCache.get(byMissingFeature) == 0) {
        byRequiredFeature = 0;
        break;
      }
    }

    if (byRequiredFeature == -1) {
      byRequiredFeature = resolver.getErrorCode(context, byUnavailable);
    }

    // Both the resolver result and a zero inherited from a larger key are stored, so later calls
    // for this key return at the lookup above.
    errorCodeCache.put(byUnavailable, byRequiredFeature);
    return byRequiredFeature;
  }

  public final void clearCache() {
    errorCodeCache.clear();
  }
}
