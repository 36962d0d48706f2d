/*
 * Describes a request that a subclass runs in doExecute against client A, completing a TaskSource
 * of ResultT. It carries an optional Feature array and an allowsEmptyFeatures flag, which
 * isAvailable returns directly. newBuilder returns a TaskApiRequestBuilder created with null.
 */
package unnamed;

import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.google.android.gms.common.Feature;

@PublicApi
public abstract class TaskApiRequest<A extends com.google.android.gms.common.api.b, ResultT> {
    @Nullable
    public final Feature[] features;
    public final boolean allowsEmptyFeatures;

    @Deprecated
    @PublicApi
    public TaskApiRequest() {
        // The no-argument form leaves features null and the flag false.
        this.features = null;
        this.allowsEmptyFeatures = false;
    }

    @PublicApi
    public abstract void doExecute(A client, TaskSource<ResultT> source) throws RemoteException;

    @PublicApi
    public static <A extends com.google.android.gms.common.api.b, ResultT> TaskApiRequestBuilder<A, ResultT> newBuilder() {
        return new TaskApiRequestBuilder<>(null);
    }

    @PublicApi
    public TaskApiRequest(@Nullable Feature[] features, boolean allowsEmptyFeatures) {
        this.features = features;
        this.allowsEmptyFeatures = allowsEmptyFeatures;
    }

    /**
     * The marker is not stored; it only selects this overload.
     */
    public TaskApiRequest(Feature[] features, boolean allowsEmptyFeatures, AccessMarker marker) {
        this(features, allowsEmptyFeatures);
    }

    @PublicApi
    public boolean isAvailable() {
        return allowsEmptyFeatures;
    }

    /**
     * Returns the stored array itself, which may be null.
     */
    @Nullable
    public final Feature[] getFeatures() {
        return features;
    }
}
