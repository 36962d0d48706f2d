package unnamed;

import ru.com.fendania.zulumobile.listeners.layers.LayersListener;
import ru.com.fendania.zulumobile.listeners.ListenerRegistry;

@ConfigAnnotation
public class LayersWatcher extends WatcherBase implements LayersListener {

    public LayersWatcher() {
        super(new WatcherHolder(), true);
    }

    /**
     * Registration happens here rather than in the constructor, so no layer change is seen before
     * this runs.
     */
    @PostInit
    public void register() {
        ListenerRegistry.INSTANCE.listenerTypes.addListener(this);
    }

    @Override
    public void onLayersChanged() {
        // Any layer change triggers a full refresh.
        refresh();
    }

}
