package unnamed;

import android.content.DialogInterface;

/** Holds the *DateTimePickerDialog* instance, and runs the given runnable on cancel. */
public class OnCancelRunnableListener implements DialogInterface.OnCancelListener
{
    public final DateTimePickerDialog owner;
    public final Runnable runnable;

    /**
     * Initializes new *OnCancelRunnableListener* instance.
     *
     * @param owner    - *DateTimePickerDialog* instance
     * @param runnable - *Runnable* instance, may be null
     */
    public OnCancelRunnableListener(final DateTimePickerDialog owner, final Runnable runnable)
    {
        // The owner is stored but not read by onCancel.
        this.owner = owner;
        this.runnable = runnable;
    }

    @Override
    public void onCancel(final DialogInterface dialog)
    {
        // A null runnable makes cancelling a no-op; the dialog argument is not used.
        if (runnable != null)
            runnable.run();
    }
}
