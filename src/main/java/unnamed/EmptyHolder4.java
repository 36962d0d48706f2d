/*
 * Holds a single shared instance of an otherwise empty class.
 */
package unnamed;

@SinceVersion(version = "1.3")
public final class EmptyHolder4 {

  public static final @NotNull EmptyHolder4 INSTANCE = new EmptyHolder4();
}
