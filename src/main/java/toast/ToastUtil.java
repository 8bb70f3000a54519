/*
 * Shows short toasts with the application context from ResourceUtils, so no activity is needed;
 * showRes looks the string resource up first.
 */
package toast;

import android.widget.Toast;

import utils.ResourceUtils;

public class ToastUtil {

    public static void show(String text) {
        Toast.makeText(ResourceUtils.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showRes(int id) {
        show(ResourceUtils.getString(id));
    }
}
