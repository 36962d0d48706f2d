/*
 * Sub-interface of Marker that adds no members of its own.
 */
package unnamed;

public interface TypedMarker extends Marker {
}
