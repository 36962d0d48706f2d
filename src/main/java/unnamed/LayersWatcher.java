/*
 * Change watcher that registers itself with the listener registry once injection is complete, and
 * refreshes whenever it is told that the layers changed.
 */
package unnamed;

import org.androidannotations.annotations.AfterInject;

import ru.com.fendania.zulumobile.listeners.ListenerRegistry;

@ConfigAnnotation
public class LayersWatcher extends ChangeWatcher implements ListenerRegistry.LayersListener {

    public LayersWatcher() {
        super(new WatcherHolder(), true);
    }

    /**
     * Runs after injection, not in the constructor, so registration happens only once the object
     * is fully set up.
     */
    @AfterInject
    public void register() {
        ListenerRegistry.INSTANCE.listenerTypes.addListener(this);
    }

    @Override
    public void onLayersChanged() {
        refresh();
    }

}
