/*
 * Returns a non-null list of annotations attached to the implementing element.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.util.List;

public interface HasAnnotations {
    @NotNull2
    List<Annotation> getAnnotations();
}
