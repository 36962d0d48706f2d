/*
 * Applies an enter and exit animation pair to the held context, but only when it is an Activity;
 * otherwise nothing happens.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

public final class ActivityTransitioner {
  public Context context;

  public ActivityTransitioner(Context context) {
    this.context = context;
  }

  public void overrideTransition(int enterAnim, int exitAnim) {
    if (context instanceof Activity) {
      ((Activity) context).overridePendingTransition(enterAnim, exitAnim);
    }
  }
}
