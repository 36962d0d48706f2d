/*
 * Builds the API 29 platform adapter, but only when the runtime can support it.
 */
package unnamed;

import android.os.Build;

@PlatformSpecific
public final class Api29Helper {
    public Api29Helper() {
    }

    @Nullable2
    public final PlatformAdapter create() {
        // Returns null instead of an adapter when either availability check fails.
        return isAvailable() ? new Api29PlatformAdapter() : null;
    }

    public final boolean isAvailable() {
        // Both conditions must hold: PlatformInfo must report Android, and SDK_INT must be 29 or
        // higher.
        return PlatformInfo.Companion.isAndroid() && Build.VERSION.SDK_INT >= 29;
    }

    public Api29Helper(DefaultConstructorMarker marker) {
        this();
    }
}
