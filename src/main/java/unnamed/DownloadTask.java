/*
 * Contract for one download: its timeout, request, content-type check, byte handling, error
 * reporting and cancellation.
 */
package unnamed;

public interface DownloadTask {

    long getTimeout();

    @NotNull
    HttpRequest2 getResponse();

    boolean accept(@NotNull String contentType);

    boolean handle(@NotNull ByteString bytes);

    boolean onError(int responseCode, @Nullable String message);

    void cancel();
}
