package unnamed;

import android.content.Context;

/**
 * Companion of SqliteLayersAdapter (the tile database layers of the layer library): created with a context, registers for layer changes and puts each new
 * list in place on the main thread.
 */
public final class SqliteLayerSources extends SqliteLayersAdapter {
    public Context context;
    public Object extra;

    public SqliteLayerSources(Context context) {
        this.context = context;
        setup();
    }

    public SqliteLayerSources(Context context, Object extra) {
        this.context = context;
        this.extra = extra;
        setup();
    }

    public static SqliteLayerSources create(Context context) {
        return new SqliteLayerSources(context);
    }

    public static SqliteLayerSources create(Context context, Object extra) {
        return new SqliteLayerSources(context, extra);
    }

    private void setup() {
        registerListener();
    }

    @Override
    public void scheduleInit() {
        TokenizedMainHandler.post(() -> super.scheduleInit());
    }
}
