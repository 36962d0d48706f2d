/*
 * Binder base that registers itself as the local interface under the given descriptor. It routes
 * application transaction codes to handleCustomTransact, which subclasses override.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteStub extends Binder implements IInterface {

  public static TransactionHelper transactionHelper;

  public RemoteStub(String str) {
    attachInterface(this, str);
  }

  @Override
  public IBinder asBinder() {
    return this;
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    boolean customTransact;
    // codes above 0xFFFFFF are system transactions handled by Binder itself
    if (code > 16777215) {
      customTransact = super.onTransact(code, data, reply, flags);
    } else {
      // Rejects a parcel whose interface token differs from this stub's descriptor before any
      // custom handling runs.
      data.enforceInterface(getInterfaceDescriptor());
      customTransact = false;
    }
    // For system codes, handleCustomTransact still runs when Binder's own handling returns false.
    if (customTransact || handleCustomTransact(code, data, reply, flags)) {
      return true;
    }
    return false;
  }

  public boolean handleCustomTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {
    return false;
  }
}
