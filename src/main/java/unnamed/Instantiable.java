/*
 * An element with a nullable name and a priority that builds a Plan from a list of elements.
 * Building it may raise reflection exceptions.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

@eq1
public interface Instantiable {
    @nl2
    String getName();

    @ah2
    Plan instantiate(@ah2 List<? extends Instantiable> elements) throws
            IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException;

    int getPriority();
}
