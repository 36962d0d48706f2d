/*
 * Single-method interface for anything that can report whether it is enabled.
 */
package unnamed;

public interface Toggleable {
    public abstract boolean isEnabled();
}
