/*
 * Network task that fetches version details as JSON from a configurable endpoint, keeps the
 * version code, name, download URL and server version, and reports success or failure to its
 * owner. The outcome rests on statusCode, which starts at 200, takes the HTTP code, and is forced
 * to 500 when the JSON cannot be read.
 */
package unnamed;

import okhttp3.Request;
import okhttp3.Response;

import ru.com.fendania.zulumobile.utils.json.JSONException;

public class VersionCheckTask extends NetworkTask {
   public final VersionCallback callback;
   public final boolean quiet;
   public long versionCode;
   public String versionName;
   public String serverVersion;
   public String url;

   public VersionCheckTask(ApiContext context, VersionCallback callback, boolean quiet) {
      super(context, null);
      this.callback = callback;
      this.quiet = quiet;
      // Starts at 200 so isSuccess is true until run records a real status.
      this.statusCode = 200;
   }

   @Override
   public void doCallback(boolean success) {
      if (this.callback != null) {
         // The callback gets whatever run has stored; fields not set keep their defaults of 0 and
         // null.
         this.callback.onVersionChecked(success, this.versionCode, this.versionName, this.url, this.quiet, this.serverVersion);
      }

   }

   @Override
   public boolean isSuccess() {
      return this.statusCode == 200;
   }

   @Override
   public void run() {
      try {
         // The endpoint comes from ServiceEndpoints, with a built-in fallback, and a fixed version
         // query parameter is appended.
         String address = ServiceEndpoints.get(ServiceEndpoints.KEY_VERSION_CHECK_URL, "https://www.vendor.example/appversion.php") + "?version=" + 11;
         Request request = NetUtils.get(address).build();
         Response response = NetUtils.executeRequest(request);
         Throwable failure = null;

         try {
            // The HTTP code is stored before parsing, so a non-200 response is reported as failed
            // even when its body parses.
            this.statusCode = response.code();
            String text = response.body().string();
            if (LCTX.isDebugEnabled()) {
               LCTX.debug("Fetched text:" + text);
            }

            try {
               JsonObject json = new JsonObject(text);
               // VERSION_CODE and URL are required; the name falls back to the code as text and
               // the server version to the name, so with only VERSION_CODE 42 and URL both become
               // "42".
               this.versionCode = json.getLong("VERSION_CODE");
               this.url = json.getString("URL");
               this.versionName = json.optString("VERSION_NAME", "" + this.versionCode);
               this.serverVersion = json.optString("SERVER_VERSION", this.versionName);
            } catch (JSONException e) {
               // Unparsable JSON is turned into status 500, so the branch below reports failure.
               this.statusCode = 500;
            }

            if (this.statusCode != 200) {
               this.owner.onTaskFinished(this, false);
            } else {
               this.owner.onTaskFinished(this, true);
               if (LCTX.isDebugEnabled()) {
                  LCTX.debug("Task finished");
               }
            }
         } catch (Throwable t) {
            // The error is kept so that a failure while closing is attached to it as suppressed
            // instead of replacing it, as try-with-resources does.
            failure = t;
            throw t;
         } finally {
            if (response != null) {
               if (failure != null) {
                  try {
                     response.close();
                  } catch (Throwable closeError) {
                     failure.addSuppressed(closeError);
                  }
               } else {
                  response.close();
               }
            }

         }

      } catch (Exception e) {
         // Any Exception, whether from the request or from the body, is logged and reported to the
         // owner as failed; Errors are not caught here.
         LCTX.error("Failed fetch data", e);
         this.owner.onTaskFinished(this, false);
      }
   }
}
