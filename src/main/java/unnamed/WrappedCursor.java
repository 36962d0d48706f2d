/*
 * Wraps a cursor and, when it lacks the MediaStore _data column, adds one virtual column after the
 * real ones. That column reads as null for strings and blobs, 0 for numbers, FIELD_TYPE_NULL for
 * its type and true for isNull. When the column already exists, every call goes straight to the
 * wrapped cursor. extraIndex holds the virtual column's position, or -1 for pass-through, and each
 * override checks it first.
 */
package unnamed;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.provider.MediaStore;

import java.util.Arrays;

/**
 * A FileProvider result for older clients: besides the provider's columns it has the "_data"
 * column that they ask for, holding null, so that their column lookups do not fail.
 */
public class WrappedCursor extends CursorWrapper {

    private final int extraIndex;

    public WrappedCursor(Cursor cursor) {
        super(cursor);
        int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
        // Example: a cursor with the two columns _display_name and _size gets extraIndex 2, so
        // getColumnCount reports 3.
        extraIndex = index >= 0 ? -1 : cursor.getColumnCount();
    }

    private boolean isExtra(int columnIndex) {
        return extraIndex >= 0 && columnIndex == extraIndex;
    }

    @Override
    public int getColumnCount() {
        return super.getColumnCount() + (extraIndex >= 0 ? 1 : 0);
    }

    @Override
    public String[] getColumnNames() {
        String[] names = super.getColumnNames();
        if (extraIndex < 0) {
            return names;
        }
        // copyOf adds one empty slot at the end, and that slot is extraIndex, because extraIndex
        // equals the original column count.
        String[] result = Arrays.copyOf(names, names.length + 1);
        result[extraIndex] = MediaStore.MediaColumns.DATA;
        return result;
    }

    @Override
    public int getColumnIndex(String columnName) {
        // Only the exact name _data is redirected; any other name, including an unknown one, still
        // goes to the wrapped cursor, so getColumnIndexOrThrow still throws for it.
        if (extraIndex >= 0 && MediaStore.MediaColumns.DATA.equals(columnName)) {
            return extraIndex;
        }
        return super.getColumnIndex(columnName);
    }

    @Override
    public int getColumnIndexOrThrow(String columnName) {
        if (extraIndex >= 0 && MediaStore.MediaColumns.DATA.equals(columnName)) {
            return extraIndex;
        }
        return super.getColumnIndexOrThrow(columnName);
    }

    @Override
    public String getColumnName(int columnIndex) {
        return isExtra(columnIndex) ? MediaStore.MediaColumns.DATA : super.getColumnName(columnIndex);
    }

    @Override
    public int getType(int columnIndex) {
        return isExtra(columnIndex) ? Cursor.FIELD_TYPE_NULL : super.getType(columnIndex);
    }

    @Override
    public boolean isNull(int columnIndex) {
        // The virtual index is never passed to the wrapped cursor, whose own indices stop below
        // extraIndex.
        return isExtra(columnIndex) || super.isNull(columnIndex);
    }

    @Override
    public String getString(int columnIndex) {
        return isExtra(columnIndex) ? null : super.getString(columnIndex);
    }

    @Override
    public byte[] getBlob(int columnIndex) {
        return isExtra(columnIndex) ? null : super.getBlob(columnIndex);
    }

    @Override
    public short getShort(int columnIndex) {
        return isExtra(columnIndex) ? 0 : super.getShort(columnIndex);
    }

    @Override
    public int getInt(int columnIndex) {
        return isExtra(columnIndex) ? 0 : super.getInt(columnIndex);
    }

    @Override
    public long getLong(int columnIndex) {
        return isExtra(columnIndex) ? 0 : super.getLong(columnIndex);
    }

    @Override
    public float getFloat(int columnIndex) {
        return isExtra(columnIndex) ? 0 : super.getFloat(columnIndex);
    }

    @Override
    public double getDouble(int columnIndex) {
        return isExtra(columnIndex) ? 0 : super.getDouble(columnIndex);
    }
}
