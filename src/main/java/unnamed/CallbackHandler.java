/*
 * Android Handler subclass whose constructors pass an optional looper and callback straight to
 * Handler, with message dispatch left to Handler and sealed against overriding.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class CallbackHandler extends Handler {
  public static Dispatcher dispatcher;

  public CallbackHandler() {
  }

  public CallbackHandler(Looper looper) {
    super(looper);
  }

  public CallbackHandler(Looper looper, Handler.Callback callback) {
    super(looper, callback);
  }

  @Override
  public final void dispatchMessage(Message message) {
    super.dispatchMessage(message);
  }
}
