/*
 * Background task that searches Rosreestr features by free text. Type 0 searches types 1 and 5 one
 * after the other and merges their results; any other type is sent as is. Run sets outList and
 * reports success or failure to the owner, and doCallback hands outList to the optional callback.
 * The location subclass replaces run but reuses this flow.
 */
package ru.com.fendania.zulumobile.core.tasks.rest;

import java.util.ArrayList;
import java.util.List;

import ru.com.fendania.zulumobile.core.tasks.rest.entities.RRFeature;
import ru.com.fendania.zulumobile.core.tasks.rest.entities.RRGetFeaturesResponse;

import unnamed.ApiContext;
import unnamed.BackgroundTask;
import unnamed.StringUtils;

public class RRSearchFeatureByQueryTask extends BackgroundTask {

    public interface Callback {
        void searchComplete(boolean success, List<RRFeature> list);
    }

    protected final Callback callback;
    protected final int type;
    protected final String query;
    protected final int tolerance;
    protected final int limit;
    /**
     * Null until run assigns it; isSuccess tests only for non-null, not for content.
     */
    protected List<RRFeature> outList;

    public RRSearchFeatureByQueryTask(ApiContext owner, Callback callback, int type, String query, int tolerance, int limit) {
        super(owner, 0);
        this.query = query;
        this.tolerance = tolerance;
        this.limit = limit;
        this.callback = callback;
        this.type = type;
    }

    @Override
    public void doCallback(boolean success) {
        if (callback != null) callback.searchComplete(success, outList);
    }

    @Override
    public boolean isSuccess() {
        return outList != null;
    }

    @Override
    public void run() {
        try {

            if (type != 0) {

                RRGetFeaturesResponse response = RosReestrDataProvider.getService().searchFeatureInfo(
                        type, System.currentTimeMillis() / 1000, query, limit
                );

                // A reply counts only with status 0 and a feature list passing isNotEmpty;
                // otherwise outList stays null.
                if (response != null && response.status == 0 && StringUtils.isNotEmpty(response.features)) {
                    outList = response.features;
                    owner.onTaskFinished(this, true);
                } else {
                    owner.onTaskFinished(this, false);
                }

            } else {

                outList = new ArrayList<>();

                // type 0 searches both of these feature types
                int[] searchTypes = new int[] {
                        1,
                        5
                };

                for (int searchType : searchTypes) {
                    RRGetFeaturesResponse response = RosReestrDataProvider.getService().searchFeatureInfo(
                            searchType, System.currentTimeMillis() / 1000, query, limit
                    );
                    // Example: if type 1 returns 2 features and type 5 returns none, outList holds
                    // 2 and the task reports success.
                    if (response != null && response.status == 0 && StringUtils.isNotEmpty(response.features))
                        outList.addAll(response.features);
                }

                if (StringUtils.isNotEmpty(outList)) {
                    owner.onTaskFinished(this, true);
                } else {
                    owner.onTaskFinished(this, false);
                }

            }

        } catch (Throwable ex) {
            // Any exception or error, including a RestClientException from a failed HTTP call,
            // ends as failure. In the combined search, outList may already hold the first type's
            // results.
            owner.onTaskFinished(this, false);
        }
    }
}
