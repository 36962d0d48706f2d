/*
 * Connects a BrokerClient to a bound service. On connect it stores a broker for the binder under
 * the client's broker lock, then reports the connection with serviceId. On disconnect it clears
 * the broker and posts a message to the client's handler.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;

@GmsInternal
public final class GmsServiceConnection implements ServiceConnection {
   public final int serviceId;
   public final BrokerClient owner;

   public GmsServiceConnection(BrokerClient client, int serviceId) {
      this.owner = client;
      this.serviceId = serviceId;
   }

   @Override
   public final void onServiceConnected(ComponentName name, IBinder binder) {
      // Without a binder no broker can be built, so the client is told the connection failed
      // instead.
      if (binder == null) {
         BrokerClient.notifyConnectionFailed(this.owner, 16);
      } else {
         synchronized(BrokerClient.getBrokerLock(this.owner)) {
            BrokerClient client = this.owner;
            ServiceBroker broker;
            // queryLocalInterface returns the local object only when the service lives in this
            // process; otherwise the binder is wrapped in a proxy.
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.IGmsServiceBroker");
            if (localInterface != null && localInterface instanceof ServiceBroker) {
               broker = (ServiceBroker)localInterface;
            } else {
               broker = new ServiceBrokerProxy(binder);
            }

            BrokerClient.setBroker(client, broker);
         }

         this.owner.onBrokerConnected(0, null, this.serviceId);
      }
   }

   @Override
   public final void onServiceDisconnected(ComponentName name) {
      synchronized(BrokerClient.getBrokerLock(this.owner)) {
         BrokerClient.setBroker(this.owner, null);
      }

      Handler handler = this.owner.handler;
      // obtainMessage carries serviceId as arg1 and 1 as arg2.
      handler.sendMessage(handler.obtainMessage(6, this.serviceId, 1));
   }
}
