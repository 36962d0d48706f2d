/*
 * Lookup fallback that always throws IndexOutOfBoundsException. The message reports the index
 * captured at construction, not the argument received.
 */
package unnamed;

public final class ThrowIndexOutOfBounds extends Lambda1 implements Transformer2 {
  public final int index;
  public ThrowIndexOutOfBounds(int index) {
    super(1);
    this.index = index;
  }

  public final Object throwIndexOutOfBounds(int value) {
    throw new IndexOutOfBoundsException("Sequence doesn't contain element at index " + index + '.');
  }

  @Override
  public Object invoke(Object value) {
    return throwIndexOutOfBounds(((Number) value).intValue());
  }
}
