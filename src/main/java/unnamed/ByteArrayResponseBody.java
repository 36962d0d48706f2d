/*
 * Exposes a slice of a byte array as a body. a() reports the slice length, b() the media type, and
 * r() writes size bytes starting at offset into the sink.
 */
package unnamed;

import java.io.IOException;

public final class ByteArrayResponseBody extends m73 {
    public final byte[] content;
    public final nb2 mediaType;
    public final int size;
    public final int offset;

    public ByteArrayResponseBody( byte[] content, nb2 mediaType, int size, int offset) {
        super();
        this.content = content;
        this.mediaType = mediaType;
        this.size = size;
        this.offset = offset;
    }

    @Override
    public long a() {
        return this.size;
    }

    @Override
    @nl2
    public nb2 b() {
        return this.mediaType;
    }

    @Override
    public void r(@ah2 ym sink) throws IOException {
        sink.Y(this.content, offset, size);
    }
}
