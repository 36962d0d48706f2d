/*
 * An interface with no members of its own that adds only the DialogBase contract.
 */
package unnamed;

public interface SliderHost extends DialogBase {
}
