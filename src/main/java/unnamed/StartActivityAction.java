/*
 * An action that, when run, starts intent from activity for a result with request code code. A
 * null intent makes run do nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

public final class StartActivityAction extends ActivityAction {
    public final Intent intent;
    public final Activity activity;
    public final int code;

    public StartActivityAction(Intent intent, Activity activity, int code) {
        this.intent = intent;
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void run() {
        if (intent != null) {
            activity.startActivityForResult(intent, code);
        }
    }
}
