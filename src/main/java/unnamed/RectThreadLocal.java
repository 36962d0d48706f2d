package unnamed;

import ru.com.fendania.zulumobile.utils.RectD;

public class RectThreadLocal extends ThreadLocal<RectD> {
    public final RectOwner owner;

    public RectThreadLocal(RectOwner owner) {
        this.owner = owner;
    }

    @Override
    public RectD initialValue() {
        return new RectD();
    }
}
