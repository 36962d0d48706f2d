/*
 * Refreshes a change watcher, built on a local layer filter, whenever layers change, once it has
 * registered with the shared listener registry.
 */
package unnamed;

import org.androidannotations.annotations.AfterInject;

import ru.com.fendania.zulumobile.listeners.ListenerRegistry;

@ConfigAnnotation
public class LayersChangeWatcher extends ChangeWatcher implements ListenerRegistry.LayersListener {
    public LayersChangeWatcher() {
        super(new LocalLayerFilter(), true);
    }

    @AfterInject
    public void registerListener() {
        ListenerRegistry.INSTANCE.listenerTypes.addListener(this);
    }

    @Override
    public void onLayersChanged() {
        this.refresh();
    }
}
