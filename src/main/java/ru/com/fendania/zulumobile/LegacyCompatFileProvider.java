/*
 * Extends FileProvider so each query result comes back wrapped in WrappedCursor; otherwise it
 * behaves as FileProvider, and AUTHORITY holds its authority string.
 */
package ru.com.fendania.zulumobile;

import android.database.Cursor;
import android.net.Uri;

import androidx.core.content.FileProvider;

import unnamed.WrappedCursor;

public class LegacyCompatFileProvider extends FileProvider {
    public static final String AUTHORITY = "ru.com.fendania.zulumobile.fileprovider";

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return new WrappedCursor(super.query(uri, projection, selection, selectionArgs, sortOrder));
    }
}
