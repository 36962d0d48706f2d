package unnamed;

import java.io.IOException;

public interface HttpCall extends Cloneable {
    @NotNull
    HttpRequest2 request();

    @NotNull
    HttpCall copy();

    /**
     * Returns the response directly and signals failure with IOException; enqueue reports through
     * a callback instead.
     */
    @NotNull
    HttpResponse execute() throws IOException;

    @NotNull
    SinkTimeout timeout();

    void enqueue(@NotNull Callback3 callback);

    boolean isExecuted();

    void cancel();

    boolean isCanceled();
}
