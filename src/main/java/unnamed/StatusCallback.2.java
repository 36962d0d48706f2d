/*
 * Wraps the int status code reported through onResult in a new Status and passes it to the
 * holder's b method.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public final class StatusCallback extends StatusCallbackBase {
  public final com.google.android.gms.common.api.internal.d<Status> holder;

  public StatusCallback(com.google.android.gms.common.api.internal.d<Status> holder) {
    super();
    this.holder = holder;
  }

  @Override
  public final void onResult(int statusCode) throws RemoteException {
    this.holder.b(new Status(statusCode));
  }
}
