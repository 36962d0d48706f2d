package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.CancellationSignal;

import ru.com.fendania.zulumobile.MainActivity;

/**
 * Shows the progress of a background job in a progress dialog over the main screen: start opens
 * it with the title, log replaces its message (a string resource formatted with the data, or the
 * data's text), setTag sets the message text, stop closes it. A cancellable logger offers a cancel
 * button that cancels the given signal. Safe to call from any thread; without a main screen
 * nothing is shown.
 */
public class ProgressLogger implements Logger {

    public final int titleRes;
    public final String title;
    public final boolean cancellable;
    public final CancellationSignal signal;
    private ProgressDialog dialog;
    private volatile boolean stopped;

    public ProgressLogger(int titleRes) {
        this(titleRes, false, null);
    }

    public ProgressLogger(int titleRes, boolean cancellable, CancellationSignal signal) {
        this.titleRes = titleRes;
        this.title = null;
        this.cancellable = cancellable;
        this.signal = signal;
    }

    public ProgressLogger(String title) {
        this(title, false, null);
    }

    public ProgressLogger(String title, boolean cancellable, CancellationSignal signal) {
        this.titleRes = 0;
        this.title = title;
        this.cancellable = cancellable;
        this.signal = signal;
    }

    @Override
    public void start() {
        stopped = false;
        final Activity activity = MainActivity.instance;
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            if (stopped || activity.isFinishing()) {
                return;
            }
            ProgressDialog d = new ProgressDialog(activity);
            d.setIndeterminate(true);
            d.setMessage(titleRes != 0 ? activity.getString(titleRes) : StringUtils.nullToEmpty(title));
            d.setCancelable(false);
            if (cancellable && signal != null) {
                d.setButton(ProgressDialog.BUTTON_NEGATIVE, activity.getString(android.R.string.cancel),
                        (di, which) -> signal.cancel());
            }
            dialog = d;
            d.show();
        });
    }

    @Override
    public void stop() {
        stopped = true;
        Activity activity = MainActivity.instance;
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            if (dialog != null) {
                try {
                    dialog.dismiss();
                } catch (RuntimeException ignored) {
                    // the window may already be gone
                }
                dialog = null;
            }
        });
    }

    /**
     * level is a string resource id formatted with data; level 0 shows the data's text.
     */
    @Override
    public void log(int level, Object... data) {
        Activity activity = MainActivity.instance;
        if (activity == null) {
            return;
        }
        String message;
        if (level != 0) {
            message = activity.getString(level, data);
        } else {
            StringBuilder sb = new StringBuilder();
            for (Object o : data) {
                sb.append(o);
            }
            message = sb.toString();
        }
        setMessage(activity, message);
    }

    @Override
    public void setTag(String tag) {
        Activity activity = MainActivity.instance;
        if (activity != null) {
            setMessage(activity, tag);
        }
    }

    private void setMessage(Activity activity, final String message) {
        activity.runOnUiThread(() -> {
            if (dialog != null) {
                dialog.setMessage(message);
            }
        });
    }
}
