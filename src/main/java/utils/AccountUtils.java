package utils;

import android.content.Context;

public class AccountUtils {

    /**
     * The key of the question bank's text fields: the app's own, so a stored bank reads the same
     * whoever is signed in.
     */
    public static String getToken(Context context) {
        return context.getPackageName();
    }
}
