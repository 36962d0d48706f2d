package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

import ru.com.fendania.zulumobile.utils.BaseDroidApp;

/**
 * The language chosen in the settings, applied to an activity's base context.
 */
public final class LocaleUtils {

    private LocaleUtils() {
    }

    /** The first locale of the context's resources. */
    public static Locale getLocale(Context context) {
        Configuration config = context.getResources().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return config.getLocales().get(0);
        }
        return config.locale;
    }

    /**
     * The settings' language (the system's when none is chosen) as a locale; empty settings give
     * the locale the process started with.
     */
    public static Locale getAppLocale() {
        String lang = AppSettings.getInstance().appLocale;
        if (TextUtils.isEmpty(lang)) {
            return BaseDroidApp.defLocale != null ? BaseDroidApp.defLocale : Locale.getDefault();
        }
        return Locale.forLanguageTag(lang.replace('_', '-'));
    }

    /** A context like base whose resources use the settings' language. */
    public static Context wrap(Context base) {
        Locale locale = getAppLocale();
        if (locale.equals(getLocale(base))) {
            return base;
        }
        Locale.setDefault(locale);
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(locale);
        return base.createConfigurationContext(config);
    }
}
