package unnamed;

import android.content.Context;

/**
 * Companion of LayersObserver (the tile server layers of the layer library): created with a context, registers for layer changes and puts each new
 * list in place on the main thread.
 */
public final class TileServerLayerSources extends LayersObserver {
    public Context context;
    public Object extra;

    public TileServerLayerSources(Context context) {
        this.context = context;
        setup();
    }

    public TileServerLayerSources(Context context, Object extra) {
        this.context = context;
        this.extra = extra;
        setup();
    }

    public static TileServerLayerSources create(Context context) {
        return new TileServerLayerSources(context);
    }

    public static TileServerLayerSources create(Context context, Object extra) {
        return new TileServerLayerSources(context, extra);
    }

    private void setup() {
        registerListener();
    }

    @Override
    public void scheduleInit() {
        TokenizedMainHandler.post(() -> super.scheduleInit());
    }
}
