package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells whether the app runs on an emulator, from the device's build values and, when asked, from
 * packages that only emulators install. detect runs the check (EmulatorCheckTask) on its own
 * thread and hands the result to the callback.
 */
public final class EmulatorChecker {
    private static final String TAG = "EmulatorChecker";

    public final Context context;
    public final List<String> packageNames = new ArrayList<>();
    public boolean debug;
    public boolean checkPackage;

    private EmulatorChecker(Context context) {
        this.context = context;
    }

    public static EmulatorChecker with(Context context) {
        return new EmulatorChecker(context);
    }

    /** With debug on, the values checked and the result are written to the Android log. */
    public EmulatorChecker setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /** Adds a package whose presence marks an emulator (checked when setCheckPackage is on). */
    public EmulatorChecker addPackageName(String packageName) {
        packageNames.add(packageName);
        return this;
    }

    public EmulatorChecker setCheckPackage(boolean checkPackage) {
        this.checkPackage = checkPackage;
        return this;
    }

    public void detect(final EmulatorCallback callback) {
        new Thread(new EmulatorCheckTask(this, callback), TAG).start();
    }

    public static boolean isEmulator(EmulatorChecker owner) {
        log(owner, Build.FINGERPRINT + " / " + Build.MODEL + " / " + Build.MANUFACTURER + " / " + Build.BRAND
                + " / " + Build.DEVICE + " / " + Build.PRODUCT + " / " + Build.HARDWARE);
        return checkBuild() || (owner.checkPackage && owner.checkPackages());
    }

    private static boolean checkBuild() {
        String fingerprint = valueOf(Build.FINGERPRINT);
        String model = valueOf(Build.MODEL);
        String product = valueOf(Build.PRODUCT);
        String hardware = valueOf(Build.HARDWARE);
        return fingerprint.startsWith("generic")
                || fingerprint.startsWith("unknown")
                || model.contains("google_sdk")
                || model.contains("Emulator")
                || model.contains("Android SDK built for x86")
                || valueOf(Build.MANUFACTURER).contains("Genymotion")
                || (valueOf(Build.BRAND).startsWith("generic") && valueOf(Build.DEVICE).startsWith("generic"))
                || "google_sdk".equals(product)
                || "sdk".equals(product)
                || product.startsWith("sdk_")
                || product.contains("vbox86p")
                || product.contains("emulator")
                || product.contains("simulator")
                || hardware.contains("goldfish")
                || hardware.contains("ranchu")
                || hardware.contains("vbox86");
    }

    private boolean checkPackages() {
        PackageManager pm = context.getPackageManager();
        for (String name : packageNames) {
            try {
                pm.getPackageInfo(name, 0);
                log(this, "Emulator package found: " + name);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return false;
    }

    private static String valueOf(String s) {
        return s == null ? "" : s;
    }

    public static void log(EmulatorChecker owner, String message) {
        if (owner.debug) {
            Log.d(TAG, message);
        }
    }
}
