/*
 * Base class for web-socket event callbacks. Each method does nothing but check its non-null
 * arguments with Intrinsics.checkNotNullParameter, so a subclass overrides only the events it
 * handles. Every callback receives the DownloadTask the event belongs to.
 */
package unnamed;

public abstract class WebSocketListener {
    public void onOpen(@NotNull DownloadTask webSocket, @NotNull HttpResponse response) {
        Intrinsics.checkNotNullParameter(webSocket, "webSocket");
        Intrinsics.checkNotNullParameter(response, "response");
    }

    public void onTextMessage(@NotNull DownloadTask webSocket, @NotNull String text) {
        Intrinsics.checkNotNullParameter(webSocket, "webSocket");
        Intrinsics.checkNotNullParameter(text, "text");
    }

    public void onBinaryMessage(@NotNull DownloadTask webSocket, @NotNull ByteString bytes) {
        Intrinsics.checkNotNullParameter(webSocket, "webSocket");
        Intrinsics.checkNotNullParameter(bytes, "bytes");
    }

    /**
     * Only webSocket and t are checked; response is marked nullable here, unlike in onOpen, and is
     * left unchecked.
     */
    public void onFailure(@NotNull DownloadTask webSocket, @NotNull Throwable t, @Nullable2 HttpResponse response) {
        Intrinsics.checkNotNullParameter(webSocket, "webSocket");
        Intrinsics.checkNotNullParameter(t, "t");
    }

    public void onClosed(@NotNull DownloadTask webSocket, int code, @NotNull String reason) {
        Intrinsics.checkNotNullParameter(webSocket, "webSocket");
        Intrinsics.checkNotNullParameter(reason, "reason");
    }

    public void onClosing(@NotNull DownloadTask webSocket, int code, @NotNull String reason) {
        Intrinsics.checkNotNullParameter(webSocket, "webSocket");
        Intrinsics.checkNotNullParameter(reason, "reason");
    }
}
