/*
 * An annotated group of TypeProjection items, with an optional TypeClassifier header and an
 * expanded flag.
 */
package unnamed;

import java.util.List;

public interface ItemGroup extends HasAnnotations {
   @Nullable
   TypeClassifier getHeader();

   @NotNull
   List<TypeProjection> getItems();

   boolean isExpanded();
}
