/*
 * Functional callback that receives a CompactGeometry together with a JsonObject.
 */
package unnamed;

@FunctionalInterface
public interface PairCallback {
    void accept(CompactGeometry geometry, JsonObject json);
}
