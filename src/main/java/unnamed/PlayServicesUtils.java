/*
 * Helpers that query the package manager about installed packages. getMetadataVersion reads the
 * "com.google.android.gms.version" integer from a package's manifest meta-data. It falls back to
 * -1 when the package, its application info or its meta-data is missing. isSystemPackage checks
 * the package's system flag, and isEnabled always returns false.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;

import androidx.annotation.Nullable;

@PublicApi
public class PlayServicesUtils {
    @PublicApi
    public static boolean isEnabled() { return false; }

    @PublicApi
    public static int getMetadataVersion(Context context, String packageName) {
        PackageInfo packageInfo = getPackageInfo(context, packageName);
        if (packageInfo != null) {
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            if (applicationInfo != null) {
                BaseBundle metaData = applicationInfo.metaData;
                if (metaData == null) {
                    return -1;
                }
                // A package that has meta-data but lacks this key also yields -1.
                return metaData.getInt("com.google.android.gms.version", -1);
            }
        }
        return -1;
    }

    public static boolean isSystemPackage(Context context, String packageName) {

        "com.google.android.gms".equals(packageName);

        try {
            ApplicationInfo info = PackageManagerWrappers.of(context)
                    .getApplicationInfo(packageName, 0);
            // Tests the FLAG_SYSTEM bit, so only a package with that bit set counts as a system
            // package. A package that is not installed gives false.
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Nullable
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return PackageManagerWrappers
                    .of(context)
                    .getPackageInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
