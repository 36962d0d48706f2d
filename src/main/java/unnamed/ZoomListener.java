package unnamed;

/**
 * Told by ZoomState of every zoom change. pivotX/pivotY is the screen point the zoom keeps in
 * place and firstGuiX/firstGuiY the map point under it, as fractions of the map rect.
 */
public interface ZoomListener {
    void onZoomChanged(double oldZoom, double zoom, ProgressState state,
            int pivotX, int pivotY, double firstGuiX, double firstGuiY);
}
