/*
 * Builds an ObjectItem from three ints; the ConstructorMarker constructor only delegates to the
 * no-argument one.
 */
package unnamed;

public final class ObjectFactory {
    public ObjectFactory(ConstructorMarker marker) {
        this();
    }

    @NotNull
    public final ObjectItem create(int first, int second, int third) {
        return new ObjectItem(first, second, third);
    }

    public ObjectFactory() {
    }
}
