package unnamed;

/**
 * Mutable holder for a byte value.
 */
public final class ByteWrapper implements Wrapper {
  /**
   * Starts at 0 with the no-argument constructor. This is a public field with no synchronization.
   */
  public byte value;

  public ByteWrapper() {}

  public ByteWrapper(byte value) {
    this.value = value;
  }
}
