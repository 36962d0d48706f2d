/*
 * Closeable, flushable destination that takes writes from a Buffer2 together with a long argument,
 * and exposes its SinkTimeout.
 */
package unnamed;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

public interface ByteSink extends Closeable, Flushable
{
    void write(@NotNull Buffer2 source, long idx) throws IOException;

    @NotNull
    SinkTimeout timeout();

    @Override
    void close() throws IOException;

    @Override
    void flush() throws IOException;
}
