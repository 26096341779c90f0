/*
 * Helpers for Robolectric runs. setOnline fakes the active network, and idleUntil drains the main
 * looper while background threads finish. Two ContentProviders serve media and contacts requests.
 * MediaProvider hands out numbered URIs and opens temp files only while the storage permission is
 * held. ContactsProvider keeps phone rows in an in-memory SQLite table and answers queries against
 * it.
 */
package com.syvolor.callernameid;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * The host's part in runs and tests: a connected network, time for background work, and the
 * phone's own media and contacts providers, which Robolectric lacks.
 */
final class Host {

    static void setOnline(boolean online) {
        ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Passing null leaves no active network, which is what offline means here; online is a
        // connected Wi-Fi network.
        shadowOf(connectivityManager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Runs the main looper until done holds, for five seconds at most. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Idling once before the first check means a condition that is already met costs no sleep;
        // work that background threads post to the main looper runs only when the looper is idled
        // here.
        shadowOf(Looper.getMainLooper()).idle();
        // When the limit is reached the method returns without failing, so callers must assert the
        // outcome themselves.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The media provider: each inserted image is written to a file of its own, when the app
     * holds the storage permission.
     */
    public static class MediaProvider extends ContentProvider {
        /**
         * Counts inserts, so the n-th insert returns the id n, starting at 1.
         */
        int count;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, ++count);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Throws SecurityException when the permission is not granted, which is how a denied
            // share fails.
            getContext().enforceCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, "storage");
            try {
                File file = File.createTempFile("media", ".jpg");
                // The file is deleted when the JVM exits, not when the descriptor closes.
                file.deleteOnExit();
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
            } catch (IOException e) {
                throw new FileNotFoundException(e.getMessage());
            }
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // Every update reports one changed row and stores nothing.
            return 1;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // No rows are ever served from this provider.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** The contacts provider: phone rows (display_name, data1) in SQLite, queried as asked. */
    public static class ContactsProvider extends ContentProvider {
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // SQLiteDatabase.create(null) opens an in-memory database that disappears with the
            // provider.
            db = SQLiteDatabase.create(null);
            // The column names match ContactsContract's Phone.DISPLAY_NAME and Phone.NUMBER, so
            // the app's projection and selection run here unchanged.
            db.execSQL("CREATE TABLE phones (display_name TEXT, data1 TEXT)");
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // db.insert returns -1 on failure, and that -1 would be appended as the id.
            return ContentUris.withAppendedId(uri, db.insert("phones", null, values));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The URI is ignored; the projection, selection and sortOrder go straight into SQL on
            // the one table.
            return db.query("phones", projection, selection, selectionArgs, null, null, sortOrder);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
