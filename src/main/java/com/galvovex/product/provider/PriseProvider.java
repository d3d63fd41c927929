/*
 * Stores praised fileIds in one SQLite table and exposes it as a ContentProvider. onCreate only
 * builds the open helper; the database file is made on the first read or write. Every operation
 * works on the prise table whatever Uri it is given, and only insert notifies that Uri's
 * observers.
 */
package com.galvovex.product.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The praised articles: one row per praise, PRISED_NEWSID holding the fileId.
 */
public class PriseProvider extends ContentProvider {

    public static final Uri CONTENT_URI = Uri.parse("content://com.galvovex.product.provider.prise/prise");
    private static final String TABLE = "prise";
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "prise.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // PRISED_NEWSID has no unique constraint, so praising a fileId twice stores two
                // rows. CollectRepository still answers true, since it only tests for more than
                // zero rows.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, PRISED_NEWSID INTEGER)");
            }

            // The version stays 1. A higher version would run this empty step and keep the old
            // table unchanged.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(TABLE, null, values);
        // SQLite's -1 for a failed insert becomes null, and no change is notified.
        if (id < 0) {
            return null;
        }
        Context context = getContext();
        if (context != null) {
            context.getContentResolver().notifyChange(uri, null);
        }
        // A new row id of 7 gives the given Uri with "/7" appended.
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // The same directory MIME type is returned for any Uri.
        return "vnd.android.cursor.dir/vnd.galvovex.prise";
    }
}
