/*
 * Collection of Element values that is also a DialogBase, with lookup by rawInd that may return
 * null.
 */
package unnamed;

import java.util.Collection;

public interface ElementCollection extends Collection<Element>, DialogBase {
	@NullableResult Element get(int rawInd);
}
