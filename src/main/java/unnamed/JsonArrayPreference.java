/*
 * Preference setting that keeps a JSON array as a string under its key, copying it between
 * SharedPreferences and a JsonObject; a missing value reads as an empty array, unparsable text is
 * logged and also reads as empty, and a null array is written as "[]".
 */
package unnamed;

import android.content.SharedPreferences;

import ru.com.fendania.zulumobile.utils.json.JSONException;

public class JsonArrayPreference extends PreferenceSetting<JsonArray> {
   public JsonArrayPreference(int id) {
      super(id);
   }

   @Override
   public void putToJson(JsonObject json, SharedPreferences preferences) throws JSONException {
      // Reading through readPreference means a missing or broken stored value is exported as an
      // empty array, not as an error.
      JsonArray value = this.readPreference(preferences);
      json.put(this.key, value);
   }

   @Override
   public void writePreference(JsonObject json, SharedPreferences.Editor editor) throws JSONException {
      this.putValue(editor, json.getArray(this.key));
   }

   @Override
   public JsonArray readPreference(SharedPreferences preferences) {
      // The "[]" default makes a missing preference parse to an empty array.
      return this.readValue(preferences, "[]");
   }

   public JsonArray readValue(SharedPreferences preferences, String defaultValue) {
      try {
         String text = preferences.getString(this.key, defaultValue);
         return new JsonArray(text);
      } catch (JSONException e) {
         LOG.error("Settings processing error: [" + this.key + "] " + ErrorFormatter.format(e));
         return new JsonArray();
      }
   }

   public void putValue(SharedPreferences.Editor editor, JsonArray value) {
      String text;
      // Null is stored as "[]", so reading it back gives an empty array.
      if (value != null) {
         text = value.toString();
      } else {
         text = "[]";
      }

      editor.putString(this.key, text);
   }
}
