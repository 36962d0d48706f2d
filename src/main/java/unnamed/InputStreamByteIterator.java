/*
 * Adapts a BufferedInputStream to a ByteIterator by reading one byte ahead. `hasNext` and
 * `nextByte` both call `isDone`, which fills the look-ahead only when it is empty. `nextByte`
 * consumes the buffered byte by clearing `peeked`.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.NoSuchElementException;

public final class InputStreamByteIterator extends ByteIterator {
	public boolean endOfStream;
	public int nextValue = -1;
	public boolean peeked;
	public final BufferedInputStream stream;

	public InputStreamByteIterator(BufferedInputStream bufferedInputStream) {
		this.stream = bufferedInputStream;
	}

	/**
	 * Reads at most one byte per look-ahead: it skips the read while a byte is already peeked or
	 * the stream has ended, so repeated `hasNext` calls consume nothing.
	 */
	public final void isDone() {
		try {
			if (!this.peeked && !this.endOfStream) {
				this.nextValue = this.stream.read();
				this.peeked = true;
				this.endOfStream = this.nextValue == -1;
			}
		} catch (IOException e) {
			// The IOException is rethrown unchecked, because `hasNext` and `nextByte` cannot
			// declare it.
			throw sneakyThrow(e);
		}
	}

	@Override
	public boolean hasNext() {
		isDone();
		return !this.endOfStream;
	}

	@Override
	public byte nextByte() {
		isDone();
		if (this.endOfStream) {
			throw new NoSuchElementException("Input stream is over.");
		}
		// The narrowing cast yields a signed byte; for example, 200 read from the stream becomes
		// -56.
		byte b = (byte) this.nextValue;
		// Clearing the flag makes the next `isDone` read a fresh byte.
		this.peeked = false;
		return b;
	}

	public final boolean isEndOfStream() {
		return this.endOfStream;
	}

	public final int getNextValue() {
		return this.nextValue;
	}

	public final boolean isPeeked() {
		return this.peeked;
	}

	public final void setEndOfStream(boolean endOfStream) {
		this.endOfStream = endOfStream;
	}

	public final void setNextValue(int nextValue) {
		this.nextValue = nextValue;
	}

	public final void setPeeked(boolean peeked) {
		this.peeked = peeked;
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
