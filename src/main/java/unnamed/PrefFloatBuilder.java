/*
 * An entry tied to one preference key. putFloat2 writes the value under key through the owner's
 * editor and returns the owner so calls can be chained.
 */
package unnamed;

public final class PrefFloatBuilder<T extends BuilderBase<T>> extends OwnedEntry<T> {
    public PrefFloatBuilder(T owner, String name) {
        super(owner, name);
    }

    public T putFloat2(float value) {
        owner.editor().putFloat(key, value);
        return owner;
    }
}
