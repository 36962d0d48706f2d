/*
 * Rebuilds a Feature from a safe-parcel. It reads field headers up to the object's end position,
 * taking field 1 as the name string, field 2 as an int and field 3 as a long, and skips any other
 * field id. Fields that are absent keep the defaults null, 0 and -1.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class FeatureCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String str = null;
        int i = 0;
        long j = -1;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                str = SafeParcelReader.createString(parcel, header);
            } else if (fieldId == 2) {
                i = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId != 3) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                j = SafeParcelReader.readLong(parcel, header);
            }
        }
        // Checks that reading stopped at the object's end position.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new Feature(str, i, j);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Feature[i];
    }
}
