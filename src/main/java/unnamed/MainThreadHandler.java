package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The main-thread handler of TokenizedMainHandler: after a task posted under a token has run, the
 * token's count is released.
 */
public class MainThreadHandler extends Handler {

    public MainThreadHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void dispatchMessage(Message message) {
        Runnable callback = message.getCallback();
        if (callback == null) {
            super.dispatchMessage(message);
            return;
        }
        // The token is read before the task runs: the message is recycled afterwards.
        Object token = message.obj;
        callback.run();
        if (token instanceof TokenRef) {
            TokenizedMainHandler.releaseReference((TokenRef) token);
        }
    }
}
