/*
 * Rebuilds a zzl from a safe-parcel by reading fields until the object's end. Field 1 is an int
 * version that defaults to 1 when absent, field 2 a zzj parcelable, and fields 3 and 4 binders.
 * Unknown ids are skipped, and the end position is checked afterwards.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.location.zzj;
import com.google.android.gms.internal.location.zzl;

public final class LocationRequestInternalCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int version = 1;
        zzj request = null;
        IBinder iBinder = null;
        IBinder iBinder2 = null;
        // Fields may arrive in any order, and a repeated field id overwrites the earlier value.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        if (fieldId != 4) {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        } else {
                            iBinder = SafeParcelReader.readIBinder(parcel, header);
                        }
                    } else {
                        iBinder2 = SafeParcelReader.readIBinder(parcel, header);
                    }
                } else {
                    request = SafeParcelReader.createParcelable(parcel, header, zzj.CREATOR);
                }
            } else {
                version = SafeParcelReader.readInt(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The binder from field 3 is passed before the binder from field 4, the reverse of the
        // variable order, so keep this mapping when renaming or reordering.
        return new zzl(version, request, iBinder2, iBinder);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzl[i];
    }
}
