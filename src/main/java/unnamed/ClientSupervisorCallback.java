/*
 * Handles the owner's handler messages about service connections keyed by ConnectionKey. Both
 * message kinds lock the owner's connection map, look up the ConnectionState for msg.obj and act
 * only when one is found. Message 0 unbinds a bound connection if it asks to be unbound and then
 * drops it from the map. Message 1 treats a connection whose state is 3 as timed out and reports
 * it disconnected. Other codes return false, so the Handler's own handleMessage runs for them.
 */
package unnamed;

import android.content.ComponentName;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public final class ClientSupervisorCallback implements Handler.Callback {
    public final ClientSupervisor owner;

    public ClientSupervisorCallback(ClientSupervisor clientSupervisor) {
        this.owner = clientSupervisor;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        int i = msg.what;
        StringBuilder stringBuilder;
        String valueOf;
        switch (i) {
            case 0:
                synchronized (ClientSupervisor.getServiceConnections(this.owner)) {
                    ConnectionKey connectionKey = (ConnectionKey) msg.obj;
                    ConnectionState connectionState = (ConnectionState) ClientSupervisor.getServiceConnections(this.owner).get(connectionKey);
                    if (connectionState != null && connectionState.isBound()) {
                        if (connectionState.shouldUnbind()) {
                            connectionState.unbind("GmsClientSupervisor");
                        }
                        // Only a bound connection is removed; an unbound one stays in the map.
                        ClientSupervisor.getServiceConnections(this.owner).remove(connectionKey);
                    }
                }
                return true;
            case 1:
                synchronized (ClientSupervisor.getServiceConnections(this.owner)) {
                    ConnectionKey connectionKey2 = (ConnectionKey) msg.obj;
                    ConnectionState connectionState2 = (ConnectionState) ClientSupervisor.getServiceConnections(this.owner).get(connectionKey2);
                    if (connectionState2 != null && connectionState2.getState() == 3) {
                        valueOf = String.valueOf(connectionKey2);
                        // The capacity is the key text's length plus 47, which is the length of
                        // the fixed prefix appended next, including its trailing space.
                        stringBuilder = new StringBuilder((String.valueOf(valueOf).length() + 47));
                        stringBuilder.append("Timeout waiting for ServiceConnection callback ");
                        stringBuilder.append(valueOf);
                        Log.e("GmsClientSupervisor", stringBuilder.toString(), new Exception());
                        // The name falls back from the connection state to the key, and then to
                        // the key's package with the class name "unknown", so
                        // onServiceDisconnected always receives a name.
                        ComponentName componentName = connectionState2.getComponentName();
                        if (componentName == null) {
                            componentName = connectionKey2.getComponentName();
                        }
                        if (componentName == null) {
                            componentName = new ComponentName(ApiHelper.checkNotEmpty(connectionKey2.getPackageName()), "unknown");
                        }
                        connectionState2.onServiceDisconnected(componentName);
                    }
                }
                return true;
            default:
                return false;
        }
    }

    public ClientSupervisorCallback(ClientSupervisor clientSupervisor, SupervisorAccessMarker marker) {
        this(clientSupervisor);
    }
}
