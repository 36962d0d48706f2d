/*
 * Zero-argument function whose invoke returns the iterator that ArrayBuffersKt.asBytes builds over
 * the stored byte array.
 */
package unnamed;

import java.util.Iterator;

public final class ByteArraySequence extends Lambda<Iterator<? extends Byte>> implements Function0<Iterator<? extends Byte>> {
   public final byte[] bytes;

   public ByteArraySequence(byte[] bArr) {
      super(0);
      bytes = bArr;
   }

   @Override
   @NotNull
   public final Iterator<Byte> invoke() {
      return ArrayBuffersKt.asBytes(bytes);
   }
}
