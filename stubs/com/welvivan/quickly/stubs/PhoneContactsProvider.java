/*
 * Stand-in for the phone's contacts provider (a device part that Robolectric lacks), used by the
 * tests and the README's start under Robolectric only. It keeps the phone rows inserted into it in
 * an in-memory SQLite table and answers what the app queries: Phone.CONTENT_URI rows (_id,
 * display_name, data1) and PhoneLookup.CONTENT_FILTER_URI/<number> (_id, display_name, number),
 * numbers matched on their digits. Register it with
 * Robolectric.setupContentProvider(PhoneContactsProvider.class, ContactsContract.AUTHORITY).
 */
package com.welvivan.quickly.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

public class PhoneContactsProvider extends ContentProvider {

    private static final int PHONES = 1;
    private static final int LOOKUP = 2;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
        MATCHER.addURI(ContactsContract.AUTHORITY, "phone_lookup/*", LOOKUP);
    }

    private SQLiteDatabase db;

    private static String digits(String number) {
        return number == null ? "" : number.replaceAll("[^0-9+]", "");
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT, data1 TEXT, normalized TEXT)");
        db.execSQL("CREATE VIEW lookup AS SELECT _id, display_name, data1 AS number, normalized FROM phones");
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (MATCHER.match(uri) != PHONES) {
            throw new IllegalArgumentException("Unsupported URI " + uri);
        }
        ContentValues row = new ContentValues();
        row.put("display_name", values.getAsString(Phone.DISPLAY_NAME));
        row.put("data1", values.getAsString(Phone.NUMBER));
        row.put("normalized", digits(values.getAsString(Phone.NUMBER)));
        return ContentUris.withAppendedId(Phone.CONTENT_URI, db.insert("phones", null, row));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (MATCHER.match(uri)) {
            case PHONES:
                return db.query("phones", projection, selection, selectionArgs, null, null, sortOrder);
            case LOOKUP:
                return db.query("lookup", projection, "normalized = ?",
                        new String[] { digits(uri.getLastPathSegment()) }, null, null, sortOrder);
            default:
                return null;
        }
    }

    @Override
    public String getType(Uri uri) {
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
