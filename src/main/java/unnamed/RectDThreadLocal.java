/*
 * Gives each thread its own RectD, created empty on that thread's first get, instead of one
 * rectangle shared across threads. The constructor only stores rectSource.
 */
package unnamed;

import ru.com.fendania.zulumobile.utils.RectD;

public class RectDThreadLocal extends ThreadLocal<RectD> {
    /** The object that made it. */
    public final Object rectSource;

    public RectDThreadLocal(Object rectSource) {
        this.rectSource = rectSource;
    }

    @Override
    public RectD initialValue() {
        return new RectD();
    }
}
