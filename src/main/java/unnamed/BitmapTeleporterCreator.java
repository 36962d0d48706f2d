/*
 * Rebuilds a BitmapTeleporter from a Parcel written in SafeParcel layout. createFromParcel reads
 * field headers one after another until the object's end offset, stores fields 1 to 3 by id, and
 * passes them to the BitmapTeleporter constructor. newArray supplies the typed array that
 * Parcelable.Creator requires.
 */
package unnamed;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.common.data.BitmapTeleporter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class BitmapTeleporterCreator implements Parcelable.Creator {
    public BitmapTeleporterCreator() {
    }

    @Override
    public final Object[] newArray(int size) {
        return new BitmapTeleporter[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // validateObjectHeader gives the offset where this object's data ends, and the loop below
        // reads until dataPosition reaches it.
        int end = SafeParcelReader.validateObjectHeader(parcel);

        // Any field absent from the parcel keeps these defaults: 0 for version and type, and null
        // for the descriptor.
        int version = 0;
        ParcelFileDescriptor descriptor = null;
        int type = 0;

        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    version = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    descriptor = SafeParcelReader.createParcelable(parcel, header, ParcelFileDescriptor.CREATOR);
                    break;
                case 3:
                    type = SafeParcelReader.readInt(parcel, header);
                    break;
                // Unknown field ids are skipped by their header's length, so a parcel carrying
                // extra fields still reads.
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        // Checks that reading stopped exactly at end before the object is built.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new BitmapTeleporter(version, descriptor, type);
    }
}
