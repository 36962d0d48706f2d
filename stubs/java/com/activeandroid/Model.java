package com.activeandroid;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * Stand-in for ActiveAndroid's Model (the library is not served): a row of the table of its
 * class. getId is null until the row is saved; save inserts a new row or updates the row with
 * this id, and the unique constraints of the columns decide what a clash does (REPLACE drops the
 * old row); delete removes the row.
 */
public abstract class Model {

    private Long mId;

    public Model() {
    }

    public final Long getId() {
        return mId;
    }

    final void setId(Long id) {
        mId = id;
    }

    /** Inserts or updates the row and returns its id (-1 when the insert failed). */
    public Long save() {
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        TableInfo table = ActiveAndroid.tableOf(getClass());
        ContentValues values = new ContentValues();
        table.toValues(this, values);
        if (mId != null) {
            int updated = db.update(TableInfo.quote(table.tableName), values,
                    TableInfo.ID_COLUMN + "=?", new String[]{mId.toString()});
            if (updated > 0) {
                return mId;
            }
            values.put(TableInfo.ID_COLUMN, mId);
        }
        mId = db.insert(TableInfo.quote(table.tableName), null, values);
        return mId;
    }

    /** The row of the type's table with this id, or null. */
    public static <T extends Model> T load(Class<T> type, long id) {
        return new com.activeandroid.query.Select().from(type).where(TableInfo.ID_COLUMN + "=?", id).executeSingle();
    }

    /** Removes this model's row; a model never saved removes nothing. */
    public void delete() {
        if (mId == null) {
            return;
        }
        TableInfo table = ActiveAndroid.tableOf(getClass());
        ActiveAndroid.getDatabase().delete(TableInfo.quote(table.tableName),
                TableInfo.ID_COLUMN + "=?", new String[]{mId.toString()});
    }

    /** Two models are equal when they are rows of the same table with the same id. */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass() || mId == null) {
            return false;
        }
        return mId.equals(((Model) obj).mId);
    }

    @Override
    public int hashCode() {
        return mId != null ? getClass().hashCode() * 31 + mId.hashCode() : System.identityHashCode(this);
    }
}
