/*
 * Returns a new zero-length array, created as an Object array and cast to T[].
 */
package unnamed;

public final class ArrayUtils2 {
  public static final <T> T[] emptyArray() {
    Intrinsics.reifiedOperationMarker(0, "T?");
    return (T[]) new Object[0];
  }
}
