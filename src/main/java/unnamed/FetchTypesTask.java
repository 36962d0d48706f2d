/*
 * Network task that fetches every layer type and then the modes for each type, filling a
 * FetchResult. run shows progress, fails on the first failing request, and reports the outcome to
 * the owner through onTaskFinished. doCallback hands the outcome, the result and the map point to
 * the optional callback. isSuccess only checks that some types were collected.
 */
package unnamed;

import ru.com.fendania.zulumobile.R;

public class FetchTypesTask extends NetworkTask {

    public final FetchCallback callback;
    public final FetchResult result = new FetchResult();

    public FetchTypesTask(ApiContext owner, FetchCallback callback, MapPoint mapPoint) {
        super(owner, mapPoint);
        this.callback = callback;
    }

    @Override
    public void doCallback(boolean success) {
        if (callback != null) callback.onFetchComplete(success, result, mapPoint);
    }

    @Override
    public boolean isSuccess() {
        return StringUtils.isNotEmpty(result.types);
    }

    @Override
    public void run() {
        // The logger is stopped in the finally block, so every return path, including the early
        // failure inside the loop, closes the progress display.
        Logger logger = new ProgressLogger(R.string.fetch_types_info);
        try {
            logger.start();
            LayerTypesRequest typesRequest = new LayerTypesRequest(owner, null, mapPoint, 0, 0);
            typesRequest.run();
            if (typesRequest.isSuccess()) {
                result.types.addAll(typesRequest.layerTypes);
                int i = 0;
                for (Feature2 feature: result.types) {
                    ++i;
                    // Logs the position against the total, so with 3 types it reports 1/3, 2/3 and
                    // 3/3.
                    logger.log(R.string.fetch_type_info, i, result.types.size());
                    LayerFeaturesRequest featuresRequest = new LayerFeaturesRequest(owner, null, mapPoint, feature);
                    featuresRequest.run();
                    // One failed features request ends the whole task as a failure, and types
                    // already stored stay in the result.
                    if (!featuresRequest.isSuccess()) {
                        owner.onTaskFinished(this, false);
                        return;
                    }
                    // Types with empty modes get no entry in result.infos.
                    if (StringUtils.isNotEmpty(featuresRequest.modes)) {
                        result.infos.put(feature.typeId, featuresRequest.modes);
                    }
                }
                owner.onTaskFinished(this, true);
            } else {
                owner.onTaskFinished(this, false);
            }
        } finally {
            logger.stop();
        }
    }

}
