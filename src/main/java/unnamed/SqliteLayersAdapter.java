package unnamed;

import org.androidannotations.annotations.AfterInject;

import ru.com.fendania.zulumobile.listeners.ListenerRegistry;

/**
 * The tile database (SQLite, MBTiles) layers of the layer library, refreshed on every layer
 * change.
 */
@ConfigAnnotation
public class SqliteLayersAdapter extends ChangeWatcher implements ListenerRegistry.LayersListener {

    public SqliteLayersAdapter() {
        super(new SqliteLayerFilter(), true);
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
