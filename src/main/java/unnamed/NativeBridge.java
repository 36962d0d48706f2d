package unnamed;

/**
 * Settings of the native library (libZuluMobile), called once after System.loadLibrary.
 */
public final class NativeBridge {

    private NativeBridge() {
    }

    /**
     * Sets how many databases (tile caches and tile files) the library keeps open at once and
     * returns the number in force. Handles already given out stay valid.
     */
    public static native int configure(int maxOpenDatabases);
}
