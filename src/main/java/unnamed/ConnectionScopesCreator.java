/*
 * Rebuilds a zaw from a safe-parcel stream by reading tagged fields up to the object's end
 * position, then checking that the whole block was consumed; newArray supplies typed zaw arrays
 * for Parcelable.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.zaw;

public final class ConnectionScopesCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        Scope[] scopes = null;
        // Fields missing from the parcel keep these defaults: zero for the ints and null for the
        // scope array.
        int firstInt = 0;
        int secondInt = 0;
        int thirdInt = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId != 1) {
                if (fieldId == 2) {
                    secondInt = SafeParcelReader.readInt(parcel, header);
                } else if (fieldId == 3) {
                    thirdInt = SafeParcelReader.readInt(parcel, header);
                } else if (fieldId != 4) {
                    SafeParcelReader.skipUnknownField(parcel, header);
                } else {
                    scopes = SafeParcelReader.createTypedArray(parcel, header, Scope.CREATOR);
                }
            } else {
                firstInt = SafeParcelReader.readInt(parcel, header);
            }
        }
        // Throws if the reading position does not match the recorded end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zaw(firstInt, secondInt, thirdInt, scopes);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zaw[size];
    }
}
