/*
 * Rebuilds a zzbe object from a safe-parcel. It reads field headers until the end position given
 * by the object header: field 1 is a string list, field 2 a PendingIntent and field 3 a string
 * tag. Unknown field ids are skipped, so extra fields do not break reading.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.location.zzbe;

import java.util.ArrayList;

public final class GeofencingRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ArrayList<String> geofenceIds = null;
        // When field 3 is absent the tag stays an empty string, while the list and the
        // PendingIntent stay null.
        String tag = "";
        PendingIntent pendingIntent = null;

        while(parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch(SafeParcelReader.getFieldId(header)) {
                case 1:
                    geofenceIds = SafeParcelReader.createStringList(parcel, header);
                    break;
                case 2:
                    pendingIntent = SafeParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
                    break;
                case 3:
                    tag = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        // Checks that reading stopped exactly at the object's end position.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzbe(geofenceIds, pendingIntent, tag);
    }

    @Override
    public final Object[] newArray(int size) {
        // Arrays of this type are what the platform requests when it reads a typed array from a
        // parcel.
        return new zzbe[size];
    }
}
