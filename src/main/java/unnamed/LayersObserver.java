package unnamed;

import org.androidannotations.annotations.AfterInject;

import ru.com.fendania.zulumobile.listeners.ListenerRegistry;

/**
 * Turns layer change events into refresh calls. It registers on attach, not in the
 * constructor.
 */
@ConfigAnnotation()
public class LayersObserver extends ChangeWatcher implements ListenerRegistry.LayersListener {

    public LayersObserver() {
        super(new ObserverScheduler(), true);
    }

    @AfterInject
    public void registerListener() {
        ListenerRegistry.INSTANCE.listenerTypes.addListener(this);
    }

    @Override
    public void onLayersChanged() {
        refresh();
    }
}
