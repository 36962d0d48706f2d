/*
 * Abstract task type for location-service calls. Its only constructor ties each instance to
 * ActivityApis.API and to the client it is given.
 */
package unnamed;

public abstract class ActivityApiCallTask<R extends ApiResult> extends com.google.android.gms.common.api.internal.c<R, LocationServiceClient> {
    public ActivityApiCallTask(com.google.android.gms.common.api.x googleApiClient) {
        super(ActivityApis.API, googleApiClient);
    }
}
