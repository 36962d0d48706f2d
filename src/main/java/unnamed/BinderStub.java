/*
 * Binder base that registers itself as the local implementation for a descriptor and sends each
 * transaction to onDefaultTransact, which subclasses override and which by default handles
 * nothing.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderStub extends Binder implements IInterface {
  public BinderStub(String descriptor) {
    attachInterface(this, descriptor);
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    boolean handled = false;
    // Codes up to 0xFFFFFF must carry this descriptor's interface token, checked by
    // enforceInterface; higher codes go to Binder's own handling first.
    if (code <= 0xFFFFFF) {
      data.enforceInterface(getInterfaceDescriptor());
    } else {
      handled = super.onTransact(code, data, reply, flags);
    }
    if ((handled) || (onDefaultTransact(code, data, reply, flags))) {
      return true;
    }
    return false;
  }

  public boolean onDefaultTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {
    return false;
  }

  @Override
  public IBinder asBinder() {
    return this;
  }

  public static StubHelper stubHelper;
}
