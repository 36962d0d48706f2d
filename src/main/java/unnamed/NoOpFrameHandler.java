/*
 * Frame handler that accepts every frame and does nothing with it. Each method only null-checks
 * its object argument, and the header and data callbacks return true.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

public final class NoOpFrameHandler implements FrameHandler {
    @Override
    public void onRstStream(int streamId, @NotNull ErrorCode errorCode) {
        Intrinsics.checkNotNullParameter(errorCode, "errorCode");
    }

    @Override
    public boolean onRequestHeaders(int streamId, @NotNull List<TableEntry> requestHeaders) {
        Intrinsics.checkNotNullParameter(requestHeaders, "requestHeaders");
        return true;
    }

    @Override
    public boolean onResponseHeaders(int streamId, @NotNull List<TableEntry> responseHeaders, boolean inFinished) {
        Intrinsics.checkNotNullParameter(responseHeaders, "responseHeaders");
        return true;
    }

    @Override
    public boolean onDataFrame(int streamId, @NotNull BufferedSource source, int byteCount, boolean inFinished) throws IOException {
        Intrinsics.checkNotNullParameter(source, "source");
        // Consumes the frame's byteCount bytes without using them, so the next read from source
        // starts after this frame's payload.
        source.skip((long) byteCount);
        return true;
    }
}
