/*
 * One-argument function object that maps an index to the matching entry of the captured
 * MatchGroupCollection; invoke first unboxes any Number to an int.
 */
package unnamed;

public final class IndexedItemGetter extends Lambda implements Transformer2 {
   public final MatchGroupCollection $groups;

   public IndexedItemGetter(MatchGroupCollection groups) {
      super(1);
      this.$groups = groups;
   }

   @Nullable2
   public final MatchGroup getItem(int index) {
      return this.$groups.get(index);
   }

   @Override
   public Object invoke(Object p1) {
      return this.getItem(((Number)p1).intValue());
   }
}
