package com.activeandroid.content;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.activeandroid.TableInfo;

import java.util.Arrays;

/**
 * Stand-in for ActiveAndroid's content provider (the library is not served). On creation it
 * initializes ActiveAndroid with the configuration the subclass supplies. Its URIs are
 * content://authority/table[/id] over the tables of the model classes.
 */
public abstract class ContentProvider extends android.content.ContentProvider {

    @Override
    public boolean onCreate() {
        ActiveAndroid.initialize(getConfiguration());
        return true;
    }

    /** The configuration to initialize ActiveAndroid with. */
    protected abstract Configuration getConfiguration();

    /**
     * The first path segment is used as the table name as it stands. ActiveAndroid instead
     * resolves the URI against the tables of its model classes.
     */
    private static String table(Uri uri) {
        return TableInfo.quote(uri.getPathSegments().get(0));
    }

    private static String where(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 2) {
            return selection;
        }
        return selection == null || selection.isEmpty() ? "Id=?" : "(" + selection + ") AND Id=?";
    }

    /** The selection arguments with the row id of table/id URIs added for where's "Id=?". */
    private static String[] whereArgs(Uri uri, String[] selectionArgs) {
        if (uri.getPathSegments().size() < 2) {
            return selectionArgs;
        }
        String[] args = selectionArgs == null ? new String[1] : Arrays.copyOf(selectionArgs, selectionArgs.length + 1);
        args[args.length - 1] = Long.toString(Long.parseLong(uri.getPathSegments().get(1)));
        return args;
    }

    @Override
    public String getType(Uri uri) {
        String kind = uri.getPathSegments().size() < 2 ? "vnd.android.cursor.dir/" : "vnd.android.cursor.item/";
        return kind + uri.getAuthority() + "." + uri.getPathSegments().get(0);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor c = ActiveAndroid.getDatabase().query(table(uri), projection, where(uri, selection),
                whereArgs(uri, selectionArgs), null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = ActiveAndroid.getDatabase().insert(table(uri), null, values);
        if (id < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return Uri.withAppendedPath(uri, Long.toString(id));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int n = ActiveAndroid.getDatabase().update(table(uri), values, where(uri, selection), whereArgs(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int n = ActiveAndroid.getDatabase().delete(table(uri), where(uri, selection), whereArgs(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }
}
