/*
 * Every lookup goes through the application instance from MyApp, so these work outside activities
 * and use app-wide resources.
 */
package utils;

import android.content.Context;
import android.content.res.Resources;

import com.zenreria.app.keweimengtiku.base.MyApp;

public class ResourceUtils {

    public static Context getContext() {
        return MyApp.getInstance();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static String getString(int id) {
        return getResources().getString(id);
    }

    public static int getColor(int id) {
        return getContext().getColor(id);
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel. For example, 10dp at density 2.625
     * is 26.25 + 0.5 = 26.75, which gives 26.
     */
    public static int dp2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
