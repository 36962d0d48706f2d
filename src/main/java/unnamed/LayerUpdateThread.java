package unnamed;

import org.w3c.dom.Element;

/**
 * Refreshes a ZWS layer every update interval: it asks the server for the layer's update count
 * (the layer's update-count command) and, when the count differs from the layer's generation,
 * makes the count the new generation, which drops the drawn tiles so they are drawn again.
 */
public class LayerUpdateThread extends Thread {
    public final ZwsLayer layer;
    public volatile boolean running = true;

    public LayerUpdateThread(ZwsLayer layer) {
        super("LayerUpdate-" + layer.getSelectedLayer());
        this.layer = layer;
        setDaemon(true);
    }

    @Override
    public void run() {
        while (running) {
            int interval = layer.getUpdateInterval();
            if (interval <= 0) {
                return;
            }
            try {
                Thread.sleep(interval * 1000L);
            } catch (InterruptedException e) {
                return;
            }
            if (!running) {
                return;
            }
            UpdateCountRequest request = new UpdateCountRequest(layer);
            request.run();
            if (request.isSuccess() && request.count != layer.getGeneration()) {
                final int count = request.count;
                TokenizedMainHandler.post(() -> {
                    if (running) {
                        layer.setGeneration(count);
                    }
                });
            }
        }
    }

    /** Reads the update count of the layer; run on the update thread itself. */
    public static class UpdateCountRequest extends ZuluServerTask {
        public int count = -1;

        public UpdateCountRequest(ZwsLayer layer) {
            super(TaskScheduler2.INSTANCE, layer, layer.getUpdateCountOperation());
        }

        @Override
        public boolean isSuccess() {
            return statusCode == 200 && resultCode >= 0 && count >= 0;
        }

        @Override
        public void doCallback(boolean success) {
            // a periodic check reports nothing to the user
        }

        @Override
        public void fillCommand(Element command) {
            addTextChild(command, "Layer", mapPoint.getSelectedLayer());
        }

        @Override
        public void onResult(JsonObject result) {
            try {
                count = Integer.parseInt(StringUtils.nullToEmpty(JsonStrings.getString(result, "Count")).trim());
            } catch (NumberFormatException e) {
                count = -1;
            }
        }
    }
}
