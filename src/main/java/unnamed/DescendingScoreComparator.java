/*
 * Orders ItemSlot values by getScore from highest to lowest, e.g. 3.0 before 1.5; equal scores,
 * and any pair involving NaN, compare as 0.
 */
package unnamed;

import java.io.Serializable;
import java.util.Comparator;

public final class DescendingScoreComparator implements Comparator<ItemSlot>, Serializable {

   public DescendingScoreComparator() {
   }

   @Override
   public int compare(ItemSlot ld1, ItemSlot ld2) {
      final double a = ld1.getScore();
      final double b = ld2.getScore();
      return  (a > b) ? -1 : ((a < b) ? 1 : 0);
   }

/**
 * Ignores its argument and builds the same comparator as the no-argument constructor.
 */
public DescendingScoreComparator(qd2 marker) {
      this();
   }
}
