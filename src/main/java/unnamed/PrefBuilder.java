/*
 * Key bound to an editor owner; putString3 writes under that key and returns the owner for
 * chaining.
 */
package unnamed;

public final class PrefBuilder<T extends EditorHelper<T>> extends OwnedEntry<T> {

    public PrefBuilder(T owner, String key) {
        super(owner, key);
    }


    public T putString3(String value) {
        owner.getEditor().putString(key, value);
        return owner;
    }

}
