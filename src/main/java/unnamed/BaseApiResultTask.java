/*
 * Base for result tasks that are bound, through the superclass constructor, to LocationApi.API and
 * a given api client.
 */
package unnamed;

public abstract class BaseApiResultTask<R extends Releasable> extends com.google.android.gms.common.api.internal.c<R, LocationClient> {

    public BaseApiResultTask(com.google.android.gms.common.api.x apiClient) {
        super(LocationApi.API, apiClient);
    }

}
