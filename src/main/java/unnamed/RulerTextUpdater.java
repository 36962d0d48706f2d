package unnamed;

/**
 * Runs the base updateRulerText of a MapFragment2 with the given lengths when the posted task
 * comes up.
 */
public class RulerTextUpdater implements Runnable {
    public final MapFragment2 fragment;
    public final int length;
    public final int smallLen;

    public RulerTextUpdater(MapFragment2 fragment, int length, int smallLen) {
        this.fragment = fragment;
        this.length = length;
        this.smallLen = smallLen;
    }

    @Override
    public void run() {
        MapFragment2.callSuperUpdateRulerText(fragment, length, smallLen);
    }
}
