/*
 * Tells whether the app runs as an instant app and caches the answer per application context; the
 * method is synchronized because both cache fields are static.
 */
package unnamed;

import android.content.Context;

@PublicApi
public class InstantAppDetector {
   public static Boolean cachedInstantApp;
   public static Context appContext;

   @PublicApi
   public static synchronized boolean isInstantApp2(Context context) {
      Context appContext = context.getApplicationContext();
      if (InstantAppDetector.appContext != null && InstantAppDetector.cachedInstantApp != null && InstantAppDetector.appContext == appContext) {
         return cachedInstantApp;
      } else {
         cachedInstantApp = null;
         // From Oreo on, the PackageManager answers directly; earlier, the instant-apps runtime
         // class being loadable is taken to mean true.
         if (SdkVersion.isAtLeastOreo2()) {
            cachedInstantApp = appContext.getPackageManager().isInstantApp();
         } else {
            try {
               context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
               cachedInstantApp = true;
            } catch (ClassNotFoundException e) {
               cachedInstantApp = false;
            }
         }

         InstantAppDetector.appContext = appContext;
         return cachedInstantApp;
      }
   }
}
