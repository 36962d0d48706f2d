/*
 * Frames the body of an HTTP/1.1 message with chunked transfer encoding, writing through the sink
 * that PlainHttpCodec holds for the wrapped codec. Each write emits one chunk: the byte count in
 * hex, CRLF, the data, then CRLF. For example, 26 bytes go out as "1a", CRLF, the 26 bytes, CRLF.
 * Closing writes the terminating zero-size chunk with an empty trailer, detaches the timeout and
 * sets the codec's state to 3.
 */
package unnamed;

import java.io.IOException;

public final class ChunkedSink implements ByteSink {
    public boolean closed;
    public final PlainHttpCodec outer;
    public final DelegatingTimeout timeout;

    public ChunkedSink(PlainHttpCodec codec) {
        this.outer = codec;
        this.timeout = new DelegatingTimeout(PlainHttpCodec.getSink(codec).timeout());
    }

    @Override
    public void write(@NotNull DataBuffer source, long byteCount) throws IOException {
        NullChecks.checkParameter(source, "source");
        if (this.closed) {
            throw new IllegalStateException("closed");
        } else if (byteCount != 0L) {
            PlainHttpCodec.getSink(this.outer).writeHexLong(byteCount);
            PlainHttpCodec.getSink(this.outer).writeText("\r\n");
            PlainHttpCodec.getSink(this.outer).write(source, byteCount);
            PlainHttpCodec.getSink(this.outer).writeText("\r\n");
        }
    }

    @Override
    public synchronized void close() throws IOException {
        if (this.closed) {
            return;
        }

        // The flag is set before the terminator is written, so a second close returns at once and
        // never emits a second terminator.
        this.closed = true;
        PlainHttpCodec.getSink(this.outer).writeText("0\r\n\r\n");
        PlainHttpCodec.detachTimeout(this.outer, this.timeout);
        PlainHttpCodec.setState(this.outer, 3);
    }

    @Override
    public synchronized void flush() throws IOException {
        if (this.closed) {
            return;
        }

        PlainHttpCodec.getSink(this.outer).flush();
    }

    @Override
    @NotNull
    public SinkTimeout timeout() {
        return this.timeout;
    }

}
