package unnamed;

import ru.com.fendania.zulumobile.utils.RectD;

public class RectThreadLocal extends ThreadLocal<RectD> {
    /** The object that made it (null for a shared static one). */
    public final Object owner;

    public RectThreadLocal() {
        this(null);
    }

    public RectThreadLocal(Object owner) {
        this.owner = owner;
    }

    @Override
    public RectD initialValue() {
        return new RectD();
    }
}
