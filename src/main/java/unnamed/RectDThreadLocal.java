package unnamed;

import ru.com.fendania.zulumobile.utils.RectD;

public class RectDThreadLocal extends ThreadLocal<RectD> {
    public final RectDSource rectSource;

    public RectDThreadLocal(RectDSource rectSource) {
        this.rectSource = rectSource;
    }

    /**
     * Each thread gets its own new, empty RectD on its first get().
     */
    @Override
    public RectD initialValue() {
        return new RectD();
    }
}
