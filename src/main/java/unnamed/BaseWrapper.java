/*
 * A final subclass of l74 that adds no members of its own.
 */
package unnamed;

public final class BaseWrapper extends l74 {
}
