/*
 * Abstract Closeable that holds a client flag together with a source and a sink. Subclasses
 * provide close().
 */
package unnamed;

import java.io.Closeable;

public abstract class BufferedStreams implements Closeable {
   public final boolean client;
   @NotNull
   public final BufferedSource source;
   @NotNull
   public final BufferSink sink;

   public BufferedStreams(boolean client, @NotNull BufferedSource source, @NotNull BufferSink sink) {
      // A null source or sink is rejected here, so both fields are non-null for the whole life of
      // the object.
      Intrinsics.checkNotNullParameter(source, "source");
      Intrinsics.checkNotNullParameter(sink, "sink");
      this.client = client;
      this.source = source;
      this.sink = sink;
   }

   /**
    * Returns the flag fixed at construction. It cannot change afterwards.
    */
   public final boolean isClient() {
      return this.client;
   }

   @NotNull
   public final BufferSink getSink() {
      return this.sink;
   }

   @NotNull
   public final BufferedSource getSource() {
      return this.source;
   }
}
