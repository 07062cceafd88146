/*
 * Test content provider registered under the contacts authority so the app's contact queries
 * return fixed rows. install replaces the static row list and registers the provider; query builds
 * a MatrixCursor over the caller's projection, empty for photo URIs and filtered to one number for
 * phone lookups.
 */
package com.oblalix.incomingcalllock;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's part: the contacts a phone would hold, under the contacts authority. Answers the
 * phone list, the phone lookup by number, and a contact's photo (none).
 */
public class FakeContacts extends ContentProvider {

    /**
     * Static so rows set by install are seen by the instance Robolectric creates; each row is {id,
     * name, number}.
     */
    static final List<String[]> contacts = new ArrayList<>();

    /** Registers the provider with the given {id, name, number} rows. */
    public static void install(String[]... rows) {
        // Cleared first so rows from an earlier test do not carry over.
        contacts.clear();
        for (String[] row : rows) {
            contacts.add(row);
        }
        Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        // Photo requests get an empty cursor, so callers find no picture for any contact.
        if (uri.getPath().endsWith("/photo")) {
            return cursor;
        }
        boolean lookup = uri.getPath().startsWith("/phone_lookup/");
        for (String[] contact : contacts) {
            // A lookup matches the number exactly against the URI's last segment; with no match
            // the cursor stays empty.
            if (lookup && !contact[2].equals(uri.getLastPathSegment())) {
                continue;
            }
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                String column = projection[i];
                // Any column other than display name and number, such as an id column, receives
                // the contact id; projection {_id, display_name} over row {"7", name, number}
                // yields {"7", name}.
                row[i] = column.equals(ContactsContract.Contacts.DISPLAY_NAME) ? contact[1]
                        : column.equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? contact[2] : contact[0];
            }
            cursor.addRow(row);
        }
        return cursor;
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
