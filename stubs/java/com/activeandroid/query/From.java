/*
 * Builds a SELECT * over one model's table and turns each row into a new model, with no entity
 * cache as in ActiveAndroid.
 */
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the ActiveAndroid stand-in: a SELECT over the table of one model class. The where
 * clause is used as given; its ? marks take the arguments as bound parameters (numbers and
 * booleans as numbers, null as NULL, anything else as text).
 */
public final class From<T extends Model> {

    private final Class<T> type;
    private String where;
    private Object[] whereArgs = new Object[0];

    From(Class<T> type) {
        this.type = type;
    }

    /**
     * A second call replaces the clause and its arguments, whereas ActiveAndroid joins successive
     * where clauses with AND.
     */
    public From<T> where(String clause, Object... args) {
        this.where = clause;
        this.whereArgs = args != null ? args : new Object[0];
        return this;
    }

    public List<T> execute() {
        return query(null);
    }

    /** The first matching row, or null. */
    public T executeSingle() {
        List<T> list = query("1");
        return list.isEmpty() ? null : list.get(0);
    }

    private List<T> query(String limit) {
        TableInfo table = ActiveAndroid.tableOf(type);
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(TableInfo.quote(table.tableName));
        if (where != null && !where.isEmpty()) {
            sql.append(" WHERE ").append(where);
        }
        if (limit != null) {
            sql.append(" LIMIT ").append(limit);
        }
        final Object[] args = whereArgs;
        SQLiteDatabase.CursorFactory binder = new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
                for (int i = 0; i < args.length; i++) {
                    bind(query, i + 1, args[i]);
                }
                return new SQLiteCursor(driver, editTable, query);
            }
        };
        List<T> result = new ArrayList<>();
        Cursor c = ActiveAndroid.getDatabase().rawQueryWithFactory(binder, sql.toString(), null, table.tableName);
        try {
            while (c.moveToNext()) {
                result.add(table.<T>fromCursor(c));
            }
        } finally {
            c.close();
        }
        return result;
    }

    /**
     * Arguments are bound with SQLite types, while ActiveAndroid turns every argument into a
     * string first.
     */
    private static void bind(SQLiteQuery query, int index, Object v) {
        if (v == null) {
            query.bindNull(index);
        } else if (v instanceof Boolean) {
            query.bindLong(index, (Boolean) v ? 1 : 0);
        } else if (v instanceof Float || v instanceof Double) {
            query.bindDouble(index, ((Number) v).doubleValue());
        } else if (v instanceof Number) {
            query.bindLong(index, ((Number) v).longValue());
        } else if (v instanceof byte[]) {
            query.bindBlob(index, (byte[]) v);
        } else {
            query.bindString(index, v.toString());
        }
    }
}
