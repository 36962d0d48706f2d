package unnamed;

/**
 * Told through ListenerRegistry when the app settings change.
 */
public interface SettingsListener {
    void onSettingsChanged();
}
