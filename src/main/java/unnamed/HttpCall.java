/*
 * Contract for one HTTP exchange using OkHttp's Request and Response: run it with execute or
 * enqueue, copy it, set its timeout, cancel it and query its state.
 */
package unnamed;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

import okhttp3.Request;
import okhttp3.Response;
import okio.Timeout;

public interface HttpCall extends Cloneable {
    @NotNull
    Request request();

    @NotNull
    HttpCall copy();

    @NotNull
    Response execute() throws IOException;

    @NotNull
    Timeout timeout();

    void enqueue(@NotNull Callback3 callback);

    boolean isExecuted();

    void cancel();

    boolean isCanceled();
}
