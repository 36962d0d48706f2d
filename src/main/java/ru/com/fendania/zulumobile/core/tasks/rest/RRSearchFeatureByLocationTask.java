/*
 * Variant of the query search that looks up features containing a point. Its run ignores the
 * parent's text query and sends the stored location's latitude and longitude to
 * searchFeatureInfoLocation. It keeps the parent's result handling, callback and success rules.
 */
package ru.com.fendania.zulumobile.core.tasks.rest;

import android.location.Location;

import java.util.ArrayList;

import ru.com.fendania.zulumobile.core.tasks.rest.entities.RRGetFeaturesResponse;

import unnamed.ApiContext;
import unnamed.StringUtils;

public class RRSearchFeatureByLocationTask extends RRSearchFeatureByQueryTask {

    private Location location;

    public RRSearchFeatureByLocationTask(ApiContext owner, RRSearchFeatureByQueryTask.Callback callback, int type, Location location, int tolerance, int limit) {
        // The parent still needs a query string, so the point is also given as text, for example
        // 55.75+37.61; run itself reads location directly.
        super(owner, callback, type, location.getLatitude() + "+" + location.getLongitude(), tolerance, limit);
        this.location = location;
    }

    @Override
    public void run() {
        try {

            if (type != 0) {

                RRGetFeaturesResponse response = RosReestrDataProvider.getService().searchFeatureInfoLocation(
                        type, System.currentTimeMillis() / 1000, location.getLatitude(), location.getLongitude(), limit
                );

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
                    RRGetFeaturesResponse response = RosReestrDataProvider.getService().searchFeatureInfoLocation(
                            searchType, System.currentTimeMillis() / 1000, location.getLatitude(), location.getLongitude(), limit
                    );
                    // A type whose call throws aborts the loop through the catch. A type that
                    // simply returns nothing is skipped, so the other type's results are kept.
                    if (response != null && response.status == 0 && StringUtils.isNotEmpty(response.features))
                        outList.addAll(response.features);
                }

                // With no results, outList is still an empty non-null list, so isSuccess returns
                // true even though the owner is told false.
                if (StringUtils.isNotEmpty(outList)) {
                    owner.onTaskFinished(this, true);
                } else {
                    owner.onTaskFinished(this, false);
                }

            }

        } catch (Throwable ex) {
            owner.onTaskFinished(this, false);
        }
    }
}
