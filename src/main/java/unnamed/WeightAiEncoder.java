/*
 * Chooses the prefix and value for a weight. Values below 10000 use (3202) unchanged, and larger
 * values use (3203) with 10000 subtracted, so 12345 becomes 2345 under (3203).
 */
package unnamed;

public final class WeightAiEncoder extends AbstractNumericDecoder {

    public WeightAiEncoder(BitArray bits) {
        super(bits);
    }

    @Override
    public void appendWeight(StringBuilder builder, int weight) {
        if (weight < 10000) {
            builder.append("(3202)");
            return;
        }

        builder.append("(3203)");
    }

    @Override
    public int extractWeight(int weight) {
        return weight < 10000 ? weight : weight - 10000;
    }
}
