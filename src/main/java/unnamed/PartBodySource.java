/*
 * Source for the current part of a multipart stream; it reads only while the upstream reader's
 * current part is this object. read temporarily narrows the upstream source's timeout to the
 * smaller of the two timeouts. It also narrows the deadline to the earlier of the two, then
 * restores both in finally. close detaches this part only if it is still the current one.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public final class PartBodySource implements Source {

	@Override
	public long read(
			@NotNull final Buffer2 sink, final long byteCount)
			throws IOException {
		Intrinsics.checkNotNullParameter(
				sink, "sink");
		// A negative byteCount is rejected. A part that is no longer current is treated as closed.
		if (!(byteCount >= 0L)) {
			String message = "byteCount < 0: " + (byteCount);
			throw new IllegalArgumentException(message.toString());
		} else if (!Intrinsics.areEqual(
				MultipartStreamReader.getCurrentPart(upstream), (Object) this)) {
			throw new IllegalStateException("closed");
		} else {
			Source source = MultipartStreamReader.getSource(upstream);
			SinkTimeout sourceTimeout = source.timeout();
			SinkTimeout peekTimeout = this.timeout;
			long sourceOriginalTimeout = sourceTimeout.getTimeoutNanos();
			long newTimeout = SinkTimeout.Companion
					.minTimeout(peekTimeout.getTimeoutNanos(), sourceTimeout.getTimeoutNanos());
			sourceTimeout.setTimeout(newTimeout, TimeUnit.NANOSECONDS);
			long savedDeadline;
			long bytesToRead;
			// Two branches because restoration differs. If the source already had a deadline, it
			// is saved and put back. If not, the deadline borrowed from this part is cleared
			// afterward.
			if (sourceTimeout.hasDeadline()) {
				savedDeadline = sourceTimeout.getDeadline();
				if (peekTimeout.hasDeadline()) {
					sourceTimeout
							.setDeadline(Math.min(sourceTimeout.getDeadline(), peekTimeout.getDeadline()));
				}

				try {
					bytesToRead = MultipartStreamReader.currentPartBytesToRead(upstream, byteCount);
					// currentPartBytesToRead returning 0 marks the end of this part, reported as
					// -1.
					return bytesToRead == 0L ? -1L : source.read(sink, bytesToRead);
				} finally {
					sourceTimeout.setTimeout(sourceOriginalTimeout, TimeUnit.NANOSECONDS);
					if (peekTimeout.hasDeadline()) {
						sourceTimeout.setDeadline(savedDeadline);
					}

				}
			} else {
				if (peekTimeout.hasDeadline()) {
					sourceTimeout.setDeadline(peekTimeout.getDeadline());
				}

				try {
					bytesToRead = MultipartStreamReader.currentPartBytesToRead(upstream, byteCount);
					return bytesToRead == 0L ? -1L : source.read(sink, bytesToRead);
				} finally {
					sourceTimeout.setTimeout(sourceOriginalTimeout, TimeUnit.NANOSECONDS);
					if (peekTimeout.hasDeadline()) {
						sourceTimeout.clearDeadline();
					}

				}
			}
		}
	}

	@Override
	public void close() {
		if (Intrinsics.areEqual(
				MultipartStreamReader.getCurrentPart(upstream), (Object) this)) {
			MultipartStreamReader.setCurrentPart(upstream, null);
		}

	}

	@Override
	@NotNull
	public SinkTimeout timeout() {
		return this.timeout;
	}

	public PartBodySource(MultipartStreamReader upstream) {
		this.upstream = upstream;
		this.timeout = new SinkTimeout();
	}
	public final MultipartStreamReader upstream;
	public final SinkTimeout timeout;
}
