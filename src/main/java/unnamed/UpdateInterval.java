package unnamed;

import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.utils.BaseDroidApp;

/**
 * The refresh intervals a ZWS layer can be given, in seconds; 0 turns refreshing off. The spinner
 * shows each one's text.
 */
public enum UpdateInterval {
    OFF(0, R.string.update_interval_off),
    SEC_30(30, R.string.update_interval_30s),
    MIN_1(60, R.string.update_interval_1m),
    MIN_5(300, R.string.update_interval_5m),
    MIN_15(900, R.string.update_interval_15m),
    MIN_30(1800, R.string.update_interval_30m),
    HOUR_1(3600, R.string.update_interval_1h);

    public final int seconds;
    public final int textRes;

    UpdateInterval(int seconds, int textRes) {
        this.seconds = seconds;
        this.textRes = textRes;
    }

    /** The interval of exactly that many seconds, or OFF. */
    public static UpdateInterval fromValue(int seconds) {
        for (UpdateInterval i : values()) {
            if (i.seconds == seconds) {
                return i;
            }
        }
        return OFF;
    }

    @Override
    public String toString() {
        return BaseDroidApp.context != null ? BaseDroidApp.context.getString(textRes) : (seconds + " s");
    }
}
