package unnamed;

import android.os.RemoteException;

/**
 * A two-argument consumer whose action may throw a RemoteException.
 */
@PublicApi
public interface Consumer2<T, U> {
	/**
	 * Callers must handle the RemoteException that accept may throw.
	 */
	@PublicApi
	void accept(T t, U u) throws RemoteException;
}
