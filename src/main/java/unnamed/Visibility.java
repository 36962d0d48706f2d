/*
 * Four visibility levels, declared in ordinal order from PUBLIC to PRIVATE.
 */
package unnamed;

@SinceVersion(
        version = "1.1"
)
public enum Visibility {
    PUBLIC,
    PROTECTED,
    INTERNAL,
    PRIVATE;

    private Visibility() {
    }
}
