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

    public static void add(String name, String phone) {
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

    /** The columns a query without a projection answers. */
    private static final String[] COLUMNS = {ContactsContract.Contacts._ID, ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};

    /** The rows (a selection "COLUMN=VALUE" keeps those whose column holds the value). */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String[] cols = projection == null ? COLUMNS : projection;
        String[] sel = selection == null ? null : selection.split("=", 2);
        MatrixCursor c = new MatrixCursor(cols);
        for (int i = 0; i < rows.size(); i++) {
            if (sel != null && !String.valueOf(value(i, sel[0].trim())).equals(sel[1].trim())) {
                continue;
            }
            Object[] row = new Object[cols.length];
            for (int j = 0; j < cols.length; j++) {
                row[j] = value(i, cols[j]);
            }
            c.addRow(row);
        }
        return c;
    }

    /** Row i's name, number, or its id for any other column. */
    private static Object value(int i, String col) {
        return ContactsContract.Contacts.DISPLAY_NAME.equals(col) ? rows.get(i)[0]
                : ContactsContract.CommonDataKinds.Phone.NUMBER.equals(col) ? rows.get(i)[1] : (Object) (i + 1L);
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
