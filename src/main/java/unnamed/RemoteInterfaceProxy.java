package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Minimum implementation for making custom proxy for the AIDL-based Binder.
 */
public class RemoteInterfaceProxy implements IInterface {
    public final IBinder remote;
    public final String descriptor;

    /**
     * Creates new IInterface instance.
     *
     * @param remote     An instance of android.os.Binder which is shared across processes.
     * @param descriptor interface descriptor written into each request
     */
    public RemoteInterfaceProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /**
     * Creates request Parcel and writes its Binder interface token.
     *
     * @return Parcel as a request marker
     * @see Parcel#writeInterfaceToken
     */
    public final Parcel newRequestParcel() {
        // The receiving Binder checks this interface token before reading any arguments.
        Parcel request = Parcel.obtain();
        request.writeInterfaceToken(descriptor);
        return request;
    }

    /**
     * Invokes the API using Binder IPC and returns the result Parcel immediately.
     *
     * @param method a Binder command-code
     * @param data   request Parcel instance
     * @return a Parcel instance which is originated from the Binder
     */
    public final Parcel transactForReply(int method, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(method, data, reply, 0);
            // Rethrows an exception that the remote side wrote into the reply.
            reply.readException();
        } catch (RuntimeException e) {
            // A failed call recycles the reply before rethrowing, so no reply is handed back.
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return reply;
    }

    /**
     * Invokes the API using Binder IPC.
     * If an exception is thrown by the API, this method will raise the exception.
     *
     * @param method a Binder command-code
     * @param data   request Parcel instance
     */
    public final void transactAndCheck(int method, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(method, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /**
     * Calls a one-way API using Binder IPC.
     * This method will not check an exception at anytime.
     *
     * @param method a Binder command-code
     * @param data   request Parcel instance
     */
    public final void transactOneway(int method, Parcel data) throws RemoteException {
        try {
            remote.transact(method, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }
}
