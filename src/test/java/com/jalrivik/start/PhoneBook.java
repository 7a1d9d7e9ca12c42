package com.jalrivik.start;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The phone's contacts for the start's `contact NAME PHONE` command: a contacts provider with the rows added. */
public class PhoneBook extends ContentProvider {

    private static final List<String[]> rows = new ArrayList<>();
    private static boolean registered;

    static void add(String name, String phone) {
        if (!registered) {
            Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
            registered = true;
        }
        rows.add(new String[]{name, phone});
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor c = new MatrixCursor(projection);
        for (int i = 0; i < rows.size(); i++) {
            Object[] row = new Object[projection.length];
            for (int j = 0; j < projection.length; j++) {
                String col = projection[j];
                row[j] = ContactsContract.Contacts.DISPLAY_NAME.equals(col) ? rows.get(i)[0]
                        : ContactsContract.CommonDataKinds.Phone.NUMBER.equals(col) ? rows.get(i)[1] : (Object) (i + 1L);
            }
            c.addRow(row);
        }
        return c;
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
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
