/*
 * Rebuilds a LocationSettingsResult from a safe-parcel. After reading the object header, it reads
 * fields by id: field 1 becomes the Status, field 2 becomes the LocationSettingsStates, and any
 * other id is skipped. A field that is absent from the parcel stays null in the result.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;

public final class LocationSettingsResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.validateObjectHeader(parcel);
        Status status = null;
        LocationSettingsStates locationSettingsStates = null;
        // The end position taken from the header bounds the loop, so reading stops at the end of
        // this object even if the parcel holds more data after it.
        while (parcel.dataPosition() < end) {
            int header = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readHeader(parcel);
            int fieldId = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                status = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createParcelable(parcel, header, Status.CREATOR);
            } else if (fieldId != 2) {
                com.google.android.gms.common.internal.safeparcel.SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                locationSettingsStates = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createParcelable(parcel, header, LocationSettingsStates.CREATOR);
            }
        }
        // Throws if the reads did not stop exactly at the end position, instead of returning a
        // partly read object.
        com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ensureAtEnd(parcel, end);
        return new LocationSettingsResult(status, locationSettingsStates);
    }

    @Override
    public final Object[] newArray(int i) {
        return new LocationSettingsResult[i];
    }
}
