/*
 * Rebuilds a LocationResult from a safe-parcel by reading field headers until the object's end
 * position. Field 1 is read as a typed list of Location objects, and unknown field ids are
 * skipped.
 */
package unnamed;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.location.LocationResult;

import java.util.List;

public final class LocationResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // This value is kept when the parcel has no field 1.
        List locations = LocationResult.S;

        while(parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch(SafeParcelReader.getFieldId(header)) {
                case 1:
                    locations = SafeParcelReader.createTypedList(parcel, header, Location.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        // Checks that reading stopped exactly at the object's end position.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new LocationResult(locations);
    }

    @Override
    public final Object[] newArray(int size) {
        return new LocationResult[size];
    }
}
