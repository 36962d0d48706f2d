package unnamed;

import ru.com.fendania.zulumobile.listeners.ListenerRegistry;

/**
 * The ZWS server layers of the layer library. It follows layer changes once started; execute puts
 * a reread list in place (ContextTask runs it on the main thread).
 */
@ConfigAnnotation
public class TaskBase extends ChangeWatcher implements ListenerRegistry.LayersListener {

    public TaskBase() {
        super(layer -> layer != null && layer.isZWS(), true);
    }

    /** Starts following layer changes. */
    public void start() {
        ListenerRegistry.INSTANCE.listenerTypes.addListener(this);
    }

    /** Puts the last read list in place. */
    public void execute() {
        super.scheduleInit();
    }

    @Override
    public void scheduleInit() {
        execute();
    }

    @Override
    public void onLayersChanged() {
        refresh();
    }
}
