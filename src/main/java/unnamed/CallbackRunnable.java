package unnamed;

/** Holds component during call cycle, and delegates performing code into *MapFragment2*. */
public class CallbackRunnable implements Runnable
{
    /**
     * Captures the three arguments for a later run.
     */
    public final MapFragment2 self;
    public final LayerListener listener;
    public final String loadId;

    /**
     * Initializes new *CallbackRunnable* instance.
     *
     * @param self     - *MapFragment2* instance
     * @param listener - component
     * @param loadId   - loadId
     */
    public CallbackRunnable(final MapFragment2 self, final LayerListener listener, final String loadId)
    {
        this.self = self;
        this.listener = listener;
        this.loadId = loadId;
    }

    @Override
    public void run()
    {
        // Only forwards the captured values; the runnable holds no other state.
        MapFragment2.callSuperRunSearch(self, listener, loadId);
    }
}
