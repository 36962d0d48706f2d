/*
 * StatusBasedResult whose onConnected casts the client to LocationClient and connects it with a
 * ResultCallbackAdapter around this result.
 */
package unnamed;

import android.os.RemoteException;

public final class ConnectionCallback2 extends StatusBasedResult {
  public ConnectionCallback2(TaskOwner owner, com.google.android.gms.common.api.x apiClient) {
    super(apiClient);
  }

  @Override
  public final void onConnected(com.google.android.gms.common.api.b client) throws RemoteException {
    ((LocationClient)client).connectWith(new ResultCallbackAdapter(this));
  }
}
