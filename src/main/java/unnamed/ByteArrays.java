/*
 * Builds byte arrays: byteArrayOf returns its varargs array itself after the mq1.p check, and
 * createByteArray fills size bytes from init's j0() for each index before handing them to
 * UnsignedByteArrays.create.
 */
package unnamed;

public final class ByteArrays {

  @MethodMarker2
  @ro1
  @SinceVersion(
          version = "1.3"
  )
  public static final byte[] byteArrayOf(byte... elements) {
    mq1.p(elements, "elements");
    return elements;
  }

  @MethodMarker2
  @ro1
  @SinceVersion(
          version = "1.3"
  )
  public static final byte[] createByteArray(int size, Transformer2<? super Integer, g54> init) {
    mq1.p(init, "init");
    byte[] result = new byte[size];

    for(int i = 0; i < size; ++i) {
      result[i] = init.invoke(i).j0();
    }

    return UnsignedByteArrays.create(result);
  }
}
