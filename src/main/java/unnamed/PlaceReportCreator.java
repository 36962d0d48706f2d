/*
 * Rebuilds a PlaceReport from a safe-parcel stream that holds one int and three strings. Fields
 * are read by id up to the end position given by the object header, and unknown ids are skipped.
 * The end position is checked before the report is constructed.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.location.places.PlaceReport;

public final class PlaceReportCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int dimension = SafeParcelReader.validateObjectHeader(parcel);
        // Absent fields keep these defaults: 0 for the int and null for each string. For example,
        // a parcel with only field 3 gives PlaceReport(0, null, period, null).
        int valueFrom = 0;
        String voterList = null;
        String period = null;
        String quorum = null;
        while (parcel.dataPosition() < dimension) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    valueFrom = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    voterList = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    period = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    quorum = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Checks that reading ended exactly at dimension, the end position taken from the header.
        SafeParcelReader.ensureAtEnd(parcel, dimension);
        return new PlaceReport(valueFrom, voterList, period, quorum);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PlaceReport[size];
    }
}
