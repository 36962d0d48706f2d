package unnamed;

public interface OnEventListener {
    /**
     * Single-method interface, so it can be given as a lambda.
     */
    void onEvent(MapLayer mapLayer, String s, int i);
}
