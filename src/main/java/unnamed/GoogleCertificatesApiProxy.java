/*
 * Binder proxy for the remote interface named in the constructor. Its one call writes a zzj
 * parcelable and a strong binder for the wrapper. It then sends transaction code 5, reads a
 * boolean from the reply, and recycles the reply.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.zzj;

public final class GoogleCertificatesApiProxy extends RemoteProxyBase implements CertificatesService {
    public GoogleCertificatesApiProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.common.internal.IGoogleCertificatesApi");
    }

    @Override
    public final boolean isGoogleCertificate(zzj zzj, ObjectWrapper wrapper) throws RemoteException {
        Parcel data = obtainRequest();
        // The write order, zzj first and then the wrapper, must match the order in which the
        // remote side reads them.
        ParcelUtils.writeParcelable(data, zzj);
        ParcelUtils.writeStrongInterface(data, wrapper);
        Parcel reply = transactAndReadException(5, data);
        // The reply is read before it is recycled. After recycle() the parcel must not be touched.
        boolean isGood = ParcelUtils.readBoolean(reply);
        reply.recycle();
        return isGood;
    }
}
