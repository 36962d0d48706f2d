package unnamed;

/**
 * Told through ListenerRegistry when the data storage (folder or sync account) changes.
 */
public interface StorageListener {
    void onStorageChanged();
}
