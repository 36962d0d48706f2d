/*
 * getBytes caches the result of computeBytes behind a WeakReference, under the instance lock, and
 * recomputes whenever it was cleared; EMPTY_REF holds null, so the first call computes. Callers
 * share the returned array.
 */
package unnamed;

import java.lang.ref.WeakReference;

public abstract class WeakCachedBytes extends AbstractBytes {
  public static final WeakReference<byte[]> EMPTY_REF = new WeakReference<>(null);

  public WeakReference<byte[]> cachedRef = EMPTY_REF;

  public WeakCachedBytes(byte[] bytes) {
    super(bytes);
  }

  @Override
  public final byte[] getBytes() {
    synchronized (this) {
      byte[] result = this.cachedRef.get();
      if (result == null) {
        result = this.computeBytes();
        this.cachedRef = new WeakReference<>(result);
      }
      return result;
    }
  }

  public abstract byte[] computeBytes();
}
