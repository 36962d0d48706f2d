/*
 * Background task that fetches the full record for one already-found feature by its type and id.
 * Run stores the result and tells the owner whether it worked. doCallback then passes the stored
 * feature, or null, to the optional callback.
 */
package ru.com.fendania.zulumobile.core.tasks.rest;

import ru.com.fendania.zulumobile.core.tasks.rest.entities.RRFeature;
import ru.com.fendania.zulumobile.core.tasks.rest.entities.RRGetFeatureResponse;

import unnamed.ApiContext;
import unnamed.BackgroundTask;

/**
 * Задача получения полной информации
 */
public class RRFetchFullInfoTask extends BackgroundTask {

    public interface Callback {
        void fetchComplete(boolean success, RRFeature feature);
    }

    private final Callback callback;
    private final RRFeature inFeature;
    /**
     * Stays null unless the fetch succeeds, which is exactly what isSuccess checks.
     */
    private RRFeature outFeature;

    public RRFetchFullInfoTask(ApiContext owner, Callback callback, RRFeature inFeature) {
        super(owner, 0);
        this.callback = callback;
        this.inFeature = inFeature;
    }

    @Override
    public void doCallback(boolean success) {
        if (callback != null) callback.fetchComplete(success, outFeature);
    }

    @Override
    public boolean isSuccess() {
        return outFeature != null;
    }

    @Override
    public void run() {
        try {

            RRGetFeatureResponse response = RosReestrDataProvider.getService().getFeature(inFeature.type, inFeature.attrs.id);

            // Unlike the search tasks, which expect status 0, this reply counts only with status
            // 200 and a non-null feature.
            if (response != null && response.status == 200 && (response.feature != null)) {
                outFeature = response.feature;
                // Marked so that RosReestrDataProvider.fetchFullInfo skips this feature on later
                // requests.
                outFeature.fullInfoFetched = true;
                owner.onTaskFinished(this, true);
            } else {
                owner.onTaskFinished(this, false);
            }

        } catch (Throwable ex) {
            owner.onTaskFinished(this, false);
        }
    }
}
