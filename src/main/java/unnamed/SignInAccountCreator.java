/*
 * Rebuilds a zas object from a SafeParcel-encoded Parcel. Field 1 is the version code, field 2 the
 * Account, field 3 the session id and field 4 the GoogleSignInAccount. Fields may come in any
 * order, ids it does not know are skipped, and fields that are absent keep their null or 0
 * defaults.
 */
package unnamed;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.zas;

public final class SignInAccountCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        Account account = null;
        int versionCode = 0;
        GoogleSignInAccount googleSignInAccount = null;
        int sessionId = 0;
        // Stops at the end offset from the header; if a field id repeats, the later value replaces
        // the earlier one.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        if (fieldId != 4) {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        } else {
                            // Nested parcelables are read with their own CREATOR.
                            googleSignInAccount = (GoogleSignInAccount) SafeParcelReader.createParcelable(parcel, header, GoogleSignInAccount.CREATOR);
                        }
                    } else {
                        sessionId = SafeParcelReader.readInt(parcel, header);
                    }
                } else {
                    account = (Account) SafeParcelReader.createParcelable(parcel, header, Account.CREATOR);
                }
            } else {
                versionCode = SafeParcelReader.readInt(parcel, header);
            }
        }
        // Throws if the reader did not stop exactly at the declared end of the object.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zas(versionCode, account, sessionId, googleSignInAccount);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zas[size];
    }
}
