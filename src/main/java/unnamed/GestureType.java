/*
 * Lists four tap gestures. allTypes builds a fresh array of them, in declaration order, on each
 * call.
 */
package unnamed;

public enum GestureType {
    SingleTap,
    DoubleTap,
    LongTap,
    TwoFingerTap;

    public static GestureType[] allTypes() {
        return new GestureType[] {SingleTap, DoubleTap, LongTap, TwoFingerTap};
    }
}
