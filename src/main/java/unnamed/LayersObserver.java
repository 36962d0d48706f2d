package unnamed;

import ru.com.fendania.zulumobile.listeners.ListenerRegistry;

/**
 * Turns layer change events into notifyChanged calls. It registers on attach, not in the
 * constructor.
 */
@ConfigAnnotation()
public class LayersObserver extends ObserverBase implements ListenerRegistry.LayersListener {

    public LayersObserver() {
        super(new ObserverScheduler(), true);
    }

    @OnAttach
    public void registerListener() {
        ListenerRegistry.INSTANCE.listenerTypes.addListener(this);
    }

    @Override
    public void onLayersChanged() {
        notifyChanged();
    }
}
