/*
 * Binder stub registered under the IObjectWrapper descriptor. asInterface returns null for a null
 * binder. It returns the local object when the binder lives in this process and implements the
 * interface, and otherwise wraps the binder in ObjectWrapperProxy.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public class ObjectWrapperStub extends BinderStub implements IObjectWrapper {
  public ObjectWrapperStub() {
    super("com.google.android.gms.dynamic.IObjectWrapper");
  }

  public static IObjectWrapper asInterface(IBinder iBinder) {
    if (iBinder == null) {
      return null;
    }
    IInterface iInterfaceQueryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
    return iInterfaceQueryLocalInterface instanceof IObjectWrapper ? (IObjectWrapper) iInterfaceQueryLocalInterface : new ObjectWrapperProxy(iBinder);
  }
}
