package app.util;

import android.content.SharedPreferences;

/**
 * Static holder for one SharedPreferences file shared by all callers.
 */
public class  Prefs {
    // must be assigned by the caller before any read or write
    public static  SharedPreferences prefs;

    public static String getString(String key) {

        // Missing keys read as "0", not null.
        return prefs.getString(key, "0");
    }

    public static final void putString(String key, String value) {
        // Asynchronous write; the value is visible to reads right away.
        prefs.edit().putString(key, value).apply();
    }
}
