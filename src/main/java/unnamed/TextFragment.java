/*
 * Shows a text string in a bound TextView. The text survives recreation through
 * ZuluMobileApp.OBJECT_STORAGE under the key "text", not through the Bundle. showText, marked
 * @OnCreated, copies the field into the view.
 */
package unnamed;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.utils.json.JSONException;

@FragmentLayout(
   resName = "text_content"
)
public class TextFragment extends Fragment {
   @BindView(
      resName = "text_content"
   )
   public TextView textView;
   public String text;

   /**
    * Instantiates the DefaultTextFragment subclass and sets text directly; no arguments Bundle
    * is used.
    */
   public static Fragment newInstance(String text) {
      TextFragment fr = new DefaultTextFragment();
      fr.text = text;
      return fr;
   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      if (savedInstanceState != null) {
         // The value is read back only on recreation, when savedInstanceState is non-null. It
         // comes from shared storage, so every instance reads and writes the same "text" key.
         this.text = ZuluMobileApp.OBJECT_STORAGE.getString("text", "");
      }

   }

   @Override
   public void onSaveInstanceState(@NonNull Bundle outState) {
      super.onSaveInstanceState(outState);

      try {
         // putString can throw JSONException. It is caught here, so a failed save does not stop
         // onSaveInstanceState.
         ZuluMobileApp.OBJECT_STORAGE.putString("text", this.text);
      } catch (JSONException e) {
      }

   }

   @OnCreated
   public void showText() {
      this.textView.setText(this.text);
   }
}
