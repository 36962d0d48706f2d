/*
 * Deprecated public entry point that throws IllegalStateException on every call, whatever its
 * arguments, refusing world-readable shared preferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

@PublicApi
public class SharedPrefsGuard {

  @Deprecated
  @PublicApi
  public static void rejectWorldReadablePrefs(Context context, SharedPreferences.Editor editor,
      String prefName) {
    throw new IllegalStateException(
        "world-readable shared preferences " + "should only be used by apk");
  }
}
