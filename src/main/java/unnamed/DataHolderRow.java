/*
 * Points at one row of a DataHolder and reads that row's columns by field name. setPosition sets
 * the row index and the matching window index together, and both are passed to every per-row read.
 * hasColumn and isDataOpen ask the holder itself, not the row. Two rows are equal when they share
 * the same holder instance, row and window.
 */
package unnamed;

import android.database.CharArrayBuffer;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.gms.common.data.DataHolder;

@PublicApi
public class DataHolderRow {
    @PublicApi
    public final DataHolder dataHolder;
    @PublicApi
    public int rowIndex;
    public int windowIndex;

    @PublicApi
    public DataHolderRow(DataHolder dataHolder, int rowIndex) {
        // The holder is checked first because setPosition reads its count.
        this.dataHolder = (DataHolder) Preconditions2.checkNotNull(dataHolder);
        setPosition(rowIndex);
    }

    @PublicApi
    public void copyCharArray(String field, CharArrayBuffer buffer) {
        this.dataHolder.T(field, this.rowIndex, this.windowIndex, buffer);
    }

    @PublicApi
    public boolean isNull(String field) {
        return this.dataHolder.m(field, this.rowIndex, this.windowIndex);
    }

    @PublicApi
    public byte[] getByteArray(String field) {
        return this.dataHolder.s(field, this.rowIndex, this.windowIndex);
    }

    @PublicApi
    public int getRowIndex() {
        return this.rowIndex;
    }

    @PublicApi
    public double getDouble(String field) {
        return this.dataHolder.k0(field, this.rowIndex, this.windowIndex);
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (!(o instanceof DataHolderRow)) {
            return false;
        }
        DataHolderRow other = (DataHolderRow) o;
        // The holder is compared by reference, not equals, and hashCode combines the same three
        // fields.
        return Equalities.objectsEqual(other.rowIndex, this.rowIndex)
                && Equalities.objectsEqual(other.windowIndex, this.windowIndex)
                && other.dataHolder == this.dataHolder;
    }

    @PublicApi
    public float getFloat(String field) {
        return this.dataHolder.N(field, this.rowIndex, this.windowIndex);
    }

    @PublicApi
    public int getInt(String field) {
        return this.dataHolder.u(field, this.rowIndex, this.windowIndex);
    }

    @PublicApi
    public long getLong(String field) {
        return this.dataHolder.v(field, this.rowIndex, this.windowIndex);
    }

    @Override
    public int hashCode() {
        return Equalities.hashAll(this.rowIndex, this.windowIndex, this.dataHolder);
    }

    @PublicApi
    public String getString(String field) {
        return this.dataHolder.B(field, this.rowIndex, this.windowIndex);
    }

    @PublicApi
    public boolean hasColumn(String field) {
        return this.dataHolder.E(field);
    }

    @PublicApi
    public boolean hasNull(String field) {
        return this.dataHolder.L(field, this.rowIndex, this.windowIndex);
    }

    @PublicApi
    public boolean isDataOpen() {
        return !this.dataHolder.isClosed();
    }

    @Nullable
    @PublicApi
    public Uri getUri(String field) {
        String uri = this.dataHolder.B(field, this.rowIndex, this.windowIndex);
        // A null string yields a null Uri instead of being parsed.
        if (uri == null) {
            return null;
        }
        return Uri.parse(uri);
    }

    public final void setPosition(int rowIndex) {
        // The row must lie in [0, count). A holder with 3 rows accepts 0, 1 and 2.
        Preconditions2.checkArgument(rowIndex >= 0 && rowIndex < this.dataHolder.getCount());
        this.rowIndex = rowIndex;
        // The window index is derived from the row here, so writing rowIndex without calling
        // setPosition leaves windowIndex stale.
        this.windowIndex = this.dataHolder.D(this.rowIndex);
    }
}
