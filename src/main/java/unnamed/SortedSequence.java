/*
 * Sorted view of a sequence. Each iterator call copies the source into a list, sorts it with the
 * comparator and iterates the copy, so the source is reread and sorted again every time.
 */
package unnamed;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class SortedSequence implements TypedIterable {

  public final TypedIterable source;
  public final Comparator comparator;

  public SortedSequence(TypedIterable source, Comparator comparator) {
    this.source = source;
    this.comparator = comparator;
  }

  @Override
  public @NotNull Iterator iterator() {
    List sortedList = Sequences.toList(source);
    ListOps.sortWith(sortedList, comparator);
    return sortedList.iterator();
  }

}
