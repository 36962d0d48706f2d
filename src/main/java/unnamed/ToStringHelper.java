/*
 * Builds strings shaped like SimpleName{a=1, b=2}. Each add call records a name=value pair in
 * order, and toString joins the pairs after the instance's simple class name.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

@PublicApi
public final class ToStringHelper {
  public final Object instance;
  public final List<String> entries;

  public ToStringHelper(Object instance) {
    this.instance = ApiHelper.checkNotNull(instance);
    entries = new ArrayList<>();
  }

  @PublicApi
  public final ToStringHelper add(String name, @Nullable Object value) {
    String checkedName = ApiHelper.checkNotNull(name);
    // String.valueOf renders a null value as "null" instead of failing.
    String valueOf = String.valueOf(value);
    // Capacity fits the name, the "=" sign and the value exactly.
    StringBuilder sb2 = new StringBuilder(valueOf.length() + 1 + String.valueOf
        (checkedName).length());
    sb2.append(checkedName);
    sb2.append("=");
    sb2.append(valueOf);
    entries.add(sb2.toString());
    return this;
  }

  @Override // java.lang.Object
  @PublicApi
  public final String toString() {
    StringBuilder sb = new StringBuilder(100);
    sb.append(instance.getClass().getSimpleName());
    sb.append('{');
    int size = entries.size();
    for (int i = 0; i < size; i++) {
      sb.append(entries.get(i));
      // The separator goes only between entries, so a helper with no entries prints "Name{}".
      if (i < size - 1) {
        sb.append(", ");
      }
    }
    sb.append('}');
    return sb.toString();
  }

  /**
   * The marker argument is ignored, and construction delegates to the single-argument constructor.
   */
  public ToStringHelper(Object instance, AccessMarker marker) {
    this(instance);
  }
}
