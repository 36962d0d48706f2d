/*
 * Inflates a message in place: inflate moves the caller's bytes into inputBuffer, appends the
 * four-byte int 65535, and reads the inflated output back into the same buffer through
 * inflaterSource. The Inflater runs without zlib header handling and is kept across calls; when
 * noWrap is set, it is reset before each message.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.util.zip.Inflater;

public final class ZlibDecompressor implements Closeable {
   public final boolean noWrap;
   public final Buffer2 inputBuffer;
   public final Inflater inflater;
   public final InflatingSource inflaterSource;

   public ZlibDecompressor(boolean noWrap) {
      this.noWrap = noWrap;
      this.inputBuffer = new Buffer2();
      this.inflater = new Inflater(true);
      this.inflaterSource = new InflatingSource((Source)this.inputBuffer, this.inflater);
   }

   public final void inflate(@NotNull Buffer2 readBuffer) throws IOException {
      Intrinsics.checkNotNullParameter(readBuffer, "buffer");
      // inputBuffer must be empty on entry; otherwise the call fails with
      // IllegalArgumentException.
      boolean isEmpty = this.inputBuffer.size() == 0L;
      if (!isEmpty) {
         throw new IllegalArgumentException("Failed requirement.");
      } else {
         if (this.noWrap) {
            this.inflater.reset();
         }

         this.inputBuffer.writeAll(readBuffer);
         this.inputBuffer.writeInt(65535);
         // The target is the inflater's running byte count plus everything now queued, so the loop
         // stops once the whole message, appended int included, has been consumed.
         long expectedRead = this.inflater.getBytesRead() + this.inputBuffer.size();

         do {
            this.inflaterSource.read(readBuffer, Long.MAX_VALUE);
         } while(this.inflater.getBytesRead() < expectedRead);

      }
   }

   @Override
   public void close() throws IOException {
      this.inflaterSource.close();
   }
}
