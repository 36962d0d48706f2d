/*
 * Rebuilds a LocationSettingsStates from a safe-parcel stream of six boolean fields.
 * createFromParcel reads the object header to find where the object ends, then reads tagged fields
 * up to that position. It checks that reading stopped exactly there and passes the six values to
 * the constructor in field-id order. newArray supplies typed arrays for the Parcelable machinery.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.location.LocationSettingsStates;

public final class LocationSettingsStatesCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Every state starts false, so a field absent from the parcel stays false. For example, a
        // parcel that carries only fields 2 and 5 yields false, true, false, false, true, false.
        boolean sixthState = false;
        boolean fifthState = false;
        boolean fourthState = false;
        int dimension = SafeParcelReader.validateObjectHeader(parcel);
        boolean thirdState = false;
        boolean secondState = false;
        boolean firstState = false;
        while (parcel.dataPosition() < dimension) {
            int header = SafeParcelReader.readHeader(parcel);
            // Fields are matched by id rather than by position, so they may arrive in any order,
            // and a repeated id keeps the last value read.
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    firstState = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 2:
                    secondState = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 3:
                    thirdState = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 4:
                    fourthState = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 5:
                    fifthState = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 6:
                    sixthState = SafeParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    // An id outside 1 to 6 is skipped by its encoded size, so the fields after it
                    // are still read from the right position.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, dimension);
        return new LocationSettingsStates(firstState, secondState, thirdState, fourthState, fifthState, sixthState);
    }

    @Override
    public final Object[] newArray(int size) {
        return new LocationSettingsStates[size];
    }
}
