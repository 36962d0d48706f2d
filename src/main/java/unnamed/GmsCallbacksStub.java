/*
 * Receives binder calls under the IGmsCallbacks descriptor and routes them to onPostInitComplete,
 * onStatus and onPostInitCompleteWithConnectionInfo, which subclasses supply.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.zzc;

public abstract class GmsCallbacksStub extends BinderStub implements ServiceCallbackInterface {
    public GmsCallbacksStub() {
        super("com.google.android.gms.common.internal.IGmsCallbacks");
    }

    @Override
    public final boolean onDefaultTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Arguments are read in the order the caller wrote them; handled codes write a
        // no-exception header to reply and return true, any other code returns false.
        switch (code) {
            case 1:
                onPostInitComplete(data.readInt(), data.readStrongBinder(), ParcelUtils.readParcelable(data, Bundle.CREATOR));
                break;
            case 2:
                onStatus(data.readInt(), ParcelUtils.readParcelable(data, Bundle.CREATOR));
                break;
            case 3:
                onPostInitCompleteWithConnectionInfo(data.readInt(), data.readStrongBinder(), ParcelUtils.readParcelable(data, zzc.CREATOR));
                break;
            default:
                return false;
        }
        reply.writeNoException();
        return true;
    }
}
