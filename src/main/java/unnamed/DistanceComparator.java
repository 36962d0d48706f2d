/*
 * Sorts Dimensions by their score against one fixed target, highest score first.
 */
package unnamed;

import java.util.Comparator;

public class DistanceComparator implements Comparator<Dimensions> {

    public final TargetStrategy calculator;
    public final Dimensions      target;

    public DistanceComparator(TargetStrategy calculator, Dimensions target) {
        this.calculator = calculator;
        this.target     = target;
    }

    @Override
    public int compare(Dimensions lhs, Dimensions rhs) {
        float lhsScore = calculator.score(lhs, target);
        // Arguments are swapped so higher scores come first; lhs 0.9 and rhs 0.4 give
        // Float.compare(0.4, 0.9) = -1, placing lhs before rhs.
        return Float.compare(calculator.score(rhs, target),
                             lhsScore);
    }

}
