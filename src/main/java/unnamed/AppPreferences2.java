/*
 * Reads app settings from the shared preferences store into final fields when constructed, and
 * offers static setters that write single values back. Each setter takes SettingsStore.LOCK and
 * reads the stored value. Only when the value differs does it write with a synchronous commit and
 * then call notifyChanged, so the TrackingListener hears only real changes from these setters.
 * Fields are final, so an instance never reflects later writes; call getInstance again to see new
 * values. Date, date-time and time formats come from stored patterns, or from locale-based FULL
 * styles when StringUtils.isEmptyText reports a pattern as empty.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;

import com.activeandroid.query.Select;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import ru.com.fendania.zulumobile.core.LayerDescription;
import ru.com.fendania.zulumobile.ui.preference.TimeFilter;

/** Настройки приложения. */
public class AppPreferences2 implements LayerPrefKeys {

    /**
     * No instance is cached: each call builds a fresh snapshot. The build runs under
     * SettingsStore.LOCK, so its reads can't interleave with a setter's read-compare-commit.
     */
    public static AppPreferences2 getInstance() {
        synchronized (SettingsStore.LOCK) {
            return new AppPreferences2();
        }
    }

    /**
     * Finds the LayerDescription row whose LayerId equals the stored tracking layer id through an
     * ActiveAndroid Select. executeSingle yields null when no row matches. This lookup does not
     * take SettingsStore.LOCK.
     */
    public static LayerDescription getLayerDescription() {
        SharedPreferences settings = SettingsStore.getPreferences();
        String layerId = LayerPrefKeys.TRACKING_LAYER_ID.read(settings);
        LayerDescription layer = new Select().
                from(LayerDescription.class).
                where("LayerId=?", layerId).
                executeSingle();
        return layer;
    }

    /** Вызывает {@link TrackingListener#onTrackingChanged()} при изменении настроек. */
    public static void notifyChanged() {
        ((TrackingListener) SettingsStore.listenerHolder.getListener()).onTrackingChanged();
    }

    /** Сохраняет значение флага, если оно изменилось. */
    public static void setFlag(boolean value) {
        // The read, compare, write and notify all run under one lock, so concurrent setters using
        // SettingsStore.LOCK can't slip a write between this read and this commit.
        synchronized (SettingsStore.LOCK) {
            SharedPreferences settings = SettingsStore.getPreferences();
            boolean old = LayerPrefKeys.DRAW_ENABLED.read(settings);
            // Writing only on change keeps listeners quiet for repeated values: setFlag(true) when
            // DRAW_ENABLED already holds true does nothing.
            if (old != value) {
                SharedPreferences.Editor editor = settings.edit();
                LayerPrefKeys.DRAW_ENABLED.write(editor, value);
                // commit finishes the write before notifyChanged runs. Listeners are called while
                // the lock is still held.
                editor.commit();
                notifyChanged();
            }
        }
    }

    /** Сохраняет имя и индекс настройки(предпочтения), которые надо применить к слою, локально. */
    public static void setLayerPreference(String prefName, int prefIndex) {
        synchronized (SettingsStore.LOCK) {
            SharedPreferences settings = SettingsStore.getPreferences();
            String name = LayerPrefKeys.LAYER_PREF_NAME.read(settings);
            int index = LayerPrefKeys.LAYER_PREF_INDEX.read(settings);
            // Both names pass through StringUtils.normalize before comparing, so values that
            // normalize alike count as equal. A change in either the name or the index rewrites
            // both keys together.
            if (!StringUtils.normalize(name).equals(StringUtils.normalize(prefName)) || (index != prefIndex)) {
                SharedPreferences.Editor editor = settings.edit();
                // The raw prefName is stored, not its normalized form.
                LayerPrefKeys.LAYER_PREF_NAME.write(editor, prefName);
                LayerPrefKeys.LAYER_PREF_INDEX.write(editor, prefIndex);
                editor.commit();
                notifyChanged();
            }
        }
    }

    /** Сохраняет фильтр трека (времени) из выбранной опции. */
    public static void setTrackFilter(TimeFilter option) {
        synchronized (SettingsStore.LOCK) {
            SharedPreferences settings = SettingsStore.getPreferences();
            String oldvalue = LayerPrefKeys.ZWS_INFO_TIME_FILTER.read(settings);
            // option must be non-null because option.json is read. The comparison uses normalized
            // JSON strings, while the raw option.json is what gets written.
            if (!StringUtils.normalize(oldvalue).equals(StringUtils.normalize(option.json))) {
                SharedPreferences.Editor editor = settings.edit();
                LayerPrefKeys.ZWS_INFO_TIME_FILTER.write(editor, option.json);
                editor.commit();
                notifyChanged();
            }
        }
    }

    // ФИНАЛЬНЫЕ ПОЛЯ

    public final boolean showLegend;
    public final boolean drawEnabled;
    public final boolean showScale;
    /** Адрес сервера слоя трекинга. */
    public final String layerUrl;
    /** Имя слоя на сервере. */
    public final String layerName;
    /** Фильтр времени (JSON TimeFilter). */
    public final String trackFilter;
    public final int unitsIndex;
    public final String layerPrefName;
    public final int layerPrefIndex;
    public final boolean useCustomFormat;
    /** Паттерн формата даты. */
    public final String datePattern;
    /** Паттерн формата даты-времени. */
    public final String dateTimePattern;
    /** Паттерн формата времени. */
    public final String timePattern;
    /** Имя устройства, передаваемое серверу. */
    public final String deviceName;
    public final String syncUser;
    public final String syncKey;

    // КОНСТРУКТОР

    public AppPreferences2() {
        // The constructor itself takes no lock. Only getInstance wraps it in SettingsStore.LOCK; a
        // direct new AppPreferences2() reads unguarded.
        SharedPreferences settings = SettingsStore.getPreferences();

        showLegend = LayerPrefKeys.SHOW_LEGEND.read(settings);
        drawEnabled = LayerPrefKeys.DRAW_ENABLED.read(settings);
        showScale = LayerPrefKeys.SHOW_SCALE.read(settings);
        layerUrl = LayerPrefKeys.SERVER_URL.read(settings);
        layerName = LayerPrefKeys.SELECTED_LAYER.read(settings);
        trackFilter = LayerPrefKeys.ZWS_INFO_TIME_FILTER.read(settings);
        unitsIndex = LayerPrefKeys.UNITS_INDEX.read(settings);
        layerPrefName = LayerPrefKeys.LAYER_PREF_NAME.read(settings);
        layerPrefIndex = LayerPrefKeys.LAYER_PREF_INDEX.read(settings);
        useCustomFormat = LayerPrefKeys.USE_CUSTOM_FORMAT.read(settings);
        datePattern = LayerPrefKeys.ZWS_DATE_FORMAT.read(settings);
        dateTimePattern = LayerPrefKeys.ZWS_DATE_TIME_FORMAT.read(settings);
        timePattern = LayerPrefKeys.ZWS_TIME_FORMAT.read(settings);
        // These last three values are read through SettingsStore keys rather than LayerPrefKeys.
        deviceName = SettingsStore.DEVICE_NAME.read(settings);
        syncUser = SettingsStore.SYNC_USER.read(settings);
        syncKey = SettingsStore.SYNC_KEY.read(settings);

    }

    // ПУБЛИЧНЫЕ МЕТОДЫ

    /** Возвращает объект текущей локали. */
    @SuppressWarnings("deprecation")
    public final Locale getLocale() {
        // Resources.getSystem gives the system configuration, not the app's. On API 24 and above,
        // the first entry of its locale list is used; older releases fall back to the deprecated
        // single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Resources.getSystem().getConfiguration().getLocales().get(0);
        } else {
            return Resources.getSystem().getConfiguration().locale;
        }
    }

    /** Synchronisation runs when both its user and key are set. */
    public boolean isSyncEnabled() {
        return StringUtils.isNotEmpty(syncUser) && StringUtils.isNotEmpty(syncKey);
    }

    /** Существует ли описание слоя с сохранённым идентификатором? */
    public boolean hasLayerDescription() {
        // Runs a database query on every call and ignores this snapshot's fields, so it reflects
        // the layer id stored at call time.
        return getLayerDescription() != null;
    }

    /** Возвращает фабрику дат на основе текущих настроек. */
    @SuppressLint("SimpleDateFormat")
    public DateFormat getDateFormat() {
        DateFormat f;
        // With a stored pattern, SimpleDateFormat parses it in the default locale rather than
        // getLocale(). An invalid pattern makes that constructor throw IllegalArgumentException.
        if (StringUtils.isEmptyText(datePattern))
            f = DateFormat.getDateInstance(DateFormat.FULL, getLocale());
        else
            f = new SimpleDateFormat(datePattern);
        return f;
    }

    /** Возвращает фабрику дат и времени на основе текущих настроек. */
    @SuppressLint("SimpleDateFormat")
    public DateFormat getDateTimeFormat() {
        DateFormat f;
        // Same rule as getDateFormat, with FULL style for both the date and the time part.
        if (StringUtils.isEmptyText(dateTimePattern))
            f = DateFormat.getDateTimeInstance(
                    DateFormat.FULL,
                    DateFormat.FULL,
                    getLocale());
        else
            f = new SimpleDateFormat(dateTimePattern);
        return f;
    }

    /** Возвращает фабрик времени на основе текущих настроек. */
    @SuppressLint("SimpleDateFormat")
    public DateFormat getTimeFormat() {
        DateFormat f;
        // Same rule as getDateFormat, using the time pattern and the FULL time style.
        if (StringUtils.isEmptyText(timePattern))
            f = DateFormat.getTimeInstance(DateFormat.FULL, getLocale());
        else
            f = new SimpleDateFormat(timePattern);
        return f;
    }

}
