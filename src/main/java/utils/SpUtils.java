/*
 * Every call opens the private preferences file "keweimengtiku" through the application context.
 * Writes use apply, which updates the in-memory values at once and writes to disk in the
 * background.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings and state. Put takes the value first and the key second.
 */
public class SpUtils {

    private static SharedPreferences sp() {
        return ResourceUtils.getContext().getSharedPreferences("keweimengtiku", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public static int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    /**
     * The value comes before the key. Both are Strings here, so swapped arguments still compile
     * and store under the wrong key.
     */
    public static void putString(String value, String key) {
        sp().edit().putString(key, value).apply();
    }

    public static void putInt(int value, String key) {
        sp().edit().putInt(key, value).apply();
    }

    public static void putBoolean(boolean value, String key) {
        sp().edit().putBoolean(key, value).apply();
    }
}
