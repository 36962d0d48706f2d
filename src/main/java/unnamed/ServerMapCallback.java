package unnamed;

import ru.com.fendania.zulumobile.core.MapDescription;

/**
 * Receives a map fetched from the server, with the sync result code.
 */
public interface ServerMapCallback {
    void onMapLoaded(boolean success, SyncResultCode resultCode, MapDescription map);
}
