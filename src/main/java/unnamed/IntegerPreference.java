/*
 * Stores an Integer preference under a key using putInt. When reading, it also accepts a value
 * stored as a string.
 */
package unnamed;

import android.content.SharedPreferences;

public final class IntegerPreference extends PreferenceBase<Integer> {
  public IntegerPreference(SharedPreferences prefs, String key, Integer defaultValue) {
    super(prefs, key, defaultValue);
  }

  @Override
  public Integer readValue(Integer defaultValue) {
    try {
      // A value stored under this key with a non-int type makes getInt throw ClassCastException,
      // which leads to the string fallback below.
      return this.prefs.getInt(this.key, defaultValue);
    } catch (ClassCastException e) {
      ClassCastException cls = e;

      try {
        // the value may have been stored as text
        String v = this.prefs.getString(this.key, defaultValue + "");
        // For example, a stored "42" gives 42. The default is passed as text, so with default 7
        // and a missing string the result is 7.
        return Integer.parseInt(v);
      } catch (Exception parseError) {
        // If the string read or the parse fails, the original ClassCastException is thrown, not
        // the parse error.
        throw cls;
      }
    }
  }

  @Override
  public void writeValue(Integer value) {
    this.applyEditor(this.edit().putInt(this.key, value));
  }
}
