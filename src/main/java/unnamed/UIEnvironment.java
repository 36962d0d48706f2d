package unnamed;

import android.content.res.Configuration;

import ru.com.fendania.zulumobile.MainActivity;

/**
 * Input hardware of the device, read from the current configuration.
 */
public final class UIEnvironment {
    /** A hardware keyboard (with keys the app can use) is attached. */
    public final boolean hardwareKeyboardPresent;

    public UIEnvironment(Configuration configuration) {
        this.hardwareKeyboardPresent = configuration.keyboard != Configuration.KEYBOARD_NOKEYS
                && configuration.keyboard != Configuration.KEYBOARD_UNDEFINED;
    }

    /**
     * A snapshot of the activity's current configuration.
     */
    public static UIEnvironment getInstance() {
        return new UIEnvironment(MainActivity.instance.getResources().getConfiguration());
    }
}
