/*
 * Presents the groups of the match result behind a MatchSequence as a list of strings, reading
 * that result again on every size and get call. Lookups accept only strings; any other element is
 * reported absent without a search.
 */
package unnamed;

public final class MatchGroupList extends AbstractList2 {
   public final MatchSequence matcher;

   public MatchGroupList(MatchSequence matcher) {
      super();
      this.matcher = matcher;
   }

   @Override
   public int size() {
      // One more than groupCount(), so indexes run from 0 through groupCount(); e.g. groupCount 2
      // gives size 3.
      return MatchSequence.getMatchResult(this.matcher).groupCount() + 1;
   }

   public boolean containsName(String name) {
      return super.contains(name);
   }

   @Override
   @NotNull
   public String get(int index) {
      String group = MatchSequence.getMatchResult(this.matcher).group(index);
      // A null group reads as the empty string, so callers never get null from this list.
      return group != null ? group : "";
   }

   @Override
   public final boolean contains(Object element) {
      if (element instanceof String) {
         return this.containsName((String)element);
      } else {
         return false;
      }
   }

   public int indexOfName(String name) {
      return super.indexOf(name);
   }

   public int lastIndexOfName(String name) {
      return super.lastIndexOf(name);
   }

   @Override
   public final int indexOf(Object element) {
      if (element instanceof String) {
         return this.indexOfName((String)element);
      } else {
         return -1;
      }
   }

   @Override
   public final int lastIndexOf(Object element) {
      if (element instanceof String) {
         return this.lastIndexOfName((String)element);
      } else {
         return -1;
      }
   }
}
