/*
 * Entry that knows the builder it belongs to and the key it is stored under.
 */
package unnamed;

public abstract class OwnedEntry<T extends BuilderBase<T>> {

    public final String key;

    public final T owner;

    public OwnedEntry(T owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    /**
     * Removes the entry stored under key from the owner's entries and returns the owner, so calls
     * can continue chaining on the builder.
     */
    public final T removeFromOwner() {
        this.owner.getEntries().remove(this.key);
        return this.owner;
    }
}
