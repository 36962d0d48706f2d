/*
 * Supplies the shared default placeholder through AbstractPlaceholder's static accessors, as an
 * instance, as bytes or as a copy; both constructors pass false, false and null to the superclass.
 */
package unnamed;

public final class DefaultInstance extends AbstractPlaceholder {

    /**
     * Returns a statically allocated instance of the default placeholder.
     */
    @NotNull
    public final AbstractPlaceholder getPlaceholder() {
        return AbstractPlaceholder.staticPlaceholder();
    }

    @NotNull
    public final byte[] getPlaceholderBytes() {
        return AbstractPlaceholder.staticPlaceholderBytes();
    }

    @NotNull
    public final AbstractPlaceholder getPlaceholderCopy() {
        return AbstractPlaceholder.staticPlaceholderCopy();
    }

    /**
     * The ConfigData argument is ignored; this behaves like the no-argument constructor.
     */
    public DefaultInstance(ConfigData configData) {
        this();
    }

    public DefaultInstance() {
        super(false, false, null);
    }
}
