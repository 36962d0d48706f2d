/*
 * Rebuilds a GeofencingRequest from a SafeParcel-encoded Parcel. Field 1 is the geofence list,
 * field 2 the initial trigger and field 3 the tag. The loop matches fields by id, so they may come
 * in any order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.location.zzbg;
import com.google.android.gms.location.GeofencingRequest;

import java.util.ArrayList;

public final class GeofencingRequestCreator2 implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // These defaults remain when a field is absent: trigger 0, a null list and an empty tag.
        int initialTrigger = 0;
        ArrayList geofences = null;
        String tag = "";
        // Reads until the end offset taken from the object header; if a field id repeats, the last
        // value read wins.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        // Skipping unknown ids lets a parcel that holds extra fields still be
                        // read.
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        tag = SafeParcelReader.createString(parcel, header);
                    }
                } else {
                    initialTrigger = SafeParcelReader.readInt(parcel, header);
                }
            } else {
                geofences = SafeParcelReader.createTypedList(parcel, header, zzbg.CREATOR);
            }
        }
        // Throws if the read position does not land exactly on the end offset from the header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new GeofencingRequest(geofences, initialTrigger, tag);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GeofencingRequest[size];
    }
}
