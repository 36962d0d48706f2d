/*
 * Subclasses supply one long value through getValue.
 */
package unnamed;

public abstract class LongValueHolder {
    public abstract long getValue();
}
