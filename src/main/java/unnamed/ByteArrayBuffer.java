package unnamed;

import java.io.ByteArrayOutputStream;

public final class ByteArrayBuffer extends ByteArrayOutputStream {

    public ByteArrayBuffer(int initialBufferSize) {
        super(initialBufferSize);
    }

    // Returns the backing array itself, not a copy.
    @NotNull
    public final byte[] getBuffer() {
        // The array may be longer than size(); only the first size() bytes hold written data.
        byte[] buffer = this.buf;
        return buffer;
    }
}
