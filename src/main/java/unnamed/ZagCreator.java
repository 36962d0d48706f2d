/*
 * Rebuilds a zag from a safe-parcel stream. Field 1 is read as a string list and field 2 as a
 * string, other ids are skipped, and reading must stop at the header's end position. newArray
 * supplies typed arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.signin.internal.zag;

import java.util.ArrayList;

public final class ZagCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int dimension = SafeParcelReader.validateObjectHeader(parcel);
        // Both values start null, so a missing field reaches the constructor as null. For example,
        // a parcel with only field 2 gives zag(null, signInFail).
        String signInFail = null;
        ArrayList signInSuccess = null;
        while (parcel.dataPosition() < dimension) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    signInSuccess = SafeParcelReader.createStringList(parcel, header);
                    break;
                case 2:
                    signInFail = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, dimension);
        return new zag(signInSuccess, signInFail);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zag[size];
    }
}
