/*
 * Thin wrapper over the "PrefStore" SharedPreferences file. Every getInstance call returns a new
 * wrapper over the same file, so a value written through one wrapper is seen by all of them.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the app's SharedPreferences. A missing value reads as "".
 */
public class PrefStore {

    private final SharedPreferences prefs;

    private PrefStore(Context context) {
        prefs = context.getSharedPreferences("PrefStore", Context.MODE_PRIVATE);
    }

    public static PrefStore getInstance(Context context) {
        return new PrefStore(context);
    }

    public String getValue(String key) {
        // A missing key and a stored "" read the same.
        return prefs.getString(key, "");
    }

    public void setValue(String key, String value) {
        // commit writes synchronously before returning.
        prefs.edit().putString(key, value).commit();
    }
}
