/*
 * Adapts an InputStream into a Source. Each read checks the timeout and then fills the tail
 * segment of the sink Buffer directly from the stream. close closes the stream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class InputStreamSource implements Source {
    public final InputStream input;
    public final SinkTimeout timeout;

    public InputStreamSource(@NotNull InputStream input, @NotNull SinkTimeout timeout) {
        this.input = input;
        this.timeout = timeout;
    }

    @Override
    public long read(@NotNull Buffer sink, long byteCount) throws IOException {
        // A zero count returns at once without checking the timeout or touching the stream.
        if (byteCount == 0L) {
            return 0L;
        }
        if (!(byteCount >= 0)) {
            String message = "byteCount < 0: " + byteCount;
            throw new IllegalArgumentException(message.toString());
        } else {
            try {
                this.timeout.throwIfReached();
                BufferSegment segment = sink.writableSegment(1);
                // Never reads past the segment's 8192-byte end: with limit 8000 and byteCount 500,
                // only 192 bytes are requested.
                int toRead = (int) Math.min(byteCount, (long) (8192 - segment.limit));
                int bytesRead = this.input.read(segment.data, segment.limit, toRead);
                if (bytesRead == -1) {
                    // Release a segment that was claimed but received no data.
                    if (segment.pos == segment.limit) {
                        sink.head = segment.pop();
                        SegmentRecycler.recycle(segment);
                    }

                    return -1L;
                } else {
                    // The segment limit and the buffer size advance together so the size matches
                    // the bytes actually held.
                    segment.limit += bytesRead;
                    sink.setSize(sink.size() + (long) bytesRead);
                    return (long) bytesRead;
                }
            } catch (AssertionError e) {
                // Only assertion errors that IoErrors recognises are turned into IOException; all
                // others are rethrown unchanged.
                if (IoErrors.isAndroidAssertionError(e)) {
                    throw new IOException(e);
                } else {
                    throw e;
                }
            }
        }
    }

    @Override
    public void close() throws IOException {
        this.input.close();
    }

    @Override
    @NotNull
    public SinkTimeout timeout() {
        return this.timeout;
    }

    @Override
    @NotNull
    public String toString() {
        return "source(" + this.input + ')';
    }
}
