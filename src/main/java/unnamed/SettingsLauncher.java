/*
 * Starts the settings activity from the given Activity. A non-null subPage travels as a file Uri
 * in the intent data, and a null one leaves the data unset. The caller's requested orientation is
 * always added as an int extra under the orientation key.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import ru.com.fendania.zulumobile.ui.settings.FragmentedSettingsActivity;

public class SettingsLauncher {
  public static final String ORIENTATION_EXTRA = "orientation";

  public static void openSettings(Activity context, String subPage) {
    Intent intent = new Intent(context, FragmentedSettingsActivity.class);
    if (subPage != null) {
      intent.setData(Uri.fromFile(new File(subPage)));
    }
    intent.putExtra(ORIENTATION_EXTRA, context.getRequestedOrientation());
    context.startActivity(intent);
  }
}
