/*
 * A SettingsStore of TimedTask whose base class is constructed with false.
 */
package unnamed;

public final class ToggleSettings extends SettingsStore<TimedTask> {

    public ToggleSettings() {
        super(false);
    }

}
