/*
 * Parcelable creator that rebuilds WakeLockEvent objects from safe-parcel data. createFromParcel
 * reads the object header to find where the object ends. It then reads field headers in a loop,
 * storing each known id into a local and skipping any other id, until the parcel position reaches
 * that end. ensureAtEnd then checks that reading stopped exactly at the boundary. Fields absent
 * from the parcel keep their defaults of null, 0, 0.0 or false. newArray supplies typed arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.stats.WakeLockEvent;

import java.util.ArrayList;

public final class WakeLockEventCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The returned value is the parcel position where this object's data ends.
        int end = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.validateObjectHeader(parcel);
        String field4 = null;
        ArrayList<String> field6 = null;
        String field10 = null;
        String field12 = null;
        String field13 = null;
        String field17 = null;
        int field5 = 0;
        int field11 = 0;
        int field1 = 0;
        int field14 = 0;
        long field2 = 0L;
        long field8 = 0L;
        long field16 = 0L;
        boolean field18 = false;
        float field15 = 0.0F;

        // read fields by id, skipping unknown ones
        while (parcel.dataPosition() < end) {
            int header = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readHeader(parcel);
            // Ids 3, 7 and 9 are not read and fall to the default branch, like any other id this
            // class does not know.
            switch (com.google.android.gms.common.internal.safeparcel.SafeParcelReader.getFieldId(header)) {
                // Each read takes the field's size from its header, so fields may arrive in any
                // order.
                case 1 -> field1 = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readInt(parcel, header);
                case 2 ->
                        field2 = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readLong(parcel, header);
                case 4 ->
                        field4 = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createString(parcel, header);
                case 5 ->
                        field5 = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readInt(parcel, header);
                case 6 ->
                        field6 = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createStringList(parcel, header);
                case 8 ->
                        field8 = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readLong(parcel, header);
                case 10 ->
                        field10 = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createString(parcel, header);
                case 11 ->
                        field11 = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readInt(parcel, header);
                case 12 ->
                        field12 = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createString(parcel, header);
                case 13 ->
                        field13 = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createString(parcel, header);
                case 14 ->
                        field14 = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readInt(parcel, header);
                case 15 ->
                        field15 = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readFloat(parcel, header);
                case 16 ->
                        field16 = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readLong(parcel, header);
                case 17 ->
                        field17 = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createString(parcel, header);
                case 18 ->
                        field18 = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readBoolean(parcel, header);
                // Skipping by the size in the header keeps an unknown field from misaligning the
                // reads that follow.
                default ->
                        com.google.android.gms.common.internal.safeparcel.SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ensureAtEnd(parcel, end);
        // The constructor order differs from the id order: after 1 and 2 come 11, 4, 5, 6, 12, 8,
        // 14, 10, 13, 15, 16, 17 and 18, so a change on either side must keep this mapping.
        return new WakeLockEvent(
                field1, field2, field11, field4, field5, field6, field12, field8, field14, field10, field13, field15, field16, field17, field18
        );
    }

    @Override
    public final Object[] newArray(int size) {
        // Array elements start null.
        return new WakeLockEvent[size];
    }
}
