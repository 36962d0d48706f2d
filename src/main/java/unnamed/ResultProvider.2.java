/*
 * Interface that adds no members to ResultBase, giving it only a distinct type.
 */
package unnamed;

public interface ResultProvider extends ResultBase {
}
