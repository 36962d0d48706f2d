/*
 * Pairs a list of point sequences with an array of weights, storing both references as given.
 */
package unnamed;

import java.util.List;

public class WeightedItems {

    public final List<PackedPointSequence> items;
    public final double[] weights;

    public WeightedItems(List<PackedPointSequence> items, double[] weights) {
        this.items = items;
        this.weights = weights;
    }
}
