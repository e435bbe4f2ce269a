package com.obvetro.retouch.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

/**
 * The device's media library for a test: answers MediaStore queries ("media" authority) with the
 * rows the test put under a content URI's path.
 */
public class FakeMediaStore extends ContentProvider {
    public static final Map<String, MatrixCursor> ROWS = new HashMap<>();

    /** Rows for uri (the projection's columns, in order); registers the provider. */
    public static void put(Uri uri, String[] columns, Object[]... rows) {
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : rows) {
            cursor.addRow(row);
        }
        ROWS.put(uri.getPath(), cursor);
        Robolectric.buildContentProvider(FakeMediaStore.class).create("media");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return ROWS.get(uri.getPath());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
