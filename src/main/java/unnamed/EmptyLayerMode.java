/*
 * A final layer mode that adds nothing to its base class.
 */
package unnamed;

public final class EmptyLayerMode extends BaseLayerMode {
}
