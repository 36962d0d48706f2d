package unnamed;

import android.content.Context;

/**
 * Companion of LayersRefresher (the ZWS tracking layers of the layer library): created with a context, registers for layer changes and puts each new
 * list in place on the main thread.
 */
public final class ZwsTrackingLayerSources extends LayersRefresher {
    public Context context;
    public Object extra;

    public ZwsTrackingLayerSources(Context context) {
        this.context = context;
        setup();
    }

    public ZwsTrackingLayerSources(Context context, Object extra) {
        this.context = context;
        this.extra = extra;
        setup();
    }

    public static ZwsTrackingLayerSources create(Context context) {
        return new ZwsTrackingLayerSources(context);
    }

    public static ZwsTrackingLayerSources create(Context context, Object extra) {
        return new ZwsTrackingLayerSources(context, extra);
    }

    private void setup() {
        registerLayersListener();
    }

    @Override
    public void scheduleInit() {
        TokenizedMainHandler.post(() -> super.scheduleInit());
    }
}
