/*
 * Outgoing data side of a MultiplexedStream. write collects bytes in sendBuffer and sends frames
 * while 16384 or more bytes are queued; flush and close drain whatever is left. emitFrame waits
 * under the stream lock until the write window, writeBytesMaximum minus writeBytesTotal, has room,
 * reserves what it can send, then writes the data frame outside the lock. Callers of write, flush
 * and close must not hold the stream lock, and the assertions check this when enabled.
 */
package unnamed;

import java.io.IOException;

public final class FramingSink implements ByteSink {
    @Nullable2
    public HeaderList trailers;
    /**
     * Set to true by close under the stream lock, after the final frames are written; a second
     * close sees it and returns at once.
     */
    public boolean closed;
    public final MultiplexedStream this$0;
    /**
     * Once true, emitFrame stops waiting for window space.
     */
    public boolean finished;
    /**
     * Holds bytes accepted by write that have not yet been sent in a data frame.
     */
    public final Buffer2 sendBuffer;

    public FramingSink(MultiplexedStream stream, boolean finished) {

        this$0 = stream;
        this.finished = finished;
        super();
        sendBuffer = new Buffer2();
    }

    public FramingSink(MultiplexedStream stream, boolean finished, int defaultsMask, DefaultConstructorMarker marker) {
        // If bit 0 of defaultsMask is set, finished takes its default of false and the passed
        // value is ignored.
        this(stream, (defaultsMask & 1) != 0 ? false : finished);
    }

    public final boolean getClosed() {
        return closed;
    }

    public final boolean getFinished() {
        return finished;
    }

    public final void emitFrame(boolean outFinishedOnLastFrame) throws IOException {
        long toWrite;
        boolean outFinished;
        synchronized (this$0) {
            this$0.getWriteTimeout().enter();
            try {
                // Blocks while the window is used up, unless the sink is finished or closed or the
                // stream has an error code. The finally block exits the write timeout even when
                // the wait throws.
                while (this$0.getWriteBytesTotal() >= this$0.getWriteBytesMaximum() && !finished && !closed && this$0.getErrorCode() == null) {
                    this$0.waitForIo();
                }
            } finally {
                this$0.getWriteTimeout().exitAndThrowIfTimedOut();
            }

            this$0.checkOutNotClosed();
            // Sends no more than the window has left. For example, a maximum of 65535, a total of
            // 60000 and 10000 buffered bytes gives toWrite = 5535.
            toWrite = Math.min(this$0.getWriteBytesMaximum() - this$0.getWriteBytesTotal(), sendBuffer.size());
            this$0.setWriteBytesTotal(this$0.getWriteBytesTotal() + toWrite);
            // The end-of-stream flag is set only when the caller asks for it, this frame empties
            // the whole buffer and no error code is set.
            outFinished = outFinishedOnLastFrame && toWrite == sendBuffer.size() && this$0.getErrorCode() == null;
            UnitValue unit = UnitValue.INSTANCE;
        }

        this$0.getWriteTimeout().enter();
        try {
            // The frame is written after the stream lock is released, using the byte count
            // reserved while the lock was held.
            this$0.getConnection().writeData(this$0.getId(), outFinished, sendBuffer, toWrite);
        } finally {
            this$0.getWriteTimeout().exitAndThrowIfTimedOut();
        }
    }

    @Override
    public void write(@NotNull Buffer2 source, long byteCount) throws IOException {
        Intrinsics.checkNotNullParameter(source, "source");
        if(InternalUtils.assertionsEnabled) {
            if (Thread.holdsLock(this$0)) {
                Thread thread = Thread.currentThread();
                StringBuilder message = new StringBuilder();
                message.append("Thread ");
                Intrinsics.checkNotNullExpressionValue(thread, "Thread.currentThread()");
                message.append(thread.getName());
                message.append(" MUST NOT hold lock on ");
                message.append(this$0);
                throw new AssertionError(message.toString());
            }
        }

        sendBuffer.write(source, byteCount);
        // Frames go out only while at least 16384 bytes are queued; a smaller remainder waits for
        // flush or close.
        while(sendBuffer.size() >= 16384) {
            emitFrame(false);
        }
    }

    @Override
    public void close() throws IOException {
        boolean outFinished;
        if(InternalUtils.assertionsEnabled) {
            if (Thread.holdsLock(this$0)) {
                Thread thread = Thread.currentThread();
                StringBuilder message = new StringBuilder();
                message.append("Thread ");
                Intrinsics.checkNotNullExpressionValue(thread, "Thread.currentThread()");
                message.append(thread.getName());
                message.append(" MUST NOT hold lock on ");
                message.append(this$0);
                throw new AssertionError(message.toString());
            }
        }

        synchronized(this$0) {
            if(closed) {
                return;
            }

            // End-of-stream is signalled only if the stream has no error code at this moment.
            outFinished = this$0.getErrorCode() == null;
            UnitValue unit = UnitValue.INSTANCE;
        }

        if(!this$0.getSink().finished) {

            boolean hasData = sendBuffer.size() > 0L;

            // With trailers, the data is drained without the end flag, and the trailers header
            // block carries outFinished instead.
            if(trailers != null) {
                while(sendBuffer.size() > 0L) {
                    emitFrame(false);
                }

                this$0.getConnection().writeHeaders(this$0.getId(),
                        outFinished,
                        InternalUtils.toHeaderList(trailers));
            } else if (hasData) {
                // Without trailers, emitFrame(true) lets the frame that empties the buffer carry
                // the end flag.
                while(sendBuffer.size() > 0L) {
                    emitFrame(true);
                }
            } else if(outFinished) {
                // With nothing buffered and no trailers, an empty data frame with the end flag
                // ends the stream.
                this$0.getConnection().writeData(this$0.getId(), true, null, 0L);
            }
        }
        synchronized(this$0) {
            // closed stays false while the last frames are sent, so emitFrame's wait loop keeps
            // honouring the window until then.
            closed = true;
            UnitValue unit = UnitValue.INSTANCE;
        }

        this$0.getConnection().flush();
        this$0.cancelStreamIfNecessary();
    }

    @Override
    @NotNull
    public SinkTimeout timeout() {
        return this$0.getWriteTimeout();
    }

    @Override
    public void flush() throws IOException {
        if(InternalUtils.assertionsEnabled) {
            if (Thread.holdsLock(this$0)) {
                Thread thread = Thread.currentThread();
                StringBuilder message = new StringBuilder();
                message.append("Thread ");
                Intrinsics.checkNotNullExpressionValue(thread, "Thread.currentThread()");
                message.append(thread.getName());
                message.append(" MUST NOT hold lock on ");
                message.append(this$0);
                throw new AssertionError(message.toString());
            }
        }

        synchronized(this$0) {
            this$0.checkOutNotClosed();
            UnitValue unit = UnitValue.INSTANCE;
        }

        // Each frame is flushed to the connection as soon as it is emitted.
        while(sendBuffer.size() > 0L) {
            emitFrame(false);
            this$0.getConnection().flush();
        }
    }

    public final void setClosed(boolean closed) {
        this.closed = closed;
    }

    public final void setFinished(boolean finished) {
        this.finished = finished;
    }

    @Nullable2
    public final HeaderList getTrailers() {
        return trailers;
    }

    public final void setTrailers(@Nullable2 HeaderList trailers) {
        this.trailers = trailers;
    }
}
