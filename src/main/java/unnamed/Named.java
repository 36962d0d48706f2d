/*
 * Exposes a name through a single getter for implementing types.
 */
package unnamed;

public interface Named {
    String getName();
}
