/*
 * An Executor that posts each runnable to a handler built on the given Looper, so tasks run on
 * that looper's thread in the order they were posted.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

@PublicApi
public class MainThreadExecutor implements Executor {
    public final Handler handler;

    @PublicApi
    public MainThreadExecutor(Looper looper) {
        handler = new MainHandler(looper);
    }

    @Override
    public void execute(@NonNull Runnable runnable) {
        handler.post(runnable);
    }
}
