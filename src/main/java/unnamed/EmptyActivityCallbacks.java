/*
 * ActivityCallbacks whose lifecycle and view callbacks, and run, all do nothing, and whose
 * isReady, isActive and isEmpty all return false; it passes null to its superclass.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import java.io.IOException;

public final class EmptyActivityCallbacks extends ActivityCallbacks {
   /**
    * The marker argument is ignored; this constructor just delegates to the no-argument one.
    */
   public EmptyActivityCallbacks(CallbacksMarker marker) {
      this();
   }

   public EmptyActivityCallbacks() {
      super(null);
   }

   @Override
   public boolean isReady() throws IOException {
      return false;
   }

   @Override
   public boolean isActive() {
      return false;
   }

   @Override
   public void onActivityCreated(Activity a) {
   }

   @Override
   public void onActivityStopped(Activity a) {
   }

   @Override
   public void onViewAttached(View v) {
   }

   @Override
   public void run() {
   }

   @Override
   public void onViewDetached(View v) {
   }

   @Override
   public boolean isEmpty() {
      return false;
   }

   @Override
   public void onViewTagged(View v, String s) {
   }

   @Override
   public void onActivityPaused(Activity a) { }
}
