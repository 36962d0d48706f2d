package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.location.LocationSettingsResult;

/**
 * Binder callback that receives a location settings result; the call can throw RemoteException.
 */
public interface LocationSettingsCallback extends IInterface {

	void onLocationSettingsResult(LocationSettingsResult locationSettingsResult) throws RemoteException;
}
