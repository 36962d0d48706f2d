/*
 * Declares a byte sink that is also a WritableByteChannel and exposes a Buffer2 through
 * getBuffer(). Every write method except writeAllFrom returns a BufferSink, so calls can be
 * chained. Text is written whole or by a begin and end index range, as UTF-8 or in a given
 * Charset. Bytes come from a ByteString, a byte array with offset and count, or a Source.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.WritableByteChannel;
import java.nio.charset.Charset;

public interface BufferSink extends ByteSink, WritableByteChannel {
	@NotNull
	Buffer2 getBuffer();

	/**
	 * Kept for callers of the older name; the annotation points them to getBuffer(), which returns
	 * the same Buffer2 type.
	 */
	@KotlinDeprecated(level = DeprecationLevel.WARNING, message = "moved to val: use getBuffer() instead", replaceWith = @ReplaceWith(expression = "buffer", imports = {}))
	@NotNull
	Buffer2 bufferLegacy();

	@NotNull
	BufferSink writeUtf8(@NotNull String string) throws IOException;

	@NotNull
	BufferSink writeUtf8Range(@NotNull String string, int beginIndex, int endIndex) throws IOException;

	@NotNull
	BufferSink writeString(@NotNull String string, @NotNull Charset charset) throws IOException;

	@NotNull
	BufferSink writeStringRange(@NotNull String string, int beginIndex, int endIndex, @NotNull Charset charset) throws IOException;

	@NotNull
	BufferSink writeUtf8CodePoint(int codePoint) throws IOException;

	@NotNull
	BufferSink write(@NotNull ByteString byteString) throws IOException;

	@NotNull
	BufferSink writeSegmentRange(@NotNull ByteString byteString, int offset, int byteCount) throws IOException;

	@NotNull
	BufferSink write(@NotNull byte[] source) throws IOException;

	@NotNull
	BufferSink writeSegmentRange(@NotNull byte[] source, int offset, int byteCount) throws IOException;

	/**
	 * Unlike writeFrom, takes no byte count and returns a long instead of the sink, so it cannot
	 * be chained.
	 */
	long writeAllFrom(@NotNull Source source) throws IOException;

	@NotNull
	BufferSink writeFrom(@NotNull Source source, long byteCount) throws IOException;

	@NotNull
	BufferSink writeByte(int b) throws IOException;

	@NotNull
	BufferSink writeShort(int s) throws IOException;

	@NotNull
	BufferSink writeShortLe(int s) throws IOException;

	@NotNull
	BufferSink writeInt(int i) throws IOException;

	@NotNull
	BufferSink writeIntLe(int i) throws IOException;

	@NotNull
	BufferSink writeLong(long v) throws IOException;

	@NotNull
	BufferSink writeLongLe(long v) throws IOException;

	@NotNull
	BufferSink writeDecimalLong(long v) throws IOException;

	@NotNull
	BufferSink writeHexadecimalLong(long v) throws IOException;

	@NotNull
	BufferSink emitCompleteSegments() throws IOException;

	@NotNull
	BufferSink emit() throws IOException;

	@Override
	void flush() throws IOException;

	@NotNull
	OutputStream outputStream();
}
