/*
 * Builds a table at class load, indexed by TrackingMode ordinal, giving NoTracking,
 * TrackingWithoutBearing and TrackingWithBearing the case numbers 1, 2 and 3.
 */
package unnamed;

// Maps tracking mode constants to the case numbers used by switch statements.
public class TrackingModeSwitchMap {
    public static final int[] $SwitchMap$unnamed$TrackingMode = new int[TrackingMode.values().length];

    static {
        // Each entry is guarded on its own: a constant absent at run time leaves its slot 0 while
        // the others still fill.
        try {
            $SwitchMap$unnamed$TrackingMode[TrackingMode.NoTracking.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$TrackingMode[TrackingMode.TrackingWithoutBearing.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$TrackingMode[TrackingMode.TrackingWithBearing.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
