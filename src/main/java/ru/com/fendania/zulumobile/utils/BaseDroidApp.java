package ru.com.fendania.zulumobile.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.util.Locale;

import unnamed.LoggerFactory;

/**
 * Base application: keeps the application context and the package facts (version, package name,
 * label, external storage folder) in static fields, filled in {@link #onCreate()}, and applies the
 * language chosen in the settings.
 */
public class BaseDroidApp extends Application {

    /** The application context (after {@link #setAppLocale} the one with the chosen locale). */
    public static Context context;

    public static int APP_VERSION_CODE;
    public static String APP_VERSION_NAME = "";
    public static String APP_PACKAGE = "";
    public static String APP_NAME = "";
    /** The app's folder on external storage (its internal files folder when none is mounted). */
    public static File EXT_APP_STORAGE;
    /** A short description of the device: maker, model and Android release. */
    public static String deviceDescription = "";

    /** The locale of the system when the application started. */
    public static Locale defLocale;

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    protected void init() {
        context = getApplicationContext();
        if (context == null) {
            context = this;
        }
        defLocale = Locale.getDefault();
        APP_PACKAGE = getPackageName();
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(APP_PACKAGE, 0);
            APP_VERSION_CODE = pi.versionCode;
            APP_VERSION_NAME = pi.versionName != null ? pi.versionName : "DEV";
        } catch (PackageManager.NameNotFoundException e) {
            APP_VERSION_CODE = 0;
            APP_VERSION_NAME = "DEV";
        }
        ApplicationInfo ai = getApplicationInfo();
        CharSequence label = ai != null ? getPackageManager().getApplicationLabel(ai) : null;
        APP_NAME = !TextUtils.isEmpty(label) ? label.toString() : APP_PACKAGE;
        File ext = getExternalFilesDir(null);
        EXT_APP_STORAGE = ext != null ? ext : getFilesDir();
        LoggerFactory.init(this);
        deviceDescription = Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                + " (API " + Build.VERSION.SDK_INT + ")";
    }

    /**
     * Makes the language the default locale of the process and returns a context whose resources
     * use it. An empty language means the system's locale. Language tags like "ru" or "en-US"
     * (also "en_US") are accepted.
     */
    public Context setAppLocale(String lang) {
        Locale locale;
        if (TextUtils.isEmpty(lang)) {
            locale = defLocale != null ? defLocale : Locale.getDefault();
        } else {
            locale = Locale.forLanguageTag(lang.replace('_', '-'));
        }
        Locale.setDefault(locale);
        Configuration config = new Configuration(getResources().getConfiguration());
        config.setLocale(locale);
        Context base = getApplicationContext() != null ? getApplicationContext() : this;
        return base.createConfigurationContext(config);
    }
}
