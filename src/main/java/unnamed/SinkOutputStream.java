/*
 * Adapts a BufferedSink to OutputStream: writes go into the sink's buffer followed by
 * emitCompleteSegments, while close and flush delegate to the sink.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public final class SinkOutputStream extends OutputStream {
	public final BufferedSink sink;

	public SinkOutputStream(BufferedSink sink) {
		this.sink = sink;
	}

	@Override
	public void close() {
		this.sink.close();
	}

	@Override
	public void flush() throws IOException {
		// On a closed sink flush does nothing, whereas both write methods throw IOException.
		if (!this.sink.closed) {
			this.sink.flush();
		}

	}

	@Override
	@NotNull
	public String toString() {
		return this.sink + ".outputStream()";
	}

	@Override
	public void write(int b) throws IOException {
		if (this.sink.closed) {
			throw new IOException("closed");
		} else {
			// The cast keeps only the low 8 bits, so 0x1FF is written as 0xFF.
			this.sink.buffer.writeByte((byte)b);
			this.sink.emitCompleteSegments();
		}
	}

	@Override
	public void write(@NotNull byte[] data, int offset, int byteCount) throws IOException {
		Intrinsics.checkNotNullParameter(data, "data");
		if (this.sink.closed) {
			throw new IOException("closed");
		} else {
			this.sink.buffer.write(data, offset, byteCount);
			this.sink.emitCompleteSegments();
		}
	}
}
