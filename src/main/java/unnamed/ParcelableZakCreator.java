/*
 * Rebuilds a zak object from a SafeParcel-encoded Parcel and creates arrays of that type.
 * createFromParcel reads the object header to find where the object ends, then walks field headers
 * up to that position. It keeps field 1 as an int, field 2 as a string and field 3 as a typed list
 * of zan, and skips every other field id.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.response.zak;
import com.google.android.gms.common.server.response.zan;

import java.util.ArrayList;

public final class ParcelableZakCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Fields missing from the parcel keep these defaults: 0, null and null.
        int number = 0;
        String text = null;
        ArrayList list = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                number = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId == 2) {
                text = SafeParcelReader.createString(parcel, header);
            } else if (fieldId != 3) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                list = SafeParcelReader.createTypedList(parcel, header, zan.CREATOR);
            }
        }
        // Fails if reading did not stop exactly at the end the header declared.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zak(number, text, list);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zak[size];
    }
}
