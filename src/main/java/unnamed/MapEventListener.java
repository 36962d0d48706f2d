package unnamed;

public interface MapEventListener {
    /**
     * Receives bounds changes along with text to show as a message or an error.
     */
    void updateBounds(double latDelta, double lonDelta, int overlap, double zoom);

    void showMessage(String message);

    void showError(String message);
}
