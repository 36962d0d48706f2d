/*
 * Wraps a java.util.Random instance and returns it from getImpl. The constructor rejects a null
 * instance, and a static PlaceholderHolder is exposed as Default.
 */
package unnamed;

import java.io.Serializable;
import java.util.Random;

public final class RandomWrapper extends RandomBase implements Serializable {
    public static final long SERIAL_VERSION = 0L;
    @NotNull
    public final Random impl;
    @NotNull
    public static final PlaceholderHolder Default = new PlaceholderHolder(null);

    @Override
    @NotNull
    public Random getImpl() {
        return this.impl;
    }

    public RandomWrapper(@NotNull Random impl) {
        super();
        Intrinsics.checkNotNullParameter(impl, "impl");
        this.impl = impl;
    }

}
