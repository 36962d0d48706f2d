/*
 * Every overridden method and the static createDefaultOptions throw NoSuchMethodError when called.
 * Only the protected constructor does work, passing nulls and zero to GmsServiceClient.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public final class ServiceClient<T extends IInterface> extends GmsServiceClient<T> {

    @Override
    public final T createServiceInterface(
            IBinder iBinder) {
        throw new NoSuchMethodError();
    }

    @Override
    public final String getServiceDescriptor() {
        throw new NoSuchMethodError();
    }

    @Override
    public final String getServiceStartAction() {
        throw new NoSuchMethodError();
    }

    @Override
    public final void onServiceReady(int i, T t) {
        throw new NoSuchMethodError();
    }

    protected ServiceClient() {
        super(null, null, 0, null);
    }

    public static com.google.android.gms.common.api.n createDefaultOptions(){
        throw new NoSuchMethodError();
    }

}
