/*
 * Iterable over source in reverse: each iterator() call collects the whole source into a list,
 * reverses that list and iterates it.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public final class ReversedIterable implements TypedIterable {
   public final TypedIterable source;

   public ReversedIterable(TypedIterable ts) {
      this.source = ts;
   }

   @Override
   @NotNull
   public Iterator iterator() {
      List list = SequenceUtils.toMutableList(this.source);
      ListUtils.reverse(list);
      return list.iterator();
   }
}
